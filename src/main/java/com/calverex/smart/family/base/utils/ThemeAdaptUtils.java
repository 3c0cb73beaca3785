/*
 * Builds theme-colored drawables in code for checkbox states, add icons and the join button. The
 * round icons are layered: an oval background filled with a theme color, with an icon on top
 * tinted in that color group's N1 color and inset so it sits inside the circle. Every size goes
 * through SizeUtils.dp2px, so the numbers here are dp values converted to pixels. Colors are read
 * from ThingTheme.INSTANCE each time a drawable is built.
 */
package com.calverex.smart.family.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.util.DrawableUtils;

public class ThemeAdaptUtils {

    /**
     * Checked shows a filled circle with a tick. Unchecked shows an empty ring.
     */
    public static void adaptCheckBox(ImageView imageView, boolean checked) {
        imageView.setImageDrawable(checked ? createCheckedDrawable(imageView.getContext()) : createUncheckedDrawable());
    }

    public static Drawable createUncheckedDrawable() {
        // The 12 dp corner radius exceeds half of the 22 dp side, so the shape draws round. It has
        // a 1 dp stroke in the B6 group's N7 color and no fill, which makes a ring.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(SizeUtils.dp2px(12));
        gd.setSize(SizeUtils.dp2px(22), SizeUtils.dp2px(22));
        gd.setStroke(SizeUtils.dp2px(1), ThingTheme.INSTANCE.B6().getN7());
        return gd;
    }

    public static Drawable createCheckedDrawable(Context context) {
        return createIconLayerDrawable(context, R.drawable.family_tick_icon, true);
    }

    /**
     * The editable add icon uses the M3 colors and the normal one uses the M1 colors. Both use the
     * same icon resource.
     */
    public static Drawable createEditableAddIcon(Context context) {
        return createIconLayerDrawable(context, R.drawable.family_add_icon, false);
    }

    public static Drawable createNormalAddIconDrawable(Context context){
        return createIconLayerDrawable(context,R.drawable.family_add_icon,true);
    }

    /**
     * primaryStyled true picks the M1 fill and tint; false picks the M3 pair.
     */
    public static Drawable createIconLayerDrawable(Context context, int iconRes, boolean primaryStyled) {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.OVAL);
        bgDrawable.setSize(SizeUtils.dp2px(22), SizeUtils.dp2px(22));
        bgDrawable.setCornerRadius(SizeUtils.dp2px(11));
        ThingTheme themeInstance = ThingTheme.INSTANCE;
        bgDrawable.setColor(primaryStyled ? themeInstance.getM1() : themeInstance.getM3());

        // mutate gives this drawable its own state, so setting the tint does not affect other
        // drawables loaded from the same resource.
        Drawable icDrawable = ContextCompat.getDrawable(context, iconRes).mutate();
        icDrawable.setTint((primaryStyled ? themeInstance.M1() : themeInstance.M3()).getN1());

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {bgDrawable, icDrawable});
        // Layer 1, the icon, is inset 5 dp on every side, so inside the 22 dp circle it spans
        // about 12 dp.
        int padding = SizeUtils.dp2px(5);
        layerDrawable.setLayerInset(1, padding, padding, padding, padding);

        return layerDrawable;
    }

    /**
     * The enabled state shows the themed filled circle. The disabled state shows the bare icon
     * tinted with the B3 N7 color.
     */
    public static Drawable createJoinButtonSelector(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        Drawable drawableNormal = ContextCompat.getDrawable(context, R.drawable.ic_family_invite_code_confirm_d);
        DrawableUtils.tintDrawable(drawableNormal, ContextCompat.getColor(context, R.color.thing_theme_color_b3_n7));
        Drawable drawableEnable = createJoinButtonSelectedDrawable(context);

        // The two state sets are exact opposites, so exactly one entry matches for any enabled
        // value.
        stateListDrawable.addState(new int[] {android.R.attr.state_enabled}, drawableEnable);
        stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, drawableNormal);

        return stateListDrawable;
    }

    private static Drawable createJoinButtonSelectedDrawable(Context context) {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.OVAL);
        // A 32 dp circle filled with M1, with the icon inset 1 dp so it spans 30 dp.
        bgDrawable.setSize(SizeUtils.dp2px(32), SizeUtils.dp2px(32));
        bgDrawable.setCornerRadius(SizeUtils.dp2px(16));
        bgDrawable.setColor(ThingTheme.INSTANCE.getM1());

        Drawable icDrawable = ContextCompat.getDrawable(context, R.drawable.ic_family_invite_code_confirm_d);
        DrawableUtils.tintDrawable(icDrawable, ThingTheme.INSTANCE.M1().getN1());

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {bgDrawable, icDrawable});
        int padding = SizeUtils.dp2px(1);
        layerDrawable.setLayerInset(1, padding, padding, padding, padding);

        return layerDrawable;
    }
}
