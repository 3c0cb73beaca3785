/*
 * Base class for a tab entry that passes enter and leave events to an optional listener and then
 * to its own overridable hooks. It also supplies defaults for the tab's page and layout options.
 * It keeps the fragment last passed to updateCurrentFragment, which is separate from getFragment;
 * getFragment returns null unless overridden.
 */
package com.calverex.smart.api.tab;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Tab项目，处理参数的变换维护
 */
public abstract class BaseTabWidget implements ITabGetter,ITabChangeListenerEx {
    private ITabChangeListener mChangeListener;
    /**
     * Package-private, so classes in this package can also read or replace it directly.
     */
    Fragment fragment;

    public void setChangeListener(ITabChangeListener listener) {
        this.mChangeListener = listener;
    }

    /**
     * 当tab项显示时回调
     *
     * @param menu 对应的参数
     */
    @Override
    public final void onEnterEx(String menu) {
        // An extended listener receives the menu value and a plain one gets onEnter without it. A
        // missing listener is skipped, and the widget's own onEnter runs after the listener in
        // every case.
        if (mChangeListener instanceof ITabChangeListenerEx) {
            ((ITabChangeListenerEx) mChangeListener).onEnterEx(menu);
        }else if (mChangeListener != null) {
            mChangeListener.onEnter();
        }
        onEnter();
    }

    @Override
    public void onEnter() {

    }

    /**
     * 当tab项离开时回调onLeave
     *
     * @param menu 对应的参数
     */
    @Override
    public final void onLeaveEx(String menu) {
        if (mChangeListener instanceof ITabChangeListenerEx) {
            ((ITabChangeListenerEx) mChangeListener).onLeaveEx(menu);
        }else if (mChangeListener != null) {
            mChangeListener.onLeave();
        }
        onLeave();
    }

    @Override
    public void onLeave() {

    }

    /**
     * 当点击自定义Tab项时
     *
     * @param item 对应的tab项
     */
    public boolean onTabClick(View item){
        return false;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    public Fragment getCurrentFragment(){
        return fragment;
    }

    @Override
    public int getDeliveryCallbacks() {
        return 0;
    }

    /**
     * 是否将Tab项设置成全屏状态
     */
    @Override
    public boolean immersive() {
        return false;
    }

    /**
     * 是否设置边距
     */
    @Override
    public boolean autoPadding() {
        return true;
    }

    public void updateCurrentFragment(Fragment fragment){
        this.fragment = fragment;
    }
}
