/*
 * Caches one MultiCameraView per MultiCameraBean in tiers and hands views out to be placed in grid
 * cells. getCameraView looks in the fixed map first, then takes a view back from the destroy
 * cache, and builds a new view only when neither holds one. Overflow from the fixed map moves into
 * the destroy cache, and a delayed main-thread message destroys it after the cache time unless it
 * is reclaimed first. A separate access-ordered map keeps MultiCameraHelper connections after
 * disconnect and releases the least recently used ones beyond a limit chosen by OS version. init
 * must be called before views are handed out, and destroyAll tears everything down and clears
 * focus.
 */
package com.calverex.smart.ipc.camera.multi.camera;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.camera.ui.MultiCameraView;
import com.calverex.smart.ipc.camera.multi.utils.ViewUtil;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 多路摄像头视图与连接缓存
 */
public class CameraCacheManager {
    /**
     * Runs once, through the holder class. It creates the shared handler on the main looper and
     * sets the connection-cache and thread limits by SDK level, for example 16 and 16 on Android 8
     * through 10. sDisconnectCacheMap is built by a field initializer, which runs before this
     * body, so its initial-capacity argument reads maxCacheConnectNum before it is set here. Its
     * eviction check reads the field on every put, so it uses the value set here.
     */
    private CameraCacheManager() {
        sHandler = new RemoveHandler(Looper.getMainLooper());
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // With a limit of 0, every put into the disconnect cache evicts at once: after one put
            // the size is 1 > 0, so that helper is released with release(false) and dropped.
            maxCacheConnectNum = 0;
            threadCountLimit = 16;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            maxCacheConnectNum = 16;
            threadCountLimit = 16;
        } else {
            maxCacheConnectNum = 32;
            threadCountLimit = 32;
        }
    }

    public static CameraCacheManager getInstance() {
        return CameraCacheManagerInstance.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialization makes that happen exactly once.
     */
    private static class CameraCacheManagerInstance {
        private static final CameraCacheManager INSTANCE = new CameraCacheManager();
    }

    /**
     * Static, but assigned in the constructor, so it is only set once getInstance has run; the
     * nested map classes post messages to it and cancel them on it.
     */
    private static RemoveHandler sHandler;

    /**
     * Views currently in use, access-ordered and capped at MIN_CACHE_SIZE entries.
     */
    private final FixCacheMap sFixCacheMap = new FixCacheMap();
    /**
     * Views evicted from the fixed map and waiting for delayed destruction, capped at
     * ALL_CACHE_SIZE entries.
     */
    private final DestroyCacheMap sDestroyCacheMap = new DestroyCacheMap();
    /**
     * Connection helpers kept after their view leaves the screen, capped at maxCacheConnectNum
     * entries.
     */
    private final DisconnectCacheMap sDisconnectCacheMap = new DisconnectCacheMap();

    /**
     * Compared by reference in getCameraView, so focus is restored only for this same bean
     * instance.
     */
    private MultiCameraBean focusCameraBean;

    public static final int VIEW_PAGE_LIMIT = 1;
    /**
     * 连接缓存数目
     */
    private static int maxCacheConnectNum;

    private static final int MIN_CACHE_SIZE = 80;
    private static final int ALL_CACHE_SIZE = 100 * 4;
    /**
     * 缓存时间
     */
    private static final int CACHE_TIME = 1000 * 30;

    public static final int DELAY_DISCONNECT_TIME = 1000 * 30;

    public final int threadCountLimit;

    /**
     * Volatile. getCameraView returns null while this is false; init sets it and destroyAll clears
     * it.
     */
    private volatile boolean isInit;

    public void init() {
        isInit = true;
    }

    /**
     * Returns the cached or newly built view, bound to bean and attached to parentView, or null
     * before init. margin only affects newly built views.
     */
    public MultiCameraView getCameraView(MultiCameraBean bean, ViewGroup parentView, Context context, int margin, int position) {
        if (!isInit) {
            return null;
        }

        MultiCameraView cameraView = sFixCacheMap.get(bean);
        if (cameraView == null) {
            cameraView = sDestroyCacheMap.get(bean);

            if (cameraView != null) {
                // The pending destruction is cancelled before the view moves back. Otherwise, if
                // the bean were evicted again later, the stale message would destroy the view
                // before its new 30 s had run.
                sHandler.removeMsg(RemoveHandler.WHAT, bean);
                sDestroyCacheMap.remove(bean);
                sFixCacheMap.put(bean, cameraView);
            }
        }

        if (cameraView == null) {
            cameraView = genCameraView(context, margin);
            sFixCacheMap.put(bean, cameraView);
        } else {
            // A reused view may still sit in another cell, and an Android view can have only one
            // parent, so it is detached first.
            ViewUtil.removeFromParent(cameraView);
        }

        cameraView.setCameraBean(bean, position);
        // Restores PTZ focus and notifies the listener whenever the focused bean's view is rebuilt
        // or re-attached.
        if (bean == focusCameraBean) {
            cameraView.setPTZFocus(true);
            if (onFocusListener != null) {
                onFocusListener.onFocusChanged(cameraView);
            }
        }

        ViewUtil.addView(parentView, cameraView);

        return cameraView;
    }

    private MultiCameraView genCameraView(Context context, int margin) {
        MultiCameraView view = new MultiCameraView(context);
        // The cell and its children take no focus, whether directly or in touch mode.
        view.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        view.setFocusableInTouchMode(false);

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = margin;
        params.topMargin = margin;
        params.rightMargin = margin;
        params.bottomMargin = margin;
        view.setLayoutParams(params);

        return view;
    }

    /**
     * Returns the live fixed map, not a copy. Because it is access-ordered, a get through it also
     * changes which entry is evicted next.
     */
    public Map<MultiCameraBean, MultiCameraView> getCameraViewMap() {
        return sFixCacheMap;
    }

    public MultiCameraBean getFocusCameraBean() {
        return focusCameraBean;
    }

    public void setFocusCameraBean(MultiCameraBean bean) {
        if (bean == null) {
            return;
        }

        // Nothing happens for null or the current bean. The new view gains PTZ focus and the
        // listener fires only if that bean already has a view, but the bean is stored either way
        // so getCameraView can apply focus later.
        if (focusCameraBean != bean) {
            if (focusCameraBean != null) {
                MultiCameraView oldView = sFixCacheMap.get(focusCameraBean);
                if (oldView != null) {
                    oldView.setPTZFocus(false);
                }
            }

            MultiCameraView newView = sFixCacheMap.get(bean);
            if (newView != null) {
                newView.setPTZFocus(true);

                if (onFocusListener != null) {
                    onFocusListener.onFocusChanged(newView);
                }
            }
            focusCameraBean = bean;
        }
    }

    public void addDisconnectCache(MultiCameraBean bean, MultiCameraHelper cameraHelper) {
        sDisconnectCacheMap.put(bean, cameraHelper);
    }

    public MultiCameraHelper removeDisconnectCache(MultiCameraBean bean) {
        return sDisconnectCacheMap.remove(bean);
    }

    public void destroyAll() {
        // getCameraView returns null from here until init is called again.
        isInit = false;

        Collection<MultiCameraView> values;
        values = sFixCacheMap.values();
        for (MultiCameraView view : values) {
            view.destroy();
        }

        values = sDestroyCacheMap.values();
        for (MultiCameraView view : values) {
            view.destroy();
        }

        // Pending destruction messages are cancelled before the maps are cleared, since their
        // views were just destroyed above.
        sHandler.removeMessages(RemoveHandler.WHAT);
        // Iterates a copy, so releasing helpers never runs over the live map's iterator.
        for (MultiCameraHelper helper : new ArrayList<>(sDisconnectCacheMap.values())) {
            if (helper != null) {
                helper.release(false);
            }
        }
        sDisconnectCacheMap.clear();
        sDestroyCacheMap.clear();
        sFixCacheMap.clear();

        focusCameraBean = null;
        // The listener is dropped as well and must be set again after init.
        onFocusListener = null;
    }

    private OnFocusListener onFocusListener;

    public void setOnFocusListener(OnFocusListener listener) {
        onFocusListener = listener;
    }

    public interface OnFocusListener {
        void onFocusChanged(MultiCameraView bean);
    }

    /**
     * Runs on the main looper. Each message's obj is a bean whose view is waiting in the destroy
     * cache.
     */
    public class RemoveHandler extends Handler {
        private final String TAG = RemoveHandler.class.getSimpleName();

        public static final int WHAT = 1;

        RemoveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MultiCameraBean obj = (MultiCameraBean) msg.obj;

            // If getCameraView reclaimed the bean, it is no longer in this map, so the view now in
            // use is left alone.
            MultiCameraView view = sDestroyCacheMap.get(obj);
            if (view != null) {
                view.destroy();
            }
            sDestroyCacheMap.remove(obj);
        }

        public void removeMsg(int msgId, MultiCameraBean obj) {
            L.i(TAG, "removeMsg: " + getLogStr(obj));
            // Android matches the object argument by reference, so only messages for this exact
            // bean instance are cancelled.
            removeMessages(msgId, obj);
        }

        public boolean sendMsgDelayed(Message msg, long delayMillis) {
            L.i(TAG, "sendMsgDelayed: " + getLogStr((MultiCameraBean) msg.obj));
            return sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * The true argument to the superclass constructor makes iteration least-recently-accessed
     * first, so the eldest entry is the view used longest ago.
     */
    public class FixCacheMap extends LinkedHashMap<MultiCameraBean, MultiCameraView> {
        private final String TAG = FixCacheMap.class.getSimpleName();

        public FixCacheMap() {
            super(MIN_CACHE_SIZE, .75f, true);
        }

        @Override
        public MultiCameraView put(MultiCameraBean key, MultiCameraView value) {
            MultiCameraView result = super.put(key, value);
            L.i(TAG, "put: " + getLogStr(key) + " size: " + size());
            return result;
        }

        @Override
        public MultiCameraView remove(Object key) {
            MultiCameraView result = super.remove(key);
            L.i(TAG, "remove: " + getLogStr((MultiCameraBean) key) + " size: " + size());
            return result;
        }

        /**
         * LinkedHashMap calls this after each put. Example: with 80 views held, putting an 81st
         * makes the size 81 > 80, so the least recently accessed bean moves to the destroy cache
         * and its destruction is scheduled 30 s later.
         */
        @Override
        protected boolean removeEldestEntry(Map.Entry<MultiCameraBean, MultiCameraView> eldest) {
            if (this.size() > MIN_CACHE_SIZE) {
                MultiCameraBean bean = eldest.getKey();
                Message msg = Message.obtain();
                msg.what = RemoveHandler.WHAT;
                msg.obj = bean;
                sHandler.sendMsgDelayed(msg, CACHE_TIME);
                // Returning true removes the entry from this map only; the view is not destroyed
                // yet.
                sDestroyCacheMap.put(bean, eldest.getValue());
                return true;
            }
            return false;
        }
    }

    public static class DestroyCacheMap extends LinkedHashMap<MultiCameraBean, MultiCameraView> {
        private static final String TAG = DestroyCacheMap.class.getSimpleName();

        public DestroyCacheMap() {
            super(ALL_CACHE_SIZE, .75f, true);
        }

        @Override
        public MultiCameraView put(MultiCameraBean key, MultiCameraView value) {
            MultiCameraView result = super.put(key, value);
            L.i(TAG, "put: " + getLogStr(key) + " size: " + size());
            return result;
        }

        @Override
        public MultiCameraView remove(Object key) {
            MultiCameraView result = super.remove(key);
            L.i(TAG, "remove: " + getLogStr((MultiCameraBean) key) + " size: " + size());
            return result;
        }

        /**
         * Past 400 entries, the eldest view is destroyed at once and its scheduled message is
         * cancelled, so the view is not destroyed a second time.
         */
        @Override
        protected boolean removeEldestEntry(Map.Entry<MultiCameraBean, MultiCameraView> eldest) {
            if (this.size() > ALL_CACHE_SIZE) {
                MultiCameraBean bean = eldest.getKey();
                L.i(TAG, "removeEldestEntry: " + "start " + "eldest: " + getLogStr(bean));
                sHandler.removeMsg(RemoveHandler.WHAT, bean);
                MultiCameraView view = eldest.getValue();
                if (view != null) {
                    view.destroy();
                }
                return true;
            }
            return false;
        }
    }

    public static class DisconnectCacheMap extends LinkedHashMap<MultiCameraBean, MultiCameraHelper> {
        private static final String TAG = DisconnectCacheMap.class.getSimpleName();

        public DisconnectCacheMap() {
            super(maxCacheConnectNum, .75f, true);
        }

        @Override
        public MultiCameraHelper put(MultiCameraBean key, MultiCameraHelper value) {
            MultiCameraHelper result = super.put(key, value);
            L.i(TAG, "put: " + getLogStr(key) + " size: " + size());
            return result;
        }

        @Override
        public MultiCameraHelper remove(Object key) {
            MultiCameraHelper result = super.remove(key);
            L.i(TAG, "remove: " + getLogStr((MultiCameraBean) key) + " size: " + size());
            return result;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<MultiCameraBean, MultiCameraHelper> eldest) {
            // The evicted helper is released with release(false) before LinkedHashMap drops it.
            if (this.size() > maxCacheConnectNum) {
                L.i(TAG, "removeEldestEntry: " + "start " + "eldest: " + getLogStr(eldest.getKey()));
                MultiCameraHelper view = eldest.getValue();
                if (view != null) {
                    view.release(false);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Returns null for a null bean, which string concatenation then prints as "null".
     */
    public static String getLogStr(MultiCameraBean bean) {
        if (bean == null) {
            return null;
        }

        DeviceBean deviceBean = bean.getDeviceBean();
        return " pageIndex: " + bean.getPageIndex()
                + " name: " + (deviceBean == null ? null : deviceBean.getName());
    }
}
