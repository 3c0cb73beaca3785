/*
 * Keeps four profile fields as separate keys of one SharedPreferences. Each setter writes with
 * apply, which updates the in-memory values at once and writes to disk later, so a get right after
 * a set sees the new value.
 */
package com.tencent.ai.tvs.core.account;

import android.content.SharedPreferences;

/**
 * The logged-in user's profile (nick name, head image, sex, phone number), kept in the SDK's
 * preferences next to the account.
 */
public class UserInfoManager {
    private final SharedPreferences prefs;

    public UserInfoManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getNickname() {
        // A missing key reads as an empty string, and sex reads as 0 at 181, so an unset field
        // looks the same as an empty one.
        return prefs.getString("user_nickname", "");
    }

    public void setNickname(String nickname) {
        prefs.edit().putString("user_nickname", nickname).apply();
    }

    public String getHeadImgUrl() {
        return prefs.getString("user_head_img_url", "");
    }

    public void setHeadImgUrl(String url) {
        prefs.edit().putString("user_head_img_url", url).apply();
    }

    public int getSex() {
        return prefs.getInt("user_sex", 0);
    }

    public void setSex(int sex) {
        prefs.edit().putInt("user_sex", sex).apply();
    }

    public String getPhoneNumber() {
        return prefs.getString("user_phone_number", "");
    }

    public void setPhoneNumber(String phoneNumber) {
        prefs.edit().putString("user_phone_number", phoneNumber).apply();
    }

    /**
     * Removes only the four user keys, in one edit, so any other keys in the same preferences
     * stay.
     */
    public void clear() {
        prefs.edit().remove("user_nickname").remove("user_head_img_url").remove("user_sex")
                .remove("user_phone_number").apply();
    }
}
