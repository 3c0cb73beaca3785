/*
 * Styles toast views from theme configs. setViewTheme draws a rounded, bordered background from a
 * ToastConfigBean and uses built-in values for any field the config leaves unset. setTitleTheme
 * looks up a "toastText" sub-theme id, applies it to the text view, tints the icon with that
 * sub-theme's text color and reports through CallBack whether a sub-theme id was found.
 * defaultTheme draws the same built-in background without any config.
 */
package com.calverex.smart.widget.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.theme.R;
import com.calverex.smart.widget.ThingTextView;
import com.calverex.smart.widget.bean.ThingTextViewBean;
import com.calverex.smart.widget.bean.ToastConfigBean;

import java.util.Map;

public class ToastUtils {
    /**
     * Background and border colors used when the config gives none, in the #AARRGGBB form that
     * Color.parseColor reads.
     */
    private static final String TOAST_BACKGROUND = "#F2191919";
    private static final String TOAST_BORDER_COLOR = "#1AFFFFFF";

    public static void setViewTheme(Context context, String thingThemeID, View view) {
        // Without a theme id or a view the view's background is left as it is.
        if (TextUtils.isEmpty(thingThemeID) || view == null) {
            return;
        }
        // Any exception is printed and skips the rest of the block, and since setBackground comes
        // last, the background stays unchanged.
        try {
            ToastConfigBean toastConfigBean = (ToastConfigBean) UiConfigLoader.getConfig(thingThemeID, ToastConfigBean.class);
            if (toastConfigBean != null) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                int configCornerRadius = toastConfigBean.getCornerRadius(context);
                // A radius of 0 or less counts as unset and is replaced by the theme's corner
                // dimension.
                if (configCornerRadius > 0) {
                    gradientDrawable.setCornerRadius(configCornerRadius);
                } else {
                    gradientDrawable.setCornerRadius(view.getContext().getResources().getDimensionPixelSize(R.dimen.thing_theme_dimen_c3_2));
                }
                // The configured border width applies only with a configured border color;
                // otherwise the border is 1 pixel in the built-in color.
                if (!TextUtils.isEmpty(toastConfigBean.borderColor)) {
                    gradientDrawable.setStroke(toastConfigBean.getBorderWidth(context), toastConfigBean.getBorderColor());
                } else {
                    gradientDrawable.setStroke(1, Color.parseColor(TOAST_BORDER_COLOR));
                }
                // A background color of 0 counts as unset, so a fully transparent configured color
                // cannot be used.
                if (toastConfigBean.getBackgroundColor() != 0) {
                    gradientDrawable.setColor(toastConfigBean.getBackgroundColor());
                } else {
                    gradientDrawable.setColor(Color.parseColor(TOAST_BACKGROUND));
                }
                if (toastConfigBean.hasPaddingConfig()) {
                    // GradientDrawable.setPadding exists only from Android Q, one level above P;
                    // older versions put the padding on the view itself.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        gradientDrawable.setPadding(toastConfigBean.getLeftPadding(context), toastConfigBean.getTopPadding(context), toastConfigBean.getRightPadding(context), toastConfigBean.getBottomPadding(context));
                    } else {
                        view.setPadding(toastConfigBean.getLeftPadding(context), toastConfigBean.getTopPadding(context), toastConfigBean.getRightPadding(context), toastConfigBean.getBottomPadding(context));
                    }
                }
                view.setBackground(gradientDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only looks up the config and returns its "toastText" sub-theme id; it returns null when the
     * id is empty, the config or map is missing, the key is absent or the lookup throws.
     */
    private static String setSubTheme(String themeID) {
        if (TextUtils.isEmpty(themeID)) {
            return null;
        }
        try {
            ToastConfigBean toastConfigBean = (ToastConfigBean) UiConfigLoader.getConfig(themeID, ToastConfigBean.class);
            if (toastConfigBean != null) {
                Map<String, String> subConfigIdMap = toastConfigBean.subConfig;
                if (subConfigIdMap != null) {
                    if (subConfigIdMap.containsKey("toastText")) {
                        return subConfigIdMap.get("toastText");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When a sub-theme id is found, tvTip is used without a null check, so it must not be null;
     * ivIcon may be null.
     */
    public static void setTitleTheme(String themeID, ThingTextView tvTip, ImageView ivIcon, CallBack callBack) {
        String subThemeId = setSubTheme(themeID);
        if (!TextUtils.isEmpty(subThemeId)) {
            tvTip.setThemeId(subThemeId);
            if (ivIcon != null) {
                ThingTextViewBean config = (ThingTextViewBean) UiConfigLoader.getConfig(subThemeId, ThingTextViewBean.class);
                // The icon takes the sub-theme's text color only when that color is nonzero and
                // the icon has a drawable; SRC_IN recolors its visible pixels while keeping its
                // shape.
                if (config != null && config.getColor() != 0) {
                    if (ivIcon != null && ivIcon.getDrawable() != null) {
                        ivIcon.setColorFilter(config.getColor(), PorterDuff.Mode.SRC_IN);
                    }
                }
            }
            // The callback reports true whenever a sub-theme id was found, whether or not the icon
            // was tinted.
            if (callBack != null) {
                callBack.isThemeId(true);
            }
        } else {
            if (callBack != null) {
                callBack.isThemeId(false);
            }
        }
    }

    /**
     * Uses the same background, corner and border fallbacks as setViewTheme, but without padding.
     */
    public static void defaultTheme(View view) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(TOAST_BACKGROUND));
        gradientDrawable.setCornerRadius(view.getContext().getResources().getDimensionPixelSize(R.dimen.thing_theme_dimen_c3_2));
        gradientDrawable.setStroke(1, Color.parseColor(TOAST_BORDER_COLOR));
        view.setBackground(gradientDrawable);
    }

    /**
     * Receives true when a "toastText" sub-theme id was found and applied, and false otherwise.
     */
    public interface CallBack {
        void isThemeId(boolean succeed);
    }
}
