/*
 * Starts an AVS login with a null serial number and captures the activity intent the login
 * launches. It then creates that activity and expects exactly one onError carrying -1 and no other
 * callback.
 */
package com.calverex.smart.avs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calverex.smart.avs.login.AvsLoginAuthorize;
import com.calverex.smart.avs.login.ui.AvsLoginEmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The AVS sign-in screen needs the product, the speaker's serial number and the code challenge. */
@RunWith(RobolectricTestRunner.class)
public class AvsLoginTest {

    @Test
    public void aSignInWithoutTheSpeakersSerialNumberFailsWithMinusOne() {
        // Both the home SDK and the wrapper are initialised before the login is started.
        com.calverex.smart.home.sdk.ThingHomeSdk.init(RuntimeEnvironment.getApplication());
        com.calverex.smart.wrapper.api.ThingWrapper.init(RuntimeEnvironment.getApplication(), null, name -> { });
        List<Integer> errors = new ArrayList<>();
        // The null third argument is the missing serial number; the product and challenge strings
        // are given.
        AvsLoginAuthorize.INSTANCE.login(RuntimeEnvironment.getApplication(), "product", null, "challenge",
                new AvsLoginAuthorize.AvsLoginCallback() {
                    @Override
                    public void onSuccess(String authorizationCode, String redirectUri, String clientId, String userName, String userEmail) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                        errors.add(code);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        // The login launches an activity rather than failing at once, so the error is expected
        // only once that activity is created.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(AvsLoginEmptyActivity.class, started).create();
        assertEquals(java.util.Collections.singletonList(-1), errors);
    }
}
