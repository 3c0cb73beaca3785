package com.calverex.smart.rnplugin.trctfiledownloadmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTFileDownloadManager (the React Native spec it implements). */
public interface ITRCTFileDownloadManagerSpec {
    void download(final String url, final String cacheKey, final Promise result);
    void fileExist(String key, final Callback result);
    void filesStatus(ReadableArray readableArray, final Callback result);
    void downloadEvent(ReadableMap body);
}
