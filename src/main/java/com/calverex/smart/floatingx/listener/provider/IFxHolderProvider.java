/*
 * Single-method callback that receives an FxViewHolder to act upon.
 */
package com.calverex.smart.floatingx.listener.provider;

import com.calverex.smart.floatingx.view.FxViewHolder;

/**
 * 在显示悬浮窗口之前操作窗口宿主，例如设置onClickListener
 *
 */
public interface IFxHolderProvider {
    void apply(FxViewHolder holder);
}
