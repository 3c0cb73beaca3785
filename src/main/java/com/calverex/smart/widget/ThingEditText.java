/*
 * An AppCompatEditText that applies theme settings through a ThingEditConfigDelegate, can cap
 * input length, and can show a shortened single line while unfocused. The delegate's config loads
 * on the first pre-draw pass, after which the listener removes itself. With single omit on, focus
 * changes drive setSingleOmitText: losing focus saves the full text in oldStr and may swap in an
 * ellipsized omitStr, and gaining focus restores oldStr unless the text was replaced meanwhile.
 * Width checks run in posted tasks so that they see the laid-out width.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatEditText;

import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.api.IThingBaseConfig;

public class ThingEditText extends AppCompatEditText implements ViewTreeObserver.OnPreDrawListener, IThingBaseConfig, View.OnFocusChangeListener {

    /**
     * Created in init, after the pre-draw listener is registered; onPreDraw and setThingThemeId
     * check it for null before use.
     */
    ThingEditConfigDelegate mDelegate;

    private boolean isSingleOmit = false;
    /**
     * Full, unshortened text saved on focus loss and put back on focus gain while the field still
     * shows omitStr.
     */
    private String oldStr;
    /**
     * Ellipsized text last put into the field, or null; lets a focus gain tell the shortened text
     * apart from text set while unfocused.
     */
    private String omitStr;

    public ThingEditText(Context context) {
        super(context);
        init(null);
    }

    public ThingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ThingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        registerViewTreeObserver();
        TypedArray attr = getContext().obtainStyledAttributes(attrs,R.styleable.ThingEditText);
        String mThingThemeId = attr.getString(R.styleable.ThingEditText_thingThemeID);
        mDelegate = new ThingEditConfigDelegate(this);
        if (!TextUtils.isEmpty(mThingThemeId)) {
            mDelegate.setThemeId(mThingThemeId);
        }
        attr.recycle();
        // A view holds only one focus listener, so a listener set later from outside replaces this
        // one and ends the omit handling.
        setOnFocusChangeListener(this);
        oldStr = getText() != null ? getText().toString() : "";
    }

    /**
     * 设置themeId
     *
     * @param themeId 主题
     */
    public void setThingThemeId(String themeId) {
        if (mDelegate != null) {
            mDelegate.setThemeId(themeId);
        }
    }

    /**
     * 设置最大输入长度
     *
     * @param max
     */
    public void setMaxInputCount(int max) {
        // Values of zero or less are ignored; otherwise the whole filter array is replaced, so any
        // filters set before are dropped.
        if (max > 0) {
            MaxLengthFilter filter = new MaxLengthFilter(max);
            setFilters(new InputFilter[]{filter});
        }
    }

    class MaxLengthFilter implements InputFilter {

        private int mMax = -1;

        public MaxLengthFilter(int max) {
            mMax = max;
        }

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Room left is max minus the length that stays once the replaced range is removed;
            // e.g. max 10, dest length 8, nothing replaced and 5 chars typed gives keep 2, so only
            // the first 2 typed chars are kept.
            int keep = mMax - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                // Null tells the framework to accept the input unchanged, while an empty string
                // rejects it.
                return null;
            } else {
                keep += start;
                // Dropping a trailing high surrogate keeps a surrogate pair from being split; if
                // that leaves nothing, the input is rejected.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }


    private void registerViewTreeObserver() {
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    private void unregisterForPreDraw() {
        getViewTreeObserver().removeOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        if (mDelegate != null) {
            mDelegate.loadConfig();
        }
        // Removed after the first pass so that the config loads only once per registration.
        unregisterForPreDraw();
        return super.onPreDraw();
    }

    @Override
    public void setThemeId(String themeId) {
        setThingThemeId(themeId);
    }

    /**
     * 设置单行省略文案。
     * <p>
     * 计算方式为 获取字符串宽度，本地产生xxx拼接到后面，再次计算宽度，直到小于等于控件宽度，然后将xxx显示在textview上
     *
     * @param isSingle true 不支持换行，超出省略，否则支持换行
     */
    public void setSingleOmit(boolean isSingle) {
        isSingleOmit = isSingle;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (isSingleOmit) {
            setSingleOmitText(hasFocus);
        }
    }

    /**
     * 输入框允许单行省略这边就需要重新计算
     *
     * @param hasFocus 是否获取到焦点
     */
    public void setSingleOmitText(boolean hasFocus) {
        if (hasFocus) {
            if (TextUtils.isEmpty(getText())) {
                // 为空，走空逻辑，记录初始上一次的值
                oldStr = getText().toString();
                return;
            }

            if (isSingleOmit) {
                // If the field no longer shows omitStr, its text was replaced while unfocused, so
                // the current text becomes the one to keep.
                if (TextUtils.isEmpty(oldStr) || !getText().toString().equals(omitStr)) {
                    oldStr = getText().toString();
                }
                setText(oldStr);
            }
            focusScrollToEnd();
        } else {
            oldStr = getText() != null ? getText().toString() : "";
            omitStr = null;

            if (isSingleOmit) {
                // Posted so the check runs after layout; a width of 0 means the view is not laid
                // out yet, and the full text is left in place.
                this.post(() -> {
                    if (getWidth() == 0) {
                        return;
                    }

                    if (getCharacterWidth(oldStr, getTextSize()) > getWidth()) {
                        omitStr = getEllipsisStr(oldStr);
                        setText(omitStr);
                    }
                });
            }
        }
    }


    /**
     * 配合滑动设置输入框随光标保持在合理范围内显示
     */
    public void focusScrollToEnd() {
        // Scrolls by the overflow, e.g. text measuring 300 px in a 200 px view scrolls 100 px,
        // then puts the cursor after the last char.
        this.post(() -> {
            if (getWidth() == 0) {
                return;
            }

            int strWidth = getCharacterWidth(getText().toString(), getTextSize());
            if (strWidth > getWidth()) {
                scrollBy(strWidth - getWidth(), 0);
            }

            //选中-设置光标位置
            setSelection(getText().length());
        });
    }

    /**
     * 获取字符串占用的宽度
     *
     * @param text 文本
     * @param size 文本size
     * @return 宽度
     */
    private int getCharacterWidth(String text, float size) {
        if (null == text || "".equals(text)) {
            return 0;
        }
        // Measures with a new Paint that has only the text size set, not with the view's own
        // paint.
        Paint paint = new Paint();
        paint.setTextSize(size);
        return (int) paint.measureText(text);
    }

    /**
     * 获取省略号字符串
     */
    private String getEllipsisStr(String text) {
        String omitText = "...";
        int omit_width = getCharacterWidth(omitText, getTextSize());
        String total = "";
        // Grows the prefix one char at a time and stops at the first one wider than the view minus
        // the ellipsis; e.g. view 100 px, ellipsis 12 px, a 9-char prefix of 90 px stops the loop,
        // and the last char is then cut, so 8 chars plus the ellipsis are shown.
        for (int i = 0; i < text.length(); i++) {
            total = text.substring(0, i);
            if (getCharacterWidth(total, getTextSize()) > getWidth() - omit_width) {
                break;
            }
        }
        total = total.substring(0, total.length() - 1) + omitText;
        return total;
    }
}
