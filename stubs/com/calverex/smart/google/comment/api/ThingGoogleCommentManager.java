// Stand-in for the app store's in-app review guide (Google Play's review flow is not on this machine): asks nothing.
package com.calverex.smart.google.comment.api;

import android.content.Context;
import android.os.Bundle;

public class ThingGoogleCommentManager {
    private static final ThingGoogleCommentManager INSTANCE = new ThingGoogleCommentManager();

    public static ThingGoogleCommentManager getInstance() {
        return INSTANCE;
    }

    /** Would show the store's review prompt; no store is reachable here, so nothing is shown. */
    public void launchGoogleCommentGuide(Context context, Bundle bundle) {
    }
}
