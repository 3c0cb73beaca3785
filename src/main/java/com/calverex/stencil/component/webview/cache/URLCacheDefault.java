/*
 * Decides which WebView requests may be served from the URL cache and supplies those responses.
 * Rules come from a JSON document fetched asynchronously from a config URL and parsed into a map
 * by CacheRuleHelper. The document is then stored under keys prefixed with the runtime class name.
 * getCacheRule loads the stored copy on first use while no map is held. isCacheEnabled requires a
 * rule match and, on low-end phones, rejects image URLs. getCache wraps whatever
 * WrapFileInfo.wrapperResponse returns into a WebResourceResponse.
 */
package com.calverex.stencil.component.webview.cache;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.calverex.smart.utils.SmartLog;
import com.calverex.stencil.component.webview.ThingWebViewSDK;
import com.calverex.stencil.component.webview.config.ConfigUtils;
import com.calverex.stencil.component.webview.config.ServerConfig;
import com.calverex.stencil.component.webview.connect.ApiUrlManager;
import com.calverex.stencil.component.webview.connect.ConnectManager;
import com.calverex.stencil.component.webview.connect.HttpConnectListener;
import com.calverex.stencil.component.webview.connect.HttpResponse;
import com.calverex.stencil.component.webview.connect.api.ApiResponse;
import com.calverex.stencil.component.webview.util.CommonUtils;
import com.calverex.stencil.component.webview.util.ConfigStorage;
import com.calverex.stencil.component.webview.util.UrlUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class URLCacheDefault implements URLCacheInterface {
    private String TAG = URLCacheDefault.class.getSimpleName();
    private Map<String, URLCaCheRuleData> mCacheruleMap;
    private boolean isLowendPhone = true;

    public URLCacheDefault(Context cxt, String filePath, int methodtype) {
        isLowendPhone = CommonUtils.isLowendPhone();
        ThingWebViewSDK.initURLCache(cxt, filePath, methodtype);
    }

    @Override
    public boolean isCacheEnabled(String url) {
        boolean isCacheENabled = false;
        if (getCacheRule() != null) {
            URLCaCheRuleData ruleData = CacheRuleHelper.isMatched(url, getCacheRule());
            // For example, on a low-end phone an image URL is refused even when a rule matches,
            // while on other phones any matched URL is cacheable.
            isCacheENabled = (!isLowendPhone || !UrlUtil.isImg(url)) && ruleData != null;
        }
        return isCacheENabled;
    }

    @Override
    public boolean isOpenURLCache() {
        return ServerConfig.CACHE;
    }

    /**
     * Prevents overlapping rule fetches. onFinish clears it on both of its paths, including when
     * the body cannot be decoded or parsed.
     */
    boolean isUpdating = false;
    private String CacheRuleUrl = ApiUrlManager.getConfigUrl(
            "cacheRule.json",
            "2");

    @Override
    public void updateCacheRule() {
        // Without a config URL, rules come only from storage.
        if (TextUtils.isEmpty(CacheRuleUrl)) return;
        if (!isUpdating) {
            isUpdating = true;
            ConnectManager.getInstance().connect(
                    CacheRuleUrl, new HttpConnectListener<HttpResponse>() {
                        @Override
                        public void onFinish(HttpResponse data, int token) {
                            if (data != null && data.getData() != null) {
                                try {
                                    String content = new String(data.getData(), "utf-8");
                                    SmartLog.d(TAG,
                                            "callback: " + "Download config successfully.\n"
                                                    + "class = " + getClass().getName()
                                                    + "\n" + "content=" + content);
                                    ApiResponse response = new ApiResponse();
                                    if (response.parseJsonResult(content).success) {
                                        Map<String, URLCaCheRuleData> tmpisZipMap =
                                                CacheRuleHelper.updateCacheRule(content);
                                        // An empty or unparsable rule set leaves both storage and
                                        // the in-memory map unchanged, so the previous rules stay
                                        // in effect.
                                        if (tmpisZipMap != null && !tmpisZipMap.isEmpty()) {
                                            // The fetch time is saved under the same prefix that
                                            // isNeedupdateCacheRule passes to ConfigUtils.
                                            ConfigStorage.putLongVal(SPNAME, getStorageKeyPrefix() + "wv-time"
                                                    , System.currentTimeMillis());
                                            ConfigStorage.putStringVal(SPNAME, getStorageKeyPrefix() + "wv-data"
                                                    , content);
                                            mCacheruleMap = tmpisZipMap;
                                        }
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    SmartLog.e(TAG, "config encoding error. " +
                                            e.getMessage());
                                } finally {
                                    isUpdating = false;
                                }
                            } else {
                                isUpdating = false;
                            }
                        }
                    }
            );
        }
    }

    @Override
    public WebResourceResponse getCache(WebView t, String url, String pageUrl) {
        WrapFileInfo info = WrapFileInfo.wrapperResponse(t, url, pageUrl);
        if (info != null) {
            SmartLog.d(
                    TAG, "debuginfo WebResourceResponse url \uff1a "
                            + url + " mimetype: " + info.mimeType + "  info.encoding:" + info.encoding
            );
            return new WebResourceResponse(info.mimeType, info.encoding, info.inputStream);
        } else {
            return null;
        }
    }

    private String SPNAME = URLCacheDefault.class.getSimpleName();

    protected String readConfigFile() {
        return ConfigStorage.getStringVal(SPNAME, getStorageKeyPrefix() + "wv-data");
    }

    @Override
    public Map<String, URLCaCheRuleData> getCacheRule() {
        // When parsing yields null, the field stays null, so the next call reads and parses
        // storage again.
        if (mCacheruleMap == null) {
            mCacheruleMap = CacheRuleHelper.updateCacheRule(readConfigFile());
        }
        return mCacheruleMap;
    }


    /**
     * The preference file name is fixed to this class's name, but the key prefix uses the runtime
     * class. Subclasses therefore keep separate stored rules and timestamps in the same file.
     */
    private String getStorageKeyPrefix() {
        return getClass().getName();
    }

    @Override
    public boolean isNeedupdateCacheRule(boolean isBoot) {
        return ConfigUtils.isNeedUpdate(isBoot, SPNAME, getStorageKeyPrefix());
    }
}
