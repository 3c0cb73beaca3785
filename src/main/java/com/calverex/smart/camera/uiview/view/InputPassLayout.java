/*
 * Builds a single EditText in code and adds it as the layout's only child, stretched to the full
 * width; its input type masks what is typed, and getInputText reads the current text back as a
 * plain String.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A password field: the text typed is hidden; {@link #getInputText()} reads it.
 */
public class InputPassLayout extends LinearLayout {

    private final EditText mEditText;

    public InputPassLayout(Context context) {
        this(context, null);
    }

    public InputPassLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        // The password variation is combined with the text class flag, since a variation only has
        // meaning within its class.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getInputText() {
        return mEditText.getText().toString();
    }
}
