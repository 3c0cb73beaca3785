// Stand-in for the voice assistants' account-linking (sign-in) service: no Amazon or Google sign-in is
// available here, so every check reports unsupported and callers take their web-page path.
package com.calverex.smart.social.auth.manager.api.alexa;

import com.calverex.smart.social.auth.manager.api.bean.AlexaBindResultBean;

public interface IThingAlexaSupport {
    void onSuccess(AlexaBindResultBean bindResult);

    void onFailure(String errorCode, String errorMsg);
}
