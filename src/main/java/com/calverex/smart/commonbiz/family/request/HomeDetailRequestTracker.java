/*
 * Coordinates loading of the current home's detail from the network and from local cache. Callers'
 * callbacks are queued in HomeDetailRequestManager, which fans each result out to them. Two flags
 * keep at most one network fetch and one cache read in flight at a time. A generation counter,
 * bumped by stop, makes results from reads started earlier be ignored. checkHome calls stop when
 * the current home id changes, and initLoad runs only once until destory resets it.
 */
package com.calverex.smart.commonbiz.family.request;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

public class HomeDetailRequestTracker {
    private final static String TAG = "FamilyManager-Tracker";
    private AbsFamilyService familyManagerService;
    /**
     * True while a network fetch is in flight; later request calls only enqueue their callback.
     */
    private volatile Boolean isStartRequested = false;
    /**
     * True while a local-cache read is in flight; later loadCache calls only enqueue their
     * callback.
     */
    private volatile Boolean isLoadCached = false;
    /**
     * Makes initLoad do its work once per logged-in session until destory clears it.
     */
    private volatile Boolean hasInitData = false;
    /**
     * Last home id seen by checkHome; 0 means none has been recorded yet.
     */
    private long mCurrentHomeId = 0;
    /**
     * Captured by each read when it starts; stop increments it so older callbacks see a mismatch
     * and return.
     */
    private volatile int mRequestGeneration = 0;

    public HomeDetailRequestTracker(AbsFamilyService familyManagerService) {
        this.familyManagerService = familyManagerService;
    }

    public void initLoad() {
        if (hasInitData) {
            L.i(TAG, "initLoad stop: haInitData");
            return;
        }
        IBaseUser userService = PluginManager.service(IBaseUser.class);

        // When not logged in, hasInitData stays false, so a later initLoad call tries again.
        if (userService.isLogin()) {
            hasInitData = true;
            L.i(TAG, "initLoad HomeDetail has Login");
            if (0 != familyManagerService.getCurrentHomeId()) {
                L.i(TAG, "initLoad request ");
                L.i(TAG, "initLoad current homeid" + familyManagerService.getCurrentHomeId());
                // Null callbacks only start the reads, and results go to whatever callbacks are
                // already queued.
                loadCache(null);
                request(null);
            } else {
                L.i(TAG, "initLoad no need: no homeid");
            }
        } else {
            L.i(TAG, "initLoad fail: no login");
        }
    }

    public synchronized void request(IThingHomeResultCallback callback) {
        if (familyManagerService.getThingHome() == null)
            return;
        // Runs before enqueuing, so a home switch clears the old queue first and the new callback
        // survives.
        checkHome();
        if (familyManagerService.getThingHome() != null) {
            if (callback != null) {
                L.i(TAG, "request HomeDetail add request list ");
                HomeDetailRequestManager.getInstance().addRequest(new HomeDetailRequest(callback, false));
            }

            // A fetch already in flight will notify this newly queued callback too.
            if (isStartRequested) {
                L.i(TAG, "request wait ");
                return;
            }
            isStartRequested = true;
            // Snapshot of the generation this fetch belongs to.
            final int generation = mRequestGeneration;
            L.i(TAG, "request HomeDetail start");
            familyManagerService.getThingHome().getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    // Stale results are dropped without touching the flag, because stop already
                    // reset it for the newer generation.
                    if (generation != mRequestGeneration) {
                        return;
                    }
                    HomeDetailRequestManager.getInstance().notifyHomeBean(bean);
                    isStartRequested = false;
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (generation != mRequestGeneration) {
                        return;
                    }
                    HomeDetailRequestManager.getInstance().notifyAllError(errorCode, errorMsg);
                    isStartRequested = false;
                }
            });
        }

    }

    private void checkHome() {
        long nowHome = familyManagerService.getCurrentHomeId();
        L.i(TAG, "checkHome nowHome :" + nowHome + ",lastHome:" + mCurrentHomeId);
        // Moving from a recorded home to a different one calls stop, while the first assignment
        // from 0 does not. For example, 0→5 keeps the queue, and 5→7 or 5→0 clears it.
        if (mCurrentHomeId != nowHome && mCurrentHomeId != 0) {
            stop();
        }
        mCurrentHomeId = nowHome;
    }


    /**
     * When the home bean is already in memory it is posted straight to the callback without
     * queuing. Otherwise the callback is queued and a single local-cache read is started.
     */
    public synchronized void loadCache(IThingHomeResultCallback callback) {
        if (familyManagerService.getThingHome() == null)
            return;
        checkHome();
        final HomeBean homeBean = familyManagerService.getThingHome().getHomeBean();
        if (homeBean != null) {
            L.i(TAG, "has loadCache  ");
            if (callback != null) {
                // Delivered on the UI thread via ThreadEnv.
                ThreadEnv.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(homeBean);
                    }
                });
            }
        } else {
            if (familyManagerService.getThingHome() != null) {
                if (callback != null) {
                    L.i(TAG, "loadCache add request list");
                    // The true flag marks this queued request as a cache request.
                    HomeDetailRequestManager.getInstance().addRequest(new HomeDetailRequest(callback, true));
                }

                if (isLoadCached) {
                    L.i(TAG, "loadCache wait ");
                    return;
                }
                isLoadCached = true;
                final int generation = mRequestGeneration;
                L.i(TAG, "loadCache parse start ");
                familyManagerService.getThingHome().getHomeLocalCache(new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        if (generation != mRequestGeneration) {
                            return;
                        }
                        HomeDetailRequestManager.getInstance().notifyCacheHomeBean(bean);
                        isLoadCached = false;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (generation != mRequestGeneration) {
                            return;
                        }
                        // A failed cache read only clears the flag; queued callbacks are not
                        // notified here.
                        isLoadCached = false;
                    }
                });

            }
        }

    }

    /**
     * Clears flags and the queue, so the next request starts a new fetch even if an older one is
     * still running. A fetch or cache read started before this call delivers nothing.
     */
    public void stop() {
        L.i(TAG, "stop ");
        mRequestGeneration++;
        isStartRequested = false;
        isLoadCached = false;
        HomeDetailRequestManager.getInstance().clearRequest();
    }

    /**
     * Resets hasInitData so initLoad can run again, and zeroes mCurrentHomeId so the next
     * checkHome does not call stop. It then calls stop and destroys the home object.
     */
    public void destory() {
        hasInitData = false;
        mCurrentHomeId = 0;
        stop();
        if (familyManagerService.getThingHome() != null) {
            familyManagerService.getThingHome().onDestroy();
        }
    }
}
