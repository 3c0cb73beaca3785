// Stand-in for the SDK's component base class: a component that PluginManager creates once, by its
// no-argument constructor, and starts with init.
package com.calverex.sdk.core;

import android.app.Application;

public abstract class AbstractComponentService {

    public abstract void init(Application app);

    public abstract void dependencies();
}
