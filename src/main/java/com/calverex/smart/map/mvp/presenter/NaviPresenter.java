/*
 * Picks a navigation model when constructed, then forwards lifecycle and navigation calls from its
 * owner to that model while relaying every model event back to the view. The model comes from a
 * map micro-service found at runtime. Foreign accounts use only the Google map service. Other
 * accounts try the AMap service first and fall back to the Google one. If neither yields a model,
 * a plain NaviMapModel is used and the location_map_key_null message is toasted. Because the
 * constructor never leaves naviModel null, the public forwarding methods call it without checks.
 */
package com.calverex.smart.map.mvp.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.R;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.ThingNaviListener;
import com.calverex.smart.map.inter.NaviInitConfig;
import com.calverex.smart.map.inter.NaviModeConfig;
import com.calverex.smart.map.inter.ThingNaviInfo;
import com.calverex.smart.map.inter.ThingNaviLocation;
import com.calverex.smart.map.mvp.model.INaviModel;
import com.calverex.smart.map.mvp.model.NaviMapModel;
import com.calverex.smart.map.mvp.view.INaviView;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.utilscore.ui.ThingToastUtil;

public class NaviPresenter extends BasePresenter {
    /**
     * Assigned once, in the constructor through initNaviModel; it is never null afterwards,
     * because a null lookup result is replaced with NaviMapModel.
     */
    private INaviModel naviModel;
    private final INaviView naviView;
    private final Context mContext;

    public NaviPresenter(Context context, INaviView view) {
        mContext = context;
        naviView = view;
        initNaviModel();
    }

    /**
     * Resolves the model first, then attaches one listener that passes each of the six navigation
     * callbacks unchanged to naviView, so the view sees exactly the events the model raises.
     */
    private void initNaviModel() {
        naviModel = getNaviModel();
        // No map service produced a model, so fall back to NaviMapModel and show the
        // location_map_key_null toast.
        if (naviModel == null) {
            naviModel = new NaviMapModel();
            ThingToastUtil.show(mContext, mContext.getString(R.string.location_map_key_null));
        }
        if (naviModel != null) {
            naviModel.setNaviListener(new ThingNaviListener() {
                @Override
                public void onNaviInfoUpdate(ThingNaviInfo thingNaviInfo) {
                    naviView.onNaviInfoUpdate(thingNaviInfo);
                }

                @Override
                public void onLocationChange(ThingNaviLocation thingNaviLocation) {
                    naviView.onLocationChange(thingNaviLocation);
                }

                @Override
                public void onNaviInited(boolean result) {
                    naviView.onNaviInited(result);
                }

                @Override
                public void onNaviCancel() {
                    naviView.onNaviCancel();
                }

                @Override
                public void onCalculateRouteFailure() {
                    naviView.onCalculateRouteFailure();
                }

                @Override
                public void onArriveDestination() {
                    naviView.onArriveDestination();
                }
            });
        }
    }

    /**
     * Foreign accounts go straight to the Google service. Other accounts fall back to Google when
     * the AMap service is absent or returns no model. The result can still be null if neither
     * service gives one, which initNaviModel handles.
     */
    private INaviModel getNaviModel() {
        if (ThingBaseSdk.isForeignAccount()) {
            return getForeignNaviModel();
        } else {
            INaviModel naviModel = getAMapNaviModel();
            if (naviModel == null) {
                naviModel = getForeignNaviModel();
            }
            return naviModel;
        }
    }

    private INaviModel getAMapNaviModel() {
        INaviModel naviModel;
        AbsAmapService amapService;
        // The lookup is by the interface's class name; a null result means no implementation is
        // registered, and the method then returns null.
        amapService = (AbsAmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());
        if (amapService != null) {
            // checkAmapKey is true when the AMap key meta-data is absent or empty. The toast only
            // warns: the model is still created below.
            if (checkAmapKey()) {
                ThingToastUtil.show(mContext, mContext.getString(R.string.location_map_key_null));
            }
            // mHandler is inherited from BasePresenter and handed to the model together with the
            // context.
            naviModel = amapService.getNaviMapModel(mContext, mHandler);
            return naviModel;
        }
        return null;
    }

    private INaviModel getForeignNaviModel() {
        INaviModel naviModel;
        AbsGoogleMapService absGoogleMapService = (AbsGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
        if (absGoogleMapService != null) {
            naviModel = absGoogleMapService.getNaviMapModel(mContext, mHandler);
            return naviModel;
        }
        return null;
    }

    /**
     * Reads the manifest meta-data entry com.amap.api.v2.apikey. It returns true only when that
     * entry is missing or empty. It returns false when a key is present, when the application info
     * is null, or when the package lookup throws.
     */
    private boolean checkAmapKey() {
        try {
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (ai == null) {
                return false;
            }
            String appKey = ai.metaData == null ? null : ai.metaData.getString("com.amap.api.v2.apikey");
            return TextUtils.isEmpty(appKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public View getNaviMapView() {
        return naviModel.getNaviMapView();
    }

    public void initNavi(Bundle bundle) {
        naviModel.initNavi(bundle);
    }

    public void initNavi(Bundle bundle, NaviInitConfig config) {
        naviModel.initNavi(bundle, config);
    }

    public void onResume() {
        naviModel.onResume();
    }

    public void onPause() {
        naviModel.onPause();
    }

    public void locationCenter() {
        naviModel.locationCenter();
    }

    /**
     * Two-point navigation without a mode; startNaviWithNaviMode passes an extra NaviModeConfig to
     * the model.
     */
    @Deprecated
    public void startNavi(ThingLatLonPoint from, ThingLatLonPoint to) {
        naviModel.startNavi(from, to);
    }


    public void startNaviWithNaviMode(ThingLatLonPoint from, ThingLatLonPoint to, NaviModeConfig config) {
        naviModel.startNaviWithNaviMode(from, to, config);
    }

    public void stopNavi() {
        naviModel.stopNavi();
    }

    /**
     * The base presenter is torn down first, then the model is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        naviModel.onDestroy();
    }
}
