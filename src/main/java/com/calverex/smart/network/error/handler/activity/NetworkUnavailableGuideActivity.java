package com.calverex.smart.network.error.handler.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.ty.treeow.R;

/**
 * Tells the user how to get the phone back online; the button opens the system's wireless
 * settings.
 */
public class NetworkUnavailableGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_unavailable_guide);
        findViewById(R.id.network_guide_settings).setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)));
        findViewById(R.id.network_guide_back).setOnClickListener(v -> finish());
    }
}
