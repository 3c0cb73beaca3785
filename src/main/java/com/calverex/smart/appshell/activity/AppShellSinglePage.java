/*
 * Single-fragment shell that takes the presenter's first fragment and adds it to R.id.fl_main. It
 * has no tabs, so onItem does nothing. The fragment list and current fragment are always that one
 * fragment.
 */
package com.calverex.smart.appshell.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.config.AppShellConfig;
import com.calverex.smart.appshell.presenter.AppShellPresenter;
import com.calverex.smart.appshell.view.IAppShellView;

import java.util.ArrayList;
import java.util.List;

public class AppShellSinglePage extends AppShellPage implements IAppShellView {

    private AppShellPresenter mPresenter;

    private Fragment baseFragment;

    public AppShellSinglePage(FragmentActivity activity, AppShellConfig config, int contentId) {
        super(activity, config, contentId);

        initView(config);
    }

    private void initView(AppShellConfig config) {
        mPresenter = new AppShellPresenter(this, config);
        // Requires the presenter to supply at least one fragment; get(0) throws on an empty list.
        baseFragment = mPresenter.getFragments().get(0);

        // add default fragment to main layout
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // Tagged by the fragment's toString. commitAllowingStateLoss lets the commit go through
        // even after the activity state has been saved.
        fragmentTransaction.add(R.id.fl_main, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void onItem(int i, boolean inAnim) {
    }

    @Override
    public List<Fragment> getFragments() {
        // A new list is built on each call, so callers' changes to it do not affect the page.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(baseFragment);
        return fragments;
    }

    @Override
    public Fragment getCurrentFragment() {
        return baseFragment;
    }
}
