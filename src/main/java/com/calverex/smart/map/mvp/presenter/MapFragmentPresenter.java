/*
 * Fixes BaseMapPresenter's map type to Fragment, so the map model that each provider service
 * returns gives its map as a Fragment for the screen's layout. Each of the three overrides asks a
 * different provider service (Amap, Google or Huawei) for its map model.
 */
package com.calverex.smart.map.mvp.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.AbsHWmapService;
import com.calverex.smart.map.mvp.model.IMapModel;
import com.calverex.smart.map.mvp.view.IMapView;

/** The map screen's presenter: the map bundle's map is a fragment that the screen puts in its layout. */
public class MapFragmentPresenter extends BaseMapPresenter<Fragment> {

    public MapFragmentPresenter(Context context, IMapView iMapView) {
        super(context, iMapView);
    }

    @Override
    public IMapModel<Fragment> getAMapModel(AbsAmapService models) {
        // All three overrides differ only in the service type; each passes the same mContext and
        // mHandler it inherits from BaseMapPresenter, so whichever model is made gets the
        // presenter's context and handler.
        return models.getMapModel(mContext, mHandler);
    }

    @Override
    public IMapModel<Fragment> getGoogleMapModel(AbsGoogleMapService models) {
        return models.getMapModel(mContext, mHandler);
    }

    @Override
    public IMapModel<Fragment> getHuaWeiMapModel(AbsHWmapService models) {
        return models.getMapModel(mContext, mHandler);
    }
}
