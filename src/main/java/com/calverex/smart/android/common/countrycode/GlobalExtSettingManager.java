/*
 * Holds process-wide country settings as an enum singleton: ISO codes and dialing numbers for the
 * main cluster and for the registration region. The config methods return the instance so calls
 * can be chained. They ignore empty or invalid input and keep any earlier value. ISO codes are
 * stored upper-cased after a two-letter check, and numbers are stored with plus signs removed.
 * CountryISOCodeProvider reads these values and maps the numbers to codes.
 */
package com.calverex.smart.android.common.countrycode;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.user.api.IBaseUser;

import java.util.regex.Pattern;

public enum GlobalExtSettingManager {
    INSTANCE;

    private String mainCountryISOCode;
    private String regCountryISOCode;

    private String mainCountryNumber;
    private String regCountryNumber;

    public String getMainCountryISOCode() {
        return mainCountryISOCode;
    }

    public String getRegCountryISOCode() {
        return regCountryISOCode;
    }

    public GlobalExtSettingManager configMainCountryISOCode(String mainCountryISOCode) {
        // The value is upper-cased before the pattern check, so two letters in either case are
        // stored in A–Z. Other input is ignored and the earlier value is kept.
        if (!TextUtils.isEmpty(mainCountryISOCode) && isDoubleLetterCountryISOCode(mainCountryISOCode.toUpperCase())) {
            this.mainCountryISOCode = mainCountryISOCode.toUpperCase();
        }
        return this;
    }

    public GlobalExtSettingManager configRegCountryISOCode(String regCountryISOCode) {
        if (!TextUtils.isEmpty(regCountryISOCode) && isDoubleLetterCountryISOCode(regCountryISOCode.toUpperCase())) {
            this.regCountryISOCode = regCountryISOCode.toUpperCase();
        }
        return this;
    }

    /**
     * 注册当前集群号码
     *
     * @param mainCountryNumber ：+86（有无加号均可）
     * @return this
     */
    public GlobalExtSettingManager configMainCountryNumber(String mainCountryNumber) {
        if (!TextUtils.isEmpty(mainCountryNumber)) {
            // No format check is done here: "+86" is stored as "86", but any other non-empty text
            // is kept as well.
            this.mainCountryNumber = mainCountryNumber.replaceAll("\\+", "");
        }
        return this;
    }

    /**
     * 注册当前注册国家号码
     *
     * @param regCountryNumber 区域号码：如+86
     * @return this
     */
    public GlobalExtSettingManager configRegCountryNumber(String regCountryNumber) {
        if (!TextUtils.isEmpty(regCountryNumber)) {
            this.regCountryNumber = regCountryNumber.replaceAll("\\+", "");
        }
        return this;
    }

    /**
     * Unlike getRegCountryNumber, this has no fallback and returns null until
     * configMainCountryNumber stores a value.
     */
    public String getMainCountryNumber() {
        return mainCountryNumber;
    }

    public String getRegCountryNumber() {
        if (!TextUtils.isEmpty(regCountryNumber)) return regCountryNumber;
        // fall back to the current user's phone code
        IBaseUser user = PluginManager.service(IBaseUser.class);
        if (null != user) {
            String phoneCode = user.phoneCode();
            if (!TextUtils.isEmpty(phoneCode)) return phoneCode.replaceAll("\\+", "");
        }
        // An empty string rather than null means neither a configured number nor a user phone code
        // exists; the number mapper returns null for it.
        return "";
    }

    public static boolean isDoubleLetterCountryISOCode(String countryISOCode) {
        // Only exactly two capitals A–Z match, so "CN" passes while "cn", "CHN" or "C1" fail,
        // which is why callers upper-case first.
        String regex = "^[A-Z]{2}$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(countryISOCode).matches();
    }
}
