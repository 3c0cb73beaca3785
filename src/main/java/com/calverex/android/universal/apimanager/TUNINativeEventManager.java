/*
 * Bridges events per context on ThingLiveBus. Each context gets one observer on a channel named by
 * its hash code. The observer forwards each TUNIEvent's data to a channel named
 * "<key>_<eventName>". initial registers the observer at most once per key, and release detaches
 * it.
 */
package com.calverex.android.universal.apimanager;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class TUNINativeEventManager {

    private Map<String, Observer> mObserverMap;

    private static class InnerTUNINativeEventManager {
        private static final TUNINativeEventManager mInstance = new TUNINativeEventManager();
    }

    private TUNINativeEventManager() {
        mObserverMap = new ConcurrentHashMap<>();
    }

    public static TUNINativeEventManager getInstance() {
        return InnerTUNINativeEventManager.mInstance;
    }

    public void initial(TUNIContext tuniContext) {
        String key = key(tuniContext);

        // Repeated initial calls for the same context reuse the stored observer instead of adding
        // a second forwarder.
        if (!mObserverMap.containsKey(key)) {
            Observer<TUNIEvent> observer = tuniEvent -> {
                // For example, a context whose hash code is 12345 and an event named "foo" give
                // the channel "12345_foo".
                String eventNameKey = key + "_" +tuniEvent.eventName;
                Log.i("ttt", "push event " + eventNameKey + tuniEvent.data);
                ThingLiveBus.with(eventNameKey).send(tuniEvent.data);
            };
            ThingLiveBus.with(key, TUNIEvent.class).observeForever(observer);
            mObserverMap.put(key, observer);
        }
    }


    public void release(TUNIContext tuniContext) {
        // The key is recomputed from the context, so release matches initial only for a context
        // with the same hash code.
        Observer<TUNIEvent> remove = mObserverMap.remove(key(tuniContext));
        if (remove != null) {
            ThingLiveBus.with(key(tuniContext), TUNIEvent.class).removeObserver(remove);
        }
        return;
    }




    private String key(TUNIContext context) {
        return String.valueOf(context.hashCode());
    }

}
