/*
 * Loads a map of values from resource strings on an io thread and serves typed lookups from it,
 * falling back to PackConfig. digSource finds three string resources by name, passes them to
 * DuckTool.catchDuck, and parses the returned JSON into duckMaps. It then starts the
 * ThirdPartyResPipeLineType pipeline on the main thread. Getters use a stored value only when its
 * runtime type matches; reads before loading finishes, or with a mismatched type, go to
 * PackConfig.
 */
package com.calverex.smart.android.thirdparty.duck;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.thingpackconfig.PackConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads third-party resource values asynchronously and starts the
 * ThirdPartyResPipeLineType pipeline when they are available.
 */
public class ThirdPartyTool {
    private static final String TAG = "ThirdPartyTool";
    /**
     * Replaced as a whole by the parsed map when loading succeeds; until then it is empty, so the
     * getters fall through to PackConfig.
     */
    private static Map<String, Object> duckMaps = new HashMap(4);

    public ThirdPartyTool() {
    }

    /**
     * Reads the resource values on an io thread and falls back to PackConfig
     * in the getters when they are missing.
     */
    public static void digSource(Context context) {
        ThreadEnv.io().execute(() -> {
            int secHillId = context.getResources().getIdentifier("thingDuckEye", "string", context.getPackageName());
            int secIceId = context.getResources().getIdentifier("thingDuckFood", "string", context.getPackageName());
            int secLenId = context.getResources().getIdentifier("thingDuckSize", "string", context.getPackageName());

            // getIdentifier returns 0 for a missing resource, so all three must exist, or only a
            // debug log is written.
            if (secHillId != 0 && secIceId != 0 && secLenId != 0) {
                String secHill = context.getResources().getString(secHillId);
                String secIce = context.getResources().getString(secIceId);
                // The size resource must hold a decimal number; otherwise parseLong throws on the
                // io thread and nothing is loaded.
                long secLength = Long.parseLong(context.getResources().getString(secLenId));
                DuckTool duckTool = new DuckTool();
                String duckJson = duckTool.catchDuck(context, secHill, secIce, secLength);
                // An empty or null result ends the task without parsing or starting the pipeline.
                if (TextUtils.isEmpty(duckJson)) {
                    return;
                }
                duckMaps = JSON.parseObject(duckJson, new TypeReference<Map<String, Object>>() {
                });

                // The pipeline starts only after duckMaps is assigned, so its steps see the loaded
                // values.
                new Handler(Looper.getMainLooper()).post(() -> PipeLineManager.startApplicationScenarioPipeLine("com.calverex.smart.android.thirdparty.duck.ThirdPartyResPipeLineType"));
            } else {
                L.d(TAG, "!!! thing duck info missing,please check config ");
            }
        });
    }

    public static Boolean getBool(String variate) {
        if (duckMaps.containsKey(variate)) {
            Object sour = duckMaps.get(variate);
            if (sour instanceof Boolean) {
                return (Boolean) sour;
            }
        }
        L.d(TAG, " !! duck txt is null ");
        return PackConfig.staticValueBooleanObj(variate, null);
    }


    public static Integer getInt(String variate) {
        if (duckMaps.containsKey(variate)) {
            Object sour = duckMaps.get(variate);
            // A number stored as another class, such as Long, fails this check, and the PackConfig
            // value is returned instead.
            if (sour instanceof Integer) {
                return (Integer) sour;
            }
        }
        L.d(TAG, " !! duck txt is null ");
        return PackConfig.staticValueIntegerObj(variate, null);
    }


    public static String getString(String variate) {
        if (duckMaps.containsKey(variate)) {
            Object sour = duckMaps.get(variate);
            if (sour instanceof String) {
                return (String) sour;
            }
        }
        L.d(TAG, " !! duck txt is null ");
        return PackConfig.staticValueString(variate, null);
    }

}
