/*
 * A MutableLiveData that by default delivers only values sent after an observer subscribes, and
 * that detaches lifecycle-bound observers itself. A version counter rises with every send. Each
 * wrapper records the counter when it is created and forwards a value only once the counter has
 * moved past that record. observe and observeForever wrap the caller's observer and keep the
 * wrapper in a map so removal can find it, while sticky and stickyForever register the raw
 * observer and get the usual replay of the current value. When the last observer leaves, the
 * channel removes itself from the bus.
 */
package com.calverex.android.eventbus;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * @description 解决Livedata的生命周期绑定, 以及黏性的问题
 */
public class ThingLiveData<T> extends MutableLiveData<T> {

    public static final String TAG = "ThingLiveData";

    static final int START_VERSION = -1;
    /**
     * Starts at -1 while nothing has been sent, so a wrapper made before any send also records -1
     * and stays quiet until the first value arrives.
     */
    private int mVersion = START_VERSION;
    /**
     * Set by postValue so that the setValue LiveData later runs on the main thread for the posted
     * value does not count it a second time.
     */
    private volatile boolean mPostPending = false;
    /**
     * Keyed by the caller's observer, so repeated observe calls reuse one wrapper and
     * removeObserver can find the object LiveData actually holds.
     */
    private final Map<Observer<? super T>, ThingObserverWrapper> mObserverWrapperMap = new HashMap<>();

    private String channelName;

    public ThingLiveData(String channelName){
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void send(T value){
        // setValue delivers at once but LiveData requires the main thread for it; on other threads
        // postValue hands the value to the main thread.
        if(isMainThread()){
            setValue(value);
        } else{
            postValue(value);
        }
    }

    @Override
    public void postValue(T value) {
        mVersion++;
        mPostPending = true;
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        // A posted value reaches here already counted; only a direct setValue bumps the counter.
        // Example: postValue moves mVersion from 2 to 3, then this call clears the flag and leaves
        // it at 3.
        if (mPostPending) {
            mPostPending = false;
        } else {
            mVersion++;
        }
        super.setValue(value);
    }

    @Override
    public void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        // Returning early keeps the map free of a wrapper for an owner that can never become
        // active.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        ThingObserverWrapper realObserver = mObserverWrapperMap.get(observer);
        if (realObserver == null) {
            realObserver = new LifecycleAttachedObserver(owner, observer);
            mObserverWrapperMap.put(observer, realObserver);
            // The wrapper also listens to the owner's lifecycle so it can drop its map entry when
            // the owner is destroyed.
            owner.getLifecycle().addObserver((LifecycleAttachedObserver) realObserver);
        }

        super.observe(owner, realObserver);
    }

    @Override
    public void observeForever(Observer<? super T> observer) {
        ThingObserverWrapper realObserver = mObserverWrapperMap.get(observer);
        if (realObserver == null) {
            realObserver = new ForeverActiveObserver(observer);
            mObserverWrapperMap.put(observer, realObserver);
        }
        super.observeForever(realObserver);
    }

    public void sticky(final LifecycleOwner owner, final Observer<? super T> observer) {
        // No wrapper is used, so this observer receives the current value on activation even if it
        // was sent before subscribing.
        super.observe(owner, observer);
    }

    public void stickyForever(final Observer<? super T> observer){
        super.observeForever(observer);
    }

    @Override
    public void removeObserver(Observer<? super T> observer) {
        ThingObserverWrapper realObserver = mObserverWrapperMap.remove(observer);
        if (realObserver == null) {
            // Nothing was mapped for this observer, as with those added through sticky or
            // stickyForever, so the raw observer itself is removed.
            super.removeObserver(observer);
        } else {
            super.removeObserver(realObserver);
        }
    }

    @Override
    public void removeObservers(LifecycleOwner owner) {
        Set<Map.Entry<Observer<? super T>, ThingObserverWrapper>> entries = mObserverWrapperMap.entrySet();
        Iterator<Map.Entry<Observer<? super T>, ThingObserverWrapper>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Observer<? super T>, ThingObserverWrapper> realObserver = iterator.next();
            // Only lifecycle wrappers bound to this owner answer true; forever wrappers stay in
            // the map.
            if (realObserver.getValue().isAttachedTo(owner)) {
                iterator.remove();
            }
        }
        super.removeObservers(owner);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // 当前LiveData没有任何观察者时，从map中移除
        if (!hasObservers()) {
            // After this, with for the same name returns a new channel, so this instance's value
            // and version are no longer reachable through the bus.
            ThingLiveBusCore.getDefault().remove(this);
        }
    }


    /**
     * 判断方法在什么线程中调用
     */
    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private abstract class ThingObserverWrapper implements Observer<T> {
        final Observer<? super T> mObserver;
        int mLastVersion;

        ThingObserverWrapper(Observer<? super T> observer) {
            mObserver = observer;
            mLastVersion = mVersion;
        }

        @Override
        public void onChanged(T t) {
            // Example: a wrapper made when mVersion is 4 skips the replay of value 4 and delivers
            // once a send raises mVersion to 5.
            if (mLastVersion >= mVersion) {
                return;
            }

            mLastVersion = mVersion;
            mObserver.onChanged(t);
        }

        boolean isAttachedTo(LifecycleOwner owner) {
            return false;
        }
    }

    class LifecycleAttachedObserver extends ThingObserverWrapper implements LifecycleEventObserver {

        final LifecycleOwner mOwner;

        LifecycleAttachedObserver(LifecycleOwner owner, Observer<? super T> observer) {
            super(observer);
            mOwner = owner;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (Lifecycle.State.DESTROYED == mOwner.getLifecycle().getCurrentState()) {
                // Removes only while the map still points at this wrapper, so a stale wrapper
                // cannot detach a newer registration of the same observer.
                if (mObserverWrapperMap.get(mObserver) == this) {
                    ThingLiveData.this.removeObserver(mObserver);
                }
                // Unregistering from the owner's lifecycle stops the owner from holding this
                // wrapper after destruction.
                mOwner.getLifecycle().removeObserver(this);
            }
        }

        @Override
        boolean isAttachedTo(LifecycleOwner owner) {
            return mOwner == owner;
        }
    }

    class ForeverActiveObserver extends ThingObserverWrapper {

        ForeverActiveObserver(Observer<? super T> observer) {
            super(observer);
        }
    }
}
