/*
 * Static helpers that gather app and environment facts: the icon as a Bitmap or Base64 WEBP text,
 * app name, language, country and region codes, cloud environment level, scheme, package name,
 * client id, remote config values and asset text. Values come from the Android context, from
 * services found through MicroContext, PluginManager or MicroServiceManager, and from fixed
 * fallbacks when those services or values are missing. Nothing is cached, so each call queries
 * again. getUser is the last fallback shared by the country and region lookups.
 */
package com.calverex.smart.plugin.tuniappinfomanager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.base.utils.ThingCountryUtils;
import com.calverex.smart.thingtangramapi.TangramApiService;
import com.calverex.smart.utils.ApplicationUtil;
import com.calverex.smart.utils.StringUtils;
import com.calverex.stencil.debug.AbstractDebugConfigService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppInfoUtils {

    public static final String QA = "Y29tLnRlbmNlbnQubW9iaWxlcXE=";
    public static final String QD = "aHR0cHM6Ly9zai5xcS5jb20vYXBwZGV0YWlsL2NvbS50ZW5jZW50Lm1vYmlsZXFx";
    public static final String QMA = "Y29tLnRlbmNlbnQucXFtdXNpYw==";
    public static final String QMD = "aHR0cHM6Ly9zai5xcS5jb20vbXlhcHAvZGV0YWlsLmh0bT9hcGtOYW1lPWNvbS50ZW5jZW50LnFxbXVzaWM=";
    public static final String WA = "Y29tLnRlbmNlbnQubW0=";
    public static final String WXD = "aHR0cHM6Ly9zai5xcS5jb20vYXBwZGV0YWlsL2NvbS50ZW5jZW50Lm1t";

    /**
     * Compresses at WEBP quality 90 and encodes with Base64.DEFAULT, which inserts line breaks
     * into the output. Returns null for a null bitmap or on IOException.
     */
    public static String bitmapToBase64(Bitmap photo){
      String result=null;
      ByteArrayOutputStream baos=null;
        try {
            if(photo!=null){
                baos=new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.WEBP,90,baos);
                // Closing a ByteArrayOutputStream leaves its buffer readable, so toByteArray still
                // works after close. The finally block closes it again.
                baos.flush();
                baos.close();
                byte[] bitmapByte=baos.toByteArray();
                result=Base64.encodeToString(bitmapByte,Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if(baos!=null){
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Runs under the class lock. Returns null if the package lookup or the drawing throws,
     * including the ClassCastException raised when the icon is neither adaptive nor a
     * BitmapDrawable.
     */
    public static Bitmap getAppIcon(Context context){
        synchronized (AppInfoUtils.class) {
            try {
                //获得包管理器
                PackageManager pm = context.getApplicationContext().getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
                Drawable drawable = pm.getApplicationIcon(info);

                Bitmap bitmap = null;
                // Adaptive icons (API 26 and up) are drawn onto a new ARGB_8888 bitmap at the
                // drawable's intrinsic size instead of being cast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                        drawable instanceof AdaptiveIconDrawable) {
                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();

                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                } else {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }

                return bitmap;
            } catch (Exception e) {

            }
            return null;
        }
    }


    /**
     * 获取app应用名字
     */
    public static synchronized String getAppName(Context ctx) {
        // A null context yields an empty string rather than an exception.
        if (ctx == null) {
            return "";
        }
        return ApplicationUtil.getApplicationName(ctx.getPackageName());
    }


    /**
     * Maps Simplified Chinese variants to "zh": an empty tag, a tag whose lowercase form is empty,
     * any tag containing "hans" such as "zh_Hans", and "zh_cn" or "zh-cn" in any case. Anything
     * else, such as "en" or "zh_TW", is returned unchanged in its original case.
     */
    public static String getLanguage() {
        String lang = ThingUtil.getLang(MicroContext.getApplication());
        String lower = StringUtils.toLowerCase(lang, null);
        if (TextUtils.isEmpty(lang)) {
            lang = "zh";
        } else if (TextUtils.isEmpty(lower)) {
            lang = "zh";
        } else if (lower.contains("hans")) {
            lang = "zh";
        } else if ("zh_cn".equalsIgnoreCase(lang) || "zh-cn".equalsIgnoreCase(lang)) {
            lang = "zh";
        }
        return lang;
    }

    /**
     * Tries the SIM, then the network, then the signed-in user's phone code. The first two have
     * "+" stripped, so "+86" becomes "86"; the user's phone code is returned as stored.
     */
    public static String getCountryCode() {
        String countryCode = ThingCountryUtils.getCountryCodeBySim("").replace("+", "");
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = ThingCountryUtils.getCountryCodeByNetwork("").replace("+", "");
        }

        if (TextUtils.isEmpty(countryCode) && getUser() != null) {
            countryCode = getUser().getPhoneCode();
        }

        return countryCode;
    }

    /**
     * Prefers the network layer's region and falls back to the user's domain region. Without a
     * user or domain, the value getRegion gave is returned.
     */
    public static String getRegionCode() {
        String region = "";
        region = ThingSmartNetWork.getRegion();
        if (!TextUtils.isEmpty(region)) {
            return region;
        }
        if (getUser() != null) {
            if (getUser().getDomain() != null) {
                region = getUser().getDomain().getRegionCode();
            }
        }
        return region;
    }

    /**
     * Returns null when the user aggregation plugin, its core manager or the user is absent, so
     * every caller null-checks the result.
     */
    private static User getUser() {
        User userBean = null;
        IThingUserAggregationPlugin userAggregationPlugin = PluginManager.service(IThingUserAggregationPlugin.class);
        if (userAggregationPlugin != null) {
            IUser mUserDomainPlugin = userAggregationPlugin.getUserCoreManager();
            if (mUserDomainPlugin != null) {
                userBean = mUserDomainPlugin.getUser();
            }
        }
        return userBean;
    }

    /**
     * Matches the debug config's environment name as a case-insensitive substring: Online gives 2,
     * Preview 1 and Daily 0, with Online checked first. Without a debug config service, or when no
     * name matches, the result is 2.
     */
    public static Integer getEnv() {
        Integer env = 2;
        String realEnv = "Online";
        AbstractDebugConfigService debugConfigService = MicroContext.findServiceByInterface(com.calverex.stencil.debug.AbstractDebugConfigService.class.getName());
        if (debugConfigService != null) {
            realEnv = debugConfigService.getEnv().name();
        }

        if (realEnv.toLowerCase().contains("Online".toLowerCase())) {
            env = 2;
        } else if (realEnv.toLowerCase().contains("Preview".toLowerCase())) {
            env = 1; 
        } else if (realEnv.toLowerCase().contains("Daily".toLowerCase()) ) {
            env = 0;
        }
        return env;
    }


    public static String getAppScheme(Context context){
        // Reads the app_scheme string resource, or returns "" for a null context.
        return context != null ? context.getString(R.string.app_scheme) : "";
    }


    public static String getAppPackageName(Context context){
        return context != null ? context.getPackageName() : "";
    }

    public static String getAppClientId() {
        return ThingSmartNetWork.mAppId;
    }

    /**
     * The remote value wins when TangramApiService is registered. The built-in default is passed
     * as valueBoolean's fallback and is also returned directly when the service is absent.
     */
    public static boolean getConfigByKeysReturnBoolean(String path, String key) {
        boolean result = false;
        TangramApiService service = (TangramApiService) MicroServiceManager.getInstance().findServiceByInterface(TangramApiService.class.getName());

        if (service != null) {
            result = service.path(path).valueBoolean(key,getDefaultConfigByKey(path,key));
        } else {
            result = getDefaultConfigByKey(path,key);
        }
        return result;
    }

    private static boolean getDefaultConfigByKey(String path,String key) {
        // For example, path "deviceBiz:deviceDetail" with key "demotionDeviceDetailMini" joins to
        // the one listed case and defaults to true; every other pair defaults to false.
        switch (path + ":" + key) {
            case "deviceBiz:deviceDetail:demotionDeviceDetailMini":
                return true;
            default:
                return false;
        }
    }

    /**
     * Has no built-in default: returns "" only when the service is missing, otherwise whatever
     * valueString returns.
     */
    public static String getConfigByKeysReturnString(String path, String key) {
        String result = "";
        TangramApiService service = (TangramApiService) MicroServiceManager.getInstance().findServiceByInterface(TangramApiService.class.getName());

        if (service != null) {
            result = service.path(path).valueString(key);
        }
        return result;
    }


    /**
     * Lines are joined without separators, so line breaks are dropped, and bytes are read with the
     * platform default charset. Returns null on IOException, including a missing asset.
     */
    public static String readAssetFile(Activity activity, String pathFromAssets) {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream inputStream = activity.getAssets().open(pathFromAssets)) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
                String line;
                while ((line = br.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return stringBuilder.toString();
    }


}
