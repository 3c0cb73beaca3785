package com.calverex.smart.businessinject;

import com.calverex.smart.businessinject.api.IThingSdkLifecycle;

/** The SDK life cycle used when no bundle registers one: it holds nothing, so there is nothing to let go. */
public class InnerDeviceCoreLifeCycler implements IThingSdkLifecycle {
    @Override
    public void onDestroy() {
    }
}
