/*
 * Dispatches numbered events to registered listeners in three priority tiers, consulted in the
 * order forward, normal, backward. Dispatch stops at the first listener whose result reports
 * success, and that result is returned. Registration and removal take the write lock while
 * dispatch takes the read lock. The single shared instance comes from getInstance.
 */
package com.calverex.stencil.component.webview.service;

import android.webkit.WebView;

import com.calverex.smart.utils.SmartLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 消息通知中心，放发通知中心，不能对高高层做处理，只要Invoke返回就会停止执行下一条消息注册
 *
 */
public class EventService {

    private static EventService EventManager;

    /**
     * Tier codes accepted by addEventListener; any other value is silently ignored, so the
     * listener lands in no list.
     */
    public static int WV_FORWARD_EVENT = 1;
    public static int WV_EVENT = 0;
    public static int WV_BACKWARD_EVENT = -1;

    /**
     * Within each tier, listeners are asked in registration order. Adding the same listener twice
     * means it is asked twice.
     */
    private static List<EventListener> mforwardList = new ArrayList<>();
    private static List<EventListener> mList = new ArrayList<>();
    private static List<EventListener> mbackwardList = new ArrayList<>();
    private String TAG = EventService.class.getSimpleName();

    /**
     * Fair mode hands the lock to waiting threads roughly in arrival order. Several dispatches may
     * run at once. A listener must not add or remove listeners from inside its own onEvent on the
     * same thread: that thread holds the read lock, and the write lock cannot be taken while it
     * does, so the call would wait forever.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized EventService getInstance() {
        if (EventManager == null) {
            EventManager = new EventService();
        }
        return EventManager;
    }

    public void addEventListener(EventListener WvListener, int priority) {
        lock.writeLock().lock();
        try {
            // A null listener is ignored, but the lock is still taken and released.
            if (WvListener != null) {
                if (priority == WV_FORWARD_EVENT) {
                    mforwardList.add(WvListener);
                    if (SmartLog.getLogStatus()) {
                        SmartLog.w(TAG, "addMessageListener  to forward list className=" + WvListener.getClass().getSimpleName());
                    }
                } else if (priority == WV_EVENT) {
                    mList.add(WvListener);
                    if (SmartLog.getLogStatus()) {
                        SmartLog.w(TAG, "addMessageListener  to backward list className=" + WvListener.getClass().getSimpleName());
                    }
                } else if (priority == WV_BACKWARD_EVENT) {
                    mbackwardList.add(WvListener);
                    if (SmartLog.getLogStatus()) {
                        SmartLog.w(TAG, "addMessageListener  to backward list className=" + WvListener.getClass().getSimpleName());
                    }
                }
            }
        } finally {
            lock.writeLock().unlock();
        }

    }

    /**
     * Registers in the normal tier, after every forward listener and before every backward one.
     */
    public void addEventListener(EventListener WvListener) {
        addEventListener(WvListener, WV_EVENT);
    }

    /**
     * 移除message监听
     */
    public void removeEventListener(EventListener WvListener) {
        lock.writeLock().lock();

        try {
            if (WvListener != null) {
                // remove(Object) drops only the first occurrence, so a listener added twice to one
                // tier stays registered once after a single removal.
                if (mList.contains(WvListener)) {
                    mList.remove(WvListener);
                }
                if (mforwardList.contains(WvListener)) {
                    mforwardList.remove(WvListener);
                }

                if (mbackwardList.contains(WvListener)) {
                    mbackwardList.remove(WvListener);
                }
                if (SmartLog.getLogStatus()) {
                    SmartLog.w(TAG, "removeMessageListener  className=" + WvListener.getClass().getSimpleName());
                }
            }
        } finally {
            lock.writeLock().unlock();
        }

    }


    public EventResult onEvent(int eventCode, WebView thingWebview, String url, Object... o) {
        lock.readLock().lock();
        try {
            // One context is built per call and shared by every listener consulted for this event.
            EventContext context = new EventContext(thingWebview, url);
            for (EventListener thingWebViewListener : mforwardList) {
                if (thingWebViewListener != null) {
                    EventResult isSuccess = thingWebViewListener.onEvent(eventCode, context, o);
                    // A null result or one with isSuccess false lets dispatch continue. For
                    // example, if a forward listener returns false and a normal listener returns
                    // success, the normal listener's result is returned and no backward listener
                    // is called.
                    if (isSuccess != null && isSuccess.isSuccess) {
                        if (SmartLog.getLogStatus()) {
                            SmartLog.w(TAG, "  mforwardList onEvent  returnValue=true className= " + thingWebViewListener.getClass().getSimpleName());
                        }
                        return isSuccess;
                    }
                }
                if (SmartLog.getLogStatus()) {
                    SmartLog.i(TAG, "mforwardList onEvent  returnValue=false  className=" + thingWebViewListener.getClass().getSimpleName());
                }
            }

            // Normal tier, reached only if no forward listener succeeded.
            for (EventListener thingWebViewListener : mList) {
                if (thingWebViewListener != null) {
                    EventResult isSuccess = thingWebViewListener.onEvent(eventCode, context, o);
                    if (isSuccess != null && isSuccess.isSuccess) {
                        if (SmartLog.getLogStatus()) {
                            SmartLog.w(TAG, "  mforwardList onEvent  returnValue=true className= " + thingWebViewListener.getClass().getSimpleName());
                        }
                        return isSuccess;
                    }
                }
                if (SmartLog.getLogStatus()) {
                    SmartLog.i(TAG, "mList onEvent  returnValue=false  className=" + thingWebViewListener.getClass().getSimpleName());
                }

            }

            // Backward tier, the last chance before the default failure result.
            for (EventListener thingWebViewListener : mbackwardList) {
                if (thingWebViewListener != null) {
                    EventResult isSuccess = thingWebViewListener.onEvent(eventCode, context, o);
                    if (isSuccess != null && isSuccess.isSuccess) {
                        if (SmartLog.getLogStatus()) {
                            SmartLog.w(TAG, "  mforwardList onEvent  returnValue=true className= " + thingWebViewListener.getClass().getSimpleName());
                        }
                        return isSuccess;
                    }
                }
                if (SmartLog.getLogStatus()) {
                    SmartLog.i(TAG, "mbackwardList onEvent  returnValue=false  className=" + thingWebViewListener.getClass().getSimpleName());
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        // Reached when no listener in any tier succeeded, including when all three lists are
        // empty; a fresh failure result is returned each time.
        return new EventResult(false);
    }

    /**
     * The context passed to listeners carries a null WebView and a null url.
     */
    public EventResult onEvent(int eventCode, Object... o) {
        return onEvent(eventCode, null, null, o);
    }
}
