/*
 * Each query answers through its own callback with a plain boolean. A switch answers with the new
 * state and its text, or, on failure, with the state that was asked for.
 */
package com.calverex.smart.panel.usecase.panelmore.interactor;

import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;

/**
 * A device's offline reminder: whether the device offers it, whether it is on, and switching it.
 */
public interface OffLineInteractor {

    void getIsSupportOffLine(String devId, IsSupportOffLineCallback callback);

    void getOffLineStatus(String devId, OffLineStatusCallback callback);

    void updateOfflineStatus(String devId, boolean isOffLine, UpdateOfflineStatusListener listener);

    interface IsSupportOffLineCallback {
        void isSupportOffLine(boolean isSupport);
    }

    interface OffLineStatusCallback {
        void offLineStatus(boolean isOffLine);
    }

    interface UpdateOfflineStatusListener {
        void onUpdateSuccess(UpdateOffLineBean data);

        /**
         * In the shown implementation this gets the requested state, not the state actually in
         * force.
         */
        void onUpdateFailure(boolean isOfflineNotice);
    }
}
