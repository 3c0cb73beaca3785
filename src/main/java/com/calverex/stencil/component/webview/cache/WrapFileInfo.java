/*
 * Extends FileInfo with an open stream and a byte size so that a cached file can be handed to a
 * WebView, and decides how a resource request is answered. wrapperResponse asks CacheManager for a
 * cached entry. For HTML URLs it always starts downloadResource and returns the cached entry if
 * there is one. Other URLs return a hit directly or, on a miss, are fetched synchronously unless
 * the cache is on an SD card that is unavailable.
 */
package com.calverex.stencil.component.webview.cache;

import android.text.TextUtils;
import android.webkit.WebView;

import com.calverex.smart.utils.SmartLog;
import com.calverex.stencil.component.webview.connect.NetWorkProxy;
import com.calverex.stencil.component.webview.util.CommonUtils;
import com.calverex.stencil.component.webview.util.StorageMgr;
import com.calverex.stencil.component.webview.util.UrlUtil;

import java.io.InputStream;

public class WrapFileInfo extends FileInfo {

    public InputStream inputStream;

    public long size;

    private static final long MAX_AGE_FOR_HTML = 30 * 60 * 1000;

    private static String TAG = WrapFileInfo.class.getSimpleName();

    /**
     * The entry is expired when its expiry time has passed or, for HTML, when it lies more than 30
     * minutes ahead. For example, an HTML entry due to expire in 2 hours counts as expired now,
     * while an image with the same time does not.
     */
    public boolean isExpired() {
        long expireInterval = expireTime - System.currentTimeMillis();
        //any error value (less than 0) or too large value
        return (expireInterval < 0 || (CommonUtils.isHtml(mimeType) && expireInterval > MAX_AGE_FOR_HTML));
    }

    /**
     * Copies only the metadata fields, leaving the stream null and the size 0 for the caller to
     * fill. A null input gives an empty wrapper rather than null.
     */
    public static WrapFileInfo wrap(FileInfo info) {
        WrapFileInfo mInfo = new WrapFileInfo();
        if (info != null) {
            mInfo.etag = info.etag;
            mInfo.expireTime = info.expireTime;
            mInfo.lastModified = info.lastModified;
            mInfo.fileName = info.fileName;
            mInfo.mimeType = info.mimeType;
            mInfo.encoding = info.encoding;
        }
        return mInfo;
    }

    public static WrapFileInfo wrapperResponse(WebView t, String url, String pageUrl) {
        WrapFileInfo info = CacheManager.getInstance().getFromCache(url);
        if (UrlUtil.isHtml(url)) {
            SmartLog.d(
                    TAG, "debuginfo Wrap response is html, check and update in background. url: " + url
            );
            CacheManager.getInstance().downloadResource(url, info, pageUrl);
            // An HTML miss falls through to the final null, so nothing is served from the cache.
            if (info != null) {
                SmartLog.d(
                        TAG, "debuginfo Wrap response is html, hit cache. url: " + url
                );
                return info;
            }
        } else {
            if (info != null) {
                SmartLog.d(TAG, "debuginfo Wrap response hit cache. url: " + url);
                if (NetWorkProxy.getInstance().getNetWorkProxy() != null) {
                    // On a hit, the proxy's statistics for the URL are reset when a proxy is
                    // present.
                    NetWorkProxy.getInstance().getNetWorkProxy().resetStat(url);
                }
                return info;
            } else {
                SmartLog.d(
                        TAG, "debuginfo Wrap response cache not exist or expired, sync from network. url: "
                                + url
                );
                // The synchronous fetch needs t to be non-null, because its handler is passed on.
                if (!CacheManager.getInstance().isSDCard() || StorageMgr.checkSDCard()) {
                    WrapFileInfo wrapInfo = CacheManager.getInstance().syncGetFromCache(
                            url, info, pageUrl,
                            t.getHandler());
                    // A fetched result without a MIME type is treated as a miss.
                    return (wrapInfo != null && !TextUtils.isEmpty(wrapInfo.mimeType)) ? wrapInfo : null;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

}
