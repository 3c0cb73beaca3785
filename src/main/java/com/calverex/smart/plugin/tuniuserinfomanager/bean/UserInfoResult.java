package com.calverex.smart.plugin.tuniuserinfomanager.bean;

/**
 * The signed-in user as a page sees it: avatar, nickname, phone code, whether a temporary user, how registered, region, temperature unit and time zone.
 */
public class UserInfoResult {
    public String avatarUrl;
    public String nickName;
    public String phoneCode;
    public boolean isTemporaryUser;
    public int regFrom;
    public String regionCode;
    public int tempUnit;
    public String timezoneId;
}
