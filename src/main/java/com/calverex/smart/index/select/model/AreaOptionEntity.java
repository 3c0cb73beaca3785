/*
 * Holds one area entry (name, number, pinyin, key) for an indexed option list and works out the
 * section it is grouped under. getSection reads only the pinyin. The option name, sub-name and
 * country name getters all return the same areaName field, so setCountryName changes all three.
 */
package com.calverex.smart.index.select.model;

import android.text.TextUtils;
import android.util.Base64;

import com.calverex.smart.index.select.api.IThingOptionEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AreaOptionEntity implements IThingOptionEntity {
    private String areaName;
    private String number;
    private String pinyin;
    private String key;

    public AreaOptionEntity(String name, String number, String pinyin, String key) {
        this.areaName = name;
        this.number = number;
        this.pinyin = pinyin;
        this.key = key;
    }

    @Override
    public String getSection() {
        // A null or empty pinyin goes to the catch-all "#" section; this also keeps substring from
        // failing on an empty string.
        if (TextUtils.isEmpty(pinyin)) return "#";
        // Only the first character decides the section; e.g. pinyin "beijing" gives "b", which
        // matches and is upper-cased to "B".
        String subMemberSection = pinyin.substring(0, 1);
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        Matcher matcher = pattern.matcher(subMemberSection);
        // The marker is decoded on every call; if decoding throws, base64Decoded returns the
        // literal input, and the comparison then uses that.
        String decodedMarker = base64Decoded("5a6a");
        if (matcher.matches()) {
            return subMemberSection.toUpperCase();
        } else if (TextUtils.equals(subMemberSection, decodedMarker) || TextUtils.equals(subMemberSection, "-")) {
            // For these two leading characters the whole pinyin, not one letter, becomes the
            // section; with a leading "-" every hyphen is stripped, so "-ab-c" yields "abc".
            return TextUtils.equals(subMemberSection, "-") ? pinyin.replace("-", "") : pinyin;
        } else {
            return "#";
        }
    }

    /**
     * base64解码
     *
     * @param base64Encoded base64编码串
     * @return 解码后的字符串，解码失败时返回原串
     */
    private String base64Decoded(String base64Encoded) {
        String decodeString = base64Encoded;
        try {
            // URL_SAFE decodes the '-' and '_' alphabet; new String then uses the platform default
            // charset.
            byte[] decode = Base64.decode(base64Encoded, Base64.URL_SAFE);
            decodeString = new String(decode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeString;
    }

    @Override
    public String getOptionName() {
        return areaName;
    }

    @Override
    public String getOptionSubName() {
        return areaName;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getPinYin() {
        return pinyin;
    }


    public String getCountryName() {
        return areaName;
    }

    /**
     * Also changes what getOptionName and getOptionSubName return.
     */
    public void setCountryName(String name) {
        this.areaName = name;
    }

    public void setKey(String areaKey) {
        this.key = areaKey;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Returns the same field as getPinYin.
     */
    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
