/*
 * Builds the chime list from two function objects that getFuncs makes afresh on every redraw and
 * click, both reading the camera held by ValueDpSettingModel. A row click goes to the first
 * function whose id starts the clicked id. Message 10007 calls showChimeRuntimDialog.
 * setRuntimeValue shows loading and publishes the picked seconds. Message 1327 ends both loading
 * and the dialog, 1328 ends only loading, and 1101, 1102 and 1203 redraw the list.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.mode.ChimeMode;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.panelmore.func.FuncChangeChime;
import com.calverex.smart.ipc.panelmore.func.FuncChimeTime;
import com.calverex.smart.ipc.panelmore.model.ValueDpSettingModel;
import com.calverex.smart.ipc.panelmore.view.ICameraSettingBellChimeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The doorbell's indoor chime (dp chime_settings) and, for a digital chime, how long it rings (dp
 * chime_ring_time, seconds): the ring time row opens the picker dialog (10007); a picked time is
 * sent and the dialog closes once the camera has it.
 */
public class CameraSettingChimePresenter extends BasePanelMorePresenter {

    private static final String DP_CHIME_RING_TIME = "chime_ring_time";

    private final Context mContext;
    private final ICameraSettingBellChimeView mView;
    private final ValueDpSettingModel mModel;

    public CameraSettingChimePresenter(Context context, String devId, ICameraSettingBellChimeView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new ValueDpSettingModel(context, devId, mHandler);
        setmModel(mModel);
        mView.updateSettingList(getListShowData(context));
    }

    private List<ICameraFunc> getFuncs() {
        List<ICameraFunc> funcs = new ArrayList<>();
        // Without a camera object no function is built, so the list is empty and onClick does
        // nothing.
        if (mModel.getMQTTCamera() == null) {
            return funcs;
        }
        String chime = mModel.getValue("chime_settings", String.class);
        // The ring time function is told whether the chime is in one of the two digital modes. A
        // missing chime value fails both equals checks and gives false.
        boolean isRing = ChimeMode.DIGITAL.getDpValue().equals(chime) || ChimeMode.DIGIT.getDpValue().equals(chime);
        funcs.add(new FuncChangeChime(mModel.getMQTTCamera()));
        funcs.add(new FuncChimeTime(mModel.getMQTTCamera(), isRing));
        return funcs;
    }

    private List<IDisplayableItem> getListShowData(Context context) {
        List<IDisplayableItem> data = new ArrayList<>();
        for (ICameraFunc func : getFuncs()) {
            // Only supported functions add rows; the others are left out entirely.
            if (func.isSupport()) {
                data.addAll(func.getDisplayableItemClassType(context));
            }
        }
        return data;
    }

    public void onClick(String funId) {
        for (ICameraFunc func : getFuncs()) {
            // Functions are matched by prefix in list order, so the chime function is tried before
            // the ring time one and the first match wins. A null id matches nothing.
            if (funId != null && funId.startsWith(func.getId())) {
                func.onOperate(funId, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
                return;
            }
        }
    }

    public void onProgressChanged(String id, int progress) {
        // Publishes the row id as the dp code with no loading state, unlike setRuntimeValue.
        mModel.publish(id, progress);
    }

    public int getChimeRunTime() {
        return mModel.getIntValue(DP_CHIME_RING_TIME);
    }

    public void setRuntimeValue(int seconds) {
        mView.showLoading();
        mModel.publish(DP_CHIME_RING_TIME, seconds);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10007:
                mView.showChimeRuntimDialog();
                break;
            case 1327:
                mView.hideLoading();
                mView.hideChimeRuntimeDialog();
                break;
            // The ring time dialog stays open; only loading ends.
            case 1328:
                mView.hideLoading();
                break;
            case 1101:
            case 1102:
            case 1203:
                mView.updateSettingList(getListShowData(mContext));
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
