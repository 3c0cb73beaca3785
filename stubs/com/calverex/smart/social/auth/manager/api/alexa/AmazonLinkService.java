// Stand-in for the voice assistants' account-linking (sign-in) service: no Amazon or Google sign-in is
// available here, so every check reports unsupported and callers take their web-page path.
package com.calverex.smart.social.auth.manager.api.alexa;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

public class AmazonLinkService extends MicroService {

    /** The Amazon login that checks and starts Alexa account linking. */
    public interface AmazonLogin {
        void supportAlexaFlip(Activity activity, IThingAlexaSupport callback);

        void alexaBind(Activity activity, String url, String code);
    }

    private final AmazonLogin login = new AmazonLogin() {
        @Override
        public void supportAlexaFlip(Activity activity, IThingAlexaSupport callback) {
            callback.onFailure("NOT_SUPPORTED", "Amazon sign-in is not available");
        }

        @Override
        public void alexaBind(Activity activity, String url, String code) {
        }
    };

    public AmazonLogin getAmazonLoginInstance() {
        return login;
    }
}
