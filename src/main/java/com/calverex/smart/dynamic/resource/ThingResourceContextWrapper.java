/*
 * Context wrapper that returns the Resources given at construction from getResources, while every
 * other call goes to the base context. Code resolving resources through this context therefore
 * sees that object.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

/**
 * A context that answers with the dynamic resources.
 */
class ThingResourceContextWrapper extends ContextWrapper {

    private final Resources resources;

    ThingResourceContextWrapper(Context base, Resources resources) {
        super(base);
        this.resources = resources;
    }

    @Override
    public Resources getResources() {
        return resources;
    }
}
