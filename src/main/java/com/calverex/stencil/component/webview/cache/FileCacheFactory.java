/*
 * Builds FileCache instances through one lazily created shared factory, choosing the root folder
 * and the sdcard flag.
 */
package com.calverex.stencil.component.webview.cache;

import com.calverex.stencil.component.webview.config.GlobalConfig;

import java.io.File;

/**
 * Makes the cache folders: under the given root, else the app's cache folder.
 */
public class FileCacheFactory {
    private static FileCacheFactory instance;

    public static synchronized FileCacheFactory getInstance() {
        if (instance == null) {
            instance = new FileCacheFactory();
        }
        return instance;
    }

    public FileCache createFileCache(String rootDir, String name, int capacity, boolean sdcard) {
        // An explicit rootDir wins. Without one the app context's cache folder is used, and with
        // no context the result is null.
        File root = rootDir != null ? new File(rootDir)
                : GlobalConfig.context != null ? GlobalConfig.context.getCacheDir() : null;
        if (root == null) {
            return null;
        }
        // The sdcard flag holds only with an explicit root: createFileCache(null, "x", 10, true)
        // gives isSdcard() false.
        return new FileCache(new File(root, name), capacity, rootDir != null && sdcard);
    }
}
