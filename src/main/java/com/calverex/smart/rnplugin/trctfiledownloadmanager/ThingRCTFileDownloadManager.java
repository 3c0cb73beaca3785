/*
 * Exposes the parent download module under the name TRCTFileDownloadManager, overriding only the
 * name that getName returns.
 */
package com.calverex.smart.rnplugin.trctfiledownloadmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTFileDownloadManager extends TRCTFileDownloadManager {
    public ThingRCTFileDownloadManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTFileDownloadManager";
    }
}
