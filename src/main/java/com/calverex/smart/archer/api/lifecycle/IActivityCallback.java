package com.calverex.smart.archer.api.lifecycle;

import android.content.Intent;
import android.os.Bundle;

/**
 * Activity callbacks that the page hands on to its list's cells. (Java: the lists override the
 * permission callback with nullable and non-null array elements.)
 */
public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
