/*
 * Keeps one shared queue of callers waiting for home detail, each tagged as wanting the cache
 * result or the cloud result. A notify call takes out every caller of the matching kind under the
 * lock, then answers them outside it. Each caller is answered once and then forgotten.
 */
package com.calverex.smart.commonbiz.family.request;

import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The callers waiting for the one home detail request (or cache load) in flight: each is answered
 * once, by the result of its kind, then dropped.
 */
public class HomeDetailRequestManager {
    private static final HomeDetailRequestManager INSTANCE = new HomeDetailRequestManager();

    private final List<HomeDetailRequest> requests = new ArrayList<>();

    public static HomeDetailRequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addRequest(HomeDetailRequest request) {
        requests.add(request);
    }

    /**
     * Takes out and returns all requests of one kind. Example: with [A cache, B cloud, C cache],
     * take(true) returns [A, C] and leaves [B].
     */
    private synchronized List<HomeDetailRequest> take(boolean fromCache) {
        List<HomeDetailRequest> taken = new ArrayList<>();
        for (HomeDetailRequest r : requests) {
            if (r.fromCache == fromCache) {
                taken.add(r);
            }
        }
        requests.removeAll(taken);
        return taken;
    }

    public void notifyHomeBean(HomeBean bean) {
        // Callbacks run outside the lock, so a callback may call addRequest without blocking. A
        // request added during this loop waits for the next result.
        for (HomeDetailRequest r : take(false)) {
            r.callback.onSuccess(bean);
        }
    }

    public void notifyCacheHomeBean(HomeBean bean) {
        for (HomeDetailRequest r : take(true)) {
            r.callback.onSuccess(bean);
        }
    }

    public void notifyAllError(String errorCode, String errorMsg) {
        // Only cloud requests are taken here; cache requests stay queued.
        for (HomeDetailRequest r : take(false)) {
            r.callback.onError(errorCode, errorMsg);
        }
    }

    public synchronized void clearRequest() {
        requests.clear();
    }
}
