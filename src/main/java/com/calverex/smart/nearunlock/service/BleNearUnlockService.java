/*
 * Receives near-unlock work intents and forwards each one to NearUnlockBusinessLogic on the main
 * thread. Callers queue an Intent through enqueueWork with a "type" extra naming one of the TYPE_
 * constants and a "devId" extra. onHandleWork matches the type and posts a Runnable to a
 * main-looper Handler rather than running the logic on the worker thread. For the connect,
 * open-door and find-device types, the device is first flagged in LockGeoFenceUtil as being in
 * near-unlock handling, while the cancel type only calls cancelNearUnlock.
 */
package com.calverex.smart.nearunlock.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NearUnlockJobIntentService;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.nearunlock.manager.NearUnlockBusinessLogic;
import com.calverex.smart.nearunlock.util.LockGeoFenceUtil;

/**
 * 处理近距离开门业务逻辑的Job IntentService
 */
public class BleNearUnlockService extends NearUnlockJobIntentService {

    private static final String TAG = "BleNearUnlockService";

    /**
     * Values of the "type" extra that onHandleWork matches; any other value is ignored.
     */
    public static final String TYPE_CONNECT_DIRECTLY = "connect";
    public static final String TYPE_OPEN_DOOR_DIRECTLY = "openDoor";
    public static final String TYPE_FIND_DEVICE = "findDevice";
    public static final String TYPE_CANCEL_IBEACON_NEAR_UNLOCK = "cancelIBeaconNearUnlock";
    /**
     * Every request for this service is enqueued under this single job id.
     */
    private static final int JOB_ID = 9578;

    /**
     * Bound to the main Looper, so the posted business-logic calls run on the main thread, one
     * after another in the order they were posted.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void enqueueWork(Context context, Intent workIntent) {
        enqueueWork(context, BleNearUnlockService.class, JOB_ID, workIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "onCreate: " + this.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy: " + this.toString());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A missing "type" extra gives null, which matches no branch below, so the intent does
        // nothing; a missing devId is still passed on as null.
        String type = intent.getStringExtra("type");
        final String devId = intent.getStringExtra("devId");
        L.i(TAG, "onHandleWork, type: " + type);
        if (TextUtils.equals(TYPE_CANCEL_IBEACON_NEAR_UNLOCK, type)) {
            L.e(TAG, "handle: cancelIBeaconNearUnlock, devId:" + devId);
            // onHandleWork returns right after posting, so the posted call may run after this work
            // item has finished.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    NearUnlockBusinessLogic.INSTANCE.cancelNearUnlock(devId);
                }
            });
        } else if (TextUtils.equals(TYPE_OPEN_DOOR_DIRECTLY, type)) {
            L.e(TAG, "handle: openDoorDirectly, devId: " + devId);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The dealing flag is set before the business call starts, so
                    // isDevNearUnlockInDealingStatus already reports true while that call runs.
                    LockGeoFenceUtil.setDevInGeoFenceNearUnlockDealStatus(devId, true);
                    NearUnlockBusinessLogic.INSTANCE.openDoorDirectly(devId);
                }
            });
        } else if (TextUtils.equals(TYPE_CONNECT_DIRECTLY, type)) {
            L.e(TAG, "handle: connectDirectly, devId: " + devId);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LockGeoFenceUtil.setDevInGeoFenceNearUnlockDealStatus(devId, true);
                    NearUnlockBusinessLogic.INSTANCE.connectDevice(devId);
                }
            });
        } else if (TextUtils.equals(TYPE_FIND_DEVICE, type)) {
            L.e(TAG, "handle: receive iBeacon from device, devId: " + devId);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LockGeoFenceUtil.setDevInGeoFenceNearUnlockDealStatus(devId, true);
                    NearUnlockBusinessLogic.INSTANCE.findDevice(devId);
                }
            });
        }
    }

}
