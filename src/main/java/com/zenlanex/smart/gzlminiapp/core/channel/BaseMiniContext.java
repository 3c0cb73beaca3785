/*
 * A plugin context tied to a miniapp object, whose identity is that object: two contexts are equal
 * when they have the same concrete class and equal miniObj, and hashCode matches. setOrigin keeps
 * one MutableContextWrapper and later just swaps its base. This lets the context be re-pointed at
 * a new Activity, and getActivity unwraps it.
 */
package com.zenlanex.smart.gzlminiapp.core.channel;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;

import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;

import java.util.Objects;

/**
 * Miniapp 的 Context 定义
 *
 * @see TUNIContext
 */
public class BaseMiniContext<T> extends TUNIContext {

    /**
     * Sole basis of equals and hashCode; it may be null, in which case it hashes to 0.
     */
    protected final T miniObj;

    /**
     * 构造方法
     *
     * @param context     Activity context
     * @param miniObj     关联的小程序对象
     * @param channelType 插件通道成员 {@link TUNIChannelType}
     */
    public BaseMiniContext(Context context, T miniObj, TUNIChannelType channelType) {
        super(context, channelType);
        this.miniObj = miniObj;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        BaseMiniContext<?> that = (BaseMiniContext<?>) o;

        return Objects.equals(miniObj, that.miniObj);
    }

    @Override
    public void setOrigin(Context origin) {
        // The first call wraps the origin; later calls only change the wrapper's base, so the
        // context object seen by the superclass stays the same.
        if (getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) getContext()).setBaseContext(origin);
        } else {
            super.setOrigin(new MutableContextWrapper(origin));
        }
    }

    public T getMiniObj() {
        return miniObj;
    }

    /**
     * Returns the Activity directly or from inside the wrapper; any other context type, or a
     * non-Activity base, yields null.
     */
    @Override
    public Activity getActivity() {
        if (null == getContext()) {
            return null;
        }

        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }

        if (getContext() instanceof MutableContextWrapper) {
            Context base = ((MutableContextWrapper) getContext()).getBaseContext();
            if (base instanceof Activity) {
                return (Activity) base;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public int hashCode() {
        return miniObj != null ? miniObj.hashCode() : 0;
    }
}
