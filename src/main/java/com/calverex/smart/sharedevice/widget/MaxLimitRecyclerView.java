/*
 * A RecyclerView whose measured height and width can be capped by the maxHeight and maxWidth
 * attributes of the MaxLimitLinearLayout styleable. initView reads both limits once at
 * construction, and onMeasure rewrites the incoming measure specs before passing them on to
 * RecyclerView. A limit left at 0 (absent) or set to a negative value is ignored, so the view then
 * measures like a plain RecyclerView.
 */
package com.calverex.smart.sharedevice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.sharedevice.R;

/**
 *
 * 可以设置最大高度或宽度的RecyclerView
 */
public class MaxLimitRecyclerView extends RecyclerView {

    /**
     * 最大高度和宽度
     */
    private int mMaxHeight, mMaxWidth;

    public MaxLimitRecyclerView(@NonNull Context context) {
        this(context,null);
    }

    public MaxLimitRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance.
     */
    public MaxLimitRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    /**
     * Kept only while initView runs; it is recycled before initView returns.
     */
    private TypedArray mTypedArray;

    public void initView(Context context, @Nullable AttributeSet attributeSet) {
        // Views created in code have no attributes, so both limits stay 0 and no cap applies.
        if(attributeSet == null) return;
        try {
            mTypedArray = context.obtainStyledAttributes(attributeSet,R.styleable.MaxLimitLinearLayout);
            if(mTypedArray.hasValue(R.styleable.MaxLimitLinearLayout_maxHeight)) {
                // The -1 default is never used because hasValue has already confirmed the
                // attribute exists.
                mMaxHeight = mTypedArray.getDimensionPixelOffset(R.styleable.MaxLimitLinearLayout_maxHeight,-1);
            }
            if(mTypedArray.hasValue(R.styleable.MaxLimitLinearLayout_maxWidth)) {
                mMaxWidth = mTypedArray.getDimensionPixelOffset(R.styleable.MaxLimitLinearLayout_maxWidth,-1);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(mTypedArray != null) {
                // Returns the attribute array to the framework, in finally so it happens even when
                // reading a dimension throws.
                mTypedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Each positive limit turns its spec into AT_MOST that limit when the spec is unspecified
        // or larger than the limit.
        if(mMaxHeight > 0 && (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightSpec) > mMaxHeight)) {
            // Example: with a limit of 300 px and a parent spec of EXACTLY 500, the view gets
            // AT_MOST 300 and may end up smaller. An EXACTLY spec at or below 300 is left as it
            // is.
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        if(mMaxWidth > 0 && (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(widthSpec) > mMaxWidth)) {
            widthSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec,heightSpec);

    }
}
