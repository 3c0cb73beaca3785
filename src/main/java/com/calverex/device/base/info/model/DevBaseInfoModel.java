/*
 * Reads whether the current user is an admin of the current home and fetches product icon lists
 * through the device edit manager. Both constructors run the home lookup once, storing the answer
 * in a static flag that every instance reads through getIsAdmin, then take the edit manager from
 * DeviceBusinessDataManager. The one-argument icon request reports through the base model's
 * resultError and resultSuccess with the codes below. The two-argument one hands the caller's
 * listener straight to a different manager call. onDestroy releases the context and the edit
 * manager.
 */
package com.calverex.device.base.info.model;

import android.content.Context;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.device.edit.IDeviceEditManager;
import com.calverex.smart.device.edit.bean.ProductImageBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingHomePlugin;

import java.util.ArrayList;

public class DevBaseInfoModel extends BaseModel {

    private IDeviceEditManager deviceEditManager;
    /**
     * Message codes passed to resultError and resultSuccess so a handler can tell the outcome of
     * getIconListData(String) apart.
     */
    public static final int FAILURE_GET_ICONS = 0x01;
    public static final int SUCCESS_GET_ICONS = 0x02;
    /**
     * Static, so a value set by any instance is seen by all. It stays false until a home bean is
     * found, and it keeps its last value when a later lookup finds none.
     */
    private static boolean isAdmin;

    public DevBaseInfoModel(Context context) {
        super(context);
        getHomeBaseInfo();
        deviceEditManager = DeviceBusinessDataManager.getInstance().getDeviceEditManager();

    }

    public DevBaseInfoModel(Context context, SafeHandler handler) {
        super(context, handler);
        getHomeBaseInfo();
        deviceEditManager = DeviceBusinessDataManager.getInstance().getDeviceEditManager();
    }

    @Override
    public void onDestroy() {
        // Drops the context and tells the edit manager to release itself; the model's icon
        // requests need that manager, so none should run after this.
        mContext = null;
        deviceEditManager.onDestroy();
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    /**
     * Resolves the current home id from the relation service, falling back to 0 when that service
     * is not registered. It then asks the home plugin for that home's bean. If either the plugin
     * or the bean is missing, isAdmin is left unchanged.
     */
    private void getHomeBaseInfo() {

        long mHomeId = 0L;
        AbsRelationService relationService = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        if (relationService != null) {
            mHomeId = relationService.getCurrentGid();
        }
        IThingHomePlugin mPlugin = PluginManager.service(IThingHomePlugin.class);

        HomeBean baseBean = null;
        if (mPlugin != null) {
            baseBean = mPlugin.getDataInstance().getHomeBean(mHomeId);

        }
        if (baseBean != null) {
            isAdmin = baseBean.isAdmin();
        }
    }

    public void getIconListData(String productId) {
        Business.ResultListener<ArrayList<ProductImageBean>> listener = new Business.ResultListener<ArrayList<ProductImageBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ProductImageBean> imageBeans, String s) {
                // Only the response's error code and message go forward; the list and string
                // arguments are ignored on failure.
                resultError(FAILURE_GET_ICONS, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ProductImageBean> imageBeans, String s) {
                resultSuccess(SUCCESS_GET_ICONS, imageBeans);
            }
        };
        // Asks for the product's default icons; the answer arrives asynchronously through the
        // listener above.
        deviceEditManager.getDeviceDefaultIconList(productId, listener);
    }


    /**
     * Unlike the overload above, this asks for the product's icon list by product id and delivers
     * the raw response to the caller's listener, bypassing the result codes.
     */
    public void getIconListData(String productId, Business.ResultListener<ArrayList<ProductImageBean>> listener) {
        deviceEditManager.getDeviceIconListByPID(productId, listener);
    }
}
