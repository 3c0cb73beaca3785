/*
 * Holds the pending login callback in an enum singleton. login stores the callback and opens
 * AvsLoginEmptyActivity with the product id, serial number and code challenge as extras; the
 * activity calls one of the result methods. take() swaps the callback for null under the lock, so
 * only the first outcome reaches it and later ones find null and are dropped.
 */
package com.calverex.smart.avs.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.avs.login.ui.AvsLoginEmptyActivity;

/**
 * Runs one Amazon (AVS) sign-in: login starts AvsLoginEmptyActivity, which reports its one outcome
 * here; the outcome goes to the callback of the latest login, once.
 */
public enum AvsLoginAuthorize {
    INSTANCE;

    public interface AvsLoginCallback {
        void onSuccess(String authorizationCode, String redirectUri, String clientId, String userName, String userEmail);

        void onError(int code, String msg);

        void onCancel();
    }

    private AvsLoginCallback callback;

    public void login(Context context, String productId, String serialNumber, String codeChallenge,
                      AvsLoginCallback callback) {
        // A new login overwrites any callback still waiting, and that callback then never hears
        // back.
        this.callback = callback;
        Intent intent = new Intent(context, AvsLoginEmptyActivity.class);
        intent.putExtra("key_avs_login_product_id", productId);
        intent.putExtra("key_avs_login_serial_number", serialNumber);
        intent.putExtra("key_avs_login_code_challenge", codeChallenge);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private synchronized AvsLoginCallback take() {
        AvsLoginCallback cb = callback;
        callback = null;
        return cb;
    }

    public void onLoginResult(String authorizationCode, String redirectUri, String clientId, String userName, String userEmail) {
        AvsLoginCallback cb = take();
        if (cb != null) {
            cb.onSuccess(authorizationCode, redirectUri, clientId, userName, userEmail);
        }
    }

    public void onLoginError(int code, String msg) {
        AvsLoginCallback cb = take();
        if (cb != null) {
            cb.onError(code, msg);
        }
    }

    public void onLoginCancel() {
        AvsLoginCallback cb = take();
        if (cb != null) {
            cb.onCancel();
        }
    }
}
