package com.calverex.smart.map.standin;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import androidx.fragment.app.Fragment;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.OnThingGeocodeSearchListener;
import com.calverex.smart.map.mvp.model.IMapModel;
import com.calverex.smart.map.mvp.model.IMapSearchAddressModel;
import com.calverex.smart.map.mvp.model.INaviModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the map bundles (the Google, Amap and Huawei map SDKs and their services), which
 * this tree does not carry: a map that draws nothing, kept in memory (camera, markers, shapes),
 * that locates the phone through the platform's LocationManager and finds addresses through the
 * platform's Geocoder. It has no navigation: getNaviMapModel answers null, so the navigation
 * presenter falls back to its empty model.
 */
public class PlainMapService extends AbsGoogleMapService {

    @Override
    public void getLocationAddress(Activity activity, List<ThingLatLonPoint> locations, OnThingGeocodeSearchListener listener) {
        List<ThingLatLonAddress> addresses = new ArrayList<>();
        for (ThingLatLonPoint point : locations) {
            ThingLatLonAddress address = addressOf(activity, point.latitude, point.longitude);
            if (address == null) {
                listener.onThingRegeocodeError();
                return;
            }
            addresses.add(address);
        }
        listener.onThingRegeocodeSearched(addresses);
    }

    @Override
    public IMapModel<Fragment> getMapModel(Context context, SafeHandler handler) {
        return new PlainMapModel(context, handler);
    }

    @Override
    public INaviModel getNaviMapModel(Context context, SafeHandler handler) {
        return null;
    }

    @Override
    public IMapSearchAddressModel getMapSearchAddressModel(Context context, SafeHandler handler) {
        return new PlainSearchAddressModel(context, handler);
    }

    @Override
    public IMapSearchAddressModel getMapBoxSearchAddressModel(Context context, SafeHandler handler) {
        return new PlainSearchAddressModel(context, handler);
    }

    /** The platform geocoder's address of a point, or null when it finds none. */
    static ThingLatLonAddress addressOf(Context context, double latitude, double longitude) {
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (found == null || found.isEmpty()) {
                return null;
            }
            return toAddress(found.get(0));
        } catch (Exception e) {
            return null;
        }
    }

    static ThingLatLonAddress toAddress(Address found) {
        ThingLatLonAddress address = new ThingLatLonAddress();
        address.latitude = found.getLatitude();
        address.longitude = found.getLongitude();
        address.address = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : found.getFeatureName();
        address.subAddress = found.getLocality();
        return address;
    }
}
