/*
 * Hosts a camera panel on the React Native panel base for one device, identified by the devId
 * intent extra, and handles lifecycle, audio, headset and debug-log capture. onCreate installs a
 * log interception that copies each tag and message into this activity's CameraDebugLogManager and
 * stores that manager in a shared holder under the devId. It also reports a time-track event.
 * onDestroy tells the panel service the device panel is being left, then removes the interception
 * and the holder entry and clears the collected logs. onResume and onPause pair the screen-on flag
 * with the headset receiver registration.
 */
package com.calverex.smart.ipc.camera.rnpanel.activity;

import android.app.Activity;
import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import com.calverex.smart.android.common.utils.log.ILogInterception;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.AudioUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.broadcast.HeadsetPlugReceiver;
import com.calverex.smart.ipc.camera.rnpanel.CameraDebugLogManager;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.AbsCameraPanelService;
import com.calverex.smart.ipc.panel.api.bean.TimeTrackEventIn;
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity;

public class TRCTSmartCameraPanelActivity extends ThingRCTSmartPanelActivity {

    /**
     * Together with RESULT_OK and a true EXTRA_RESULT_NEED_EXIT, this code finishes the panel in
     * onActivityResult; a missing intent or a false extra keeps it open.
     */
    public static final int REQUEST_PANEL_MORE = 1092;
    public static String EXTRA_RESULT_NEED_EXIT = "extra_result_need_exit";

    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    static final String TAG = "TRCTSmartCameraPanelActivity11";

    /**
     * Kept so that deinitDebugLogManger removes exactly the interception added in initDebugLog; it
     * stays null if initDebugLog never ran.
     */
    private ILogInterception mLogInterception = null;
    /**
     * Each activity instance gets its own manager, created with the field so onCreate can register
     * it under the devId.
     */
    private CameraDebugLogManager mCameraDebugLogManager = new CameraDebugLogManager();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PANEL_MORE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean needExit = data.getBooleanExtra(EXTRA_RESULT_NEED_EXIT, false);
                if (needExit) {
                    finish();
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDebugLog();
        L.i(TAG, "onCreate");
        AudioUtils.getModel(this);
        ActivityUtils.attachActivity(this);

        // The event report service is looked up once; when present it records a time-track event
        // for this devId at creation, and when null no event is sent.
        mEventReportService = (AbsCameraEventReportService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
        if (mEventReportService != null) {
            mEventReportService.trackEventIn(TimeTrackEventIn.create(getDevId(), "device RN Preview outflow time"));
        }
    }

    private AbsCameraEventReportService mEventReportService;

    @Override
    protected void onStart() {
        super.onStart();
        L.i(TAG, "onStart");
        AbsCameraFloatWindowService service = (AbsCameraFloatWindowService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        if (null != service) {
            service.closeFloatWindow();
        }
    }

    @Override
    protected void onPause() {
        L.i(TAG, "onPause");
        // Mirrors the registration in onResume; a failure while unregistering is swallowed so
        // pausing continues.
        if (mHeadsetPlugReceiver != null) {
            try {
                unregisterReceiver(mHeadsetPlugReceiver);
            } catch (Exception e) {
            }
        }
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void registerHeadSetPlugListener() {
        if (mHeadsetPlugReceiver == null) {
            mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Listens for both wired headset plug changes and Bluetooth headset connection state
        // changes.
        registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        L.i(TAG, "onResume");
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        registerHeadSetPlugListener();
        AudioUtils.choiceAudioModel(AppUtils.getContext(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
        // Defaults to false unless the launching intent carries an extraInfo bundle holding this
        // key; each level is null-checked before it is read.
        boolean ignoreDisconnect = false;
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBundle("extraInfo") != null) {
            ignoreDisconnect = getIntent().getExtras().getBundle("extraInfo").getBoolean("ignoreDisconnect", false);
        }
        AbsCameraPanelService callerService = (AbsCameraPanelService) MicroContext.findServiceByInterface(AbsCameraPanelService.class.getName());
        if (callerService != null) {
            // Passes the devId and the disconnect flag to the panel service; the call is skipped
            // when no service is found.
            callerService.leavePanel(getDevId(), ignoreDisconnect);
        }
        mHeadsetPlugReceiver = null;
        ActivityUtils.detachActivity(this);
        // Log teardown runs last, after the panel service call and the activity detach.
        deinitDebugLogManger();
    }

    private String getDevId() {
        // Returns null when the intent has no devId extra; the same value keys the holder entry in
        // both initDebugLog and deinitDebugLogManger, so it must stay unchanged between them.
        return getIntent().getStringExtra("devId");
    }

    private void initDebugLog() {
        // The interception ignores the level and hands each tag and message it receives to this
        // activity's manager.
        L.addInterception(mLogInterception = new ILogInterception() {
            @Override
            public void log(int level, String tag, String msg) {
                mCameraDebugLogManager.addFilterLog(tag, msg);
            }
        });

        CameraDebugLogManager.mCameraDebugLogManagerHolder.put(getDevId(), mCameraDebugLogManager);
    }

    private void deinitDebugLogManger() {
        if (null != mLogInterception) {
            L.removeInterception(mLogInterception);
        }
        // Collected logs are cleared before the manager is removed from the shared holder.
        mCameraDebugLogManager.clearFilterLogList();
        CameraDebugLogManager.mCameraDebugLogManagerHolder.remove(getDevId());
    }
}
