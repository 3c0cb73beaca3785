// Stand-in for the voice assistants' account-linking (sign-in) service: no Amazon or Google sign-in is
// available here, so every check reports unsupported and callers take their web-page path.
package com.calverex.smart.social.auth.manager.api.bean;

public class AlexaBindResultBean {
    private boolean appAccountLink;
    private String defaultUrl;

    public boolean isAppAccountLink() {
        return appAccountLink;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }
}
