/*
 * Joins a family by invitation code through the family service looked up at call time, and reports
 * the outcome as a JoinFamilyResultBean set on the given SingleLiveEvent. On success the bean
 * carries no message and a true flag. For the two listed error codes, the server's message is
 * passed back in the bean. Every other error sends a bean with no message and shows a generic
 * network error tip instead.
 */
package com.calverex.smart.family.repository;

import android.content.Context;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.bean.JoinFamilyResultBean;
import com.calverex.smart.family.main.model.SingleLiveEvent;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.Arrays;

public class JoinFamlyRepository {
    /**
     * Error codes whose message goes back to the caller inside the result rather than through the
     * generic error tip.
     */
    private static final String[] NOTIFY_ERROR_CODES = new String[]{
            "INVITATION_CODE_EXPIRED",
            "INVITATION_CODE_INVALID_OR_NOT_EXIST"
    };

    public void addFamilyByCode(Context context, String code, final SingleLiveEvent<JoinFamilyResultBean> observer) {
        AbsFamilyService mFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // With no registered family service the method returns without setting any value, so the
        // observer never receives a result.
        if (mFamilyService == null)
            return;
        // Both callback branches set exactly one value on the observer, so each completed request
        // yields one result.
        mFamilyService.joinHomeByInviteCode(code, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (Arrays.asList(NOTIFY_ERROR_CODES).contains(errorCode)) {
                    observer.setValue(new JoinFamilyResultBean(errorMessage, false));
                } else {
                    observer.setValue(new JoinFamilyResultBean(null, false));
                    NetworkErrorHandler.showErrorTip(context, errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                observer.setValue(new JoinFamilyResultBean(null, true));
            }
        });
    }
}
