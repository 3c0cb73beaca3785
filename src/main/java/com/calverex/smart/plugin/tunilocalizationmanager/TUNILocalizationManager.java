/*
 * Answers localization queries from the plugin channel. The language key comes from
 * ThingUtil.getLang on the application context. The language content is a JSON object read from
 * the file whose path is stored under "langFilePath" in the container's extra bundle. getConstants
 * bundles both values, while getLangKey and getLangContent each return one through the success
 * callback. getLangObject rereads the file through readTxtFile on every call, so nothing is cached
 * between requests.
 */
package com.calverex.smart.plugin.tunilocalizationmanager;

import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunilocalizationmanager.bean.LangContentResult;
import com.calverex.smart.plugin.tunilocalizationmanager.bean.LangKeyResult;
import com.calverex.smart.plugin.tunilocalizationmanager.bean.LocalConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TUNILocalizationManager extends ThingBaseUniPlugin implements ITUNILocalizationManagerSpec {
    public TUNILocalizationManager(TUNIContext context) {
        super(context);
    }

    @Override
    public LocalConstants getConstants() {
        LocalConstants localConstants = new LocalConstants();
        // Both the context and its application context are checked. If either is missing, langKey
        // keeps the bean's default and only langContent is filled.
        if (getContext() != null && getContext().getApplicationContext() != null) {
            localConstants.langKey = ThingUtil.getLang(getContext().getApplicationContext());
        }
        localConstants.langContent = getLangObject();
        return localConstants;
    }

    @Override
    public void getLangKey(ITUNIChannelCallback<ThingPluginResult<LangKeyResult>> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        // Only the context itself is checked here. A null context reports CONTEXT_IS_INVALID
        // through failure, and success is never called.
        if (getContext() == null) {
            TUNIResultUtil.error(failure, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        LangKeyResult langKeyResult = new LangKeyResult();
        langKeyResult.langKey = ThingUtil.getLang(getContext().getApplicationContext());
        TUNIResultUtil.success(success, langKeyResult);
    }

    @Override
    public void getLangContent(ITUNIChannelCallback<ThingPluginResult<LangContentResult>> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        // The failure callback is never used: whatever getLangObject returns, including a plain
        // Object or null, goes to success.
        Object langObject = getLangObject();
        LangContentResult langContentResult = new LangContentResult();
        langContentResult.langContent = langObject;
        TUNIResultUtil.success(success, langContentResult);
    }

    private Object getLangObject() {
        // Returned when there is no container context or extra bundle; it is an empty Object, not
        // a JSON object.
        Object result = new Object();
        if (getUniContext() != null && getUniContext().getExtraBundle() != null) {
            String langFilePath = getUniContext().getExtraBundle().getString("langFilePath");
            String langStr = readTxtFile(langFilePath);
            // readTxtFile never throws, so an unreadable path reaches the parser as an empty
            // string.
            JSONObject langObject = JSONObject.parseObject(langStr);
            // Unwraps a top-level "langContent" field: {"langContent":{"k":"v"}} yields {"k":"v"},
            // while {"k":"v"} is returned as is. A null parse result is returned unchanged.
            if (langObject != null && langObject.containsKey("langContent")) {
                langObject = langObject.getJSONObject("langContent");
            }
            return langObject;
        }
        return result;
    }

    /**
     * Reads the file line by line and appends "\n" after every line, including the last one. Any
     * exception is swallowed, so the caller gets whatever was read up to that point, or "" if the
     * path is null or the open failed. The bytes are decoded with the platform default charset.
     */
    public String readTxtFile(String strFilePath) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            File file = new File(strFilePath);
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            // readLine strips the line terminator, so files with CRLF or LF endings both come back
            // with plain "\n" endings.
            while ((line = buffreader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            instream.close();
        } catch (Exception ignored) {
        }

        return stringBuilder.toString();
    }

}
