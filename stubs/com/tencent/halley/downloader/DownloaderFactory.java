// Stand-in for the voice vendor's download library (not served by Maven Central): gives the one downloader.
package com.tencent.halley.downloader;

import com.tencent.halley.common.HalleyInitException;

public final class DownloaderFactory {
    private static final Downloader DOWNLOADER = new Downloader();

    private DownloaderFactory() {
    }

    public static Downloader getDownloader() throws HalleyInitException {
        return DOWNLOADER;
    }
}
