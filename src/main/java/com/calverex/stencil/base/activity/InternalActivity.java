/*
 * Base activity that routes every content view through an optional tablet wrapper, pads it for
 * edge-to-edge system bars, and supplies helpers for the shared toolbar layout and its title,
 * icons and menus. setContentView stores the final root in mPanelTopView, sets the system bar
 * colours, clears the window background and applies inset padding, so initToolbar and the toolbar
 * helpers only work after one of the setContentView overloads has run. Key handling ignores the
 * back key for 400 ms after onResume and sends it through onPanelKeyDown to onBackPressed.
 * mNeedDefaultAni decides whether starting, finishing and going back play the slide animations.
 */
package com.calverex.stencil.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.base.R;
import com.calverex.smart.base.utils.ThingBarUtils;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.tab.PagerTab;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon;
import com.calverex.smart.uispecs.component.util.DrawableUtils;
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.ViewUtils;
import com.calverex.stencil.utils.Api35E2EUtil;
import com.calverex.stencil.utils.BaseActivityUtils;
import com.calverex.stencil.utils.PadUtil;

import java.util.Set;

/**
 * 支持两种模式 1. 传统模式 2.适配平板模式
 */
public abstract class InternalActivity extends AppCompatActivity {

    private final static String TAG = "InternalActivity";
    /**
     * Read by startActivity, startActivityForResult, onBackPressed and finishActivity; once
     * closeDefaultAni clears it, none of them play the slide animations for the rest of this
     * activity's life.
     */
    private boolean mNeedDefaultAni = true;

    /**
     * Set by initToolbar and set back to null in onDestroy. Only some helpers check it for null;
     * the others dereference it directly, so they must run between initToolbar and onDestroy.
     */
    protected Toolbar mToolBar;
    /**
     * 返回键在 resume 之后过400ms才响应，解决快速双击关闭后面界面问题
     */
    private long resumeUptime;
    /**
     * Null unless obtainGestureListener returns a listener in onCreate, and dispatchTouchEvent
     * skips it when null.
     */
    private GestureDetector mGestureDetector;
    /**
     * Root passed to the window. On a tablet with an adapter this is the adapter's wrapper, not
     * the caller's view, and it stays null until setContentView runs.
     */
    protected View mPanelTopView;
    /**
     * Starts as white and is replaced in onCreate by the theme's B2 N1 colour when isAdaptTheme is
     * true. setToolBarColor overwrites it too.
     */
    protected int mTitleBarColor = Color.WHITE;
    /**
     * Starts true, so isPause reports paused before the first onResume.
     */
    private boolean mIsPaused = true;

    protected abstract String getPageName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //修复9.0、10版本对于传参依赖应用classloader反序列化问题
        //需要在super.onCreate(savedInstanceState);的时候修改bundle的classloader
        intercept(this, savedInstanceState);
        // Runs after intercept so that the saved-state bundles already carry the app class loader
        // when the framework restores state from them.
        super.onCreate(savedInstanceState);
        // Subclasses that manage their own orientation return false to skip this. Otherwise tablet
        // landscape mode locks to landscape and everything else locks to portrait.
        if (isDefaultScreenOrientation()) {
            setRequestedOrientation(ThingPadUtil.isPadLandScapeMode()
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The hook is read once here, so a listener a subclass provides later has no effect.
        GestureDetector.OnGestureListener onGestureListener = obtainGestureListener();
        if (onGestureListener != null) {
            mGestureDetector = new GestureDetector(this, onGestureListener);
        }
        // Resolved after super.onCreate so the theme lookup runs on a created activity.
        if (isAdaptTheme()) {
            mTitleBarColor = ThingTheme.INSTANCE.getColor(this, R.color.thing_theme_color_b2_n1);
        }
    }

    /**
     * Does nothing for a null bundle or on any API level other than 28 or 29. It puts the app
     * class loader on the outer bundle and on each nested bundle stored under the saved-state
     * registry key, so values can be unparcelled with the app's classes.
     */
    private void intercept(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P && Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
            return;
        }
        // The outer bundle gets the loader first, so that the nested registry bundle read on the
        // next line is unparcelled with it.
        bundle.setClassLoader(context.getClassLoader());
        Bundle bundle1 = bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        if (null == bundle1) {
            return;
        }
        Set<String> keys = bundle1.keySet();
        // Each registry entry is checked on its own. Entries that are not bundles come back null
        // from getBundle and are skipped, and the loop keeps going.
        for (String key : keys) {
            Bundle bundle2 = bundle1.getBundle(key);
            if (null == bundle2) {
                continue;
            }
            bundle2.setClassLoader(context.getClassLoader());
        }
    }

    /**
     * Read by onCreate, initSystemBarColor, the navigation icon tint and the right and left title
     * helpers. Returning false switches all of them to the fixed, non-theme colours.
     */
    protected boolean isAdaptTheme() {
        //默认开启
        return true;
    }

    /**
     * When false, onCreate leaves the requested orientation to the manifest or the subclass.
     */
    protected boolean isDefaultScreenOrientation() {
        return true;
    }

    protected boolean isUseCustomTheme() {
        return false;
    }

    /**
     * When false, setSystemBarsPadding returns at once, and neither the nav bar mode nor the inset
     * listener is set.
     */
    protected boolean isSystemBarsPadding() {
        //默认开启
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
        // Uses the uptime clock, the same base as KeyEvent.getEventTime, so onKeyDown can compare
        // the two directly.
        resumeUptime = SystemClock.uptimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPaused = true;
    }
    //*************事件分发*******************

    /**
     * 对touch事件进行重新分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        // The detector only watches the event; its result is discarded, and normal dispatch always
        // continues, so views still receive every touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Default is no gesture detection. Subclasses return a listener to get gesture callbacks for
     * all touches in the window.
     */
    protected GestureDetector.OnGestureListener obtainGestureListener() {
        return null;
    }
    // *********按键处理****************

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Any key pressed while the activity is finishing is consumed, so nothing can act on a
        // closing screen.
        if (isFinishing()) {
            return true;
        }
        /**
         * resume 后 400ms 内收到的返回键事件不处理
         */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = event.getEventTime();
            // Example: resumed at uptime 10000, back pressed at 10350 gives 350 < 400, so it is
            // swallowed; at 10450 it goes through. Math.abs also swallows a back event stamped up
            // to 400 ms before the resume.
            if (Math.abs(now - resumeUptime) < 400) {
                L.d(TAG, "baseactivity onKeyDown after onResume to close, do none");
                return true;
            }
        }

        // Auto-repeat events from a held key are consumed without action. In the default
        // onPanelKeyDown, back and settings are consumed here as well.
        if (event.getRepeatCount() > 0 || onPanelKeyDown(keyCode, event)) {
            L.d(TAG, "baseactivity onKeyDown true");
            return true;
        }
        // Reached only when an override of onPanelKeyDown returns false for the back key;
        // BaseActivityUtils.back then handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseActivityUtils.back(this);
            return true;
        }
        // Keys not handled above get the standard activity behaviour.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The settings key is consumed on key up as well as in onPanelKeyDown, so neither half of the
     * press reaches the framework.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 拦截设置键
        return (keyCode == KeyEvent.KEYCODE_SETTINGS) || super.onKeyUp(keyCode, event);
    }

    /**
     * Hook for subclasses that returns true to consume a key. The default consumes settings and
     * turns back into onBackPressed, which also plays the reverse slide animation.
     */
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return false;
    }

    // *****************按键处理结束

    // ******************平板适配
    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the XML root's layout attributes are not turned into
        // LayoutParams; the window's content frame lays it out instead.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // The wrapped view is what becomes content and what mPanelTopView and later the inset
            // padding refer to.
            super.setContentView(mPanelTopView = wrapPanelView(inflater.inflate(layoutResID, null)));
            initSystemBarColor();
            // Removing the window background after the content is set avoids drawing it under the
            // layout, so the layout must paint its own background.
            getWindow().setBackgroundDrawable(null);
            // Called last, on the final root, so the inset listener goes on the view that actually
            // fills the window.
            setSystemBarsPadding(mPanelTopView);
        }
    }

    @Override
    public void setContentView(View view) {
        // Same sequence as the resource overload: wrap, store the root, colour the bars, clear the
        // background, pad for insets.
        super.setContentView(mPanelTopView = wrapPanelView(view));
        initSystemBarColor();
        getWindow().setBackgroundDrawable(null);
        setSystemBarsPadding(mPanelTopView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The caller's params are applied to the wrapper, not to the original view, when a tablet
        // adapter wraps it.
        super.setContentView(mPanelTopView = wrapPanelView(view), params);
        initSystemBarColor();
        getWindow().setBackgroundDrawable(null);
        setSystemBarsPadding(mPanelTopView);
    }

    /**
     * On a tablet with an adapter from getCustomPadStyleAdapter, returns whatever the adapter's
     * modify builds around the view. In every other case the view passes through unchanged.
     */
    private View wrapPanelView(View origin) {
        if (PadUtil.isPad()) {
            PadStyleAdapter adapter = getCustomPadStyleAdapter();
            if (adapter != null) {
                return adapter.modify(this, origin);
            }
        }
        return origin;
    }

    /**
     * 强制 edge to edge 时，展示 系统 statusBar、 navBar 颜色
     */
    protected void setSystemBarsPadding(View rootView) {
        // Two gates: the subclass opt-out, then whether the app is forced edge to edge. With
        // either one off, the root keeps its own padding and gets no insets listener.
        if (!isSystemBarsPadding()) {
            return;
        }
        if (!Api35E2EUtil.forceEdge2Edge(MicroContext.getApplication())) {
            return;
        }
        // Nav bar icon style follows the theme's B1 background: a light B1 switches the nav bar to
        // light mode.
        boolean isBackgroundB1Light = ThingTheme.INSTANCE.isLightColor(ThingTheme.INSTANCE.getB1());
        L.d(TAG, getClass().getSimpleName() + " background:B1 isLightColor? " + isBackgroundB1Light);
        ThingBarUtils.setNavBarLightMode(this, isBackgroundB1Light);
        //高度自适应， 页面适应各种 navBar 高度
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                // Combines the status bar and navigation bar insets, so top holds the status bar
                // height and bottom the navigation bar height.
                Insets barInset = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Sets absolute values rather than adding to them, so repeated inset passes don't
                // stack. Example: insets top 72 and bottom 126 with side paddings 16 give padding
                // (16, 72, 16, 126).
                view.setPadding(view.getPaddingLeft(), barInset.top, view.getPaddingRight(), barInset.bottom);
                L.d(TAG, InternalActivity.this.getClass().getSimpleName() + " setSystemBarsPadding" + " top: " + barInset.top + ", bottom: " + barInset.bottom);
                // Consuming the insets stops them reaching child views, so children must not pad
                // for the system bars again.
                return WindowInsetsCompat.CONSUMED;
            }
        });
    }

    /**
     * 设置平板适配
     */
    protected PadStyleAdapter getCustomPadStyleAdapter() {
        // Default is no tablet wrapping. A subclass returns an adapter here to have wrapPanelView
        // use it on tablets.
        return null;
    }

    /**
     * Fills a new DisplayMetrics from the default display each call, so callers get a fresh
     * snapshot they can change freely.
     */
    protected DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    protected Rect getVisibleRect() {
        Rect r = new Rect();
        // Gives the part of the window not covered by system decorations such as the status bar or
        // an open soft keyboard.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r;
    }

    /**
     * 针对平板适配的changeContentView 修改了setContentView，为了一些获取TopView的地方获取不到，封装一个方法
     */
    public View getTopView() {
        // Use this rather than the view the subclass passed in when the tablet wrapper's root is
        // needed; it is null before setContentView.
        return mPanelTopView;
    }

    /**
     * is current activity pause
     */
    protected boolean isPause() {
        // Reflects the last onResume/onPause pair, and is true before the first resume.
        return mIsPaused;
    }
    // *********平板适配结束

    // ********维护原有的接口*******

    public boolean needLogin() {
        // Default for subclasses; nothing in this class reads it.
        return true;
    }

    /**
     * 界面是否包含fragment
     */
    public boolean isContainFragment() {
        return false;
    }

    /**
     * 设置toolbar的标题颜色
     */
    public void setToolBarColor(int titleColor) {
        // Stores the colour before touching views, and mToolBar must already be set because it is
        // used without a null check.
        mTitleBarColor = titleColor;
        // The layout's custom title TextView takes priority; the Toolbar's built-in title is
        // coloured only when the layout has none.
        TextView tvTitle = mToolBar.findViewById(R.id.toolbar_title);
        if (tvTitle != null) {
            tvTitle.setTextColor(titleColor);
        } else {
            mToolBar.setTitleTextColor(titleColor);
        }
    }

    /**
     * 取消默认的平移动画
     */
    public void closeDefaultAni() {
        // Affects only later transitions; an animation already requested is not cancelled.
        mNeedDefaultAni = false;
    }

    protected void initToolbar() {
        // Looks up the toolbar only once and only after setContentView, because before that
        // findViewById finds nothing and the field stays null.
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.toolbar_top_view);
        }
    }

    protected void hideTitleBarLine() {
        // Null-checked, so pages whose layout has no title line can call it.
        View line = findViewById(R.id.v_title_down_line);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    // *********标题栏

    /**
     * 获取当前的顶部状态栏，适用于部分需要单独修改的界面
     */
    public Toolbar getToolBar() {
        return mToolBar;
    }

    /**
     * Returns the custom title view when one exists and null when the toolbar is missing or the
     * built-in title was used, so callers must handle null.
     */
    protected TextView setReturnTitle(String title) {
        TextView tvTitle = null;
        if (mToolBar != null) {
            tvTitle = mToolBar.findViewById(R.id.toolbar_title);
            if (tvTitle != null) {
                tvTitle.setText(title);
            } else {
                mToolBar.setTitle(title);
            }
        }
        return tvTitle;
    }

    /**
     * Overloads Activity.setTitle(CharSequence) for String arguments, sending the text to the
     * custom title view or the built-in Toolbar title. Does nothing before initToolbar.
     */
    protected void setTitle(String title) {
        if (mToolBar != null) {
            TextView tvTitle = mToolBar.findViewById(R.id.toolbar_title);
            if (tvTitle != null) {
                tvTitle.setText(title);
            } else {
                mToolBar.setTitle(title);
            }
        }
    }

    /**
     * Replaces the framework behaviour: the resource title goes to the toolbar's custom or
     * built-in title instead of the window title, and does nothing when there is no toolbar.
     */
    @Override
    public void setTitle(int titleId) {
        if (mToolBar != null) {
            TextView tvTitle = mToolBar.findViewById(R.id.toolbar_title);
            if (tvTitle != null) {
                tvTitle.setText(titleId);
            } else {
                mToolBar.setTitle(titleId);
            }
        }
    }

    protected void setSubTitle(String subTitle) {
        if (mToolBar != null) {
            mToolBar.setSubtitle(subTitle);
        }
    }

    protected void setLogo(Drawable icon) {
        if (mToolBar != null) {
            mToolBar.setLogo(icon);
        }
    }

    protected void setNavigationIcon(Drawable icon) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(icon);
        }
    }

    /**
     * Each call inflates menuRes into the existing menu, so calling it twice adds the items twice.
     */
    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            mToolBar.inflateMenu(menuRes);
            mToolBar.setOnMenuItemClickListener(listener);
        }
    }

    /**
     * Defaults adaptTheme to true, so the icon is tinted whenever isAdaptTheme also allows it.
     */
    protected void setDisplayHomeAsUpEnabled(int image, View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(image, true, listener);
    }

    /**
     * 返回箭头
     *
     * @param image      图标资源
     * @param adaptTheme 是否按主题着色
     * @param listener   事件
     */
    protected void setDisplayHomeAsUpEnabled(int image, boolean adaptTheme, View.OnClickListener listener) {
        if (mToolBar != null) {
            Drawable draw = ContextCompat.getDrawable(this, image);
            // Tinting needs both the activity-wide switch and the per-call flag; if either is
            // false the raw drawable is used.
            if (isAdaptTheme() && adaptTheme) {
                draw = DrawableUtils.tintDrawable(draw, provideNavIconTintColor());
                mToolBar.setNavigationIcon(draw);
            } else {
                mToolBar.setNavigationIcon(draw);
            }
            // Gives the navigation button a fixed content description, so it can be found by that
            // text, for example in UI tests.
            mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));
            // With no listener, a click falls back to onBackPressed, which pops the screen and
            // plays the reverse slide animation.
            if (listener != null) {
                mToolBar.setNavigationOnClickListener(listener);
            } else {
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    @ColorInt
    protected int provideNavIconTintColor() {
        return ThingTheme.INSTANCE.B2().getN2();
    }

    /**
     * 默认的返回箭头
     */
    protected void setDisplayHomeAsUpEnabled() {
        // Uses the standard back icon and a null listener, so a click calls onBackPressed.
        setDisplayHomeAsUpEnabled(ToolbarIcon.BACK_WHITE.getResId(), null);
    }

    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(ToolbarIcon.BACK_WHITE.getResId(), listener);
    }

    /**
     * 取消 默认
     */
    protected void setDisplayHomeAsCancel() {
        // Assumes the toolbar is set and the layout has the cancel view, because neither is
        // null-checked.
        mToolBar.findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
    }

    protected TextView setDisplayHomeAsCancel(View.OnClickListener listener) {
        // The listener is only added when non-null, so a listener set earlier stays in place when
        // null is passed.
        TextView tvCancel = mToolBar.findViewById(R.id.tv_cancel);
        tvCancel.setVisibility(View.VISIBLE);
        if (listener != null) {
            tvCancel.setOnClickListener(listener);
        }
        return tvCancel;
    }



    /**
     * Right 红色 保存
     */
    protected TextView setDisplayRightRedSave(View.OnClickListener listener) {
        // The only right-side helper that checks for a missing toolbar; it returns null in that
        // case.
        if (mToolBar != null) {
            TextView mRightSave = mToolBar.findViewById(R.id.tv_right_color);
            mRightSave.setVisibility(View.VISIBLE);
            if (listener != null) {
                mRightSave.setOnClickListener(listener);
            }
            return mRightSave;
        } else {
            return null;
        }
    }

    /**
     * Right 黑色字
     */
    protected TextView setDisplayRightBlackText(View.OnClickListener clickListener) {
        // Text colour comes from the theme's B2 N3 when isAdaptTheme is true and from the fixed
        // black colour otherwise.
        TextView mRightSave = mToolBar.findViewById(R.id.tv_right_color);
        if (isAdaptTheme()) {
            mRightSave.setTextColor(getResources().getColor(R.color.thing_theme_color_b2_n3));
        } else {
            mRightSave.setTextColor(getResources().getColor(R.color.toolbar_right_color_black));
        }
        // Removes compound drawables, such as the red dot set by
        // setDisplayRightBlackTextWithReddot, so plain text shows.
        mRightSave.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mRightSave.setVisibility(View.VISIBLE);
        if (clickListener != null) {
            mRightSave.setOnClickListener(clickListener);
        }
        return mRightSave;
    }

    protected TextView setDisplayRightBlackTextWithReddot(View.OnClickListener clickListener) {
        TextView mRightSave = mToolBar.findViewById(R.id.tv_right_color);
        if (isAdaptTheme()) {
            mRightSave.setTextColor(getResources().getColor(R.color.thing_theme_color_b2_n3));
        } else {
            mRightSave.setTextColor(getResources().getColor(R.color.toolbar_right_color_black));
        }
        // Same text colouring as setDisplayRightBlackText, plus a red dot drawable on the right of
        // the text.
        Drawable drawable = getResources().getDrawable(R.drawable.uispecs_shape_red_dot_8);
        mRightSave.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // Relies on getBounds returning the drawable's own Rect.
        // setCompoundDrawablesWithIntrinsicBounds has just set bounds from 0 to the intrinsic
        // height, and both edges move up by 5 dp; example with a 16 px dot and 5 dp = 10 px: 0..16
        // becomes -10..6, same height, drawn higher.
        drawable.getBounds().top = -Utils.convertDpToPixel(this, 5);
        drawable.getBounds().bottom = drawable.getBounds().bottom - Utils.convertDpToPixel(this, 5);
        mRightSave.setVisibility(View.VISIBLE);
        if (clickListener != null) {
            mRightSave.setOnClickListener(clickListener);
        }
        return mRightSave;
    }

    /**
     * 向左第一个
     */
    protected ImageView setDisplayToLeftFisrtRightIcon(int resIcon, View.OnClickListener listener) {
        // Shows the iv_menu_ipc slot, the first to the left of the right edge. Like the other slot
        // helpers, it keeps an earlier listener when passed null.
        ImageView mRightFirst = mToolBar.findViewById(R.id.iv_menu_ipc);
        mRightFirst.setImageResource(resIcon);
        mRightFirst.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightFirst.setOnClickListener(listener);
        }
        return mRightFirst;
    }

    /**
     * 向左第二个
     */
    protected ImageView setDisplayToLeftSecondRightIcon(int resIcon, View.OnClickListener listener) {
        ImageView mRightSecurity = (ImageView) mToolBar.findViewById(R.id.iv_menu_security);
        mRightSecurity.setImageResource(resIcon);
        mRightSecurity.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightSecurity.setOnClickListener(listener);
        }
        return mRightSecurity;
    }

    /**
     * 向左第二个
     */
    protected ImageView setDisplayToLeftSecondRightIcon(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView mRightSecurity = (ImageView) mToolBar.findViewById(R.id.iv_menu_security);
        mRightSecurity.setImageResource(icon.getResId());
        mRightSecurity.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightSecurity.setOnClickListener(listener);
        }
        return mRightSecurity;
    }

    /**
     * 向左第三个
     */
    protected ImageView setDisplayToLeftThirdRightIcon(int resIcon, View.OnClickListener listener) {
        ImageView mRightEnergy = mToolBar.findViewById(R.id.iv_menu_energy);
        mRightEnergy.setImageResource(resIcon);
        mRightEnergy.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightEnergy.setOnClickListener(listener);
        }
        return mRightEnergy;
    }

    /**
     * 向左第三个
     */
    protected ImageView setDisplayToLeftThirdRightIcon(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView mRightEnergy = mToolBar.findViewById(R.id.iv_menu_energy);
        mRightEnergy.setImageResource(icon.getResId());
        mRightEnergy.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightEnergy.setOnClickListener(listener);
        }
        return mRightEnergy;
    }

    /**
     * Applies the theme's primary button colour as a tint only for ADD_PRIMARY_COLOR; any other
     * icon leaves an earlier filter on the view.
     */
    protected ImageView setDisplayRightIconFirst(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView mRightFirst = mToolBar.findViewById(R.id.iv_menu_first);
        mRightFirst.setImageResource(icon.getResId());
        mRightFirst.setVisibility(View.VISIBLE);
        if (icon == ToolbarIcon.ADD_PRIMARY_COLOR) {
            mRightFirst.setColorFilter(getResources().getColor(R.color.themed_primary_btn_color));
        }
        if (listener != null) {
            mRightFirst.setOnClickListener(listener);
        }
        return mRightFirst;
    }

    /**
     * Right
     *
     * @param listener 事件
     */
    protected ImageView setDisplayRightIconFirst(int resIcon, View.OnClickListener listener) {
        ImageView mRightFirst = mToolBar.findViewById(R.id.iv_menu_first);
        mRightFirst.setImageResource(resIcon);
        mRightFirst.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightFirst.setOnClickListener(listener);
        }
        return mRightFirst;
    }

    /**
     * Unlike most helpers, it sets the listener even when null, so passing null replaces any
     * existing listener.
     */
    protected ImageView setDisplayRightIconSecond(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView mRightSecond = mToolBar.findViewById(R.id.iv_menu_second);
        mRightSecond.setImageResource(icon.getResId());
        if (icon == ToolbarIcon.ADD_PRIMARY_COLOR) {
            mRightSecond.setColorFilter(getResources().getColor(R.color.themed_primary_btn_color));
        }
        mRightSecond.setVisibility(View.VISIBLE);
        mRightSecond.setOnClickListener(listener);
        return mRightSecond;
    }

    protected ImageView setDisplayRightIconSecond(int resIcon, View.OnClickListener listener) {
        ImageView mRightSecond = mToolBar.findViewById(R.id.iv_menu_second);
        mRightSecond.setImageResource(resIcon);
        mRightSecond.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightSecond.setOnClickListener(listener);
        }
        return mRightSecond;
    }

    /**
     * Tints the left title's compound drawables with the theme's B2 N1 when isAdaptTheme is true.
     * The cast requires the toolbar's parent to be a FrameLayout.
     */
    protected TextView setDisplayLeftTitle(View.OnClickListener listener) {
        TextView leftTitle = mToolBar.findViewById(R.id.toolbar_left_title);
        leftTitle.setVisibility(View.VISIBLE);
        if (isAdaptTheme()) {
            TextViewDrawableShader.setDrawable(leftTitle,
                    leftTitle.getCompoundDrawables(),
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.thing_theme_color_b2_n1)));
        }
        leftTitle.setCompoundDrawablePadding(Utils.convertDpToPixel(this, 6));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
        // Converted per density; example at density 3: 10 dp gives 30 px of left margin on the
        // whole toolbar.
        layoutParams.leftMargin = Utils.convertDpToPixel(this, 10);
        mToolBar.setLayoutParams(layoutParams);
        if (listener != null) {
            leftTitle.setOnClickListener(listener);
        }

        return leftTitle;
    }

    /**
     * Same as setDisplayLeftTitle with a 4 dp drawable gap, plus a fixed 236 dp right margin on
     * the title. That cast requires the title to be a direct child of the Toolbar.
     */
    protected TextView setDisplayLeftTitleWithMargin(View.OnClickListener listener) {
        TextView leftTitle = mToolBar.findViewById(R.id.toolbar_left_title);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
        layoutParams.leftMargin = Utils.convertDpToPixel(this, 10);
        mToolBar.setLayoutParams(layoutParams);
        Toolbar.LayoutParams leftTitleLayoutParams = (Toolbar.LayoutParams) leftTitle.getLayoutParams();
        leftTitleLayoutParams.rightMargin = Utils.convertDpToPixel(this, 236);
        leftTitle.setLayoutParams(leftTitleLayoutParams);
        leftTitle.setVisibility(View.VISIBLE);
        if (isAdaptTheme()) {
            TextViewDrawableShader.setDrawable(leftTitle,
                    leftTitle.getCompoundDrawables(),
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.thing_theme_color_b2_n1)));
        }
        leftTitle.setCompoundDrawablePadding(Utils.convertDpToPixel(this, 4));
        if (listener != null) {
            leftTitle.setOnClickListener(listener);
        }

        return leftTitle;
    }

    /**
     * 显示标题栏中的 PagerTab 并绑定 ViewPager
     */
    protected PagerTab setPagerTabShow(ViewPager viewpager) {
        // Binding happens every call, so calling it again re-binds the tab to the new pager.
        PagerTab mPagerTab = mToolBar.findViewById(R.id.toolbar_pb);
        mPagerTab.setVisibility(View.VISIBLE);
        mPagerTab.setViewPager(viewpager);
        return mPagerTab;
    }

    /**
     * 左侧第一个图标
     */
    protected ImageView setDisplayLeftFirstIcon(View.OnClickListener listener) {
        // The listener is set even when null, and the image stays whatever the layout defines.
        ImageView iv_menu_left_1 = (ImageView) mToolBar.findViewById(R.id.iv_menu_left_1);
        iv_menu_left_1.setVisibility(View.VISIBLE);
        iv_menu_left_1.setOnClickListener(listener);

        return iv_menu_left_1;
    }

    /**
     * 左侧第二个图标
     */
    protected ImageView setDisplayLeftSecondIcon(View.OnClickListener listener) {
        ImageView iv_menu_left_2 = (ImageView) mToolBar.findViewById(R.id.iv_menu_left_2);
        iv_menu_left_2.setVisibility(View.VISIBLE);
        iv_menu_left_2.setOnClickListener(listener);

        return iv_menu_left_2;
    }

    /**
     * 左侧第一个图标
     */
    protected ImageView setDisplayLeftFirstIcon(ToolbarIcon toolbarIcon, View.OnClickListener listener) {
        ImageView iv_menu_left_1 = (ImageView) mToolBar.findViewById(R.id.iv_menu_left_1);
        iv_menu_left_1.setImageResource(toolbarIcon.getResId());
        iv_menu_left_1.setVisibility(View.VISIBLE);
        iv_menu_left_1.setOnClickListener(listener);

        return iv_menu_left_1;
    }

    /**
     * 左侧第二个图标
     */
    protected ImageView setDisplayLeftSecondIcon(ToolbarIcon toolbarIcon, View.OnClickListener listener) {
        ImageView iv_menu_left_2 = (ImageView) mToolBar.findViewById(R.id.iv_menu_left_2);
        iv_menu_left_2.setImageResource(toolbarIcon.getResId());
        iv_menu_left_2.setVisibility(View.VISIBLE);
        iv_menu_left_2.setOnClickListener(listener);

        return iv_menu_left_2;
    }

    /**
     * 右侧显示占位图标
     */
    protected void setDisplayRightPlaceHolder() {
        // Assumes the toolbar and placeholder view exist; neither is null-checked.
        mToolBar.findViewById(R.id.iv_menu_placeholder).setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏toolbar
     */
    protected void hideToolBarView() {
        // Null-checked, so it can be called before initToolbar or after onDestroy without effect.
        if (mToolBar != null) {
            mToolBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示toolbar
     */
    protected void showToolBarView() {
        if (mToolBar != null) {
            mToolBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置透明状态栏
     */
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Example: flags 0x0 with on=true become FLAG_TRANSLUCENT_STATUS; on=false clears only
        // that bit and keeps the others.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The window applies changed flags only when the attributes are set back, so editing
        // winParams alone has no effect.
        win.setAttributes(winParams);
    }

    /**
     * 启动页面并使用默认切换动画
     *
     * @param intent intent
     */
    @Override
    public void startActivity(Intent intent) {
        // The transition override must follow the start call so it applies to this launch.
        super.startActivity(intent);
        if (mNeedDefaultAni) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Same slide-in-from-right transition as startActivity, applied after the launch.
        super.startActivityForResult(intent, requestCode, options);
        if (mNeedDefaultAni) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    /**
     * Goes through ViewUtils for both branches; the title line lookup is not null-checked here.
     */
    public void setMenuLine(boolean isShowLine) {
        if (!isShowLine) {
            setViewGone(findViewById(R.id.v_title_down_line));
        } else {
            setViewVisible(findViewById(R.id.v_title_down_line));
        }
    }

    @Override
    public void onBackPressed() {
        // The reverse slide goes after super so it applies to the pop, and key, navigation and
        // cancel paths that reach here all get it.
        super.onBackPressed();
        if (mNeedDefaultAni) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    }

    //**************辅助方法

    /**
     * 初始化状态栏颜色
     */
    public void initSystemBarColor() {
        // Colours the status bar with the theme's B2. The last argument is true only when that
        // colour is not dark, giving dark icons on light bars.
        if (isAdaptTheme()) {
            int titleBarColor = ContextCompat.getColor(this, R.color.thing_theme_color_b2);
            boolean bDark = ThingTheme.INSTANCE.isDarkColor(titleBarColor);
            CommonUtil.initSystemBarColor(this, titleBarColor, true, !bDark);
        } else {
            // Without theme adaptation the utility's own default colours are used.
            CommonUtil.initSystemBarColor(this);
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideIMM() {
        // Needs a focused view for its window token; with no focus it does nothing.
        if (getCurrentFocus() != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy. Null-checked helpers become no-ops; the others must not
        // be called after this.
        mToolBar = null;
    }

    public static void setViewVisible(View view) {
        ViewUtils.setViewVisible(view);
    }

    public static void setViewGone(View view) {
        ViewUtils.setViewGone(view);
    }

    /**
     * Uses the application context with a long duration, so the toast does not hold this activity.
     */
    public void showToast(int txtId) {
        ThingToast.show(this.getApplicationContext(), this.getApplicationContext().getString(txtId), Toast.LENGTH_LONG);
    }

    public void showToast(String tips) {
        ThingToast.show(this.getApplicationContext(), tips, Toast.LENGTH_LONG);
    }

    /**
     * Loading view is shown inside this page with the given text; hideLoading removes it without
     * taking the activity.
     */
    public void showLoading(int txtId) {
        ProgressUtils.showLoadViewInPage(this, getString(txtId));
    }

    public void showLoading() {
        ProgressUtils.showLoadViewInPage(this);
    }

    public void hideLoading() {
        ProgressUtils.hideLoadingViewInPage();
    }

    /**
     * Unlike a plain finish(), plays the same reverse slide as onBackPressed unless
     * closeDefaultAni was called.
     */
    public void finishActivity() {
        finish();
        if (mNeedDefaultAni) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
