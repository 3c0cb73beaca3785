package com.zenlanex.smart.gzlminiapp.widget.api;

import android.content.Intent;

/**
 * The host activity's results a mini widget's parts hear: permission answers and activity results.
 */
public interface IWidgetActivityEventLifeCycle {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
