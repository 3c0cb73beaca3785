/*
 * Runs an Amazon authorization-code login for a device on an activity with an empty view, then
 * reports the outcome to AvsLoginAuthorize.INSTANCE and finishes. onCreate reads the product id,
 * serial number and code challenge from the intent, registers a listener on a RequestContext and
 * starts AuthorizationManager.authorize. On success it fetches the user profile before reporting.
 * A main-thread Handler posts a delayed cancel when the user comes back without a result, and the
 * result helpers clear that Handler first so a pending cancel does not fire after another result.
 */
package com.calverex.smart.avs.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.ScopeFactory;
import com.amazon.identity.auth.device.api.authorization.User;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.avs.login.AvsLoginAuthorize;
import com.calverex.stencil.base.activity.BaseActivity;

import org.json.JSONObject;

public class AvsLoginEmptyActivity extends BaseActivity {

    private static final String TAG = "AvsLoginEmptyActivity";

    /**
     * Bound to the main looper so the delayed cancel posted in onResume runs on the UI thread;
     * removeCallbacksAndMessages(null) on it drops that pending cancel.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RequestContext mRequestContext;

    /**
     * Set in onPause and read in onResume, so the first onResume right after onCreate does not
     * post a cancel; only a resume that follows a pause, such as coming back from the
     * authorization page, can.
     */
    private boolean onFromOnPause = false;

    /**
     * Written from the authorize listener and read in onResume; once true, returning to the
     * activity no longer schedules a cancel.
     */
    private volatile boolean authorizeSucceeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, "onCreate: ");
        setContentView(new View(this));

        onFromOnPause = false;

        String productId = null;
        String serialNumber = null;
        String codeChallenge = null;
        Intent intent = getIntent();
        if (null != intent) {
            productId = intent.getStringExtra("key_avs_login_product_id");
            serialNumber = intent.getStringExtra("key_avs_login_serial_number");
            codeChallenge = intent.getStringExtra("key_avs_login_code_challenge");
        }
        // All three extras are required: an absent or empty one reports error code -1 and finishes
        // before any RequestContext is created or authorize is called.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(codeChallenge)) {
            onResultError(-1, "params ars missing");
            return;
        }

        // The listener must be registered before authorize is called, because the outcome is
        // delivered to it rather than returned from the call.
        mRequestContext = RequestContext.create(this);
        mRequestContext.registerListener(new AuthorizeListenerImpl());
        amazonLogin(productId, serialNumber, codeChallenge);
    }

    /**
     * Receives the authorize outcome: success goes on to the profile fetch, a null result maps to
     * code -2, an error to code -3 with the error text, and a cancel to onLoginCancel.
     */
    private class AuthorizeListenerImpl extends AuthorizeListener {
        /* Authorization was completed successfully. */
        @Override
        public void onSuccess(final AuthorizeResult authorizeResult) {
            L.e(TAG, "AuthorizeListenerImpl onSuccess: ");
            if (null == authorizeResult) {
                onResultError(-2, "authorizeResult is null");
                return;
            }

            final String authorizationCode = authorizeResult.getAuthorizationCode();
            final String redirectUri = authorizeResult.getRedirectURI();
            final String clientId = authorizeResult.getClientId();
            // The flag is set before the handler is cleared: clearing drops a cancel that onResume
            // already posted, and the flag stops a later onResume from posting a new one. Example:
            // the user returns at t=0 and a cancel is queued for t=1000 ms; success at t=400 ms
            // removes it.
            authorizeSucceeded = true;
            handler.removeCallbacksAndMessages(null);
            fetchUserProfile(authorizationCode, redirectUri, clientId);
        }

        /* There was an error during the attempt to authorize the application */
        @Override
        public void onError(final AuthError authError) {
            L.e(TAG, "onError: " + authError);
            onResultError(-3, authError.toString());
        }

        /** Authorization was cancelled before it could be completed. */
        @Override
        public void onCancel(final AuthCancellation authCancellation) {
            L.e(TAG, "onCancel: ");
            onResultCancel();
        }
    }

    /**
     * Builds the alexa:all scope data as {productID,
     * productInstanceAttributes:{deviceSerialNumber}} and requests an authorization code tied to
     * the code challenge with method S256, so the code can only be exchanged with the matching
     * verifier. Any exception while building or sending the request reports code -4 and finishes.
     */
    public void amazonLogin(String productId, String serialNumber, String codeChallenge) {
        // Storing scope data in Json object
        final JSONObject scopeData = new JSONObject();

        try {
            final JSONObject productInstanceAttributes = new JSONObject();

            productInstanceAttributes.put("deviceSerialNumber", serialNumber);

            scopeData.put("productInstanceAttributes", productInstanceAttributes);

            scopeData.put("productID", productId);

            // The AuthorizeListener's onSuccess(), onError() or onCancel()
            // will be called after the user makes a decision to authorize or not.
            AuthorizationManager.authorize(new AuthorizeRequest.Builder(mRequestContext)
                    .addScopes(ScopeFactory.scopeNamed("alexa:all", scopeData))
                    .forGrantType(AuthorizeRequest.GrantType.AUTHORIZATION_CODE)
                    .withProofKeyParameters(codeChallenge, "S256")
                    .shouldReturnUserData(true)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
            AvsLoginAuthorize.INSTANCE.onLoginError(-4, e.getLocalizedMessage());
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onFromOnPause = true;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();

        L.d(TAG, "onResume() called onFromOnPause= " + onFromOnPause);

        // Lets the RequestContext resume the pending authorization flow so its result reaches the
        // registered listener once the user comes back.
        mRequestContext.onResume();

        // Returning from the login page without a result is treated as a cancel
        if (onFromOnPause && !authorizeSucceeded) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onResultCancel();
                }
            }, 1000);
        }
    }

    /**
     * Final success path: clears any pending cancel, logs the authorization code only as *** (or
     * empty), passes all five values to AvsLoginAuthorize and finishes.
     */
    private void onResultSuccess(String authorizationCode, String redirectUri, String clientId, String userName, String userEmail) {
        handler.removeCallbacksAndMessages(null);

        L.e(TAG, "authorizationCode: " + (TextUtils.isEmpty(authorizationCode) ? "" : "***") + "  redirectUri："+ redirectUri + "   clientId："+ clientId + "   userName："+ userName + "  userEmail："+ userEmail);

        AvsLoginAuthorize.INSTANCE.onLoginResult(authorizationCode, redirectUri, clientId, userName, userEmail);

        finish();
    }

    /**
     * Codes used in this activity: -1 missing extras, -2 null authorize result, -3 authorize
     * error; -4 is sent directly from amazonLogin.
     */
    private void onResultError(final int code, final String msg) {
        L.d(TAG, "onResultError() called with: code = [" + code + "], msg = [" + msg + "]");

        handler.removeCallbacksAndMessages(null);

        AvsLoginAuthorize.INSTANCE.onLoginError(code, msg);

        finish();
    }

    private void onResultCancel() {
        L.d(TAG, "onResultCancel() called");

        handler.removeCallbacksAndMessages(null);

        AvsLoginAuthorize.INSTANCE.onLoginCancel();

        finish();
    }

    /**
     * Looks up the user's name and email after authorization. A failed lookup still reports
     * success, with an empty name and email, so only the authorization itself decides the outcome.
     * Both callbacks move to the UI thread before reporting and finishing.
     */
    private void fetchUserProfile(final String authorizationCode, final String redirectUri, final String clientId){
        User.fetch(AvsLoginEmptyActivity.this, new Listener<User, AuthError>() {
            /* fetch user information succeeded */
            @Override
            public void onSuccess(User user) {
                final String name = user.getUserName();
                final String email = user.getUserEmail();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResultSuccess(authorizationCode, redirectUri, clientId, name, email);
                    }
                });
            }

            @Override
            public void onError(AuthError authError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResultSuccess(authorizationCode, redirectUri, clientId, "", "");
                    }
                });
            }
        });
    }
}
