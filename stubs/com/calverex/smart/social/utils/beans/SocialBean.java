// Stand-in for the social login bundle's sign-in channel entry (its tag, e.g. "social_wechat").
package com.calverex.smart.social.utils.beans;

public class SocialBean {
    private final String tag;

    public SocialBean(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
