/*
 * Abstract base for bridge components: each keeps the shared HybridContext given at construction
 * and supplies its name; defaults report wrapped and not fossil.
 */
package com.calverex.smart.jsbridge.base.component;

import com.calverex.smart.jsbridge.runtime.HybridContext;

public abstract class JSComponent {

    protected HybridContext mContext;

    public JSComponent(HybridContext context) {
        mContext = context;
    }

    public abstract String getName();

    public boolean isWrap(){
        return true;
    }

    public boolean isFossil(){
        return false;
    }
}
