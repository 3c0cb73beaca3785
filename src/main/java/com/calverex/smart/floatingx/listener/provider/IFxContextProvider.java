/*
 * Single-method callback returning a View built from the supplied Context.
 */
package com.calverex.smart.floatingx.listener.provider;

import android.content.Context;
import android.view.View;

/**
 * 获取或创建悬浮窗口
 *
 */
public interface IFxContextProvider {

    View build(Context context);
}
