/*
 * Registers an SDK lifecycle component whose init, dependencies and onDestroy hooks all do
 * nothing, so loading or destroying it has no effect.
 */
package com.calverex.smart.family.businessinject;

import android.app.Application;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.smart.businessinject.api.IThingSdkLifecycle;
import com.calverex.smart.components.annotation.ThingComponentsService;

@ThingComponentsService(IThingSdkLifecycle.class)
public class HomeSdkLifeCycer extends AbstractComponentService implements IThingSdkLifecycle {

    @Override
    public void onDestroy() {

    }

    @Override
    public void dependencies() {

    }

    @Override
    public void init(Application app) {

    }
}
