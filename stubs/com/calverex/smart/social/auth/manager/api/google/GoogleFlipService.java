// Stand-in for the voice assistants' account-linking (sign-in) service: no Amazon or Google sign-in is
// available here, so every check reports unsupported and callers take their web-page path.
package com.calverex.smart.social.auth.manager.api.google;

import com.calverex.smart.api.service.MicroService;

public class GoogleFlipService extends MicroService {

    public void isSupportBindGoogleFlip(IThingGoogleFlipDpLink callback) {
        callback.onFailure("NOT_SUPPORTED", "Google sign-in is not available");
    }
}
