/*
 * Drives tab switching for the shell view using the lists built by AppShellConfig. Clicks arrive
 * through onTabClick, which lets a widget intercept first, then either shows a fragment tab by its
 * index or routes the tab's URL. Page changes reported through onFragmentPageSelected send leave
 * and enter events to the old and new getters, and curIndex tracks the page that last received
 * enter. showTab must run before the first page change so that curIndex holds a valid position.
 */
package com.calverex.smart.appshell.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.tab.BaseTabWidget;
import com.calverex.smart.api.tab.ITabChangeListener;
import com.calverex.smart.api.tab.ITabChangeListenerEx;
import com.calverex.smart.api.tab.ITabGetter;
import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.config.AppShellConfig;
import com.calverex.smart.appshell.config.TabConfig;
import com.calverex.smart.appshell.model.TabInfoBean;
import com.calverex.smart.appshell.view.IAppShellView;

import java.util.List;

/**
 * 底层页面 Presenter
 */
public class AppShellPresenter {

    private AppShellConfig mConfig;

    private final IAppShellView mHomeView;

    /**
     * Stays -1 until the first showTab; after that only onFragmentPageSelected moves it.
     */
    private int curIndex = -1;

    public AppShellPresenter(IAppShellView appShellView, AppShellConfig appShellConfig) {
        mHomeView = appShellView;
        mConfig = appShellConfig;

        // 更新Tab与Fragment的对应关系
        for (int index = 0; index < mConfig.mTabFragments.size(); index++) {
            // Fragment i belongs to getter i because parser fills both lists together; in
            // single-tab mode the getter list is empty and updateFragment returns at once.
            updateFragment(index, mConfig.mTabFragments.get(index));
        }
    }

    public void showTab(int index, boolean anim) {
        // An invalid index falls back to the first fragment tab; the view clamps again and ignores
        // a repeat of its current index.
        if (index < 0 || index >= mConfig.mFragmentTabView.size()) {
            index = 0;
        }
        if (curIndex < 0) {
            curIndex = index;
        }
        mHomeView.onItem(index, anim);
    }

    public List<Fragment> getFragments() {
        return mConfig.mTabFragments;
    }

    public List<View> getItemViews() {
        return mConfig.mTabViews;
    }

    public List<View> getFragmentTabViews() {
        return mConfig.mFragmentTabView;
    }

    public void updateFragment(int index, Fragment fragment) {
        if (index < 0 || index >= mConfig.mFragmentTabGetter.size()) {
            // 异常情况
            return;
        }

        ITabGetter tabGetter = mConfig.mFragmentTabGetter.get(index);
        if (tabGetter instanceof BaseTabWidget) {
            // 更新 fragment
            ((BaseTabWidget) tabGetter).updateCurrentFragment(fragment);
        }
    }

    public void onFragmentPageSelected(int position) {
        if (curIndex == position) {
            return;
        }

        // curIndex must already be a valid position here, so showTab has to have run. The Ex
        // listener gets the tab name from the config tag, or an empty string if the view carries
        // none.
        ITabGetter lastTabGetter = mConfig.mFragmentTabGetter.get(curIndex);
        if (lastTabGetter instanceof ITabChangeListenerEx) {
            View lastMultiTabView = mConfig.mFragmentTabView.get(curIndex);
            TabConfig config = (TabConfig) lastMultiTabView.getTag(R.layout.appshell_activity_multi_page);
            ((ITabChangeListenerEx) lastTabGetter).onLeaveEx(config == null ? "" : config.name);
        } else if (lastTabGetter instanceof ITabChangeListener) {
            ((ITabChangeListener) lastTabGetter).onLeave();
        }

        ITabGetter tabGetter = mConfig.mFragmentTabGetter.get(position);
        if (tabGetter instanceof ITabChangeListenerEx) {
            View multiTabView = mConfig.mFragmentTabView.get(position);
            TabConfig config = (TabConfig) multiTabView.getTag(R.layout.appshell_activity_multi_page);
            ((ITabChangeListenerEx) tabGetter).onEnterEx(config == null ? "" : config.name);
        } else if (tabGetter instanceof ITabChangeListener) {
            ((ITabChangeListener) tabGetter).onEnter();
        }

        // Set only after both callbacks, so a page reported twice triggers no second leave or
        // enter.
        curIndex = position;
    }

    public void onTabClick(Activity activity, View multiTabView, boolean anim) {

        boolean isIntercept = false;

        for (TabInfoBean infoBean : mConfig.mTabInfoBeans) {
            // Views are matched by identity, and only the first matching bean's widget is asked;
            // returning true stops the default handling.
            if (infoBean.mTabView == multiTabView && infoBean.mTabGetter instanceof BaseTabWidget) {
                isIntercept = ((BaseTabWidget) infoBean.mTabGetter).onTabClick(multiTabView);
                break;
            }
        }

        if (isIntercept) {
            LogUtil.d("AppShellPresenter", "onTabClick intercept");
            return;
        }

        Object obj = multiTabView.getTag(R.layout.appshell_activity_multi_page);
        if (obj instanceof TabConfig) {
            TabConfig config = (TabConfig) obj;
            // No URL means a fragment tab, shown by the index that parser gave it; otherwise the
            // URL opens through the router and the selection is left unchanged.
            if (TextUtils.isEmpty(config.url)) {
                showTab(config.index, anim);
            } else {
                UrlRouter.execute(activity, config.url);
            }
        } else {
            LogUtil.e("AppShellPresenter", "tab click, unknown error");
        }
    }
}
