package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.api.IThingBaseConfig;
import com.calverex.smart.widget.bean.BadgeConfigBean;

/**
 * Badge component
 */
public class ThingBadge extends RelativeLayout implements IThingBaseConfig {

    private ThingBadgeTextView textView;
    private int badgeXOffset = 0;
    private int badgeYOffset = 0;
    private String thingThemeID;
    private int cornerRadius;

    public ThingBadge(Context context) {
        super(context);
        init(context, null, "");
    }

    public ThingBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, "");
    }

    public ThingBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, "");
    }

    public ThingBadge(Context context, String thingThemeID) {
        super(context);
        init(context, null, thingThemeID);
    }

    /**
     * Reads the XML attributes and prepares the badge text view but does not attach it. The view
     * is added to this layout on the first pre-draw or the first theme or offset change, by which
     * time the wrapped child from XML exists.
     */
    private void init(Context context, AttributeSet attrs, String thingThemeID) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThingBadge);

        // A value of 0 means "not set" below, so a transparent color or a zero size cannot be
        // chosen here and the text view defaults stay.
        cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.ThingBadge_cornerRadius, 0);
        int borderWidth = typedArray.getDimensionPixelOffset(R.styleable.ThingBadge_borderWidth, 0);
        int borderColor = typedArray.getColor(R.styleable.ThingBadge_borderColor, 0);
        int badgeBGColor = typedArray.getColor(R.styleable.ThingBadge_textBgColor, 0);
        int badgeTextColor = typedArray.getColor(R.styleable.ThingBadge_textColor, 0);
        String text;
        int text_index = R.styleable.ThingBadge_text;
        // A string resource reference is resolved first. Otherwise the literal attribute value is
        // used, which may be null and then gives a dot-sized badge.
        int resId = typedArray.getResourceId(text_index,0);
        if(resId!=0){
            text = typedArray.getResources().getString(resId);
        }else {
            text = typedArray.getString(text_index);
        }
        boolean fullDisplay = typedArray.getBoolean(R.styleable.ThingBadge_fullDisplay, false);
        badgeXOffset = typedArray.getDimensionPixelSize(R.styleable.ThingBadge_badgeXOffset, 0);
        badgeYOffset = typedArray.getDimensionPixelSize(R.styleable.ThingBadge_badgeYOffset, 0);

        typedArray.recycle();
        textView = new ThingBadgeTextView(getContext());
        //Prevents boundary clipping
        setClipChildren(false);
        setClipToPadding(false);

        //Set up theme
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            // Applies the theme once before the first draw, when the children inflated from XML
            // exist and resetLayout can find the anchor view.
            viewTreeObserver.addOnPreDrawListener(onPreDrawListener);
        }

        // With XML attributes the theme ID always comes from them. The string constructor argument
        // is used only without attributes, and an empty one leaves the ID null.
        if (attrs != null) {
            this.thingThemeID = ThingThemeUtil.getThingThemeID(context, attrs);
        } else {
            if (!TextUtils.isEmpty(thingThemeID)) {
                this.thingThemeID = thingThemeID;
            }
        }

        if (borderWidth > 0) {
            textView.setBorder(borderColor, borderWidth);
        }
        if (cornerRadius > 0) {
            textView.setCornerRadius(cornerRadius);
        }
        if (badgeBGColor != 0) {
            textView.setBackgroundColor(badgeBGColor);
        }
        if (badgeTextColor != 0) {
            textView.setTextColor(badgeTextColor);
        }
        // Must come before setText, because the 99+ cap is decided when text is set and a later
        // flag change does not re-evaluate existing text.
        textView.setFullDisplay(fullDisplay);
        textView.setText(text);
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    /**
     * Returns true only when a configuration exists for the ID. Otherwise nothing changes except
     * the stored ID.
     */
    public boolean setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
        Context context = getContext();
        // Get standard UI configuration according to theme ID
        BadgeConfigBean badgeConfigBean = UiConfigLoader.getConfig(thingThemeID, BadgeConfigBean.class);
        if (badgeConfigBean != null) {
            // Border color
            int borderColor = badgeConfigBean.getBorderColor();
            // Border width
            int borderWidth = badgeConfigBean.getBorderWidth(context);
            // set corner radius
            cornerRadius = badgeConfigBean.getCornerRadius(context);
            //setBorder
            if (borderWidth > 0) {
                textView.setBorder(borderColor, borderWidth);
            }

            if (cornerRadius > 0) {
                textView.setCornerRadius(cornerRadius);
            }

            // Text size
            if (badgeConfigBean.getTextSize(context) > 0) {
                // The configured size is applied as dp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, badgeConfigBean.getTextSize(context));
            }

            // Text font
            textView.setTypeface(badgeConfigBean.getTypeface());
            // Text color
            int textColor = badgeConfigBean.getTextColor();
            if (textColor != 0) {
                textView.setTextColor(textColor);
            }
            // Background color
            int bgColor = badgeConfigBean.getTextBgColor();
            if (bgColor != 0) {
                textView.setBackgroundColor(bgColor);
            }
            // Padding of the badge container
            int leftPadding = badgeConfigBean.getLeftPadding(context);
            int topPadding = badgeConfigBean.getTopPadding(context);
            int rightPadding = badgeConfigBean.getRightPadding(context);
            int bottomPadding = badgeConfigBean.getBottomPadding(context);
            // All-zero padding leaves the current padding as it is instead of clearing it.
            if (leftPadding != 0 || topPadding != 0 || rightPadding != 0 || bottomPadding != 0) {
                setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            }
            setGravity(Gravity.CENTER);
            resetLayout();

            return true;
        }

        return false;
    }

    /**
     * Re-attaches the badge text view as the last child, so it draws above the anchor and is
     * aligned to the end-top corner of the first child.
     */
    private void resetLayout() {
        // The badge can extend past this layout through negative margins, so the parent must not
        // clip it either.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipChildren(false);
        }

        // Copying keeps the width and height that ThingBadgeTextView set for dot or text mode.
        ViewGroup.LayoutParams originLP = textView.getLayoutParams();
        RelativeLayout.LayoutParams params;
        if (originLP != null) {
            params = new RelativeLayout.LayoutParams(originLP);
        } else {
            params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        // If the badge is the only child there is no anchor, so it keeps the default placement and
        // the offsets are not applied.
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            if (view != textView) {
                // RelativeLayout rules need a real ID, so an unset one is generated.
                if (view.getId() == 0 || view.getId() == View.NO_ID) {
                    view.setId(View.generateViewId());
                }

                params.addRule(RelativeLayout.ALIGN_END, view.getId());
                params.addRule(RelativeLayout.ALIGN_TOP, view.getId());

                // Posted because the margins are read from RelativeLayout params, which the text
                // view only holds after the addView below.
                textView.post(ThingBadge.this::updateBadgeMargin);
            }
        }
        if (textView.getParent() != null) {
            removeView(textView);
        }
        addView(textView, params);

    }

    /**
     * Precondition: textView already holds RelativeLayout params from resetLayout, otherwise the
     * cast fails.
     */
    private void updateBadgeMargin() {
        RelativeLayout.LayoutParams badgeLP = (RelativeLayout.LayoutParams) textView.getLayoutParams();

        // A negative right margin pushes the badge past the anchor's end. For example, an x offset
        // of 8 px gives rightMargin -8, moving the badge 8 px outward, while a positive y offset
        // moves it down.
        badgeLP.rightMargin = -badgeXOffset;
        badgeLP.topMargin = badgeYOffset;
        textView.setLayoutParams(badgeLP);
    }

    /**
     * Set the x offset of the Badge relative to the associated View
     *
     * @param xOffset x offset
     */
    public void setBadgeXOffset(int xOffset) {
        // Offsets are in pixels. resetLayout also attaches the badge if the pre-draw has not run
        // yet.
        this.badgeXOffset = xOffset;
        resetLayout();
    }

    /**
     * Set the Y offset of the Badge relative to the associated View
     *
     * @param yOffset Y offset
     */
    public void setBadgeYOffset(int yOffset) {
        this.badgeYOffset = yOffset;
        resetLayout();
    }

    /**
     * Set the offset of the Badge relative to the associated View
     *
     * @param xOffset x offset
     * @param yOffset Y offset
     */
    public void setBadgeOffset(int xOffset, int yOffset) {
        this.badgeXOffset = xOffset;
        this.badgeYOffset = yOffset;
        resetLayout();
    }


    /**
     * Set Bagde to display text
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(@StringRes int resID) {
        textView.setText(resID);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * Set display full text
     */
    public void setFullDisplay(boolean isFullDisplay) {
        textView.setFullDisplay(isFullDisplay);
    }

    /**
     * Set Badge background color
     */
    public void setTextBackGroundColor(int color) {
        textView.setBackgroundColor(color);
    }

    /**
     * Set the text color of the Badge
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * * Set the text size for all text in this textView.
     *
     * @param unit Sets the units of size
     *             everything (text or images).
     * @param size The scaled pixel size.
     * @attr ref android.R.styleable#TextView_textSize
     * @see #setTextSize(float)
     * @see #getTextSize
     **/
    public void setTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    /**
     * * Set the default text size to the given value, interpreted as raw
     * pixel units.
     *
     * @param size The pixel size.
     * @attr ref android.R.styleable#TextView_textSize
     * @see #setTextSize(int, float)
     * @see #getTextSize
     **/
    public void setTextSize(float size) {
        // The plain float size is treated as raw pixels, not as sp like
        // TextView.setTextSize(float).
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Sets the typeface and style in which the text should be displayed,
     * and turns on the fake bold and italic bits in the Paint if the
     * Typeface that you provided does not have all the bits in the
     * style that you specified.
     *
     * @attr ref android.R.styleable#TextView_typeface
     * @attr ref android.R.styleable#TextView_textStyle
     */
    public void setTypeface(Typeface tf) {
        textView.setTypeface(tf);
    }

    public void setCornerRadius(int cornerRadius) {
        textView.setCornerRadius(cornerRadius);
    }

    public void setBorder(int borderColor, int borderWidth) {
        textView.setBorder(borderColor, borderWidth);
    }

    /**
     * Set the visibility of ThingBadgeTextView
     */
    public void setThingBadgeVisibility(int visibility) {
        textView.setVisibility(visibility);
    }


    @Override
    public void setThemeId(String themeId) {
        // The success flag is dropped, so a missing configuration leaves the badge unchanged.
        setThingThemeID(themeId);
    }

    /**
     * One-time pre-draw listener that applies the theme (removed after the first run)
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            ViewTreeObserver viewTreeObserver = getViewTreeObserver();
            if (viewTreeObserver != null) {
                // Removed first so it runs only once. Returning true lets this frame draw.
                viewTreeObserver.removeOnPreDrawListener(this);
            }

            if (!setThingThemeID(thingThemeID)) {
                // Without a theme configuration the badge still has to be attached and positioned.
                resetLayout();
            }

            return true;
        }
    };
}
