/*
 * Inflates a row layout holding a title, two subtitle views and an arrow, then chooses on each
 * measure pass which subtitle view is visible. Both subtitle views always carry the same text, so
 * onMeasure only switches visibility. It adds the drawn widths of the title and subtitle text, the
 * horizontal padding, the short subtitle's side margins and, while the arrow is visible, the
 * arrow's layout width, and compares the total with the offered width. Every setter calls
 * requestLayout, so the choice is made again after any change.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;

/**
 * A settings row: title at the start, subtitle and an optional arrow at the end. A subtitle too long
 * to share the line with the title moves below it, so neither is cut.
 */
public class AdaptiveItemView extends RelativeLayout {

    private final TextView mTitle;
    private final TextView mShortSubtitle;
    private final TextView mLongSubtitle;
    private final ImageView mArrow;
    /**
     * The subtitle as it was given; onMeasure tests this field, not either TextView, so a null or
     * empty value hides both subtitle views.
     */
    private CharSequence mSubtitle;

    public AdaptiveItemView(Context context) {
        this(context, null);
    }

    public AdaptiveItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptiveItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.uispecs_adaptive_item_view, this, true);
        mTitle = findViewById(R.id.tv_title);
        mShortSubtitle = findViewById(R.id.tv_short_subtitle);
        mLongSubtitle = findViewById(R.id.tv_long_subtitle);
        mArrow = findViewById(R.id.iv_arrow);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveItemView);
        CharSequence title = a.getText(R.styleable.AdaptiveItemView_android_title);
        a.recycle();
        // A null title leaves the title view with the text the inflated layout gave it.
        if (title != null) mTitle.setText(title);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        requestLayout();
    }

    public CharSequence getTitle() {
        return mTitle.getText();
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitle = subtitle;
        mShortSubtitle.setText(subtitle);
        mLongSubtitle.setText(subtitle);
        requestLayout();
    }

    public CharSequence getSubtitle() {
        return mSubtitle;
    }

    public void showArrow() {
        mArrow.setVisibility(VISIBLE);
        requestLayout();
    }

    public void hideArrow() {
        mArrow.setVisibility(GONE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        boolean hasSubtitle = !TextUtils.isEmpty(mSubtitle);
        boolean fits = true;
        // Under an UNSPECIFIED width the size means nothing, so the subtitle is taken to fit and
        // stays on the title's line.
        if (hasSubtitle && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            LayoutParams shortParams = (LayoutParams) mShortSubtitle.getLayoutParams();
            // The arrow counts only while VISIBLE; an invisible or gone arrow adds 0.
            int arrow = mArrow.getVisibility() == VISIBLE ? mArrow.getLayoutParams().width : 0;
            // Example: title 120 px, subtitle 200 px, paddings 16 + 16, margins 8 + 0 and arrow 24
            // give 384; at a width of 360 that does not fit, so the long subtitle is shown below.
            float needed = mTitle.getPaint().measureText(mTitle.getText().toString())
                    + mShortSubtitle.getPaint().measureText(mSubtitle.toString())
                    + getPaddingLeft() + getPaddingRight() + shortParams.leftMargin + shortParams.rightMargin + arrow;
            fits = needed <= width;
        }
        // Visibility is set before super.onMeasure so that RelativeLayout measures only the chosen
        // subtitle view.
        mShortSubtitle.setVisibility(hasSubtitle && fits ? VISIBLE : GONE);
        mLongSubtitle.setVisibility(hasSubtitle && !fits ? VISIBLE : GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
