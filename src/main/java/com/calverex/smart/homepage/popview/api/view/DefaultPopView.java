package com.calverex.smart.homepage.popview.api.view;

import com.calverex.smart.homepage.popview.api.IPopView;
import com.calverex.smart.homepage.popview.api.OnPopViewDismissListener;
import com.calverex.smart.homepage.popview.api.OnPopViewShowListener;

/**
 * 提供默认实现类，避免IPopView强制实现所有方法
 */
@Deprecated
public abstract class DefaultPopView implements IPopView {
    /**
     * 校验是否可以进行显示
     */
    @Override
    public boolean isCanShow() {
        // Defaults to false. Subclasses that should be displayed override this. The other methods
        // do nothing, and listeners passed to them are dropped.
        return false;
    }

    /**
     * 显示 view
     */
    @Override
    public void show() {

    }

    /**
     * dismiss 掉view
     *
     * @param isCrowdOut 当出现抢占时，isCrowdOut 才是 true
     */
    @Override
    public void dismiss(boolean isCrowdOut) {

    }

    /**
     * 设置 dismiss 的监听器
     *
     * @param listener 被dimiss后的回调监听器
     */
    @Override
    public void setOnDismissListener(OnPopViewDismissListener listener) {

    }

    /**
     * 设置 show 的监听器
     *
     * @param listener show后的回调监听器
     */
    @Override
    public void setOnShowListener(OnPopViewShowListener listener) {

    }
}
