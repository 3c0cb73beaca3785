/*
 * Loads the crypto and ssl native libraries once through the toolkit's library loader and records
 * success in a static flag.
 */
package com.cyrifen.smart.openssl;

import com.calverex.smart.avlogger.toolkit.ToolKit;

public class ThingOpensslManager {
    private static final String TAG = "ThingOpensslManager";

    private static volatile boolean mIsLibLoaded = false;

    /**
     * Synchronized so that concurrent init calls cannot run the two loads in parallel.
     */
    public static synchronized void init() {
        loadLibraries();
    }

    private static void loadLibraries() {
        ToolKit.L().i(TAG, "loadLibrary openssl libs" );
        if (!mIsLibLoaded) {
            try {
                ToolKit.ILibLoader().loadLibrary("crypto.1.1");
                ToolKit.ILibLoader().loadLibrary("ssl.1.1");
                // Set only after both loads return, so an exception leaves the flag false and a
                // later init tries both libraries again.
                mIsLibLoaded = true;
            } catch (Exception e) {
                ToolKit.L().e(TAG, "loadLibrary failed :" + e.getMessage() );
                mIsLibLoaded = false;
            }
        }
    }
}
