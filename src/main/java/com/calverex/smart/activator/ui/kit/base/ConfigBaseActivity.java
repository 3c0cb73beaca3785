/*
 * Base screen for configuration pages that fixes the setup order in onCreate: it inflates the
 * layout from getLayoutId, then runs the toolbar, title, menu, view, adapter, presenter and data
 * hooks in that order. Each hook except initToolbar is an empty default that subclasses override
 * as needed.
 */
package com.calverex.smart.activator.ui.kit.base;

import android.os.Bundle;

import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * Base page for configuration screens
 * 配网基础页面
 */
public abstract class ConfigBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any hook runs, so subclasses can find their views from
        // initToolbar onward.
        setContentView(getLayoutId());
        initToolbar();
        initTitle();
        initMenu();
        // initView runs before initAdapter and initPresenter, and initData runs last, after the
        // views, adapter and presenter already exist.
        initView();
        initAdapter();
        initPresenter();
        initData();
    }

    /**
     * Initialize title
     * 初始化标题
     */
    protected void initTitle() {

    }

    /**
     * Initialization interface
     * 初始化界面
     */
    protected void initView() {

    }

    /**
     * Initialization menu
     * 初始化菜单
     */
    protected void initMenu() {

    }

    /**
     * Initialize adapter
     * 初始化适配器
     */
    protected void initAdapter() {

    }

    /**
     * Initialize presenter
     * 初始化presenter
     */
    protected void initPresenter() {

    }

    /**
     * Initialize data
     * 初始化数据
     */
    protected void initData() {

    }


    @Override
    protected boolean isDefaultScreenOrientation() {
        // Answers false to BaseActivity's default-orientation check for every configuration page.
        return false;
    }

    @Override
    protected String getPageName() {
        // No page name is given to BaseActivity.
        return null;
    }

    /**
     * Subclasses must return a valid layout resource, because onCreate passes it straight to
     * setContentView.
     */
    public abstract int getLayoutId();

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, 0, true, true);
    }
}
