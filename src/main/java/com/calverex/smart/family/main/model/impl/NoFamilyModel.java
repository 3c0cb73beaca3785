/*
 * Serves the screen shown when the user has no usable family: it lists families waiting on the
 * user and creates a default family. Both calls go through the family use case resolved in the
 * constructor. They report through resultSuccess or resultError with the WHAT codes below, and
 * return without posting when the use case is null. createFamily also drives the progress
 * indicator, showing it before the request and hiding it on either outcome.
 */
package com.calverex.smart.family.main.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.main.model.INoFamilyModel;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.usecase.interf.IFamilyUseCase;
import com.calverex.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class NoFamilyModel extends BaseModel implements INoFamilyModel {

    private final IFamilyUseCase familyUseCase;

    public NoFamilyModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        familyUseCase = FamilyManagerCoreKit.getFamilyUseCase();
    }


    public static final int WHAT_GET_WAITING_FAMILY_DATA = 1000;
    public static final int WHAT_DEFAULT_FAMILY_CREATE_SUC = 1001;

    public static final int WHAT_DEFAULT_FAMILY_CREATE_FAIL = 1002;
    private static final String TAG = NoFamilyModel.class.getSimpleName();
    /**
     * Server error code that createFamily treats as success rather than failure.
     */
    private static final String CODE_ALREADY_HAS_DEFAULT_FAMILY = "GROUP_ALREADY_EXISTS";

    @Override
    public void onDestroy() {
        if (familyUseCase != null) {
            familyUseCase.onDestroy();
        }
    }

    @Override
    public void getWaitingFamily() {
        if (familyUseCase == null) {
            return;
        }
        familyUseCase.getFamilyList(new IFamilyDataCallback<BizResponseData<List<FamilyBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<FamilyBean>> result) {
                resultSuccess(WHAT_GET_WAITING_FAMILY_DATA, filterNoWaitingFamily(result.data));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Uses the same code as success, so the receiver tells the two apart only by
                // whether it came through the success or the error path.
                resultError(WHAT_GET_WAITING_FAMILY_DATA, errorCode, errorMessage);
            }
        });
    }

    /**
     * Keeps, in their original order, only families whose status equals 1. For example, statuses
     * [2, 1, 1] keep the last two. An empty input or no match gives an empty list, never null.
     */
    private List<FamilyBean> filterNoWaitingFamily(List<FamilyBean> data) {
        final List<FamilyBean> waitingFamilies = new ArrayList<>();
        for (FamilyBean familyBean : data) {
            if (familyBean.getFamilyStatus() != 1) {
                continue;
            }
            waitingFamilies.add(familyBean);
        }
        return waitingFamilies;
    }

    @Override
    public void createFamily(String familyName) {
        if (familyUseCase == null) {
            return;
        }
        // Shown before the request, and each callback hides it as its first step, so the indicator
        // does not outlive the reply.
        ProgressUtil.showLoading(mContext, R.string.loading);
        familyUseCase.createDefaultFamily(familyName, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_DEFAULT_FAMILY_CREATE_SUC, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                if (CODE_ALREADY_HAS_DEFAULT_FAMILY.equals(errorCode)) {
                    // Posts success with a null payload. Receivers of
                    // WHAT_DEFAULT_FAMILY_CREATE_SUC must therefore accept null, which here means
                    // a default family already exists.
                    resultSuccess(WHAT_DEFAULT_FAMILY_CREATE_SUC, null);
                    L.i(TAG, "createFamily#onError(), " + errorCode + ", need back to homepage.");
                } else {
                    resultError(WHAT_DEFAULT_FAMILY_CREATE_FAIL, errorCode, errorMessage);
                }
            }
        });
    }
}
