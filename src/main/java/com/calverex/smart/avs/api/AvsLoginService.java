package com.calverex.smart.avs.api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

/**
 * The voice assistant's companion login: signs the user in for a device (product id, serial number)
 * with a PKCE code challenge and reports the authorization code to the listener.
 */
public abstract class AvsLoginService extends MicroService {

    public abstract void requestAmazonLogin(Activity activity, String productId, String deviceSN,
                                            String codeChallenge, AvsLoginListener listener);
}
