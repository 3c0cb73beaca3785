package com.calverex.smart.activator.ui.kit.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.theme.ThingTheme;

import java.util.regex.Pattern;

/**
 * Custom TextView
 */
public class EPromotionTitleTextView extends TextView {
    private Paint mPaint;
    private Context mContext;
    private int mViewWidth = 0;
    /**
     * Kept so checkOverLine can reserve room for "..." plus this text when it shortens the line.
     */
    private String protectTxt = "";
    private String nomalTxt = "";

    public EPromotionTitleTextView(Context context) {
        super(context);
        init(context);
    }

    public EPromotionTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EPromotionTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        mPaint = getPaint();
        mPaint.setTextSize(getTextSize());
        mPaint.setColor(getCurrentTextColor());
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.LEFT);

    }

    /**
     * Set the normal text and the highlighted clickable part
     *
     * @param nomalTxt
     * @param protectTxt
     */
    public void setProtectTxt(String nomalTxt, String protectTxt) {
        // Both fields are stored before parsing, so they keep the new values even if an exception
        // is caught below.
        this.protectTxt = protectTxt;
        this.nomalTxt = nomalTxt;
        try {
            nomalTxt = nomalTxt.trim();
            int spanStartIndex = 0; //The index of the position in the matching
            int spanEndIndex = 0; //The index at the end of the match
            // split matches protectTxt as literal text. For example, "Read the Terms" with
            // "Terms" gives ["Read the "] and a span of 9..14. "See Terms here" gives ["See ", "
            // here"] and a span of 4..9. If protectTxt is missing, the single part is the whole
            // text, so the span is empty at the end.
            String[] tmp = nomalTxt.split(Pattern.quote(protectTxt));
            if (tmp.length == 1) {
                spanStartIndex = tmp[0].length();
                spanEndIndex = nomalTxt.length();
            } else if (tmp.length > 1) {
                // A leading match leaves an empty first part, e.g. "Terms apply" gives ["", "
                // apply"] and a span of 0..5.
                if (TextUtils.isEmpty(tmp[0])) {
                    spanStartIndex = 0;
                    spanEndIndex = protectTxt.length();
                } else {
                    spanStartIndex = tmp[0].length();
                    spanEndIndex = spanStartIndex + protectTxt.length();
                }
            }
            String authenticString = nomalTxt.trim();
            SpannableString spanStr = new SpannableString(authenticString);
            ClickableText clickableText = new ClickableText();
            spanStr.setSpan(clickableText, spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE); // 重点代码
            setMovementMethod(new LinkMovementMethod()); // 重点代码 必须加上否则点击无效
            setHighlightColor(Color.TRANSPARENT);
            setText(spanStr);
        } catch (Exception e) {
            L.e("EPromotionTitleTextView", "set text exception" + e.toString());
        }
    }

    android.view.View.OnClickListener onClickListener;

    /**
     * super is never called, so taps on the rest of the view do nothing. This listener fires only
     * from the clickable span.
     */
    @Override
    public void setOnClickListener(android.view.View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    private void checkOverLine() {
        int maxLines = getMaxLines();
        String text = getText().toString();
        this.mViewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        float textWidth = mPaint.measureText(text);
        // Estimates the part left for the last line, taking each earlier line as a full view
        // width. For example, a width of 100, 2 max lines and a text width of 250 gives 150, which
        // is more than 100, so the text is shortened.
        float lastLineTxtWidth = textWidth - mViewWidth * (maxLines - 1);
        //If it is more than the width of the full line, then there are several lines, not display, treat it as a line
        if (lastLineTxtWidth > mViewWidth) {

            float ellipsisWidth = mPaint.measureText("..." + protectTxt);

            //Calculate the width after reducing the "..."
            float authenticTextWidth = mViewWidth * maxLines - ellipsisWidth;

            String authenticString = text;
            int index = 0;
            for (int i = 0; i < text.length(); i++) {
                if (mPaint.measureText(text.substring(0, i - 5)) >= authenticTextWidth) {
                    index = i;
                    authenticString = text.substring(0, index) + "...";
                    break;
                }
            }
            setProtectTxt(authenticString, protectTxt);
        }
    }

    class ClickableText extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            if (onClickListener != null) {
                onClickListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // The span takes the theme's M4 color with no underline, instead of the default link
            // style.
            ds.setColor(ThingTheme.INSTANCE.getM4()); // Change color
            ds.setUnderlineText(false); // Unlined
        }
    }

}
