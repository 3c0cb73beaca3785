/*
 * Collects the settings needed to deploy a mini widget, either from chained setters or by parsing
 * a widget URL. The URL's host becomes the app and channel id and its path becomes the page path.
 * Recognized query keys fill the typed fields and every other non-empty key becomes a page param.
 * Package-private accessors expose the collected values, experienceCode() derives its result from
 * the version type, and build() returns null instead of a deploy object while miniAppId is empty.
 */
package com.zenlanex.smart.gzlminiapp.widget.sdk;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GZLMiniWidgetDeployBuilder {
    public static final String TAG = "GZLMiniWidgetDeployBuilder";
    private String miniAppId;
    private String channelId;
    private String pagePath = "";
    private String deviceId;
    private long groupId;
    private boolean isInterceptTouch;
    /**
     * Defaults used when neither a setter nor a URL query key supplies a value: release version,
     * middle style, display mode 1 and auto cache on.
     */
    private GodzillaMiniWidgetVersionType versionType = GodzillaMiniWidgetVersionType.VERSION_RELEASE;
    private GodzillaMiniWidgetStyle widgetStyle = GodzillaMiniWidgetStyle.MIDDLE;
    private int widgetDisplayMode = 1;
    private boolean miniAutoCache = true;
    private String miniAppVersion;
    /**
     * Raw miniVersionType text as received; experienceCode() falls back to it for types other than
     * release and preview.
     */
    private String orginVersionType;
    private String experienceCode;
    private int contentWidth = 0;
    private int contentHeight = 0;
    /**
     * params holds page query pairs taken from the URL or from a query inside a page path;
     * extraParams is only set and read through its accessors here.
     */
    private List<Pair<String, String>> params;
    private List<Pair<String, String>> extraParams;
    private boolean miniDisablePadding;//是否禁用内边距

    private GZLMiniWidgetDeployBuilder() {
    }

    public static GZLMiniWidgetDeployBuilder newBuilderByParams() {
        return new GZLMiniWidgetDeployBuilder();
    }

    public static GZLMiniWidgetDeployBuilder newBuilderByUrl(String url) {
        return new GZLMiniWidgetDeployBuilder(url);
    }

    public static GZLMiniWidgetDeployBuilder newBuilderByUrl(String url, int widgetType) {
        return new GZLMiniWidgetDeployBuilder(url, widgetType);
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public GZLMiniWidgetDeployBuilder setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        return this;
    }

    /**
     * Empty or non-integer text leaves the previous height in place, so "abc" keeps 0 on a fresh
     * builder while "120" sets 120.
     */
    public GZLMiniWidgetDeployBuilder setContentHeight(String contentHeight) {
        if (TextUtils.isEmpty(contentHeight)) {
            return this;
        }
        try {
            this.contentHeight = Integer.parseInt(contentHeight);
        } catch (NumberFormatException ingored){}
        return this;
    }

    public void setParams(List<Pair<String, String>> params) {
        this.params = params;
    }

    public List<Pair<String, String>> getExtraParams() {
        return extraParams;
    }

    public GZLMiniWidgetDeployBuilder setExtraParams(List<Pair<String, String>> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    GZLMiniWidgetDeployBuilder(String url) {
        this(url, 1);
    }

    /**
     * The display mode argument is applied first so that a miniDisplayMode query key, read later
     * in the loop, overrides it.
     */
    GZLMiniWidgetDeployBuilder(String urlParam, int widgetDisplayMode) {
        setWidgetDisplayMode(widgetDisplayMode);

        String url = null;
        try {
            // A failed decode, such as a malformed percent sequence, falls back to the undecoded
            // string instead of aborting construction.
            url = URLDecoder.decode(urlParam, "utf-8");
        } catch (Exception e) {
            url = urlParam;
            e.printStackTrace();
        }
        Uri uri = Uri.parse(url);
        //小程序id
        String miniAppId = uri.getHost();
        String channelId = uri.getHost();
        //拼接pagePath
        StringBuilder pagePath = new StringBuilder(uri.getPath());
        String deviceId = "";
        String experienceCode = "";
        long groupId = 0;
        boolean isInterceptTouch = false;
        GodzillaMiniWidgetVersionType versionType = GodzillaMiniWidgetVersionType.VERSION_RELEASE;
        String versionCode = "";
        GodzillaMiniWidgetStyle widgetStyle = GodzillaMiniWidgetStyle.MIDDLE;
        //获取所有参数
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        List<Pair<String, String>> params = new ArrayList<>();
        if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
            for (String key : queryParameterNames) {
                String value = uri.getQueryParameter(key);
                //空值过滤
                if (!TextUtils.isEmpty(value)) {
                    // Keys with empty values are dropped entirely, so baz= neither sets a field
                    // nor lands in params.
                    if ("miniDeviceId".equals(key)) {
                        deviceId = value;
                    } else if ("miniGroupId".equals(key)) {
                        try {
                            // A non-numeric group id is only logged and leaves groupId at 0.
                            groupId = Long.parseLong(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("isInterceptTouch".equals(key)) {
                        // Only the exact lowercase text true enables interception, unlike the
                        // parseBoolean calls below, which ignore case.
                        isInterceptTouch = TextUtils.equals(value, "true");
                    } else if ("miniWidgetStyle".equals(key)) {
                        widgetStyle = GodzillaMiniWidgetStyle.getStyleByName(value);
                    } else if ("miniVersionType".equals(key)) {
                        versionType = GodzillaMiniWidgetVersionType.getMiniVersionType(value);
                        // The raw text is kept too, so setMiniVersionType after the loop can store
                        // it for experienceCode().
                        versionCode = value;
                    } else if ("miniprogramVersion".equals(key) || "miniAppVersion".equals(key)) {
                        // Either key fills the value passed to setMiniAppVersion, not
                        // setExperienceCode; if both appear, the one read later wins.
                        experienceCode = value;
                    } else if ("miniAutoCache".equals(key)){
                        this.setMiniAutoCache(Boolean.parseBoolean(value));
                    }else if ("miniDisplayMode".equals(key)){
                        try {
                            this.setWidgetDisplayMode(Integer.parseInt(value));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if ("miniContentWidth".equals(key)){
                        this.setContentWidth(value);
                    } else if ("miniContentHeight".equals(key)){
                        this.setContentHeight(value);
                    }else if ("miniDisablePadding".equals(key)){
                        try{
                            this.setMiniDisablePadding(Boolean.parseBoolean(value));
                        }catch (Exception e){
                            GZLLog.e("miniDisablePadding params error = ",e.toString());
                        }
                    }else {
                        // Any unrecognized key with a non-empty value passes through as a page
                        // param, so foo=bar becomes the pair (foo, bar).
                        params.add(new Pair<>(key, value));
                    }

                }
            }
        }
        // With no miniVersionType key versionCode is empty, so this call leaves the type alone and
        // setVersionType below applies release from the local default.
        setMiniVersionType(versionCode);
        setMiniAppId(miniAppId);
        setChannelId(channelId);
        setMiniAppVersion(experienceCode);
        setPagePath(pagePath.toString());
        // This replaces any params that setPagePath just derived from a query inside the path, so
        // only the URL's own query pairs remain.
        setParams(params);
        setDeviceId(deviceId);
        setGroupId(groupId);
        isInterceptTouch(isInterceptTouch);
        setVersionType(versionType);
        setWidgetStyle(widgetStyle);
    }

    public GZLMiniWidgetDeployBuilder setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
        return this;
    }

    public GZLMiniWidgetDeployBuilder setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public GZLMiniWidgetDeployBuilder setPagePath(String pagePath) {
        // A path with a query is split: the part before ? becomes pagePath and the query pairs
        // replace params, empty values kept; pages/index?id=5&x= gives pagePath pages/index and
        // params (id,5) and (x,empty).
        if (!TextUtils.isEmpty(pagePath) && pagePath.contains("?")) {
            this.pagePath = pagePath.substring(0, pagePath.indexOf("?"));
            //兼容只有miniAppId，做一个默认值
            if (TextUtils.isEmpty(this.pagePath)) {
                //修正fakePath
                pagePath = "fake" + pagePath;
            }
            //获取所有params
            List<Pair<String, String>> params = new ArrayList<>();
            // When nothing precedes ?, pagePath stays empty and only the parsed text gains the
            // fake prefix, so ?id=5 is read as fake?id=5.
            Uri fakeUri = Uri.parse(pagePath);
            Set<String> queryParameterNames = fakeUri.getQueryParameterNames();
            if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                for (String key : queryParameterNames) {
                    Pair<String, String> value = new Pair<>(key, fakeUri.getQueryParameter(key));
                    params.add(value);
                }
            }
            setParams(params);
        } else {
            // Paths without ?, including null and empty ones, are stored as given and params is
            // left untouched.
            this.pagePath = pagePath;
        }
        return this;
    }

    public String getPagePath() {
        return pagePath;
    }

    public GZLMiniWidgetDeployBuilder setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
        return this;
    }

    public GZLMiniWidgetDeployBuilder setContentWidth(String contentWidth) {
        if (TextUtils.isEmpty(contentWidth)) {
            return this;
        }
        try {
            this.contentWidth = Integer.parseInt(contentWidth);
        } catch (NumberFormatException ignored){}
        return this;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public List<Pair<String, String>> getParams() {
        return params;
    }

    public GZLMiniWidgetDeployBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public GZLMiniWidgetDeployBuilder setGroupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public GZLMiniWidgetDeployBuilder isInterceptTouch(boolean isInterceptTouch) {
        this.isInterceptTouch = isInterceptTouch;
        return this;
    }

    public GZLMiniWidgetDeployBuilder setVersionType(GodzillaMiniWidgetVersionType version) {
        versionType = version;
        return this;
    }

    /**
     * The raw code is always recorded, but the enum type changes only for non-empty input, so an
     * empty string keeps the current versionType.
     */
    public GZLMiniWidgetDeployBuilder setMiniVersionType(String versionCode) {
        orginVersionType = versionCode;
        if(!TextUtils.isEmpty(versionCode)){
            setVersionType(GodzillaMiniWidgetVersionType.getMiniVersionType(orginVersionType));
        }
        return this;
    }

    public GZLMiniWidgetDeployBuilder setWidgetStyle(GodzillaMiniWidgetStyle widgetStyle) {
        this.widgetStyle = widgetStyle;
        return this;
    }

    public GodzillaMiniWidgetStyle getWidgetStyle() {
        return this.widgetStyle;
    }

    public GZLMiniWidgetDeployBuilder setWidgetStyle(String widgetStyle) {
        this.widgetStyle = GodzillaMiniWidgetStyle.getStyleByName(widgetStyle);
        return this;
    }

    public GZLMiniWidgetDeployBuilder setMiniAutoCache(boolean miniAutoCache) {
        this.miniAutoCache = miniAutoCache;
        return this;
    }

    public GZLMiniWidgetDeployBuilder setWidgetDisplayMode(int widgetDisplayMode) {
        this.widgetDisplayMode = widgetDisplayMode;
        return this;
    }

    public boolean isMiniDisablePadding() {
        return miniDisablePadding;
    }

    public GZLMiniWidgetDeployBuilder setMiniDisablePadding(boolean miniDisablePadding) {
        this.miniDisablePadding = miniDisablePadding;
        return this;
    }


    String miniAppId() {
        return miniAppId;
    }

    String channelId() {
        return channelId;
    }

    String pagePath() {
        return pagePath;
    }

    String deviceId() {
        return deviceId;
    }

    long groupId() {
        return groupId;
    }

    boolean isInterceptTouch() {
        return isInterceptTouch;
    }

    GodzillaMiniWidgetVersionType versionType() {
        return versionType;
    }

    GodzillaMiniWidgetStyle widgetStyle() {
        return widgetStyle;
    }

    boolean miniAutoCache(){
        return miniAutoCache;
    }

    String miniAppVersion(){
        // Yields an empty string whenever miniAppId is empty, whatever version was set.
        return TextUtils.isEmpty(miniAppId) ? "":miniAppVersion;
    }

    public GZLMiniWidgetDeployBuilder setMiniAppVersion(String miniAppVersion) {
        this.miniAppVersion = miniAppVersion;
        return this;
    }

    String experienceCode(){
        // Recomputes and stores the field on each call: release gives empty, preview gives
        // experience, and other types use the raw miniVersionType text when present, otherwise the
        // value from setExperienceCode or a previous call.
        switch (versionType){
            case VERSION_RELEASE:
                experienceCode = "";
                break;
            case VERSION_PREVIEW:
                experienceCode = "experience";
                break;
            default:
                if(!TextUtils.isEmpty(orginVersionType)){
                    experienceCode = orginVersionType;
                }
                break;
        }
        return experienceCode;
    }

    GZLMiniWidgetDeployBuilder setExperienceCode(String experienceCode){
        this.experienceCode = experienceCode;
        return this;
    }



    public int getWidgetDisplayMode(){
        return this.widgetDisplayMode;
    }

    public GodzillaMiniWidgetDeploy build() {
        // An empty or null miniAppId is logged and yields null, so callers must check the result;
        // otherwise the builder itself is handed to the deploy object.
        if (TextUtils.isEmpty(miniAppId)) {
            GZLLog.e(TAG, "miniProgramId can not be null!!!");
            return null;
        }
        return new GodzillaMiniWidgetDeploy(this);
    }
}
