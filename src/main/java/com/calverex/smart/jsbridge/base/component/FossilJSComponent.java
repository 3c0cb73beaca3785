package com.calverex.smart.jsbridge.base.component;

import com.calverex.smart.jsbridge.runtime.HybridContext;

/**
 * A component of the old bridge form: the page's calls reach it as a method name and its
 * parameters' JSON text, and it answers whether it handled the call.
 */
public abstract class FossilJSComponent extends JSComponent {

    public FossilJSComponent(HybridContext context) {
        super(context);
    }

    @Override
    public boolean isFossil() {
        return true;
    }

    public abstract boolean execute(String method, String params);
}
