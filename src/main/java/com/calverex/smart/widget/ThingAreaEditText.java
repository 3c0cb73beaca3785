/*
 * Builds a multi-line input with a character counter: the inflated layout holds a ThingEditText
 * plus input-count, divider and max-count TextViews in a Group. Construction reads XML attributes,
 * applies them, and wires a text watcher that keeps the count current. A one-shot pre-draw
 * listener then lets ThingAreaEditDeletegate apply theme config before the first frame, so theme
 * values override XML ones. The public setters, which the delegate also calls, skip any child view
 * that is null.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.constraintlayout.widget.Group;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;

public class ThingAreaEditText extends FrameLayout implements ViewTreeObserver.OnPreDrawListener {
    ThingEditText mEdtInput;
    TextView mTvMaxNum;
    TextView mTvDivider;
    TextView mTvInputNum;
    Group mNumberGroup;

    /**
     * Values above 0 enable the limit and the counter; -1 means no limit.
     */
    int mMaxInputCount = -1;

    String mThingThemeId;
    CharSequence mHint;
    ColorStateList mTextColor;
    ColorStateList mTextColorHint;
    ColorStateList mNumberTextColor;
    /**
     * mTextSize, mNumTextSize and mLineSpace are in pixels; 0 means not set in XML, and
     * applyAppearance then leaves the layout's default.
     */
    int mTextSize;
    int mNumTextSize;
    int mLineSpace;

    ThingAreaEditDeletegate mDelegate;

    public ThingAreaEditText(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ThingAreaEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ThingAreaEditText(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ThingAreaEditText(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
                             @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Attributes are read before inflation, but applyAppearance must run after it because every
     * setter it calls needs the child views; the delegate it creates is the one the already
     * registered pre-draw listener will use.
     */
    private void init(Context context, AttributeSet as) {
        registerViewTreeObserver();
        TypedArray appearance = context.obtainStyledAttributes(as, R.styleable.ThingAreaEditText);
        mThingThemeId = ThingThemeUtil.getThingThemeID(context, as);
        readAppearance(context, appearance);
        appearance.recycle();
        inflateContentView(context);
        applyAppearance();
        setInputNumberListener();
    }

    private void readAppearance(Context context, TypedArray appearance) {
        int count = appearance.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attr = appearance.getIndex(i);
            if (attr == R.styleable.ThingAreaEditText_hint) {
                mHint = appearance.getText(attr);
            } else if (attr == R.styleable.ThingAreaEditText_textColor) {
                mTextColor = appearance.getColorStateList(attr);
            } else if (attr == R.styleable.ThingAreaEditText_textColorHint) {
                mTextColorHint = appearance.getColorStateList(attr);
            }else if(attr == R.styleable.ThingAreaEditText_thingTextSize){
                mTextSize = appearance.getDimensionPixelSize(attr, ThingThemeUtil.dp2px(context,24));;
            }else if(attr == R.styleable.ThingAreaEditText_maxInputCount){
                mMaxInputCount = appearance.getInt(attr,-1);
            }else if(attr == R.styleable.ThingAreaEditText_numberTextColor){
                mNumberTextColor = appearance.getColorStateList(attr);
            }else if(attr == R.styleable.ThingAreaEditText_lineSpacingExtra){
                mLineSpace = appearance.getDimensionPixelSize(attr,0);
            }else if(attr == R.styleable.ThingAreaEditText_numberTextSize){
                mNumTextSize = appearance.getDimensionPixelSize(attr,ThingThemeUtil.dp2px(context,24));
            }
        }
    }

    private void applyAppearance() {
        // The delegate only gets the theme id here; its config is loaded later in onPreDraw.
        mDelegate = new ThingAreaEditDeletegate(this);
        mDelegate.setThemeId(mThingThemeId);
        if (null != mTextColor) {
            setTextColor(mTextColor);
        }
        if (null != mTextColorHint) {
            setHintTextColor(mTextColorHint);
        }
        if(null != mNumberTextColor){
            setNumberAreaColor(mNumberTextColor);
        }
        if (null != mEdtInput) {
            // The size is already in pixels, so COMPLEX_UNIT_PX avoids a second scaling.
            if (mTextSize > 0) {
                mEdtInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            if (mLineSpace > 0) {
                // Adds mLineSpace pixels between lines with a multiplier of 1, leaving the base
                // spacing unchanged.
                mEdtInput.setLineSpacing(mLineSpace,1.0f);
            }
            mEdtInput.setHint(mHint);
        }
        if(mNumTextSize > 0){
            setNumberTextSize(mNumTextSize);
        }
        // Called even when no max was set, so the counter Group is hidden for the default -1.
        setMaxInputCount(mMaxInputCount);

    }

    private void inflateContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.thing_base_ui_widget_area_edit_text,this);
        if(contentView != null) {
            mEdtInput = contentView.findViewById(R.id.area_edt_input);
            mTvInputNum = contentView.findViewById(R.id.area_tv_input_number);
            mTvMaxNum = contentView.findViewById(R.id.area_tv_max_number);
            mTvDivider = contentView.findViewById(R.id.area_tv_divider);
            mNumberGroup = contentView.findViewById(R.id.area_number_group);
        }
    }

    private void setInputNumberListener(){
        if(null != mEdtInput) {
            mEdtInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The count is updated only while the input-number view is visible; typing
                    // "abc" sets it to "3".
                    if(null != mTvInputNum && mTvInputNum.getVisibility() == VISIBLE){
                        if(null == editable){
                            mTvInputNum.setText("0");
                        }else {
                            mTvInputNum.setText(String.valueOf(editable.length()));
                        }
                    }
                }
            });
        }
    }

    /**
     * size is in pixels, unlike TextView.setTextSize(float), which takes sp; the delegate converts
     * dp to pixels before calling.
     */
    public void setTextSize(float size){
        if(null != mEdtInput){
            mEdtInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        }
    }

    public void setTextColor(int color){
        setTextColor(ColorStateList.valueOf(color));
    }

    public void setTextColor(ColorStateList color){
        if(null != mEdtInput){
            mEdtInput.setTextColor(color);
        }
    }

    public void setHintTextColor(int color){
        setHintTextColor(ColorStateList.valueOf(color));
    }

    /**
     * The hint color also colors the max-count and divider views, so those match the placeholder
     * while the current count keeps its own color from setNumberAreaColor.
     */
    public void setHintTextColor(ColorStateList color){
        if(null != mEdtInput){
            mEdtInput.setHintTextColor(color);
        }
        if(null != mTvMaxNum && null != mTvDivider) {
           mTvMaxNum.setTextColor(color);
           mTvDivider.setTextColor(color);
        }
    }

    public void setNumberAreaColor(int color){
        setNumberAreaColor(ColorStateList.valueOf(color));
    }

    public void setNumberAreaColor(ColorStateList color){
        if(null != mTvInputNum){
            mTvInputNum.setTextColor(color);
        }
    }

    public void setNumberTextSize(float size){
        // All three counter views must exist, so a size change applies to the whole counter or not
        // at all.
        if(null != mTvMaxNum && null != mTvInputNum && null != mTvDivider) {
            mTvInputNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mTvMaxNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mTvDivider.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

    }

    public void setNumberTypeface(Typeface typeface){
        if(null != mTvMaxNum && null != mTvInputNum && null != mTvDivider) {
            mTvInputNum.setTypeface(typeface);
            mTvMaxNum.setTypeface(typeface);
            mTvDivider.setTypeface(typeface);
        }
    }

    /**
     * For maxCount 200 the limit is passed to the input, the Group is shown, and the counter reads
     * 0 and 200. For 0 or less, mMaxInputCount and the input's limit keep their old values, the
     * Group is hidden and the max view still gets the number as text. The current count resets to
     * 0 whatever text is already entered.
     */
    public void setMaxInputCount(int maxCount){
        if(maxCount > 0) {
            mMaxInputCount = maxCount;
            if(null != mEdtInput){
                mEdtInput.setMaxInputCount(maxCount);
            }
        }
        if(null != mNumberGroup){
            mNumberGroup.setVisibility(maxCount > 0 ? VISIBLE : GONE);
        }
        if(null != mTvMaxNum){
            mTvMaxNum.setText(String.valueOf(maxCount));
        }
        if(null != mTvInputNum){
            mTvInputNum.setText(String.valueOf(0));
        }
    }

    public void setTypeface(Typeface typeface){
        if(null != mEdtInput){
            mEdtInput.setTypeface(typeface);
        }
    }

    /**
     * Register listener for the preDraw event
     */
    private void registerViewTreeObserver() {
        // Registered first thing in init, so theme config is loaded on the first draw after
        // construction.
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    /**
     * Unregister listener for the preDraw event
     */
    private void unregisterForPreDraw() {
        getViewTreeObserver().removeOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        if (mDelegate != null) {
            mDelegate.loadConfig();
        }
        unregisterForPreDraw();
        return true;
    }
}
