// Stand-in for the SDK's geofence plugin: the phone's registered fences, kept in memory by id (no
// location service watches them on this host, so no transition is ever reported).
package com.calverex.smart.home.sdk.cloud;

import com.calverex.smart.interior.api.IThingGeoFenceOperatePlugin;
import com.calverex.smart.sdk.api.IThingGeoFenceOperate;
import com.calverex.smart.sdk.api.OnThingGeoFenceStatusListener;
import com.calverex.smart.sdk.bean.LocationInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class GeoFences implements IThingGeoFenceOperatePlugin, IThingGeoFenceOperate {
    private final Map<String, LocationInfo> fences = new LinkedHashMap<>();

    @Override
    public IThingGeoFenceOperate getGeoFenceOperateInstance() {
        return this;
    }

    @Override
    public synchronized int getGeoFenceCount() {
        return fences.size();
    }

    /** The fence of that id, null when none is registered. */
    public synchronized LocationInfo getGeoFence(String geoFenceId) {
        return fences.get(geoFenceId);
    }

    @Override
    public void addGeoFence(int type, LocationInfo info, OnThingGeoFenceStatusListener listener) {
        if (info == null || info.getGeoFenceId() == null || (type != 1 && type != 2) || info.getGeoFenceRadius() <= 0) {
            listener.onFail(new IllegalArgumentException("invalid geofence"));
            return;
        }
        synchronized (this) {
            fences.put(info.getGeoFenceId(), info);
        }
        listener.onSuccess();
    }

    @Override
    public void removeGeoFence(String geoFenceId, OnThingGeoFenceStatusListener listener) {
        boolean removed;
        synchronized (this) {
            removed = fences.remove(geoFenceId) != null;
        }
        if (removed) {
            listener.onSuccess();
        } else {
            listener.onFail(new IllegalStateException("no geofence " + geoFenceId));
        }
    }
}
