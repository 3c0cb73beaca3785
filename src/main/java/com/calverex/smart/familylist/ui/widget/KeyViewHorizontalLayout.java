/*
 * Lays out visible children in a single row from left to right, each placed at the top padding
 * with its own horizontal margins. Measuring runs in two passes: the first visible child flagged
 * extra in its layout params gets the first claim on the width, then the other children share what
 * remains in child order. Each child is offered at most the width still left after the widths and
 * margins already used. Placement in onLayout always follows child order, not measuring order.
 */
package com.calverex.smart.familylist.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.familylist.ui.R;

public class KeyViewHorizontalLayout extends ViewGroup {
    public KeyViewHorizontalLayout(Context context) {
        super(context);
    }

    public KeyViewHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyViewHorizontalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int mPaddingSpaceX = getPaddingLeft() + getPaddingRight();// 横向padding(左右)占用的空间
        final int mPaddingSpaceY = getPaddingTop() + getPaddingBottom();// 竖向padding(上下)占用的空间
        // 已指定的宽/高描述以及模式
        int sizeX = MeasureSpec.getSize(widthMeasureSpec) - mPaddingSpaceX;
        int sizeY = MeasureSpec.getSize(heightMeasureSpec) - mPaddingSpaceY;

        // For example, with sizeX 300 and an extra child with margins 10+10 measuring 80 wide,
        // countX becomes 100, so the next child is offered at most 200 minus its own margins.
        int countX = 0;// 横向占用的空间
        View extra = null;
        int childCount = getChildCount();
        // 先测量第一个标记为 extra 的可见子元素
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // GONE children take no space here, in the second pass or in onLayout.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Only the first visible extra child is measured early, because the loop breaks; any
            // later extra-flagged child is measured in the second pass like an ordinary one.
            if (lp.extra){
                extra = child;
                countX += lp.leftMargin + lp.rightMargin;
                // The height spec is built as EXACTLY from the padded height without reading
                // lp.height, so each child is asked to fill the content height.
                extra.measure(
                        MeasureSpec.makeMeasureSpec(sizeX - countX, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(sizeY, MeasureSpec.EXACTLY));
                countX += extra.getMeasuredWidth();
                break;
            }
        }

        // The second pass skips the child already measured as extra so that its width is not
        // counted twice.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == extra || child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            countX += lp.leftMargin + lp.rightMargin;
            child.measure(MeasureSpec.makeMeasureSpec(sizeX - countX, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(sizeY, MeasureSpec.EXACTLY));
            countX += child.getMeasuredWidth();
        }

        // With an EXACTLY width the incoming specs are kept. Otherwise the width is the summed
        // content plus padding, e.g. countX 200 with padding 16+16 gives 232, while the height
        // always comes from heightMeasureSpec.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(
                    MeasureSpec.makeMeasureSpec(countX + mPaddingSpaceX, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // The extra child is measured first but placed at its own index, so its position depends
        // only on child order.
        int countX = getPaddingLeft(); // 当前元素左侧起始位置；初始化为横向padding
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            countX += lp.leftMargin;
            child.layout(countX, getPaddingTop(), countX + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            countX += child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    /**
     * These overrides make every child carry this class's LayoutParams, which the casts in
     * onMeasure and onLayout need.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected KeyViewHorizontalLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without params wrap content in both directions, and extra stays false.
        return new KeyViewHorizontalLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds the extra flag to margin params; it is read only from XML, and the copy constructors
     * leave it false.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        boolean extra = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // The extra_view attribute defaults to false, and the TypedArray is recycled as soon
            // as it has been read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExtraLayout_Layout);
            extra = typedArray.getBoolean(R.styleable.ExtraLayout_Layout_extra_view, false);
            typedArray.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
