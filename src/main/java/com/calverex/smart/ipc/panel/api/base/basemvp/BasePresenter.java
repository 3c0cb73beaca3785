/*
 * A base presenter that links a view and a model to a lifecycle owner. attachMV stores them, gives
 * the owner's lifecycle to the model, and then calls the onObserver hook, where subclasses
 * subscribe to bus channels through observer(). Resume, pause and destroy are forwarded to the
 * model when one is set. Subscriptions made while an owner is held are bound to its lifecycle;
 * subscriptions made without one become forever-observers, which are recorded in
 * liveDataObserverMap and removed in onDestroy.
 */
package com.calverex.smart.ipc.panel.api.base.basemvp;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.eventbus.ThingLiveData;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.ipc.panel.api.base.basemvp.livedata.LiveDataObserver;
import com.calverex.smart.ipc.panel.api.base.basemvp.livedata.ObserverListener;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BasePresenter<M extends IBaseModel, V> implements IBasePresenter<M, V>, ObserverListener {

    private String TAG = BasePresenter.class.getSimpleName();
    protected M mIModel;

    protected V mIView;

    private LifecycleOwner lifecycleOwner;

    /**
     * Holds only the forever-observers, each keyed by its LiveData, so that onDestroy can remove
     * them by hand.
     */
    protected Map<ThingLiveData, Observer> liveDataObserverMap = new ConcurrentHashMap<>();

    @Override
    public void attachMV(V iView, M iModel, LifecycleOwner lifecycleOwner) {
        mIModel = iModel;
        iModel.attach(lifecycleOwner.getLifecycle());
        mIView = iView;
        this.lifecycleOwner = lifecycleOwner;
        // Called last, so lifecycleOwner is already set and any subscriptions made in onObserver
        // are bound to it.
        onObserver();
    }

    @Override
    public void detachMV() {
        // Calling this before attachMV throws NullPointerException, because mIModel is used here
        // without a null check.
        mIModel.detach();
        L.i(TAG, "detachMV: " + this.getClass().getName());
        mIView = null;
        // With the owner cleared, later observer() calls fall back to observeForever.
        lifecycleOwner = null;

    }

    @Override
    public void onResume() {
        if (mIModel != null) {
            mIModel.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mIModel != null) {
            mIModel.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mIModel != null) {
            mIModel.onDestroy();
        }

        //liveData 懒加载后，手动remove observer
        if (liveDataObserverMap == null || liveDataObserverMap.isEmpty()) {
            return;
        }

        // Lifecycle-bound observers were never put in the map, so this loop touches only the
        // forever-observers.
        Iterator<Map.Entry<ThingLiveData, Observer>> iterator = liveDataObserverMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ThingLiveData, Observer> next = iterator.next();
            ThingLiveData liveData = next.getKey();
            Observer observer = next.getValue();
            liveData.removeObserver(observer);
        }
    }

    protected void onObserver() {
    }

    protected <T> void observer(String action, Class<T> clazz) {
        // The default observer is built with the action key and with this presenter as its
        // ObserverListener.
        observer(action, clazz, new LiveDataObserver(action, this));
    }

    protected <T> void observer(String action, Class<T> clazz, Observer<? super T> observer) {
        if (lifecycleOwner != null) {
            ThingLiveBus.with(action, clazz).observe(lifecycleOwner, observer);
        } else {
            //activity和fragment  进行了懒加载，liveData没有走生命周期
            //activity和fragment outState() 的时候不会执行生命周期回调
            //所以需要手动移除 observeForever
            ThingLiveData<T> liveData = ThingLiveBus.with(action, clazz);
            // The observer is recorded before it is registered, so onDestroy can find it again.
            liveDataObserverMap.put(liveData, observer);
            liveData.observeForever(observer);
        }
    }


}
