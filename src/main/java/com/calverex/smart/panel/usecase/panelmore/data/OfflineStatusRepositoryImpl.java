/*
 * Passes each offline-reminder call straight to a single BasePanelMoreBusiness, and its listener
 * gets the cloud's answer unchanged. That one business object is made with the repository and is
 * used by every call. So onDestroy, or the interface's onDestory, which only calls it, ends the
 * business for all four requests at once.
 */
package com.calverex.smart.panel.usecase.panelmore.data;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.panel.usecase.panelmore.bean.IsSupportOffLineBean;
import com.calverex.smart.panel.usecase.panelmore.bean.OffLineStatusBean;
import com.calverex.smart.panel.usecase.panelmore.bean.OffLineWarnText;
import com.calverex.smart.panel.usecase.panelmore.business.BasePanelMoreBusiness;
import com.calverex.smart.panel.usecase.panelmore.interactor.repository.OfflineStatusRepository;

import java.util.ArrayList;

/**
 * The offline reminder's cloud data, through the panel "more" page's business calls.
 */
public class OfflineStatusRepositoryImpl implements OfflineStatusRepository {

    /**
     * Created once per repository and used by every request. It is destroyed by onDestroy, and
     * later calls still go to this same instance.
     */
    private final BasePanelMoreBusiness business = new BasePanelMoreBusiness();

    @Override
    public void getIsSupportOffLine(String devId, Business.ResultListener<IsSupportOffLineBean> listener) {
        business.getIsSupportOffLine(devId, listener);
    }

    @Override
    public void getOffLineWarnStatus(String devId, Business.ResultListener<ArrayList<OffLineStatusBean>> listener) {
        // The listener gets the whole list of quick-function states, and the interactor picks the
        // reminder's entry from it.
        business.getOffLineWarnStatus(devId, listener);
    }

    @Override
    public void uploadOffLineWarnStatus(String devId, boolean isWarn, Business.ResultListener<Boolean> listener) {
        // isWarn is passed as given: true turns the reminder on, false turns it off.
        business.uploadOffLineWarnStatus(devId, isWarn, listener);
    }

    @Override
    public void getOffLineWarnText(Business.ResultListener<OffLineWarnText> listener) {
        business.getOffLineWarnText(listener);
    }

    /**
     * Does the actual teardown. The interface's misspelled onDestory forwards here, so either name
     * ends the same business.
     */
    public void onDestroy() {
        business.onDestroy();
    }

    @Override
    public void onDestory() {
        onDestroy();
    }
}
