package com.calverex.smart.map.standin;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.map.bean.ThingSearchAddressResult;
import com.calverex.smart.map.mvp.model.BaseMapSearchAddressModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for a map SDK's address search (see PlainMapService): places by keyword from the
 * platform's Geocoder (4), a place's detail when it has a position (5) or none (6); the history
 * is the app's own (BaseMapSearchAddressModel).
 */
public class PlainSearchAddressModel extends BaseMapSearchAddressModel {
    private static final int MAX_RESULTS = 20;

    public PlainSearchAddressModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void search(String keyword, double lat, double lon, String city, String countryCode) {
        ThreadEnv.io().execute(() -> {
            List<ThingSearchAddressResult> results = new ArrayList<>();
            try {
                // lat, lon, city and countryCode go unused: the platform geocoder is asked by
                // keyword alone, whereas a map SDK's place search narrows its results with them.
                List<Address> found = new Geocoder(mContext, Locale.getDefault()).getFromLocationName(keyword, MAX_RESULTS);
                if (found != null) {
                    for (Address address : found) {
                        ThingSearchAddressResult result = new ThingSearchAddressResult();
                        result.setName(address.getFeatureName() != null ? address.getFeatureName() : keyword);
                        result.setAddress(PlainMapService.toAddress(address).address);
                        result.setLatitude(address.getLatitude());
                        result.setLongitude(address.getLongitude());
                        results.add(result);
                    }
                }
            } catch (Exception ignored) {
                // no geocoder on this phone: no places
            }
            resultSuccess(4, results);
        });
    }

    @Override
    public void getPlaceDetail(ThingSearchAddressResult address) {
        if (address.getLatitude() == 0 && address.getLongitude() == 0) {
            resultError(6, "", "no position");
        } else {
            resultSuccess(5, address);
        }
    }

    @Override
    public void onDestroy() {
        mHandler = null;
    }
}
