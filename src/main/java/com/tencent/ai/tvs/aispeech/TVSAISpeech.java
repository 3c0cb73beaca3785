/*
 * Static entry point for reading and setting AI speech options. Each method logs its call with the
 * product ID masked and checks the callback with Validator.mustNotBeNull. It then validates the
 * product ID, and the DSN where one is given, before handing off to one shared AISpeechApi. A
 * failed check is reported as -233006 through the callback, and no request is sent. Every other
 * outcome comes from the API object, which is built once from LoginProxy's auth delegate when the
 * class is first initialized.
 */
package com.tencent.ai.tvs.aispeech;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.aispeech.api.AISpeechApi;
import com.tencent.ai.tvs.aispeech.api.WupAISpeechApi;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.util.Validator;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.common.TVSAISpeechItem;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSTTSConfig;

import java.util.ArrayList;

public final class TVSAISpeech {

    private static final String TAG = "TVSAISpeech";

    /**
     * Built during class initialization, so LoginProxy.getInstance() must be able to supply an
     * auth delegate by the first call to any method here; every call then uses this one instance.
     */
    private static final AISpeechApi aiSpeechApi = AuthApiHolder.createApi(
            LoginProxy.getInstance().getAuthDelegate());

    private TVSAISpeech() {
    }

    public static void getBotAISpeechOption(String productID,
                                            TVSCallback1<ArrayList<TVSAISpeechItem>> callback) {
        DMLog.i(TAG, "getBotAISpeechOption: "
                + "productID = [[MASKED]]"
                + ", callback = [" + callback + "]");

        // Checked before validation so that the error path below always has a callback to report
        // to.
        Validator.mustNotBeNull(callback, "callback must not be null");

        // An invalid product ID ends the call here with -233006 through the callback instead of an
        // exception.
        if (!Validator.isProductId(productID)) {
            callback.onError(-233006);
            return;
        }

        aiSpeechApi.getBotAISpeechOption(productID, callback);
    }

    public static void getDeviceAISpeech(String productID, String dsn,
                                         TVSCallback1<TVSAISpeechItem> callback) {
        DMLog.i(TAG, "getBotAISpeechOption: "
                + "productID = [[MASKED]]"
                + ", callback = [" + callback + "]");

        Validator.mustNotBeNull(callback, "callback must not be null");

        // Both values must pass. Either one failing gives the same -233006, so the caller cannot
        // tell which was rejected.
        if (!Validator.isProductId(productID)
                || !Validator.isDsn(dsn)) {
            callback.onError(-233006);
            return;
        }

        aiSpeechApi.getDeviceAISpeech(productID, dsn, callback);
    }

    public static void setDeviceAISpeech(String productID, String dsn, String speechID,
                                         TVSTTSConfig ttsConfig, TVSCallback callback) {
        DMLog.i(TAG, "setDeviceAISpeech: "
                + "productID = [[MASKED]]"
                + ", dsn = [" + dsn + "]"
                + ", speechID = [" + speechID + "]"
                + ", ttsConfig = [" + ttsConfig + "]"
                + ", callback = [" + callback + "]");

        Validator.mustNotBeNull(callback, "callback must not be null");

        // speechID and ttsConfig are not checked here; they pass through unchanged to the API.
        if (!Validator.isProductId(productID)
                || !Validator.isDsn(dsn)) {
            callback.onError(-233006);
            return;
        }

        aiSpeechApi.setDeviceAISpeech(productID, dsn, speechID, ttsConfig, callback);
    }

    /**
     * Exists only to build the static field above, which fixes the implementation to
     * WupAISpeechApi.
     */
    private static class AuthApiHolder {

        private static AISpeechApi createApi(AuthDelegate authDelegate) {
            return new WupAISpeechApi(authDelegate);
        }

    }

}
