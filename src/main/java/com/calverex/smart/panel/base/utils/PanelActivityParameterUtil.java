/*
 * Reads the parameters that a panel screen is launched with, taken either from an Activity's
 * intent extras or from a Bundle. Both overload sets use the same fixed key strings. Each getter
 * returns a default when its source is null: null for strings, false for flags, -1 for the group
 * id and 0 for the language timestamp. The keys must match exactly what the launching code put in,
 * because extras and Bundle keys are case-sensitive, as with "uiVERSION". uiInfo arrives as a JSON
 * string and is turned into a UiInfo with fastjson.
 */
package com.calverex.smart.panel.base.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.sdk.bean.UiInfo;

public class PanelActivityParameterUtil {
    /**
     * Uses the intent of a non-null activity directly. A missing extra gives null.
     */
    public static String getPanelDeviceID(Activity activity) {
        String devID = null;
        if (null != activity) {
            devID = activity.getIntent().getStringExtra("devId");
        }
        return devID;
    }

    public static boolean isVDevice(Activity activity) {
        boolean isVDevice = false;
        if (null != activity) {
            isVDevice = activity.getIntent().getBooleanExtra("isVDevice", false);
        }
        return isVDevice;
    }

    /**
     * Returns -1 when there is no activity or no extra. This is the same value
     * wrapRNMeshDeviceBean treats as "no group".
     */
    public static long getGroupId(Activity activity) {
        long groupId = -1;
        if (null != activity) {
            groupId = activity.getIntent().getLongExtra("extra_group_id", -1);
        }
        return groupId;
    }

    public static String getUIPath(Activity activity) {
        String uiPath = null;
        if (null != activity) {
            uiPath = activity.getIntent().getStringExtra("uiPath");
        }
        return uiPath;
    }

    /**
     * An absent or empty string gives null without any parsing. Parse errors are not caught here,
     * so they reach the caller.
     */
    public static UiInfo getUiInfo(Activity activity) {
        String uiInfoStr = null;
        if (null != activity) {
            uiInfoStr = activity.getIntent().getStringExtra("uiInfo");
        }
        if (!TextUtils.isEmpty(uiInfoStr)) {
            return JSON.parseObject(uiInfoStr, UiInfo.class);
        }
        return null;
    }

    public static String getProductId(Activity activity) {
        String productId = null;
        if (null != activity) {
            productId = activity.getIntent().getStringExtra("productId");
        }
        return productId;
    }

    /**
     * Returns 0 when the activity or the extra is missing.
     */
    public static long getLangTimestamp(Activity activity) {
        long langI18NTime = 0l;
        if (null != activity) {
            langI18NTime = activity.getIntent().getLongExtra("lang_timestamp", 0l);
        }
        return langI18NTime;
    }

    public static String getUIID(Activity activity) {
        String uiid = null;
        if (null != activity) {
            uiid = activity.getIntent().getStringExtra("uiid");
        }
        return uiid;
    }

    public static String getUIVersion(Activity activity) {
        String uiVersion = null;
        if (null != activity) {
            uiVersion = activity.getIntent().getStringExtra("uiVERSION");
        }
        return uiVersion;
    }

    /**
     * Reads the "ble_address" extra, so the key differs from the method's name.
     */
    public static String getBLEUUID(Activity activity) {
        String bleUUID = null;
        if (null != activity) {
            bleUUID = activity.getIntent().getStringExtra("ble_address");
        }
        return bleUUID;
    }

    public static boolean isShareData(Activity activity) {
        boolean isShareData = false;
        if (null != activity) {
            isShareData = activity.getIntent().getBooleanExtra("share", false);
        }
        return isShareData;
    }

    public static boolean isDebug(Activity activity) {
        boolean isDebug = false;
        if (null != activity) {
            isDebug = activity.getIntent().getBooleanExtra("debug", false);
        }
        return isDebug;
    }

    /**
     * Always returns false; the activity is not read.
     */
    public static boolean isSplit(Activity activity) {
        return false;
    }

    /**
     * Exists only in the Activity form; there is no Bundle overload.
     */
    public static boolean isNeedCamera(Activity activity) {
        boolean isNeedCamera = false;
        if (null != activity) {
            isNeedCamera = activity.getIntent().getBooleanExtra("needCamera", false);
        }
        return isNeedCamera;
    }

    /**
     * The Bundle overloads from here on mirror the Activity ones key for key. They serve callers
     * that hold launch arguments instead of an intent.
     */
    public static String getPanelDeviceID(Bundle bundle) {
        String devID = null;
        if (null != bundle) {
            devID = bundle.getString("devId");
        }
        return devID;
    }

    public static boolean isVDevice(Bundle bundle) {
        boolean isVDevice = false;
        if (null != bundle) {
            isVDevice = bundle.getBoolean("isVDevice", false);
        }
        return isVDevice;
    }

    /**
     * Returns -1 both when the bundle is null and when the key is missing.
     */
    public static long getGroupId(Bundle bundle) {
        long groupId = -1;
        if (null != bundle) {
            groupId = bundle.getLong("extra_group_id", -1);
        }
        return groupId;
    }

    public static String getUIPath(Bundle bundle) {
        String uiPath = null;
        if (null != bundle) {
            uiPath = bundle.getString("uiPath");
        }
        return uiPath;
    }

    /**
     * Follows the same rules as the Activity form: an absent or empty string gives null, and parse
     * errors propagate.
     */
    public static UiInfo getUiInfo(Bundle bundle) {
        String uiInfoStr = null;
        if (null != bundle) {
            uiInfoStr = bundle.getString("uiInfo");
        }
        if (!TextUtils.isEmpty(uiInfoStr)) {
            return JSON.parseObject(uiInfoStr, UiInfo.class);
        }
        return null;
    }

    public static String getProductId(Bundle bundle) {
        String productId = null;
        if (null != bundle) {
            productId = bundle.getString("productId");
        }
        return productId;
    }

    /**
     * Returns 0 when the bundle or the key is missing.
     */
    public static long getLangTimestamp(Bundle bundle) {
        long langI18NTime = 0l;
        if (null != bundle) {
            langI18NTime = bundle.getLong("lang_timestamp", 0l);
        }
        return langI18NTime;
    }

    public static String getUIID(Bundle bundle) {
        String uiid = null;
        if (null != bundle) {
            uiid = bundle.getString("uiid");
        }
        return uiid;
    }

    public static String getUIVersion(Bundle bundle) {
        String uiVersion = null;
        if (null != bundle) {
            uiVersion = bundle.getString("uiVERSION");
        }
        return uiVersion;
    }

    public static boolean isDebug(Bundle bundle) {
        boolean isDebug = false;
        if (null != bundle) {
            isDebug = bundle.getBoolean("debug", false);
        }
        return isDebug;
    }

    /**
     * Returns "" only when the bundle itself is null. For a bundle that lacks the key,
     * Bundle.getString returns null, so callers can receive either value.
     */
    public static String getRequiredId(Bundle bundle) {
        String requiredId = "";
        if (null != bundle) {
            requiredId = bundle.getString("panel_required_id");
        }
        return requiredId;
    }
}
