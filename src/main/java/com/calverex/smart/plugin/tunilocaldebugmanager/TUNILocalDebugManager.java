/*
 * Returns the language codes stored for i18n debugging. The preference key comes from the
 * context's extra bundle, the JSON array stored under that key is read from secure user
 * preferences, and the parsed strings are passed to the success callback wrapped in DebugCodes.
 */
package com.calverex.smart.plugin.tunilocaldebugmanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil;
import com.calverex.smart.plugin.tunilocaldebugmanager.bean.DebugCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地调试 iot国际化
 */
public class TUNILocalDebugManager extends ThingBaseUniPlugin implements ITUNILocalDebugManagerSpec {
    public TUNILocalDebugManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void getDebugLangCodes(ITUNIChannelCallback<ThingPluginResult<DebugCodes>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        String codeCacheKey = context.getExtraBundle().getString("i18nDebugCacheKey");
        List<String> codes = new ArrayList<>();
        // A missing key or an empty stored value still reports success with an empty list; this
        // method never calls fail.
        if (!TextUtils.isEmpty(codeCacheKey)) {
            String codesJSONStr = ThingSecurityUserSharePreferenceUtil.getString(codeCacheKey);
            if (!TextUtils.isEmpty(codesJSONStr)) {
                // The parsed strings are copied into a new list, so the result is always a
                // non-null ArrayList.
                List<String> codesFromJson = JSON.parseArray(codesJSONStr, String.class);
                codes.addAll(codesFromJson);
            }
        }
        DebugCodes debugCodes = new DebugCodes();
        debugCodes.codes = codes;
        TUNIResultUtil.success(success, debugCodes);
    }

    @Override
    public void setDebugLangCodes(DebugCodes codes, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    }
}
