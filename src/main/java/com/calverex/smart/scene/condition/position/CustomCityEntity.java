/*
 * Adapts a LocationCity to a selectable option for an indexed list: the city name is the option
 * label, and getSection groups entries by the first character of their pinyin.
 */
package com.calverex.smart.scene.condition.position;

import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.index.select.api.IThingOptionEntity;
import com.calverex.smart.scene.business.R;
import com.calverex.smart.scene.model.condition.LocationCity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomCityEntity extends LocationCity implements IThingOptionEntity {
    @Override
    public String getSection() {
        // Null or empty pinyin falls into the "#" section, which also keeps the substring below
        // from failing.
        if (TextUtils.isEmpty(getPinYin())) {
            return "#";
        }

        String firstLetter = getPinYin().substring(0, 1);
        Pattern patternEn = Pattern.compile("[a-zA-Z]");
        Matcher matcherEn = patternEn.matcher(firstLetter);
        // An ASCII letter gives its upper-case form, e.g. pinyin "beijing" gives section "B"; a
        // leading "-" maps to the localized positioning-address string, and anything else, such as
        // a digit, goes to "#".
        if (matcherEn.matches()) {
            return firstLetter.toUpperCase();
        } else {
            if (TextUtils.equals(firstLetter, "-")) {
                return MicroContext.getApplication()
                        .getString(R.string.thing_smart_positioning_address);
            } else {
                return "#";
            }
        }
    }

    @Override
    public String getOptionName() {
        return getCity();
    }

    @Override
    public String getOptionSubName() {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getPinYin() {
        return super.getPinyin();
    }
}
