package com.calverex.smart.ipc.panel.api.base.basemvp;

import androidx.lifecycle.Lifecycle;

/**
 * The data side of a camera page: bound to the page's lifecycle while attached.
 */
public interface IBaseModel {
    void attach(Lifecycle lifecycle);

    void detach();

    void onResume();

    void onPause();

    void onDestroy();
}
