/*
 * Builds one tab row in code: a horizontal, centred LinearLayout with 8 dp side padding holding,
 * in order, an icon-font TextView, a 20 dp square ImageView, a single-line title and a 6 dp dot
 * aligned to the top. Both icons start gone and appear only when given content; the dot starts
 * invisible. The getters hand out the title and icon views so callers can style them directly.
 */
package com.calverex.smart.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;

/**
 * One tab of ThingTabs: an optional icon (icon-font text or image), the title and a red dot.
 */
public class PagerTabView extends LinearLayout {

    private final TextView mIconFont;
    private final ImageView mIconImage;
    private final TextView mTitle;
    private final View mDot;

    public PagerTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = ThingThemeUtil.dp2px(context, 8);
        setPadding(padding, 0, padding, 0);
        mIconFont = new TextView(context);
        // Gone rather than invisible, so a tab without an icon font leaves no gap before the
        // title.
        mIconFont.setVisibility(GONE);
        addView(mIconFont);
        mIconImage = new ImageView(context);
        mIconImage.setVisibility(GONE);
        int iconSize = ThingThemeUtil.dp2px(context, 20);
        addView(mIconImage, new LayoutParams(iconSize, iconSize));
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine();
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mDot = new View(context);
        mDot.setBackgroundResource(R.drawable.thing_base_ui_tab_dot);
        // Invisible keeps the dot's 6 dp of room even while hidden, so showing it later does not
        // shift the title; goneDot removes that room.
        mDot.setVisibility(INVISIBLE);
        int dotSize = ThingThemeUtil.dp2px(context, 6);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize);
        dotParams.gravity = Gravity.TOP;
        addView(mDot, dotParams);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public void setIconFont(Spanned iconFont) {
        mIconFont.setText(iconFont);
        // Empty or null text hides the icon font view so it takes no room.
        mIconFont.setVisibility(TextUtils.isEmpty(iconFont) ? GONE : VISIBLE);
    }

    public void setIconImage(Uri uri) {
        mIconImage.setImageURI(uri);
        // A null uri clears the image and hides the view.
        mIconImage.setVisibility(uri == null ? GONE : VISIBLE);
    }

    public ImageView getIconImageView() {
        return mIconImage;
    }

    public TextView getIconFontView() {
        return mIconFont;
    }

    /** The title, icon font and icon take one colour (selected or not). */
    public void setTextColor(int color, boolean tintIcon) {
        mTitle.setTextColor(color);
        mIconFont.setTextColor(color);
        if (tintIcon) {
            // With tintIcon false any earlier tint is cleared, so the image shows its own colours.
            mIconImage.setColorFilter(color);
        } else {
            mIconImage.clearColorFilter();
        }
    }

    public void showDot() {
        mDot.setVisibility(VISIBLE);
    }

    public void hideDot() {
        mDot.setVisibility(INVISIBLE);
    }

    /** The tab has no dot at all (the dot takes no room). */
    public void goneDot() {
        mDot.setVisibility(GONE);
    }

    public void updateFount(Typeface typeface) {
        mTitle.setTypeface(typeface);
    }
}
