// Stand-in for the voice assistants' account-linking (sign-in) service: no Amazon or Google sign-in is
// available here, so every check reports unsupported and callers take their web-page path.
package com.calverex.smart.social.auth.manager.api.bean;

public class GoogleDpLinkBean {
    private boolean supportDeepLink;
    private boolean bind;
    private String linkUrl;
    private String defaultUrl;
    private String skillName;

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public boolean isBind() {
        return bind;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public String getSkillName() {
        return skillName;
    }
}
