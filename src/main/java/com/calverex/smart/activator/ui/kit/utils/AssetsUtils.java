/*
 * Reads a whole asset file and parses its JSON into a StringAssets object with fastjson. On a
 * missing or unreadable file, or blank content, it returns the freshly constructed StringAssets
 * rather than null, so callers can call getters on the result straight away.
 */
package com.calverex.smart.activator.ui.kit.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetsUtils {

    private AssetsUtils() {
    }

    public static final String ASSETS_CONTENT = "asset_resource.json";
    public static final String TAG = "AssetsUtils";

    public static StringAssets getDataFromAssets(Context mContext, String fileName) {
        StringAssets stringAssets = new StringAssets();
        AssetManager assetManager = mContext.getAssets();
        StringBuilder assestStrBuilder = new StringBuilder();
        try (InputStream inputStream = assetManager.open(fileName)) {
            // Reads in 512-byte chunks until read returns -1, writing only readLength bytes each
            // time because the last chunk is usually partial.
            byte[] chunks = new byte[512];
            int readLength;
            ByteArrayOutputStream assetBytes = new ByteArrayOutputStream();
            while ((readLength = inputStream.read(chunks)) != -1) {
                assetBytes.write(chunks, 0, readLength);
            }
            // ByteArrayOutputStream.toString() decodes the bytes with the platform default
            // charset.
            assestStrBuilder.append(assetBytes.toString());
            // Whitespace-only content counts as empty, so blank text never reaches the parser and
            // the default object is returned.
            if (TextUtils.isEmpty(assestStrBuilder.toString().trim())) {
                L.e(TAG, ASSETS_CONTENT + " content is empty");
            } else {
                stringAssets = JSON.parseObject(assestStrBuilder.toString().trim(), StringAssets.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringAssets;
    }

}
