/*
 * Hosts a device panel page in the browser activity's hybrid web view. It hands panel logic to
 * SmartDevicePresenter, which calls back through the ISmartDeviceView methods to change the title,
 * right menu, full-screen state, toolbar color and exit. The toolbar menu opens the "more" screen
 * through the presenter. That screen's result, received under REQUEST_PANEL_MORE, either closes
 * this panel or renames it. mFinish makes sure the unbind dialog never appears once the activity
 * has begun finishing.
 */
package com.calverex.smart.panel_webview.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.jsbridge.utils.ThingWebUtils;
import com.calverex.smart.panel_webview.R;
import com.calverex.smart.panel_webview.presenter.SmartDevicePresenter;
import com.calverex.smart.panel_webview.view.ISmartDeviceView;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.stencil.base.activity.BrowserActivity;
import com.calverex.stencil.bean.GWDetailMenuBean;
import com.calverex.stencil.component.webview.BrowserHybridWebView;
import com.calverex.stencil.utils.PadUtil;
import com.calverex.stencil.utils.StorageUtil;
import com.calverex.stencil.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 设备面板界面
 */
public class SmartDeviceActivity extends BrowserActivity implements ISmartDeviceView {
    private static final String TAG = "SmartDeviceActivity";
    private SmartDevicePresenter mSmartDevicePresenter;
    /**
     * Maps each right-menu item id to its bean's URL so getRightMenuAction can answer later
     * clicks; null until setRightMenuList first runs with a toolbar present.
     */
    private HashMap<Integer, String> mMenuIdActionHashMap;
    private static final int REQUEST_PANEL_MORE = 0x444;
    private static final String EXTRA_RESULT_CHANGE_TITLE = "extra_result_change_title";
    private static final String EXTRA_RESULT_NEED_EXIT = "extra_result_need_exit";
    private boolean mFinish;//已结束时不再弹出解绑提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PadUtil.isPad()) {
            CommonUtil.initSystemBarColor(this, Color.parseColor("#303030"), true, false);
        }
        // The presenter is created before the menu so the click listener always has it to call.
        initPresenter();
        initMenu();
    }

    @Override
    protected boolean checkAction() {
        // Only a file URL whose path lies under the deletable cache directory and that passes
        // isSafeUrlWithType gets file access enabled. Every other URL, including a missing one,
        // returns false.
        String url = getIntent().getStringExtra("Uri");
        if (!TextUtils.isEmpty(url) && "file".equals(Uri.parse(url).getScheme())
                && Uri.parse(url).getPath().startsWith(StorageUtil.getThingDeletableCacheDirectory())) {
            if (ThingWebUtils.isSafeUrlWithType(url).first) {
                mWebView.getSettings().setAllowFileAccess(true);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initPresenter() {
        mSmartDevicePresenter = new SmartDevicePresenter(this, this);
        mFinish = false;
    }

    private void initMenu() {
        if (showMenu()) {
            setMenu(R.menu.panel_toolbar_h5_panel, new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    mSmartDevicePresenter.gotoMoreActivity(SmartDeviceActivity.this);
                    return true;
                }
            });
        }
    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PANEL_MORE) {
            if (resultCode == RESULT_OK && data != null) {
                // needExit takes priority: when it is true the activity finishes and any title
                // change in the same result is ignored.
                boolean needExit = data.getBooleanExtra(EXTRA_RESULT_NEED_EXIT, false);
                if (needExit) {
                    finish();
                } else {
                    String changeTitle = data.getStringExtra(EXTRA_RESULT_CHANGE_TITLE);
                    if (!TextUtils.isEmpty(changeTitle)) {
                        updateTitle(changeTitle);
                    }
                }
            }
        }
    }

    private boolean showMenu() {
        return getToolBar() != null;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateTitle(String titleName) {
        setTitle(titleName);
    }

    @Override
    public void updateLeftButton(String text, boolean isSystemIcon, String action) {
    }


    @Override
    public void setRightMenuList(ArrayList<GWDetailMenuBean> gwDetailMenuBeen) {
        // Without a toolbar there is no menu to fill, so the mapping is left untouched.
        if (!showMenu()) {
            return;
        }
        if (mMenuIdActionHashMap == null) {
            mMenuIdActionHashMap = new HashMap<>();
        } else {
            // Both the map and the menu are cleared so entries from an earlier call do not remain.
            // With duplicate ids, the later URL wins in the map while both items are added to the
            // menu.
            mMenuIdActionHashMap.clear();
        }
        Menu menu = mToolBar.getMenu();
        if (menu != null) {
            menu.clear();
            for (GWDetailMenuBean gwDetailMenuBean : gwDetailMenuBeen) {
                mMenuIdActionHashMap.put(gwDetailMenuBean.getId(), gwDetailMenuBean.getUrl());
                menu.add(0, gwDetailMenuBean.getId(), gwDetailMenuBean.getOrder(), gwDetailMenuBean.getName());
            }
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        // Full screen hides the toolbar entirely (GONE, not INVISIBLE) and switches the window
        // state through WebViewUtils.
        L.d(TAG, "updateFullScreen " + isFullScreen);
        if (mToolBar != null) {
            mToolBar.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
        WebViewUtils.fullScreen(this, isFullScreen);
    }

    @Override
    public void deviceExit() {
        // Once finishActivity has run, a further exit notice is ignored, so the dialog is not
        // shown over a closing screen.
        if (mFinish) {
            return;
        }
        DialogUtil.simpleSmartDialog(this, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishActivity();
            }
        });
    }

    @Override
    public void finishActivity() {
        mFinish = true;
        finish();
    }

    @Override
    public String getDeviceTitle() {
        // Returns an empty string rather than null when there is no toolbar or no title.
        if (mToolBar == null) {
            return "";
        }
        CharSequence charSequence = mToolBar.getTitle();
        if (charSequence == null) {
            return "";
        }
        return charSequence.toString();
    }

    @Override
    public BrowserHybridWebView getWebView() {
        return mWebView;
    }

    @Override
    public String getRightMenuAction(int id) {
        if (mMenuIdActionHashMap != null) {
            // Returns null for an id that is not in the last menu list.
            return mMenuIdActionHashMap.get(id);
        }
        return null;
    }

    @Override
    public void onTitleChanged(String title) {

    }

    @Override
    public void colorChange(int color) {
        // The toolbar is made visible first so a color change also undoes an earlier full-screen
        // hide. The status bar follows the color only on phones.
        showToolBarView();
        Toolbar toolBar = getToolBar();
        if (toolBar != null) {
            toolBar.setBackgroundColor(color);
            if (!PadUtil.isPad()) {
                CommonUtil.initSystemBarColor(this, color);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSmartDevicePresenter != null) {
            // Releases the presenter along with the activity; it may be null if creation did not
            // reach initPresenter.
            mSmartDevicePresenter.onDestroy();
        }
    }

}
