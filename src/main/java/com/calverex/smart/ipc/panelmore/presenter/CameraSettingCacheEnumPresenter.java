package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.calverex.smart.ipc.panelmore.contract.CameraSettingCommonEnumContract;

/**
 * The choices of an enum dp the page was opened for (extras "dpCode" and "dp_language"), as the
 * common enum page shows them; a low-power camera that sleeps gets the choice from the offline dp
 * cache when it wakes, so the page shows what was sent until then.
 */
public class CameraSettingCacheEnumPresenter extends CameraSettingCommonEnumPresenter {

    public CameraSettingCacheEnumPresenter(Context context, CameraSettingCommonEnumContract.ICameraSettingCommonEnumView view,
                                           String devId) {
        super(context, view, devId);
    }
}
