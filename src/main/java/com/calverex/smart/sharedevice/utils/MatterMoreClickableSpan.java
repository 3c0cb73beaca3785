/*
 * A clickable span that opens the help centre route through UrlRouter. It is drawn in the theme's
 * m1 colour without an underline.
 */
package com.calverex.smart.sharedevice.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.theme.ThingTheme;

/**
 * The "More" link after the offline Matter device's warning: opens the app's help centre.
 */
public class MatterMoreClickableSpan extends ClickableSpan {

    private final Context mContext;

    /**
     * The context is kept for building the route when the span is tapped.
     */
    public MatterMoreClickableSpan(Context context) {
        this.mContext = context;
    }

    @Override
    public void onClick(@NonNull View widget) {
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "helpCenter"));
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ThingTheme.INSTANCE.m1());
        // ClickableSpan underlines its text by default; this turns that off.
        ds.setUnderlineText(false);
    }
}
