/*
 * Replaces a text view's four compound drawables with tinted copies, in left, top, right, bottom
 * order.
 */
package com.calverex.smart.uispecs.component.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** Tints the compound drawables (left, top, right, bottom) of a text view. */
public class TextViewDrawableShader {

    public static void setDrawable(TextView textView, Drawable[] drawables, ColorStateList colors) {
        // Fewer than four entries can't fill the four sides, so the view is left untouched.
        if (textView == null || drawables == null || drawables.length < 4) {
            return;
        }
        Drawable[] tinted = new Drawable[4];
        for (int i = 0; i < 4; i++) {
            tinted[i] = DrawableUtils.tintDrawable(drawables[i], colors);
            if (tinted[i] != null && drawables[i] != null) {
                // setCompoundDrawables draws each drawable at the bounds already set on it, so the
                // tinted one takes the original's.
                tinted[i].setBounds(drawables[i].getBounds());
            }
        }
        textView.setCompoundDrawables(tinted[0], tinted[1], tinted[2], tinted[3]);
    }
}
