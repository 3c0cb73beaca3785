/*
 * Holds an auth token parsed from JSON, with fastjson filling avatar from the headImgUrl key, and
 * converts it into a ThirdAuthToken.
 */
package com.calverex.smart.rnplugin.trctspeakermanager.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AuthToken implements Serializable {
    public String type;
    public String uid;
    public int id;
    public String accessToken;
    public int expiresIn;
    public String openId;
    public String nickname;
    @JSONField(name = "headImgUrl")
    public String avatar;

    /**
     * Null strings become empty, the refresh token is always empty, and expiresIn becomes a string
     * (3600 becomes "3600"); uid, id and openId are not copied.
     */
    public ThirdAuthToken toThirdAuthToken() {
        ThirdAuthToken thirdAuthToken = new ThirdAuthToken();
        thirdAuthToken.setAccess_token(accessToken == null ? "" : accessToken);
        thirdAuthToken.setRefresh_token("");
        thirdAuthToken.setExpires_in(String.valueOf(expiresIn));
        thirdAuthToken.setType(type == null ? "" : type);
        thirdAuthToken.setNickname(nickname == null ? "" : nickname);
        thirdAuthToken.setHead_img_url(avatar == null ? "" : avatar);
        return thirdAuthToken;
    }
}
