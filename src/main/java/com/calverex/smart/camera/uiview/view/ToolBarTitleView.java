/*
 * Builds a horizontal title bar from three layouts inflated in order: left control, title, right
 * control. Callers reach them by child index 0, 1 and 2. Each layout can be swapped through a
 * styleable attribute, with the bundled camera toolbar layouts as fallback. setTitleView needs
 * child 1 to be a TextView, and the other methods need all three children to exist.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * 标题title栏，主api需要与布局文件结合使用：有左边按钮，右边按钮，标题
 */
public class ToolBarTitleView extends LinearLayout {

    private static final int VIEW_INDEX = 2;
    private int mIvleftArrow, mTvTitle, mIvRightArrow;

    public ToolBarTitleView(Context context) {
        this(context, null);
    }

    public ToolBarTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBarTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Resolved against the theme and recycled once inflation is done.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ToolBarTitleView, 0, 0);
        mIvleftArrow = a.getResourceId(R.styleable.ToolBarTitleView_IvleftArrow, R.layout.camera_toolbar_left_arrow);
        mTvTitle = a.getResourceId(R.styleable.ToolBarTitleView_TvTitle, R.layout.camera_toolbar_title_view);
        mIvRightArrow = a.getResourceId(R.styleable.ToolBarTitleView_IvRightArrow, R.layout.camera_toolbar_right_arrow);

        //将预选准备好的布局文件load并add到ToolBarTitleView中去
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflation order fixes the child indexes every other method relies on; with a single-root
        // layout each call appends one child.
        inflater.inflate(mIvleftArrow, this, true);
        inflater.inflate(mTvTitle, this, true);
        inflater.inflate(mIvRightArrow, this, true);
        a.recycle();
    }

    /**
     * 在第一次加载子控件时生效
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hides every child but the last. With only the three defaults, just the right control
        // stays visible. Children declared inside the tag in XML are appended after the inflated
        // three and change which child is last.
        for (int i = 0; i < this.getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    //设置标题View
    public void setTitleView(String title) {
        // Cast fails if the title layout's root is not a TextView.
        TextView textView = (TextView) getChildAt(1);
        textView.setText(title);
    }

    //只显示标题，左边按钮和右边按钮都隐藏
    public void showTitleView() {
        getChildAt(0).setVisibility(GONE);
        getChildAt(2).setVisibility(GONE);
        getChildAt(1).setVisibility(VISIBLE);
    }

    /**
     * 显示所有的VIewToolBarTitleView
     */
    public void showAllView() {
        getChildAt(0).setVisibility(VISIBLE);
        getChildAt(2).setVisibility(VISIBLE);
        getChildAt(1).setVisibility(VISIBLE);
    }

    public void setOnLeftArrowClickListener(View.OnClickListener leftClickListener) {
        getChildAt(0).setOnClickListener(leftClickListener);
    }

    public void setOnRightArrowClickListener(View.OnClickListener rightClickListener) {
        getChildAt(2).setOnClickListener(rightClickListener);
    }
}
