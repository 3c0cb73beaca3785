/*
 * Presents the camera's image flip and rotation modes as a list of check rows and forwards the
 * user's choice to the caller. isAppPlayer picks the source: when set, support, range and current
 * value come from the ipc_player_flip DP (its enum schema range and string value); otherwise they
 * come from the manager's device mirror-flip API. Each range value becomes one row with the
 * current mode checked and the value encoded into the row id. onOperate strips the id prefix to
 * recover that value and posts it under msgWhat rather than writing to the device itself.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncReversalMode extends DpFunc {

    private static final String TAG = FuncReversalMode.class.getSimpleName();
    /**
     * The what code under which onOperate posts the chosen mode value.
     */
    private int msgWhat;
    //App端镜像的DP点，和手机本地翻转完全不一样，两套逻辑
    private final boolean isAppPlayer;

    public FuncReversalMode(IThingMqttCameraDeviceManager iThingSmartCamera, int msgWhat,boolean isAppPlayer) {
        super(iThingSmartCamera);
        this.msgWhat = msgWhat;
        this.isAppPlayer = isAppPlayer;
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public String getId() {
        return TAG;
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        if(mIThingSmartCamera == null)
            return false;
        //app dp逻辑
        if (isAppPlayer) {
            return mIThingSmartCamera.querySupportByDPCode("ipc_player_flip");
        }
        //本地设备翻转逻辑
        return mIThingSmartCamera.isSupportMirrorFlip();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Null when there is no manager or, in app-player mode, no schema range; the returned list
        // is then empty.
        List<String> listModes = getMirrorFlipModeRange();
        if (listModes != null) {
            for (int i = 0; i < listModes.size(); i++) {
                String value = listModes.get(i);
                String showString = "";
                // Each range value is matched against the known CameraFlipMode DP values; a value
                // matching none still gets a row, with an empty label.
                if (CameraFlipMode.CLOSE.getDpValue().equals(value)) {
                    showString = context.getString(R.string.ipc_settings_status_off);
                } else if (CameraFlipMode.HORIZONTAL.getDpValue().equals(value)) {
                    showString = context.getString(R.string.ipc_settings_flip_horizontal);
                } else if (CameraFlipMode.VERTICAL.getDpValue().equals(value)) {
                    showString = context.getString(R.string.ipc_settings_flip_vertical);
                } else if (CameraFlipMode.ROTATE90.getDpValue().equals(value)) {
                    showString = context.getString(R.string.ipc_settings_flip_rotate_90);
                } else if (CameraFlipMode.ROTATE180.getDpValue().equals(value)) {
                    showString = context.getString(R.string.ipc_settings_flip_rotate);
                } else if (CameraFlipMode.ROTATE270.getDpValue().equals(value)) {
                    showString = context.getString(R.string.ipc_settings_flip_rotate_270);
                }
                // The row id is TAG plus the raw value, e.g. "FuncReversalMode" and value X give
                // "FuncReversalModeX", which onOperate splits apart again. The current mode is
                // re-queried for every row, and a null current mode leaves every row unchecked.
                IDisplayableItem item = DelegateUtil.generateCheckItem(getId() + value, showString, NormaItem.LOCATE.MIDDLE, value.equals(getMirrorFlipMode()));
                dataList.add(item);
            }
        }
        return dataList;
    }

    private List<String> getMirrorFlipModeRange() {
        if (mIThingSmartCamera == null) {
            return null;
        }
        if (isAppPlayer) {
            // The range is read from the DP's enum schema; a missing schema or range gives null.
            EnumSchemaExBean enumSchemaExBean = mIThingSmartCamera.querySchemaPropertyByDPCode("ipc_player_flip",
                    EnumSchemaExBean.class);
            if (enumSchemaExBean != null && enumSchemaExBean.getRange() != null){
                return enumSchemaExBean.getRange();
            }
            return null;
        }
        return mIThingSmartCamera.getMirrorFlipModeRange();
    }

    private String getMirrorFlipMode() {
        if (mIThingSmartCamera == null) {
            return null;
        }
        if (isAppPlayer) {
           return  mIThingSmartCamera.queryValueByDPCode("ipc_player_flip",String.class);
        }
        // String.valueOf turns the device mode into text so it can be compared with the range
        // strings.
        return String.valueOf(mIThingSmartCamera.getMirrorFlipMode());
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Drops the TAG prefix added when the rows were built, so "FuncReversalModeX" yields X;
        // type and status are ignored.
        String value = id.substring(getId().length());
        Message msg = new Message();
        msg.what = msgWhat;
        msg.obj = value;
        handler.sendMessage(msg);
    }
}
