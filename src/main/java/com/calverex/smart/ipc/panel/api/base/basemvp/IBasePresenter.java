package com.calverex.smart.ipc.panel.api.base.basemvp;

import androidx.lifecycle.LifecycleOwner;

/**
 * Links a camera page (the view) with its model and follows the page's lifecycle.
 */
public interface IBasePresenter<M extends IBaseModel, V> {
    void attachMV(V iView, M iModel, LifecycleOwner lifecycleOwner);

    void detachMV();

    void onResume();

    void onPause();

    void onDestroy();

    /** The model the page's presenter works on; the MVP page links it in. */
    default M getModel() {
        return null;
    }

    /** Runs once the page has set itself up. */
    default void onCreate() {
    }
}
