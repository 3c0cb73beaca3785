/*
 * The tip is added as the text is set. setText wraps the text in a SpannableStringBuilder, appends
 * mClickText and covers only those appended characters with mClickableSpan. During construction
 * the fields are still null, so any text from the layout is set plain.
 */
package com.calverex.smart.ipc.messagecenter.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A message's text followed by a clickable tip ("see more"): the tip set with setClickableSpan is
 * appended to each text set afterwards.
 */
public class EllipsizeTextView extends AppCompatTextView {

    private ClickableSpan mClickableSpan;
    private String mClickText;

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies only to later setText calls; text already shown keeps its tip or its lack of one.
     */
    public void setClickableSpan(ClickableSpan clickableSpan, String clickText) {
        mClickableSpan = clickableSpan;
        mClickText = clickText;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (mClickableSpan != null && mClickText != null && text != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Example: for text "Motion" and tip " more", the span covers characters 6 to 11.
            int start = builder.length();
            builder.append(mClickText);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            builder.setSpan(mClickableSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(builder, BufferType.SPANNABLE);
            return;
        }
        // A null text or a missing tip falls back to plain TextView behaviour.
        super.setText(text, type);
    }
}
