/*
 * Builds the list of CountryBean from a JSON array. It first reads the per-language full-list file
 * written through CountryFileCaches, and falls back to the bundled asset when that file is absent
 * or empty. Each array item becomes one bean, and an unreadable source yields an empty list
 * instead of an exception.
 */
package com.calverex.stencil.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.bean.CountryBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingCommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The country list the app keeps: the cloud's last reply (CountryFileCaches), else the list the app
 * ships (assets/country/countries.json). Entries: abbreviation "a", name "n", phone code "c",
 * spelling "p".
 */
public class CountryUtils {

    private static final String TAG = "CountryUtils";

    private static final String DEFAULT_ASSET = "country/countries.json";

    /**
     * The file of a country list, per language: e.g. "country_full_en.json".
     */
    public static String transferFileName(Context context, boolean isFull, boolean isRegister) {
        // isRegister wins over isFull, so both true gives "country_register_<lang>.json", and both
        // false gives "country_part_<lang>.json".
        return "country_" + (isRegister ? "register" : isFull ? "full" : "part") + "_"
                + ThingCommonUtil.getLang(context) + ".json";
    }

    public static ArrayList<CountryBean> getCountriesData(Context context) {
        String json = null;
        try {
            // Always reads the full, non-register file; a null from readFile (never written) goes
            // to the asset through the empty check below.
            json = CountryFileCaches.readFile(context, transferFileName(context, true, false));
            if (TextUtils.isEmpty(json)) {
                json = read(context.getAssets().open(DEFAULT_ASSET));
            }
        } catch (IOException e) {
            L.e(TAG, "country list not readable", e);
        }
        ArrayList<CountryBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        JSONArray array = JSON.parseArray(json);
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            CountryBean bean = new CountryBean();
            bean.setAbbr(item.getString("a"));
            // The single name field "n" fills both the Chinese and the English name.
            bean.setChinese(item.getString("n"));
            bean.setEnglish(item.getString("n"));
            bean.setCode(item.getString("c"));
            bean.setSpell(item.getString("p"));
            list.add(bean);
        }
        return list;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Stops at the first read that returns 0 or -1; the try-with-resources closes the
            // stream passed in.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
