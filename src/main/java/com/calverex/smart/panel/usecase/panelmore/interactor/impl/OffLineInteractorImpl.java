/*
 * Turns the repository's cloud listeners into the interactor's boolean callbacks, and every
 * failure becomes a default: not supported, reminder off, or the requested state reported back. A
 * switch is two calls in order. First the upload, then, only if the reminder was turned on, a
 * fetch of the explaining text. If that second call fails, the switch still counts as a success,
 * just without text. Nothing here keeps state between calls; each answer comes from a fresh
 * request.
 */
package com.calverex.smart.panel.usecase.panelmore.interactor.impl;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.panel.usecase.panelmore.bean.IsSupportOffLineBean;
import com.calverex.smart.panel.usecase.panelmore.bean.OffLineStatusBean;
import com.calverex.smart.panel.usecase.panelmore.bean.OffLineWarnText;
import com.calverex.smart.panel.usecase.panelmore.interactor.OffLineInteractor;
import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;
import com.calverex.smart.panel.usecase.panelmore.interactor.repository.OfflineStatusRepository;

import java.util.ArrayList;

/**
 * The offline reminder over the cloud's linkage quick functions (functionType 2 is the reminder).
 * A switch that succeeds is answered with the new state and the cloud's explaining text.
 */
public class OffLineInteractorImpl implements OffLineInteractor {

    /**
     * Compared against OffLineStatusBean.getFunctionType(); entries of any other type in the
     * status list are ignored.
     */
    private static final int FUNCTION_TYPE_OFFLINE = 2;

    private final OfflineStatusRepository repository;

    public OffLineInteractorImpl(OfflineStatusRepository repository) {
        this.repository = repository;
    }

    @Override
    public void getIsSupportOffLine(String devId, final IsSupportOffLineCallback callback) {
        repository.getIsSupportOffLine(devId, new Business.ResultListener<IsSupportOffLineBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, IsSupportOffLineBean bizResult, String apiName) {
                // A failed query reads as "not supported".
                callback.isSupportOffLine(false);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, IsSupportOffLineBean bizResult, String apiName) {
                // A null body also means "not supported".
                callback.isSupportOffLine(bizResult != null && bizResult.isOfflineReminder());
            }
        });
    }

    @Override
    public void getOffLineStatus(String devId, final OffLineStatusCallback callback) {
        repository.getOffLineWarnStatus(devId, new Business.ResultListener<ArrayList<OffLineStatusBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<OffLineStatusBean> bizResult, String apiName) {
                callback.offLineStatus(false);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<OffLineStatusBean> bizResult, String apiName) {
                // Starts off, so a null list, an empty list or one with no type-2 entry all report
                // false.
                boolean on = false;
                if (bizResult != null) {
                    // There is no break, so if several entries have type 2, the last one decides.
                    // Example: [type 2 enabled, type 2 disabled] gives false.
                    for (OffLineStatusBean bean : bizResult) {
                        if (bean.getFunctionType() == FUNCTION_TYPE_OFFLINE) {
                            on = bean.isEnabled();
                        }
                    }
                }
                callback.offLineStatus(on);
            }
        });
    }

    @Override
    public void updateOfflineStatus(String devId, final boolean isOffLine, final UpdateOfflineStatusListener listener) {
        repository.uploadOffLineWarnStatus(devId, isOffLine, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The failure carries the requested state, isOffLine, not the state in force.
                listener.onUpdateFailure(isOffLine);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // Turning the reminder off needs no text. Success is reported at once with status
                // false and null text, and the text request is skipped.
                if (!isOffLine) {
                    listener.onUpdateSuccess(new UpdateOffLineBean(false, null));
                    return;
                }
                // The text is fetched only after a switch-on upload succeeds. The switch has
                // already happened, so both branches below report success.
                repository.getOffLineWarnText(new Business.ResultListener<OffLineWarnText>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, OffLineWarnText bizResult, String apiName) {
                        // Status true with null text: the switch stands even without its
                        // explanation.
                        listener.onUpdateSuccess(new UpdateOffLineBean(true, null));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, OffLineWarnText bizResult, String apiName) {
                        // A null body likewise gives null text.
                        listener.onUpdateSuccess(new UpdateOffLineBean(true,
                                bizResult == null ? null : bizResult.getOfflineSwitchRemind()));
                    }
                });
            }
        });
    }
}
