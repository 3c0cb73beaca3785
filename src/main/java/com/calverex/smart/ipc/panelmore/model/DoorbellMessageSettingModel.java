/*
 * Backs a doorbell-message settings page by holding an ordered list of setting functions and
 * turning it into display rows, click routing and refresh signals. The constructor adds a blank
 * row and the voice-manager entry at once. It then asks the IPC doorbell service whether the
 * device has doorbell ability, and only when that call succeeds does it append the header, message
 * switch, message length, missed-call timeout and voice-set entries. The screen reads rows through
 * getListShowData, forwards user actions by row id, and receives MSG_UPDATE through the shared
 * handler whenever one of the five watched DPs changes.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorbell;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.func.CallMissTimeoutFun;
import com.calverex.smart.ipc.panelmore.func.DoorbellMessageLengthFun;
import com.calverex.smart.ipc.panelmore.func.DoorbellMessageSwitchFun;
import com.calverex.smart.ipc.panelmore.func.FuncDynamicTitle;
import com.calverex.smart.ipc.panelmore.func.FuncEmpty;
import com.calverex.smart.ipc.panelmore.func.VoiceManagerFun;
import com.calverex.smart.ipc.panelmore.func.VoiceManagerSetFun;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.List;

public class DoorbellMessageSettingModel extends BasePanelMoreModel {

    public static final int MSG_UPDATE = 101;
    public static final int MSG_UPDATE_SUCCESS = 102;
    public static final int MSG_UPDATE_FAIL = 103;
    public static final int MSG_CLICK_DOORBELL_LENGTH = 104;
    public static final int MSG_CLICK_VOICE_MANAGER = 105;
    public static final int MSG_CLICK_VOICE_MANAGER_SET = 106;

    /**
     * Order here is both the display order of rows and the search order for id lookups in the
     * click and seek handlers.
     */
    private List<ICameraFunc> funcList = new ArrayList<>();
    /**
     * One buffer reused by every getListShowData call, so a list returned earlier is cleared and
     * refilled on the next call.
     */
    private List<IDisplayableItem> displayableItems = new ArrayList<>();

    public DoorbellMessageSettingModel(Context context, String devId, SafeHandler safeHandler) {
        super(context, devId, safeHandler);
        initFuns();
    }

    private void initFuns() {
        funcList.add(new FuncEmpty(""));

        // The voice-manager entry is added synchronously, so it is present even when the doorbell
        // query fails or never answers.
        boolean isSupportVoiceManager = mMQTTCamera.querySupportByDPCode("voice_manager");
        VoiceManagerFun voiceManagerFun = new VoiceManagerFun(MSG_CLICK_VOICE_MANAGER, isSupportVoiceManager);
        funcList.add(voiceManagerFun);

        IThingIPCDoorbell doorbell = ThingIPCSdk.getDoorbell();
        // When no doorbell service is available, funcList keeps only the blank row and the
        // voice-manager entry.
        if (null != doorbell) {
            doorbell.hasDoorbellAbility(getDevId(), new IThingDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    // This callback runs after the constructor has returned, so these five entries
                    // are appended later. A true result keeps the doorbell strings; false swaps
                    // all three to the camera strings.
                    int overtime = R.string.doorbell_overtime_vmsg_conf;
                    int switchStr = R.string.doorbell_overtime_vmsg_switch;
                    int switchDesc = R.string.doorbell_overtime_vmsg_switch_desc;
                    if(!result){
                        overtime = R.string.camera_overtime_vmsg_conf;
                        switchStr = R.string.camera_overtime_vmsg_switch;
                        switchDesc = R.string.camera_overtime_play_vmsg_desc;
                    }
                    boolean isSupportDoorbellMessage = mMQTTCamera.querySupportByDPCode("leave_message");
                    // The header uses the same leave_message flag as the switch below, so the
                    // header is hidden exactly when the switch is.
                    FuncDynamicTitle voiceTitleFun = new FuncDynamicTitle(DynamicSettingItemName.BASIC_HEADER.getName(), overtime, isSupportDoorbellMessage);
                    funcList.add(voiceTitleFun);

                    DoorbellMessageSwitchFun doorbellMessageSwitchFun = new DoorbellMessageSwitchFun(mMQTTCamera, isSupportDoorbellMessage);
                    doorbellMessageSwitchFun.setNameResId(switchStr);
                    doorbellMessageSwitchFun.setDescResId(switchDesc);
                    funcList.add(doorbellMessageSwitchFun);

                    boolean isSupportDoorbellMessageLength = mMQTTCamera.querySupportByDPCode("leave_message_length");
                    DoorbellMessageLengthFun doorbellMessageLengthFun = new DoorbellMessageLengthFun(mMQTTCamera, MSG_CLICK_DOORBELL_LENGTH, isSupportDoorbellMessageLength);
                    funcList.add(doorbellMessageLengthFun);

                    boolean isSupportMissTimeout = mMQTTCamera.querySupportByDPCode("call_miss_timeout");
                    CallMissTimeoutFun missTimeoutFun = new CallMissTimeoutFun(mMQTTCamera, isSupportMissTimeout);
                    funcList.add(missTimeoutFun);

                    boolean isSupportVoiceManagerSet = mMQTTCamera.querySupportByDPCode("voice_message_set");
                    VoiceManagerSetFun voiceManagerSetFun =
                            new VoiceManagerSetFun(MSG_CLICK_VOICE_MANAGER_SET, mMQTTCamera, isSupportVoiceManagerSet);
                    funcList.add(voiceManagerSetFun);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {

                }
            });
        }
    }

    /**
     * Rebuilds rows from every supported function in funcList order, letting each one expand into
     * one or more items. Called before the doorbell callback returns, it yields only the rows of
     * the first two entries.
     */
    public List<IDisplayableItem> getListShowData() {
        displayableItems.clear();
        for (ICameraFunc iCameraFunc : funcList) {
            if (iCameraFunc.isSupport()) {
                List<IDisplayableItem> list = iCameraFunc.getDisplayableItemClassType(mContext);
                displayableItems.addAll(list);
            }
        }
        return displayableItems;
    }

    /**
     * Sends a CLICK with status true to the first function whose id matches; an unknown id does
     * nothing, and a null id throws from id.equals.
     */
    public void onClick(String id) {
        for (ICameraFunc iCameraFunc : funcList) {
            String curId = iCameraFunc.getId();
            if (id.equals(curId)) {
                iCameraFunc.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, true, mHandler);
                return;
            }
        }
    }

    /**
     * Same lookup as onClick, but the caller chooses the operation type and boolean status.
     */
    public void onOperateClickItem(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        for (ICameraFunc iCameraFunc : funcList) {
            String curId = iCameraFunc.getId();
            if (id.equals(curId)) {
                iCameraFunc.onOperate(id, type, status, mHandler);
                return;
            }
        }
    }

    /**
     * Same lookup, passing an integer value with the SEEK type, for example a slider position.
     */
    public void onSeekChanged(String id, int value) {
        for (ICameraFunc iCameraFunc : funcList) {
            String curId = iCameraFunc.getId();
            if (id.equals(curId)) {
                iCameraFunc.onOperate(id, ICameraFunc.OPERATE_TYPE.SEEK, value, mHandler);
                return;
            }
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        super.onDeviceDpUpdate(dpCode);
        // Only these five DP codes trigger MSG_UPDATE, matching the codes the functions above
        // query for support; any other code only reaches the base class.
        if("leave_message".equals(dpCode)
            || "leave_message_length".equals(dpCode)
            || "voice_manager".equals(dpCode)
            || "voice_message_set".equals(dpCode)
            || "call_miss_timeout".equals(dpCode)) {
            mHandler.sendEmptyMessage(MSG_UPDATE);
        }
    }

}
