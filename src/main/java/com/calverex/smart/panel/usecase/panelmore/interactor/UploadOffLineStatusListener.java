package com.calverex.smart.panel.usecase.panelmore.interactor;

import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;

/**
 * Told whether switching a device's offline reminder succeeded (with the new state) or failed.
 */
public interface UploadOffLineStatusListener {
    void onUploadOffLineWarnStatusSuccess(UpdateOffLineBean bean);

    void onUploadOffLineWarnStatusFailure(boolean isOfflineNotice);
}
