/*
 * Shows a text with an optional drawable after it and reports taps on that drawable to a listener.
 * The text and the drawable resource come from XML attributes or setImageText, and the spannable
 * text is rebuilt on every draw. When a line limit is set, reSizeString breaks the text by hand to
 * the measured content width. It truncates with "..." on the last allowed line and appends a
 * placeholder character for the image. Otherwise the image replaces the text's last character.
 * setImageClickable then makes the image span tappable.
 */
package com.calverex.smart.uispecs.component.imagetext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.calverex.smart.uispecs.R;

public class ImageTextView extends AppCompatTextView {
    private Context mContext;
    private int resourceId;
    private int maxWidth;
    private int maxLines;
    private ImageSpan[] mImageSpans;
    private String[] mImageUrls;
    private ImageClickListener mImageClickListener;
    private String mText = "";
    private CenteredImageSpan imageSpan = null;

    /**
     * Attributes are not read here, so the text stays empty and no image is shown until
     * setImageText is called.
     */
    public ImageTextView(Context context) {
        super(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        mText = typedArray.getString(R.styleable.ImageTextView_itText);
        resourceId = typedArray.getResourceId(R.styleable.ImageTextView_itImageView, -1);
        typedArray.recycle();
        // getResourceId returns the -1 default when the attribute is absent, so only a real
        // resource creates the image span.
        if (resourceId > 0) {
            imageSpan = new CenteredImageSpan(mContext, resourceId);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Content width (view width minus horizontal padding) used by reSizeString. It stays 0 until the first size change.
        maxWidth = w - getPaddingLeft() - getPaddingRight();
    }

    private SpannableStringBuilder stringBuilder;

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mText)) {
            setText(mText);
            return;
        }
        String key = mText;
        maxLines = getMaxLines();
        if (maxLines > 0 && maxLines < Integer.MAX_VALUE) {
            reSizeString();
        } else {
            // Without a line limit the image span covers the text's last character, so that
            // character is drawn as the image instead of as text.
            stringBuilder = new SpannableStringBuilder(key);
            if (imageSpan != null) {
                stringBuilder.setSpan(imageSpan, key.length() - 1, key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                setImageClickable(stringBuilder);
                // A transparent highlight hides the tap background that the clickable span would
                // otherwise show.
                setHighlightColor(Color.TRANSPARENT);
            }
        }
        setText(stringBuilder);
    }

    /**
     * Wraps the text to the view width, truncating it with "..." on the last allowed line
     * and leaving room for the trailing image.
     */
    private void reSizeString() {
        float imgWidth = 0f;
        if (imageSpan != null) {
            imgWidth = imageSpan.getDrawable().getBounds().width();
        }
        // Room on the last allowed line before "..." is added, keeping space for the image plus
        // one text size as margin. For example, maxWidth 300, an image 40 wide and a text size of
        // 36 give 224.
        float lastWidth = maxWidth - imgWidth - getTextSize();

        String text = mText;
        text = text.replaceAll("\r", "");
        // Each source line becomes a paragraph whose line count restarts at 0.
        String[] array = text.split("\n");

        StringBuilder stringBuilder = new StringBuilder();

        TextPaint paint = getPaint();
        int textLine = 0;
        float textWidth = 0;

        for (int p = 0; p < array.length; p++) {
            String item = array[p];
            textWidth = 0;
            textLine = 0;

            for (int i = 0; i != item.length(); ++i) {
                char chart = item.charAt(i);
                float charWidth = paint.measureText(String.valueOf(chart));
                textWidth += charWidth;

                // The first character on a line is always accepted even if wider than maxWidth;
                // otherwise the step back below would retry it forever. Before the first size
                // change maxWidth is 0, so every character lands on its own line.
                if (textWidth <= maxWidth || textWidth == charWidth) {
                    // On the last allowed line, once the running width reaches lastWidth, the rest
                    // of this paragraph is replaced by "...".
                    if (textLine == maxLines - 1 && textWidth >= lastWidth) {
                        stringBuilder.append("...");
                        break;
                    }

                    // If the paragraph's final character fits but leaves no room for the image, a
                    // line break is added so the image starts the next line.
                    if (i == item.length() - 1 && (textWidth + imgWidth) >= maxWidth) {
                        stringBuilder.append(chart);
                        stringBuilder.append("\n");
                        break;
                    }

                    stringBuilder.append(chart);
                } else {

                    stringBuilder.append("\n");
                    // Step back so the character that overflowed is measured again at the start of
                    // the new line.
                    i--;
                    textWidth = 0;
                    ++textLine;
                }
            }
            // Restores the paragraph break unless the image case above already ended with one.
            // Empty paragraphs always get it, so blank lines survive.
            if (p < array.length - 1
                    && (item.isEmpty() || stringBuilder.charAt(stringBuilder.length() - 1) != '\n')) {
                stringBuilder.append("\n");
            }
        }

        if (imageSpan != null) {
            // Placeholder character that the image span below draws over.
            stringBuilder.append(".");
        }

        this.stringBuilder = new SpannableStringBuilder(stringBuilder);

        if (imageSpan != null) {
            this.stringBuilder.setSpan(imageSpan, stringBuilder.length() - 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            setImageClickable(this.stringBuilder);
            setHighlightColor(Color.TRANSPARENT);
        }

    }

    public void setImageText(String text) {
        if (TextUtils.equals(text, mText)) {
            return;
        }
        mText = text;
        invalidate();
    }

    public String getImageText() {
        return mText;
    }

    public void setOnImageClickListener(ImageClickListener imageClickListener) {
        mImageClickListener = imageClickListener;
    }

    private void setImageClickable(SpannableStringBuilder stringBuilder) {
        // The text is built from a plain string, so the only image span found is the trailing one.
        mImageSpans = stringBuilder.getSpans(0, stringBuilder.length(), ImageSpan.class);
        mImageUrls = new String[mImageSpans.length];
        for (int i = 0; i < mImageSpans.length; i++) {
            mImageUrls[i] = mImageSpans[i].getSource();
        }

        for (int i = 0; i < mImageSpans.length; i++) {
            int start = stringBuilder.getSpanStart(mImageSpans[i]);
            int end = stringBuilder.getSpanEnd(mImageSpans[i]);

            final int finalI = i;
            // The clickable span covers the same range as the image, so a tap on the image calls
            // the listener with its index and the sources of all images.
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mImageClickListener != null) {
                        mImageClickListener.onImageClick(mImageUrls[finalI], mImageUrls, finalI);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod dispatches touches to clickable spans; without it the image would not
        // respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface ImageClickListener {
        void onImageClick(String currentImgUrl, String[] allImgUrls, int position);
    }
}
