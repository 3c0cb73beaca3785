/*
 * Opens the location-setting pages through UrlRouter and saves a chosen address through MapModel.
 * MapModel replies on mHandler, and handleMessage turns those replies into success or failure
 * callbacks on IMapView. Both navigation methods use MAP_RESULT_OK as the request code and mark
 * the bundle with is_family_location. updateLocation also passes the family name and id, plus
 * coordinates when an address exists. onDestroy drops the activity, after which the navigation
 * methods do nothing.
 */
package com.calverex.smart.family.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.main.model.IMapModel;
import com.calverex.smart.family.main.model.impl.MapModel;
import com.calverex.smart.family.main.view.api.view.IMapView;

public class MapPresenter extends BasePresenter {
    private IMapView mMapView;
    private Activity mActivity;

    /**
     * Shared request code for both location routes, so their results arrive under one code.
     */
    public static final int MAP_RESULT_OK = 10001;

    /**
     * Public extra keys; LAT and LNG are also used by updateLocation when it writes coordinates.
     */
    public static final String ADDRESS = "address";

    public static final String LAT = "lat";

    public static final String LNG = "lng";

    public static final String COUNTRY = "country";

    public static final String PROVINCE = "province";

    public static final String CITY = "city";

    private IMapModel mMapModel;

    public MapPresenter(Context context, IMapView mapView) {
        mMapModel = new MapModel(context, mHandler);
        mMapView = mapView;
        // The context must be an Activity, because routing is started from it.
        mActivity = (Activity) context;
    }

    public void gotoMap() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location", true);
        // Skipped once onDestroy has cleared the activity.
        if (mActivity != null) {
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "map_location_setting", bundle, MAP_RESULT_OK));
        }
    }

    public void updateLocation(FamilyBean familyBean) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location", true);
        bundle.putString("familyName", familyBean.getFamilyName());
        bundle.putLong("homeId", familyBean.getHomeId());
        // Coordinates are sent only when the family has a non-empty address, so a family without
        // one opens the page with no lat or lng extras.
        if (!TextUtils.isEmpty(familyBean.getAddress())) {
            bundle.putDouble(LAT, familyBean.getLat());
            bundle.putDouble(LNG, familyBean.getLon());
        }
        if (mActivity != null) {
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "family_location_setting", bundle,MAP_RESULT_OK));
        }
    }

    public void saveAddress(FamilyBean familyBean, String address, double lat, double lon) {
        // The outcome returns through mHandler to handleMessage below.
        mMapModel.saveAddress(familyBean, address, lat, lon);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result = null;
        switch (msg.what) {
            case 1:
                // Code 1 carries no payload, while code 2 carries a Result whose error text and
                // code go to the view.
                mMapView.saveAddressSuc();
                break;
            case 2:
                result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                mMapView.saveAddressFail(error, errorCode);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
    }
}
