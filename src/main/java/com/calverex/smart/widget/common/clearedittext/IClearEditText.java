/*
 * Declares the API of a rounded text field with a clear button, which exposes its inner
 * ThingEditText through getEditText. The only default method is getImeOptions, which reads
 * straight from that inner view. A value given to setImeOptions therefore reads back only if the
 * implementation applies it to the same view that getEditText returns.
 */
package com.calverex.smart.widget.common.clearedittext;

import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.uicommoncomponents.api.IThingCommonRoundCorner;
import com.calverex.smart.widget.ThingEditText;

/**
 * An edit text with a clear button: its text, look, listeners and input limits.
 */
public interface IClearEditText extends IThingCommonRoundCorner {
    String getEditTextContent();

    void setClearClickListener(View.OnClickListener listener);

    void addEditTextChangedListener(TextWatcher textWatcher);

    void setEditTextFocusChangeListener(View.OnFocusChangeListener listener);

    void setEditTextBackgroundColor(int etBgColor);

    void setEditClearImgTintColor(int imgTintColor);

    void setClearIcon(Drawable etDeleteIcon);

    void setEditHint(String etHint);

    void setShowClearButton(boolean show);

    void setEditTextSize(float textSize);

    void setContentViewPadding(int left, int top, int right, int bottom);

    void setEditTextStr(String str);

    void clearEditTextFocus();

    void setSigleOmit(boolean isSingleOmit);

    ThingEditText getEditText();

    void setEnable(boolean enable);

    void setImeOptions(int imeOptions);

    /**
     * The inner edit text's IME options (0 without one).
     */
    default int getImeOptions() {
        // Null-safe, so the default works before an inner edit text exists.
        ThingEditText editText = getEditText();
        // 0 equals EditorInfo.IME_NULL, so a missing edit text reads as "no IME options".
        return editText == null ? 0 : editText.getImeOptions();
    }

    void setMaxInputCount(int maxCount);

    void setOnEditorActionListener(TextView.OnEditorActionListener listener);
}
