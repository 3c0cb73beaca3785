/*
 * Saves a family's location. saveAddress builds an update request from the existing family plus
 * the chosen place, then posts WHAT_SAVE_ADDRESS_SUC or WHAT_SAVE_ADDRESS_FAIL through the
 * inherited handler calls. The use case is resolved once in the constructor, checked for null
 * before use and released in onDestroy.
 */
package com.calverex.smart.family.main.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.bean.CreateFamilyRequestBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.main.model.IMapModel;
import com.calverex.smart.family.usecase.interf.IFamilyUseCase;

public class MapModel extends BaseModel implements IMapModel {

    private final IFamilyUseCase familyUseCase;

    public MapModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        familyUseCase = FamilyManagerCoreKit.getFamilyUseCase();
    }

    public static final int WHAT_SAVE_ADDRESS_SUC = 1;

    public static final int WHAT_SAVE_ADDRESS_FAIL = 2;

    @Override
    public void onDestroy() {
        if (familyUseCase != null) {
            familyUseCase.onDestroy();
        }
    }

    @Override
    public void saveAddress(FamilyBean familyBean, String name, double lat, double lon) {
        if (familyUseCase == null) {
            return;
        }
        // The place name becomes the address and the family name is kept. Parameters arrive
        // latitude first, but the request takes longitude first, so they are swapped here.
        final CreateFamilyRequestBean requestBean = new CreateFamilyRequestBean(familyBean.getFamilyName(), lon, lat, name, null);
        familyUseCase.updateFamily(familyBean.getHomeId(), requestBean, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {

            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                // Success posts a placeholder Object, not the updated bean.
                resultSuccess(WHAT_SAVE_ADDRESS_SUC, new Object());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_SAVE_ADDRESS_FAIL, errorCode, errorMessage);
            }
        });
    }
}
