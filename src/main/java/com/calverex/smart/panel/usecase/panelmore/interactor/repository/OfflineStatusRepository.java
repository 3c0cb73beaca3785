/*
 * Four asynchronous calls, each answering through a Business.ResultListener with the cloud's raw
 * result. The interactor calls getOffLineWarnText only after uploadOffLineWarnStatus succeeds with
 * isWarn true.
 */
package com.calverex.smart.panel.usecase.panelmore.interactor.repository;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.panel.usecase.panelmore.bean.IsSupportOffLineBean;
import com.calverex.smart.panel.usecase.panelmore.bean.OffLineStatusBean;
import com.calverex.smart.panel.usecase.panelmore.bean.OffLineWarnText;

import java.util.ArrayList;

/**
 * Where the offline reminder interactor reads and writes a device's offline reminder.
 */
public interface OfflineStatusRepository {
    void getIsSupportOffLine(String devId, Business.ResultListener<IsSupportOffLineBean> listener);

    /**
     * Answers a list of quick-function states, where the reminder is the entry whose function type
     * is 2.
     */
    void getOffLineWarnStatus(String devId, Business.ResultListener<ArrayList<OffLineStatusBean>> listener);

    void uploadOffLineWarnStatus(String devId, boolean isWarn, Business.ResultListener<Boolean> listener);

    void getOffLineWarnText(Business.ResultListener<OffLineWarnText> listener);

    /** Lets the requests go. */
    void onDestory();
}
