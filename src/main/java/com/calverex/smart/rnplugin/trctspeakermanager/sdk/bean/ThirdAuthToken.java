/*
 * Holds a third-party account token as six String fields with plain getters and setters. Being
 * Serializable, it can be put into an Intent extra or a Bundle as a whole.
 */
package com.calverex.smart.rnplugin.trctspeakermanager.sdk.bean;

import java.io.Serializable;

/** A third-party (QQ) account's token as the speaker's sign-in hands it on. */
public class ThirdAuthToken implements Serializable {
    /**
     * Every field starts as null and stays null until a setter or a deserializer fills it, so
     * callers should check the fields before use.
     */
    private String access_token;
    private String refresh_token;
    /**
     * The lifetime is kept as a String, not a number, so a caller must parse it before any
     * arithmetic, and a malformed value fails at that point rather than here.
     */
    private String expires_in;
    private String type;
    private String nickname;
    private String head_img_url;

    public String getAccess_token() { return access_token; }
    public void setAccess_token(String access_token) { this.access_token = access_token; }
    public String getRefresh_token() { return refresh_token; }
    public void setRefresh_token(String refresh_token) { this.refresh_token = refresh_token; }
    public String getExpires_in() { return expires_in; }
    public void setExpires_in(String expires_in) { this.expires_in = expires_in; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHead_img_url() { return head_img_url; }
    public void setHead_img_url(String head_img_url) { this.head_img_url = head_img_url; }
}
