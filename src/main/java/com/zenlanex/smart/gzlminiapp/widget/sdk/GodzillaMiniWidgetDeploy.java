/*
 * Holds the settings for one mini-program widget instance: ids, page path and params, version
 * type, requested style, content size, callbacks and runtime flags. Every public constructor ends
 * in the package-private builder constructor, so GZLMiniWidgetDeployBuilder supplies all initial
 * values, either from a URL or from explicit parameters. Once the mini-app info and widget config
 * are loaded, setMiniAppInfo fills in a missing page path and writes the config's declared size to
 * the size cache. getRealStyle then picks the style from the live config in scan mode, from a
 * memoized first choice, from that cache, or from the requested style. setParams builds the Bundle
 * that getApiChannel hands to WidgetApiChannel on first creation, so params must be set before
 * that first call to reach the channel.
 */
package com.zenlanex.smart.gzlminiapp.widget.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.api.widget.IWidgetDeployAblitity;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.widget.api.IGZLInnerWidgetCallback;
import com.zenlanex.smart.gzlminiapp.widget.bean.MiniWidgetConfig;
import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetErrorCallback;
import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetEventCallback;
import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetLifecycleCallback;
import com.zenlanex.smart.gzlminiapp.widget.channel.WidgetApiChannel;
import com.zenlanex.smart.gzlminiapp.widget.util.GZLMiniWidgetSizeCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class GodzillaMiniWidgetDeploy implements IWidgetDeployAblitity {
    private Context context;
    private WidgetApiChannel apiChannel;
    private String miniAppId;
    private String channelId;
    /**
     * Starts empty, but the builder constructor overwrites it; setMiniAppInfo replaces an empty
     * value with the config's entry widget path, and this path keys both the config size lookup
     * and the size cache.
     */
    private String realPagePath = "";
    private String deviceId;
    private long groupId;
    private boolean isInterceptTouch;

    /**
     * Page params as key/value pairs; setParams swaps in a copy of the caller's list, while
     * setExtraParams stores its list by reference.
     */
    private List<Pair<String, String>> pageParamsPairs = new ArrayList<>();
    private List<Pair<String, String>> extraParams = new ArrayList<>();
    /**
     * Null until setParams builds one or getExtraBundle creates an empty one; getApiChannel reads
     * this field directly, not through getExtraBundle.
     */
    private Bundle extraBundle = null;


    private GodzillaMiniWidgetVersionType versionType = GodzillaMiniWidgetVersionType.VERSION_RELEASE;
    private GodzillaMiniWidgetStyle widgetStyle = GodzillaMiniWidgetStyle.MIDDLE;
    /**
     * Memo of the style chosen by getRealStyle; null until its first call, then returned on each
     * call unless scan mode and a configured size override it.
     */
    private GodzillaMiniWidgetStyle firstWidgetStyle = null;
    private String miniAppVersion;
    private int widgetDisplayMode = 1;

    // 小程序缓存控制
    private boolean miniAutoCache = true;

    private IGodzillaMiniWidgetEventCallback eventCallback;
    private IGodzillaMiniWidgetLifecycleCallback lifecycleCallback;
    private IGodzillaMiniWidgetErrorCallback errorCallback;
    private IGZLInnerWidgetCallback mInnerWidgetCallback;

    /**
     * Zero until the builder constructor copies the builder's values; this class has no setters
     * for them, so they are fixed after construction.
     */
    private int contentWidth = 0;
    private int contentHeight = 0;

    private MiniWidgetConfig miniWidgetConfig;
    private MiniAppInfo miniAppInfo;
    private JSONObject langData;
    private String experienceCode;
    private boolean isOnLoad = false;
    private boolean isScanQRCode = false;
    private boolean isCheckOk = false;
    private boolean miniDisablePadding;

    public boolean isMiniDisablePadding() {
        return miniDisablePadding;
    }

    public void setMiniDisablePadding(boolean miniDisablePadding) {
        this.miniDisablePadding = miniDisablePadding;
    }

    /**
     * Callbacks, context, mini-app info, language data and runtime flags are not taken from the
     * builder and stay unset until their setters run.
     */
    GodzillaMiniWidgetDeploy(GZLMiniWidgetDeployBuilder builder) {
        this.miniAppId = builder.miniAppId();
        this.channelId = builder.channelId();
        this.realPagePath = builder.getPagePath();
        this.pageParamsPairs = builder.getParams();
        this.extraParams = builder.getExtraParams();
        this.deviceId = builder.deviceId();
        this.groupId = builder.groupId();
        this.isInterceptTouch = builder.isInterceptTouch();

        this.versionType = builder.versionType();
        this.widgetStyle = builder.widgetStyle();
        this.miniAppVersion = builder.miniAppVersion();
        this.experienceCode = builder.experienceCode();
        this.miniAutoCache = builder.miniAutoCache();
        this.widgetDisplayMode = builder.getWidgetDisplayMode();
        this.contentWidth = builder.getContentWidth();
        this.contentHeight = builder.getContentHeight();
        this.miniDisablePadding = builder.isMiniDisablePadding();
    }

    /**
     * The builder parses the widget URL into the same fields the explicit-parameter constructors
     * fill.
     */
    public GodzillaMiniWidgetDeploy(String widgetUrl) {
        this(GZLMiniWidgetDeployBuilder.newBuilderByUrl(widgetUrl));
    }

    public GodzillaMiniWidgetDeploy(String miniAppId,
                                    String channelId,
                                    String pagePath,
                                    GodzillaMiniWidgetVersionType versionType,
                                    GodzillaMiniWidgetStyle widgetStyle) {
        this(miniAppId, channelId, pagePath, null, versionType, widgetStyle);
    }

    public GodzillaMiniWidgetDeploy(String miniAppId,
                                    String channelId,
                                    GodzillaMiniWidgetStyle widgetStyle) {
        // Passes a null page path with the release type; setMiniAppInfo can later fill the path
        // from the config's entry widget path.
        this(miniAppId, channelId, null, GodzillaMiniWidgetVersionType.VERSION_RELEASE, widgetStyle);
    }

    public GodzillaMiniWidgetDeploy(String miniAppId,
                                    String channelId,
                                    String pagePath,
                                    String deviceId,
                                    GodzillaMiniWidgetVersionType versionType,
                                    GodzillaMiniWidgetStyle widgetStyle) {
        // Passes an empty mini-program version and a group id of 0.
        this(miniAppId, channelId, "", pagePath, deviceId, 0, versionType, widgetStyle);
    }

    public GodzillaMiniWidgetDeploy(String miniAppId,
                                    String channelId,
                                    String miniprogramVersion,
                                    String pagePath,
                                    String deviceId,
                                    long groupId,
                                    GodzillaMiniWidgetVersionType versionType,
                                    GodzillaMiniWidgetStyle widgetStyle) {

        this(GZLMiniWidgetDeployBuilder.newBuilderByParams()
                .setMiniAppId(miniAppId)
                .setChannelId(channelId)
                .setMiniAppVersion(miniprogramVersion)
                .setPagePath(pagePath)
                .setDeviceId(deviceId)
                .setGroupId(groupId)
                .setVersionType(versionType)
                .setWidgetStyle(widgetStyle));
    }

    /**
     * Keeps the created Bundle in the field, so later calls, and a channel not yet created, see
     * the same object; setParams replaces it with a new Bundle.
     */
    public Bundle getExtraBundle() {
        if (extraBundle == null) {
            extraBundle = new Bundle();
        }
        return extraBundle;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The channel is created once, with whatever extraBundle holds at that moment, possibly null;
     * a later setParams assigns a new Bundle to the field, which an existing channel is not given.
     */
    public WidgetApiChannel getApiChannel() {
        if (apiChannel == null) {
            apiChannel = new WidgetApiChannel(this, extraBundle);
        }
        return apiChannel;
    }

    /**
     * A null or empty list returns early and keeps both the previous pairs and the previous
     * bundle.
     */
    public void setParams(List<Pair<String, String>> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        Bundle extas = new Bundle();
        // With duplicate keys the last pair wins in the bundle, e.g. [(a,1),(a,2)] gives a=2,
        // while pageParamsPairs keeps both pairs.
        for (Pair<String, String> stringStringPair : list) {
            extas.putString(stringStringPair.first, stringStringPair.second);
        }
        // Copies into a new list, so later changes to the caller's list do not reach
        // pageParamsPairs.
        this.pageParamsPairs = new ArrayList<>();
        this.pageParamsPairs.addAll(list);

        this.extraBundle = extas;
    }

    public List<Pair<String, String>> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(List<Pair<String, String>> extraParams) {
        this.extraParams = extraParams;
    }

    public int widgetDisplayMode() {
        return widgetDisplayMode;
    }



    public List<Pair<String, String>> getPageParamsPairs() {
        return pageParamsPairs;
    }


    /**
     * Besides setting the type, this may overwrite experienceCode as a side effect of
     * getMiniVersionType.
     */
    public void setVersionType(String vtype) {
        GodzillaMiniWidgetVersionType  t = getMiniVersionType(vtype);
        this.versionType =t;
    }

    /**
     * Maps "preview" to VERSION_PREVIEW and sets experienceCode to "experience", and "release" to
     * VERSION_RELEASE. Any other string containing "version_", e.g. "version_12", becomes
     * VERSION_DEVELOP with that whole string as experienceCode. Anything else becomes
     * VERSION_RELEASE with experienceCode untouched. The enum's static method uses the same
     * mapping but sets no experience code.
     */
    private GodzillaMiniWidgetVersionType getMiniVersionType(String vtype) {
        GodzillaMiniWidgetVersionType t =GodzillaMiniWidgetVersionType.VERSION_RELEASE;
        switch (vtype) {
            case "preview":
                t = GodzillaMiniWidgetVersionType.VERSION_PREVIEW;
                setExperienceCode("experience");
                break;
            case "release":
                t = GodzillaMiniWidgetVersionType.VERSION_RELEASE;
                break;
            default:
                if (vtype.contains("version_")) {
                    t = GodzillaMiniWidgetVersionType.VERSION_DEVELOP;
                    setExperienceCode(vtype);
                }
                break;
        }
        return t;
    }

    public void setMiniAppVersion(String version) {
        miniAppVersion = version;
    }


    public String getMiniAppVersion() {
        return miniAppVersion;
    }

    public void setEventCallback(IGodzillaMiniWidgetEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public IGodzillaMiniWidgetEventCallback getEventCallback() {
        return eventCallback;
    }

    public IGodzillaMiniWidgetLifecycleCallback getLifecycleCallback() {
        return lifecycleCallback;
    }


    public void setLifecycleCallback(IGodzillaMiniWidgetLifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
    }


    public IGodzillaMiniWidgetErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(IGodzillaMiniWidgetErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setCheckOk(boolean checkOk) {
        this.isCheckOk = checkOk;
    }

    public boolean isCheckOk() {
        return this.isCheckOk;
    }

    public void setOnLoad(boolean onLoad) {
        isOnLoad = onLoad;
    }

    public boolean isOnLoad() {
        return isOnLoad;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public boolean isInterceptTouch() {
        return isInterceptTouch;
    }

    public void setInterceptTouch(boolean interceptTouch) {
        isInterceptTouch = interceptTouch;
    }


    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public String getRealPagePath() {
        return realPagePath;
    }

    public GodzillaMiniWidgetVersionType getVersionType() {
        return versionType;
    }

    public void setVersionType(GodzillaMiniWidgetVersionType versionType) {
        this.versionType = versionType;
    }

    public GodzillaMiniWidgetStyle getWidgetStyle() {
        return widgetStyle;
    }

    public void setWidgetStyle(GodzillaMiniWidgetStyle widgetStyle) {
        this.widgetStyle = widgetStyle;
    }

    /**
     * Parses with GodzillaMiniWidgetStyle.getStyleByName, e.g. "large" gives LARGE and "tiny"
     * gives TINY_2_2.
     */
    public void setWidgetStyle(String widgetStyle) {
        this.widgetStyle = GodzillaMiniWidgetStyle.getStyleByName(widgetStyle);
    }

    public MiniWidgetConfig getMiniWidgetConfig() {
        return miniWidgetConfig;
    }

    public MiniAppInfo getMiniAppInfo() {
        return miniAppInfo;
    }

    /**
     * Call order matters: if getRealStyle already ran on this object, its memoized style is kept,
     * and the cache entry written here only affects later cache lookups.
     */
    public void setMiniAppInfo(MiniAppInfo miniAppInfo, MiniWidgetConfig config) {
        this.miniAppInfo = miniAppInfo;
        this.miniWidgetConfig = config;
        // Fills the path only when none was given, so an explicit page path takes precedence over
        // the entry widget path.
        if (config != null && TextUtils.isEmpty(realPagePath)) {
            realPagePath = this.miniWidgetConfig.getEntryWidgetPath();
        }
        // Uses the path as just updated, so a deploy with no page path looks up the entry widget's
        // size.
        String sizeConfig = miniWidgetConfig == null ? null : miniWidgetConfig.getWidgetSize(realPagePath);
        if (!TextUtils.isEmpty(sizeConfig)) {
            GodzillaMiniWidgetStyle truthStyle = GodzillaMiniWidgetStyle.getStyleByName(sizeConfig);
            if (truthStyle != null) {
                GZLLog.i("GodzillaMiniWidgetDeploy", " updateWidgetSizeName: " + sizeConfig);
                // Stores the config's size name under the key getRealStyle reads: app id, real
                // page path and requested style name. getWidgetStyle() must be non-null here.
                GZLMiniWidgetSizeCacheUtils.INSTANCE.updateWidgetSizeName(getMiniAppId(), getRealPagePath(), getWidgetStyle().getName(), sizeConfig);
            }
        }

    }

    /**
     * Resolution order: in scan mode, a non-empty config size for the real page path wins and is
     * not memoized. Otherwise the memoized first style is used, then a cached size name for this
     * app, path and requested style, then the requested style. E.g. requested MIDDLE with cached
     * "large" yields LARGE, which then sticks for this instance.
     */
    public GodzillaMiniWidgetStyle getRealStyle() {
        //扫码开启优先取真实尺寸
        if (isScanQRCode) {
            String size = miniWidgetConfig == null ? null : miniWidgetConfig.getWidgetSize(realPagePath);
            // An empty size string falls through to the resolved, cached or requested style.
            if (!TextUtils.isEmpty(size)) {
                return GodzillaMiniWidgetStyle.getStyleByName(size);
            }
        }
        if (firstWidgetStyle != null) {
            GZLLog.i("GodzillaMiniWidgetDeploy", " use firstWidgetStyle: " + firstWidgetStyle.getName());
            return firstWidgetStyle;
        }
        String cacheSizeStyleName = GZLMiniWidgetSizeCacheUtils.INSTANCE.getWidgetSizeName(getMiniAppId(), getRealPagePath(), getWidgetStyle().getName());
        GZLLog.i("GodzillaMiniWidgetDeploy", " cacheSizeStyleName: " + cacheSizeStyleName);
        // Memoizing keeps one style for the life of this object even if the cache changes
        // afterwards.
        if (TextUtils.isEmpty(cacheSizeStyleName)) {
            firstWidgetStyle = widgetStyle;
        } else {
            firstWidgetStyle = GodzillaMiniWidgetStyle.getStyleByName(cacheSizeStyleName);
        }

        return firstWidgetStyle;
    }


    public JSONObject getLangData() {
        return langData;
    }

    public void setLangData(JSONObject langData) {
        this.langData = langData;
    }

    public String getExperienceCode() {
        return experienceCode;
    }

    public void setExperienceCode(String experienceCode) {
        this.experienceCode = experienceCode;
    }

    public void setScanQRCode(boolean scanQRCode) {
        isScanQRCode = scanQRCode;
    }

    public boolean isScanQRCode() {
        return isScanQRCode;
    }

    public boolean miniAutoCache() {
        return miniAutoCache;
    }

    /**
     * Does nothing until package code sets an inner callback; otherwise the reason is forwarded
     * unchanged.
     */
    @Override
    public void remove(int reason) {
        if (mInnerWidgetCallback != null) {
            mInnerWidgetCallback.onRemove(reason);
        }
    }

    void setInnerWidgetCallback(IGZLInnerWidgetCallback widgetCallback) {
        mInnerWidgetCallback = widgetCallback;
    }
}
