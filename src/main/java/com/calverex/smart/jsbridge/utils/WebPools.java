/*
 * Keeps a process-wide pool of ThingWebview instances so pages can open on a WebView that already
 * exists. Pooled views wrap a MutableContextWrapper whose base context is the application while
 * idle and the caller's Activity while in use. Taking a view from the pool schedules a fresh one
 * to be added, so the pool refills after each reuse.
 */
package com.calverex.smart.jsbridge.utils;

import android.app.Activity;
import android.content.MutableContextWrapper;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.jsbridge.view.ThingWebview;
import com.calverex.smart.sdk.ThingSdk;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class WebPools {

    private static final String TAG = WebPools.class.getSimpleName();

    private static class WebPoolsHolder {
        public static final WebPools INSTANCE = new WebPools();
    }

    private WebPools() {
    }

    public static WebPools getInstance() {
        return WebPoolsHolder.INSTANCE;
    }

    /**
     * The queue is unbounded. Every view added here comes through recycleInternal, which only
     * accepts views with a MutableContextWrapper context, so the cast on acquire holds.
     */
    private final Queue<ThingWebview> mThingWebviews = new LinkedBlockingQueue<>();

    public void recycle(ThingWebview thingWebview) {
        recycleInternal(thingWebview);
    }

    public ThingWebview acquireThingWebview(Activity activity) {
        return acquireThingWebviewInternal(activity);
    }

    private ThingWebview acquireThingWebviewInternal(Activity activity) {
        ThingWebview mThingWebview = mThingWebviews.poll();
        L.i(TAG, "acquireThingWebviewInternal  ThingWebview:" + mThingWebview);
        // An empty pool creates a view on the spot and schedules no refill.
        if (null == mThingWebview) {
            return new ThingWebview(new MutableContextWrapper(activity));
        } else {
            MutableContextWrapper mMutableContextWrapper = (MutableContextWrapper) mThingWebview.getContext();
            mMutableContextWrapper.setBaseContext(activity);
            // 200 ms after a pooled view is handed out, a new application-context view is created
            // on the UI thread and added to the pool.
            ThreadEnv.ui().executeDelay(new Runnable() {
                @Override
                public void run() {
                    // enqueue one in regular
                    recycle(new ThingWebview(new MutableContextWrapper(ThingSdk.getApplication().getApplicationContext())));
                }
            }, 200);

            return mThingWebview;
        }
    }

    private void recycleInternal(ThingWebview thingWebview) {
        try {
            // Views without a MutableContextWrapper are dropped. Pooled views are rebound to the
            // application context and loaded with "about:blank", so the wrapper no longer points
            // at the Activity and the last page is replaced.
            if (thingWebview.getContext() instanceof MutableContextWrapper) {
                MutableContextWrapper mContext = (MutableContextWrapper) thingWebview.getContext();
                mContext.setBaseContext(mContext.getApplicationContext());
                thingWebview.loadUrl("about:blank");
                L.i(TAG, "enqueue  ThingWebview:" + thingWebview);
                mThingWebviews.offer(thingWebview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
