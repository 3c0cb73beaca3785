/*
 * Interface to the tab bar view: onCreateView builds it inside a parent, init hands it the tab
 * views, and onItem selects a tab by index, with or without animation.
 */
package com.calverex.smart.api.tab.bar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The main screen's tab bar.
 */
public interface INavBar {
    View onCreateView(Context context, ViewGroup parent);

    void init(List<View> allTabViews, List<View> fragmentTabViews);

    void setDivider(int color, int height);

    void setTabBackgroundColor(int color);

    void setNavOnClickListener(View.OnClickListener onClickListener);

    void onItem(int index, boolean anim);
}
