/*
 * Shows a bottom-anchored popup that stacks an optional caller menu view above a cancel text row,
 * inside a full-screen RelativeLayout that also serves as the touch area for taps outside the
 * menu. The Builder only stores values; create() builds the window and then pushes each value
 * through the window's setters, where a non-zero value from UiConfigTool replaces the caller's
 * value and a zero falls back to a default. Every show path starts the show animation on the
 * rounded content frame before handing off to PopupWindow. dismiss() plays the hide animation,
 * waits its duration, then closes the window and clears the activity reference, after which show()
 * does nothing.
 */
package com.calverex.smart.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;

/**
 * 底部弹出弹窗组件
 *
 */
public class ThingPopWindow extends PopupWindow {

    private TextView mCancelTv;
    /** 弹出上弹框布局*/
    private RelativeLayout mRootView;
    /**
     * Height of the area above the menu layout, measured once after the first layout pass; it
     * stays 0 until then, so early taps never dismiss.
     */
    private int mContentViewHeight;
    private View mMenuView; //菜单布局
    private LinearLayout llContentRoot;
    /**
     * Cleared when the window is dismissed, which is why show() checks it for null.
     */
    private Activity mContext;
    /**
     * Posts the delayed dismissal that lets the hide animation finish before the window closes.
     */
    protected Handler mHandle = new Handler();
    protected Animation showAnimation;
    protected Animation hideAnimation;
    /**
     * Length of the hide animation in milliseconds, the delay dismiss() waits before really
     * closing the window.
     */
    protected long duration;

    /**
     * Rounded container of the popup content; both animations run on it and setRadius() rounds its
     * top corners.
     */
    private RoundAngleFrameLayout root_content;

    /**
     * popwindow构造器，实现底部弹出窗口基本功能
     *
     * @param context 上下文
     * @param thingThemeId 主题id
     * @param menuView 菜单布局
     */
    protected ThingPopWindow(Activity context, String thingThemeId, View menuView) {
        // The activity must be stored before initAnimation(), which loads the animations from it,
        // and the menu view before initView(), which inserts it into the layout.
        mContext = context;
        mMenuView = menuView;
        initAnimation();
        initView(context);
    }

    /**
     * 简单popwindow构造器
     *
     * @param context 上下文
     */
    protected ThingPopWindow(Activity context) {
        // Passes no menu view, so the popup holds only the cancel row.
        this(context, "", null);
    }

    /**
     * 支持链式调用的类，用于给Popwindow增加各种属性
     *
     */
    public static class Builder {

        private Activity mContext;
        private String mCancelText;
        private int cancelTextId;
        private int textColor;
        private int cancelBackgroundColor;
        /**
         * Text size in dip; setTextSize ignores non-positive values, so this default then stays.
         */
        private int textSize = 16;
        private ColorStateList textColorState;
        /**
         * Corner radius in dp; the window's setRadius turns a 0 into 4 unless the theme config
         * supplies a radius.
         */
        private int radiusSize = 8;
        private String mThingThemeId;
        /**
         * 0 is Typeface.NORMAL; only positive styles replace it.
         */
        private int textStyle = 0;
        private boolean disableTouchCancel;

        private View mMenuView; //菜单布局

        /**
         * 简单popwindow构建器
         *
         * @param context 上下文
         */
        public Builder(Activity context, String thingThemeId) {
            this.mThingThemeId = thingThemeId;
            this.mContext = context;
        }

        public Builder(Activity context) {
            this(context, "");
        }

        public Builder setThingThemeId(String mThingThemeId){
            this.mThingThemeId = mThingThemeId;
            return this;
        }

        public Builder setMenuView(View menuView) {
            mMenuView = menuView;
            return this;
        }

        /**
         * 设置文本信息
         *
         * @param resid string资源id
         */
        public Builder setText(int resid) {
            // Resolves the string at once, so the builder's activity must be non-null when this is
            // called.
            return setText(mContext.getResources().getString(resid));
        }

        /**
         * 设置取消按钮文本信息
         *
         * @param text 字符串
         */
        public Builder setText(String text) {
            this.mCancelText = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextBackgroundColor(int textColor) {
            this.cancelBackgroundColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            // Example: setTextSize(0) or setTextSize(-2) leaves the size at 16.
            if (textSize > 0) {
                this.textSize = textSize;
            }
            return this;
        }

        /**
         * 设置文本字体
         *
         * @param textStyle 设置斜体{@link android.graphics.Typeface#ITALIC}
         */
        public Builder setTextStyle(int textStyle) {
            if (textStyle > 0) {
                this.textStyle = textStyle;
            }
            return this;
        }

        public Builder setRadius(int radius) {
            this.radiusSize = radius;
            return this;
        }

        public Builder disableTouchCancel(boolean disableTouchCancel) {
            this.disableTouchCancel = disableTouchCancel;
            return this;
        }

        /**
         * 根据builder创建popwindow对象
         */
        public ThingPopWindow create() {
            ThingPopWindow popWindow = new ThingPopWindow(this.mContext, mThingThemeId, mMenuView);
            // Called before any setter below, each of which asks UiConfigTool for an override of
            // its value.
            UiConfigTool.getConfig(this.mThingThemeId);

            // An empty or null text keeps whatever the cancel row's layout defines.
            if (!TextUtils.isEmpty(mCancelText)) {
                popWindow.setText(mCancelText);
            }

            // Zero-valued fields are passed on unchanged; each setter treats 0 as unset and picks
            // a default, for example white for the background.
            popWindow.setTextColor(textColor);
            popWindow.setTextSize(textSize);
            popWindow.setRadius(radiusSize);
            popWindow.setTextBackgroundColor(cancelBackgroundColor);
            popWindow.setTextStyle(textStyle);

            // Only true is forwarded, since passing false would leave the outside-tap listener in
            // place anyway.
            if (disableTouchCancel) {
                popWindow.disableTouchCancel(disableTouchCancel);
            }

            return popWindow;
        }

    }

    /**
     * 设置取消按钮文本信息
     *
     * @param text 字符串
     */
    public void setText(String text) {
        if (null != mCancelTv) {
            mCancelTv.setText(text);
        }
    }

    /**
     * 设置文本颜色
     */
    public void setTextColor(int textColor) {
        // Color priority: a non-zero config color wins, then a non-zero caller color, then the
        // default cancel color resource; for example caller 0 with config 0 gives the resource
        // color. Because 0 means unset, a fully transparent color cannot be requested.
        if (null != mCancelTv) {
            int color = UiConfigTool.getTextColor();
            if (color != 0) {
                textColor = color;
            } else if (textColor == 0) {
                textColor = mContext.getResources().getColor(R.color.thing_base_ui_cancel_default_color);
            }

            mCancelTv.setTextColor(textColor);
        }
    }

    /**
     * 设置文本大小
     */
    public void setTextSize(int textSize) {
        if (null != mCancelTv) {
            // A non-zero config size overrides the caller's; the value is applied in dip, so the
            // builder's 16 becomes 16dip scaled by screen density.
            int size = UiConfigTool.getTextSize();
            if (size != 0) {
                textSize = size;
            }

            mCancelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    /**
     * 设置文本字体
     *
     * @param textStyle 设置斜体{@link android.graphics.Typeface#ITALIC}
     */
    public void setTextStyle(int textStyle) {
        if (null != mCancelTv) {
            int style = UiConfigTool.getTextStyle();
            if (style != 0) {
                textStyle = style;
            }

            // Passing the style again lets TextView fake bold or italic when the default typeface
            // lacks that style.
            mCancelTv.setTypeface(Typeface.defaultFromStyle(textStyle), textStyle);
        }
    }

    /**
     * 设置文本背景
     */
    public void setTextBackgroundColor(int textColor) {
        if (null != mCancelTv) {
            int color = UiConfigTool.getBgColor();
            if (color != 0) {
                textColor = color;
            } else if (textColor == 0) {
                // Default background when neither config nor caller gives a non-zero color.
                textColor = Color.WHITE;
            }
            mCancelTv.setBackgroundColor(textColor);
        }
    }

    public void setRadius(int radius) {
        // Order: a non-zero config radius wins, then the caller's; a resulting 0 becomes 4.
        // Example: config 0 and caller 8 give dp2px(8).
        int r = UiConfigTool.getRadius();
        if(r != 0){
            radius = r;
        }
        if(radius == 0){
            radius = 4;
        }
        // Only the top corners are rounded, with the dp value converted to pixels.
        root_content.setTopRadius(ThingThemeUtil.dp2px(mContext,radius));
    }

    /**
     * 在当前页面底部显示弹窗
     */
    public void show() {
        if (null != mContext) {
            // Anchors to the decor view at bottom-center; going through the overridden
            // showAtLocation makes the show animation play. After dismissal mContext is null and
            // this call does nothing.
            showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 通过渐变不透明灰色背景设置popwindow对话框窗口属性
     */
    private void initView(Context context) {
        // Inflated without a parent, so the popup root's XML layout params are not applied; it
        // gets MATCH_PARENT params when added to mRootView below.
        View parent = LayoutInflater.from(context).inflate(R.layout.thing_base_ui_down_up_popwindow, null);

        root_content = parent.findViewById(R.id.root_content);

        /*
         * 底部弹出视图加入主布局第一个
         */
        llContentRoot = parent.findViewById(R.id.pop_layout);
        if(mMenuView != null){
            // Index 0 puts the menu before the layout's own children, above the cancel row.
            llContentRoot.addView(mMenuView, 0);
        }

        mCancelTv = parent.findViewById(R.id.tv_cancel);

        // The cancel row always dismisses, going through the hide animation.
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRootView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams rootLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mRootView.addView(parent, rootLP);

        // Posted so the heights are read after layout; before that both are 0.
        llContentRoot.post(new Runnable() {
            @Override
            public void run() {
                // Example: a 1920 px root with a 700 px menu layout gives 1220, so releasing a
                // touch above y=1220 dismisses.
                mContentViewHeight = parent.getHeight() - llContentRoot.getHeight();
            }
        });
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mContentViewHeight;
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every event so the root keeps receiving the gesture through to
                // ACTION_UP, the only action that can dismiss.
                return true;
            }
        });
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(mRootView);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x50000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Lets the window resize when the soft keyboard opens, so the content stays above it.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    /**
     * 显示时执行showAnimation
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The animation starts before the window is shown, as in the other show overloads.
        if (showAnimation != null && root_content != null) {
            root_content.startAnimation(showAnimation);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * 显示时执行showAnimation
     * @param parent
     * @param gravity
     * @param x
     * @param y
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (showAnimation != null && root_content != null) {
            root_content.startAnimation(showAnimation);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 显示时执行showAnimation
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (showAnimation != null && root_content != null) {
            root_content.startAnimation(showAnimation);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        // Each call schedules its own delayed dismissal; the window stays visible for the hide
        // animation's duration.
        if (hideAnimation != null && root_content != null) {
            root_content.startAnimation(hideAnimation);
            mHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissPopupWindow();
                }
            }, duration);
        } else {
            // Without an animation or content frame the window closes at once.
            dismissPopupWindow();
        }
    }

    /**
     * 禁止点击弹窗外区域取消popwindow
     */
    public void disableTouchCancel(boolean disableTouchCancel) {
        // false is ignored; once removed, the outside-tap listener cannot be restored through this
        // class.
        if (disableTouchCancel && null != mRootView) {
            mRootView.setOnTouchListener(null);
        }
    }

    /**
     * 禁止点击弹窗外区域取消popwindow
     */
    public void disableTouchCancel() {
        if (null != mRootView) {
            mRootView.setOnTouchListener(null);
        }
    }

    private void dismissPopupWindow(){
        try {
            // Exceptions from PopupWindow.dismiss are swallowed and the activity reference is
            // released in any case, so later show() calls are no-ops.
            super.dismiss();
        } catch (Exception e) {
        } finally {
            mContext = null;
        }
    }

    private void initAnimation() {
        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.thing_base_ui_popup_show);
        hideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.thing_base_ui_popup_hide);
        // Read after loading so dismiss() waits exactly as long as the hide animation runs.
        duration = hideAnimation.getDuration();
    }
}
