/*
 * Entry screen for incoming intents. It first offers the intent to an app-link flow and then to a
 * device-invitation flow, lets the first one that reports it can consume the intent handle it, and
 * finishes itself when neither can. The same dispatch runs for the launching intent and for each
 * later intent delivered through onNewIntent, and each run replaces mIntentFlow.
 */
package com.calverex.smart.sharedevice.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.applink.AbsIntentFlow;
import com.calverex.smart.sharedevice.applink.AppLinkLogicFlow;
import com.calverex.smart.sharedevice.applink.DeviceInvitationLogicFlow;
import com.calverex.stencil.utils.PadUtil;

public class DeviceAppLinkDispatchActivity extends AppCompatActivity {

    private static final String TAG = DeviceAppLinkDispatchActivity.class.getSimpleName();

    /**
     * Holds only the flow built for the latest intent; an earlier flow is dropped when a new
     * intent arrives.
     */
    private AbsIntentFlow mIntentFlow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On every API level except 26 the orientation is locked, landscape on tablets and
        // portrait otherwise, and this is done before super.onCreate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(PadUtil.isPad() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_applink_dispatch_layout);
        // The full-screen window flag is applied after the layout is set and before the intent is
        // dispatched.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        L.d(TAG, "onCreate.");
        dispatchIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.d(TAG, "onNewIntent.");
        dispatchIntent(intent);
    }

    /**
     * A null intent ends the activity at once, with no flow built.
     */
    private void dispatchIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        // Each intent, the first one or one from onNewIntent, gets flows built from that intent,
        // the app-link flow first.
        mIntentFlow = new AppLinkLogicFlow(intent, this);
        if (mIntentFlow.isConsume()) {
            mIntentFlow.handle(intent);
        } else {
            L.d(TAG, "to display dialog of device invitation");
            mIntentFlow = new DeviceInvitationLogicFlow(intent, this);
            if (mIntentFlow.isConsume()) {
                mIntentFlow.handle(intent);
            } else {
                L.i(TAG, " can not handle this deep link, finish.");
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.d(TAG, "onDestroy.");
    }
}
