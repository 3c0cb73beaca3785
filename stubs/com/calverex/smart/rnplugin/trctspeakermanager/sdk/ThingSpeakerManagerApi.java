// Stand-in for the speaker SDK's QQ Music sign-in (a third-party sign-in service): keeps the keys it is
// given; QQ Music is not on this host, so every sign-in answers unsigned.
package com.calverex.smart.rnplugin.trctspeakermanager.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

public class ThingSpeakerManagerApi {
    public static boolean IS_INITED = false;
    private static String sQQMusicAppId;

    public static void init(Context context, String scheme, String qqAppId, String qqMusicAppId,
                            String qqMusicPrivateKey, String qqMusicPublicKey) {
        sQQMusicAppId = qqMusicAppId;
        IS_INITED = true;
    }

    /** Signs a speaker (dsn) in with QQ Music: without the QQ Music app (and an app id) it fails at once. */
    public static void qqMusicLogin(Activity activity, String dsn, QQAuthResultListener listener) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("dsn", dsn);
        data.put("reason", TextUtils.isEmpty(sQQMusicAppId) ? "no QQ Music app id" : "QQ Music is not installed");
        listener.onResult(false, data);
    }

    /** The QQ Music app's answer to a sign-in; none comes on this host. */
    public static void handleQQLogin(int requestCode, int resultCode, Intent data) {
    }
}
