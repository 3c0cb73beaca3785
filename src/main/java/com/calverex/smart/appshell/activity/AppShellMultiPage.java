/*
 * Multi-tab shell that inflates its layout into the given content view and builds an
 * AppShellPresenter from the config. It then fills a non-swipeable pager with the presenter's
 * fragments, builds the nav bar supplied by ThingTabConfig, and selects the first tab from the
 * intent's "tab" extra or the configured default. Nav bar clicks go to the presenter, which calls
 * onItem to move both the nav bar and the pager. Pager page selections update the nav bar and
 * notify the presenter. The init order matters: presenter, then pager, then nav bar, then tab
 * selection.
 */
package com.calverex.smart.appshell.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.api.tab.bar.INavBar;
import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.adapter.AppShellAdapter;
import com.calverex.smart.appshell.config.AppShellConfig;
import com.calverex.smart.appshell.config.TabConfig;
import com.calverex.smart.appshell.presenter.AppShellPresenter;
import com.calverex.smart.appshell.view.IAppShellView;
import com.calverex.smart.appshell.widget.NoScrollViewPager;
import com.calverex.smart.appshell.widget.SmartCacheViewPager;
import com.calverex.smart.tab.ThingTabConfig;

import java.util.List;

public class AppShellMultiPage extends AppShellPage
        implements IAppShellView, SmartCacheViewPager.OnPageChangeListener {

    private FragmentActivity mActivity;

    private AppShellConfig mConfig;

    /**
     * Swiping is disabled, so pages change only through onItem.
     */
    private NoScrollViewPager mAppShellViewPager;

    private AppShellPresenter mPresenter;

    private AppShellAdapter mAdapter;

    private INavBar mNarBar;
    /**
     * Defaults to false during initView, then takes the ThingTabConfig value. It can later be
     * overridden by setShowTabAnimation.
     */
    private boolean showTabAnimation = false;

    /**
     * Reads showTabAnimation at click time, so later changes to the flag take effect on the next
     * click.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onTabClick(mActivity, v, showTabAnimation);
        }
    };

    private static final String TAG = "AppShellMultiPage";

    public AppShellMultiPage(FragmentActivity activity, AppShellConfig config, int contentId) {
        super(activity, config, contentId);

        mActivity = activity;
        mConfig = config;
        initView(contentId);
        showTabAnimation = ThingTabConfig.getInstance().isShowTabSwitchAnimation();
    }

    @Override
    public void setShowTabAnimation(boolean showTabAnimation) {
        this.showTabAnimation = showTabAnimation;
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        mAppShellViewPager.setOffscreenPageLimit(limit);
    }

    @Override
    public void setDivider(int color, int height) {
        super.setDivider(color, height);

        mNarBar.setDivider(color, height);
    }

    @Override
    public void setTabBackgroundColor(int color) {
        super.setTabBackgroundColor(color);

        mNarBar.setTabBackgroundColor(color);
    }

    private void initView(int contentId) {
        // Uses the inherited activity, which is the same object as mActivity.
        ViewGroup contentView = activity.findViewById(contentId);

        // add the multi page layout to content view
        mActivity.getLayoutInflater().inflate(R.layout.appshell_activity_multi_page, contentView, true);

        // The presenter comes first because the pager and the nav bar read its fragments and
        // views.
        initPresenter(mConfig);
        containerInit();
        // Must run after containerInit, because it adds a page listener to the pager built there.
        navbarInit();
        // Runs last, since showTab acts on the pager and nav bar created above.
        tabSelectInit();
    }

    private void containerInit() {
        mAdapter = new AppShellAdapter(mActivity.getSupportFragmentManager());

        // After a state restore the fragment manager may supply a different instance. The
        // presenter's list is updated so it matches the adapter.
        mAdapter.setRestoredListener(new AppShellAdapter.FragmentRestoredListener() {

            @Override
            public void onFragmentRestored(int position, Fragment originalFragment, Fragment fr) {
                mPresenter.updateFragment(position, fr);
            }
        });
        // The adapter is filled before being attached to the pager.
        mAdapter.addFragments(mPresenter.getFragments());

        mAppShellViewPager = activity.findViewById(R.id.app_shell_container);
        mAppShellViewPager.setScrollEnabled(false);
        mAppShellViewPager.setAdapter(mAdapter);
    }

    private void navbarInit() {
        ViewGroup navContentView = activity.findViewById(R.id.ll_narbar);
        mNarBar = ThingTabConfig.getInstance().getNavBar();
        mNarBar.onCreateView(mActivity, navContentView);
        mNarBar.init(mPresenter.getItemViews(), mPresenter.getFragmentTabViews());
        mNarBar.setNavOnClickListener(mClickListener);
        mAppShellViewPager.addOnPageChangeListener(this);
    }

    private void initPresenter(AppShellConfig config) {
        mPresenter = new AppShellPresenter(this, config);
    }

    private void tabSelectInit() {
        String tab = mActivity.getIntent().getStringExtra("tab");
        if (!TextUtils.isEmpty(tab)) {
            // The lookup gives -1 when the name matches no config, and that value is passed on as
            // is.
            int index = getTabIndex(tab);
            mPresenter.showTab(index, false);
        } else {
            int index = getTabIndex(mConfig.mDefaultSelect);
            mPresenter.showTab(index, false);
        }
    }

    /**
     * Linear search by name that returns the config's own index field, not its list position. For
     * example, configs home(index 0) and me(index 1) with "me" give 1; an unknown name gives -1.
     */
    private int getTabIndex(String tab) {
        for (TabConfig config : mConfig.mTabConfigs) {
            if (TextUtils.equals(tab, config.name)) {
                return config.index;
            }
        }
        return -1;
    }

    /**
     * IAppShellView callback that moves the nav bar and the pager to tab i together.
     */
    @Override
    public void onItem(int i, boolean inAnim) {
        mNarBar.onItem(i, inAnim);
        mAppShellViewPager.setCurrentItem(i, inAnim);
    }

    @Override
    public void onNewIntent(Intent intent) {
        String tab = intent.getStringExtra("tab");
        if (!TextUtils.isEmpty(tab)) {
            int index = getTabIndex(tab);
            // Unknown tab names in a new intent are ignored, leaving the current tab in place.
            if (index >= 0) {
                mPresenter.showTab(index, false);
            }
        }
    }

    @Override
    public List<Fragment> getFragments() {
        return mAdapter.getFragments();
    }

    @Override
    public Fragment getCurrentFragment() {
        int current = mAppShellViewPager.getCurrentItem();
        return mAdapter.getItem(current);
    }

    @Override
    public int getCurrentItem() {
        return mAppShellViewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the nav bar in step without animation and passes the selection to the presenter.
        mNarBar.onItem(i, false);
        mPresenter.onFragmentPageSelected(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

}
