package com.calverex.smart.messagepush.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.messagepush.api.bean.SportEndCallback;
import com.calverex.smart.messagepush.api.bean.SportLocationCallback;
import com.calverex.smart.messagepush.api.bean.SportLocationEvent;
import com.calverex.smart.messagepush.api.bean.SportRequest;
import com.calverex.smart.messagepush.api.bean.SportStartCallback;

/**
 * The phone's side of a watch's workout: starts, pauses, continues and ends it for a device, and
 * tells its callbacks the workout's location data and status.
 */
public abstract class SportManagerService extends MicroService {

    public abstract void startRunning(String devId, String exerciseType);

    public abstract void startRunning(SportRequest request, SportStartCallback callback);

    public abstract void endRunning(String devId, SportEndCallback callback);

    public abstract void notifyDeviceOffline(String devId);

    public abstract void pauseRunning(String devId);

    public abstract void continueRunning(String devId);

    /** The device's workout as it stands, or null when it has none. */
    public abstract SportLocationEvent getCurrentSportData(String devId);

    public abstract void addCallback(SportLocationCallback locationCallback);

    public abstract void removeCallback(SportLocationCallback locationCallback);

    public abstract void addSportStatusCallback(SportLocationCallback locationCallback);

    public abstract void removeSportStatusCallback(SportLocationCallback locationCallback);

    public abstract boolean isSporting();
}
