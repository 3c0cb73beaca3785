package com.calverex.smart.api.loginapi;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.callback.ShowScanLoginCallback;

/**
 * The login bundle's scan sign-in: confirms the sign-in whose code was scanned (token in the bundle).
 */
public abstract class ScanAuthService extends MicroService {
    public abstract void openScanAuthLogin(Activity activity, Bundle bundle, ShowScanLoginCallback callback);
}
