/*
 * Loads what the family management page needs and reports each result with one of its WHAT codes.
 * The family list and a family's detail come from the family use case, and the detail is merged
 * into the bean the caller passed in. getFamilyExtraInfo asks the family service to refresh, then
 * reports homeId under WHAT_FAMILY_EXTRA_INFO whatever the outcome.
 */
package com.calverex.smart.family.main.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.main.model.IFamilyManageModel;
import com.calverex.smart.family.usecase.interf.IFamilyUseCase;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * Model of the family management page: the user's families, one family with its rooms, and the
 * family's extra info before its page opens.
 */
public class FamilyManageModel extends BaseModel implements IFamilyManageModel {

    public static final int WHAT_FAMILY_LIST = 1;
    public static final int WHAT_FAMILY_LIST_FAIL = 2;
    /**
     * Success code for the detail. Its failure shares WHAT_FAMILY_LIST_FAIL with the list, so the
     * two failures cannot be told apart by code.
     */
    public static final int WHAT_FAMILY_DETAIL = 4;
    /** The same value as FamilyManagePresenter.REQUEST_FAMILY_MANAGE: the family's page may open. */
    public static final int WHAT_FAMILY_EXTRA_INFO = 5;

    private final IFamilyUseCase familyUseCase;

    public FamilyManageModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        familyUseCase = FamilyManagerCoreKit.getFamilyUseCase();
    }

    @Override
    public void getFamilyBean() {
        familyUseCase.getFamilyList(new IFamilyDataCallback<BizResponseData<List<FamilyBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<FamilyBean>> result) {
                resultSuccess(WHAT_FAMILY_LIST, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_FAMILY_LIST_FAIL, errorCode, errorMessage);
            }
        });
    }

    /** The family's rooms and the user's right to manage it are copied into familyBean. */
    @Override
    public void getFamilyBeanWithRoom(long familyId, FamilyBean familyBean) {
        familyUseCase.getFamilyDetail(familyId, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                // Only the rooms and the manage right are taken from the fetched family; the
                // caller's other fields stay. The same object is sent on, so anyone holding it
                // sees the rooms.
                familyBean.setRooms(result.data.getRooms());
                familyBean.setFamilyManagerPower(result.data.isFamilyManagerPower());
                resultSuccess(WHAT_FAMILY_DETAIL, familyBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_FAMILY_LIST_FAIL, errorCode, errorMessage);
            }
        });
    }

    /** Refreshes the families' extra info in the family service; the page opens either way. */
    @Override
    public void getFamilyExtraInfo(long homeId) {
        // The service is looked up on each call, by its interface's class name.
        AbsFamilyService familyService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        // No family service is registered, so the result is sent at once rather than left waiting.
        if (familyService == null) {
            resultSuccess(WHAT_FAMILY_EXTRA_INFO, homeId);
            return;
        }
        familyService.requestHomeExtraInfo(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The error is dropped, and homeId is sent just as on success.
                resultSuccess(WHAT_FAMILY_EXTRA_INFO, homeId);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_FAMILY_EXTRA_INFO, homeId);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the use case taken in the constructor.
        familyUseCase.onDestroy();
    }
}
