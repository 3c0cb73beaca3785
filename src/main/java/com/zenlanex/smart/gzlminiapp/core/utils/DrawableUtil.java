/*
 * Builds Drawables from image files in a mini app's package directory and from app resources,
 * optionally tinting them, and combines a normal and a selected image into one StateListDrawable.
 * The path-based selector helper loads both files through file2DrawableMiniApp and hands them to
 * the two-drawable getSelectorDrawable, while the colour-taking overload tints both images before
 * delegating to that same method. The getMiniAppDrawable pair tint a resource only when the
 * relevant theme reports dark mode. The two tab methods map short tab keys to drawable resource
 * names and resolve them by name in the activity's package.
 */
package com.zenlanex.smart.gzlminiapp.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.graphics.drawable.DrawableCompat;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil;

import java.io.File;

public class DrawableUtil {
    private final static String TAG = DrawableUtil.class.getSimpleName();

    /**
     * The bitmap is wrapped with the context's Resources, so the BitmapDrawable takes that
     * display's density for its intrinsic size.
     */
    public static Drawable file2Drawable(Context activity, String absFilePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(absFilePath);
        return new BitmapDrawable(activity.getResources(), bitmap);
    }

    public static Drawable file2DrawableMiniApp(Context activity, String relativePath, MiniApp miniApp) {
        if (miniApp == null) {
            return null;
        }
        // The relative path is joined under the mini app's package directory, so "img/home.png"
        // becomes the package directory, a separator, then "img/home.png".
        String path = GZLMiniAppPackage.getMiniAppPackageDirPath(miniApp.getMiniAppInfo()) + File.separator + relativePath;

        // A missing file gives null instead of a drawable. The selector builders treat null for
        // either image as failure and return null themselves.
        if (!new File(path).exists()) {
            GZLLog.e(TAG, "image file not exist, path: " + path);
            return null;
        }

        return file2Drawable(activity, path);
    }

    public static Drawable getSelectorDrawable(int bottomNavigationColor, int bottomNavigationSelectedColor, Drawable drawableNormal, Drawable drawableSelect) {
        if (drawableNormal == null || drawableSelect == null) {
            return null;
        }

        // Tinting goes through DrawableCompat wrappers so it works on older API levels, and the
        // selector is built from these wrappers rather than the drawables that were passed in.
        final Drawable drawableNormal2 = DrawableCompat.wrap(drawableNormal);
        DrawableCompat.setTint(drawableNormal2, bottomNavigationColor);

        final Drawable drawableSelect2 = DrawableCompat.wrap(drawableSelect);
        DrawableCompat.setTint(drawableSelect2, bottomNavigationSelectedColor);

        return getSelectorDrawable(drawableNormal2, drawableSelect2);
    }

    /**
     * The wrapper is not returned, so the caller goes on using the drawable it passed in.
     */
    public static void drawableTint(Drawable drawable, int bottomNavigationColor) {
        final Drawable drawableNormal = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawableNormal, bottomNavigationColor);
    }

    /**
     * 获取图片资源，深色模式下进行着色处理
     * @param context context
     * @param drawableId 图标id
     * @return Drawable
     */
    public static Drawable getMiniAppDrawable(Context context, int drawableId) {
        // In light mode the resource comes back untouched; only a dark current theme applies the
        // wrapper theme colour as a tint.
        Drawable drawable = context.getResources().getDrawable(drawableId);
        if(MiniAppThemeUtil.isAppCurrentDark()) drawableTint(drawable,
                context.getResources().getColor(R.color.wrapper_theme_color_b1_n1));
        return drawable;
    }
    /**
     * 获取具体某个主题下的图片资源，并进行处理
     */
    public static Drawable getMiniAppDrawable(Context context, int drawableId, String themeAppId) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // The dark check uses the theme config for themeAppId rather than the current mini app
        // theme.
        if(AppThemeUtil.getThemeConfigUtil(themeAppId).isAppCurrentDark()) drawableTint(drawable,
                context.getResources().getColor(R.color.wrapper_theme_color_b1_n1));
        return drawable;
    }

    public static Drawable getSelectorDrawable(Drawable drawableNormal, Drawable drawableSelect) {
        if (drawableNormal == null || drawableSelect == null) {
            return null;
        }
        // A StateListDrawable uses the first entry whose states all match the view's state.
        StateListDrawable drawable = new StateListDrawable();
        // A negative attribute means that state must be absent. The normal image needs a view that
        // is neither selected nor checked, and the selected image needs both states. A view that
        // is selected but not checked therefore matches neither entry.
        drawable.addState(new int[]{-android.R.attr.state_selected, -android.R.attr.state_checked}, drawableNormal);
        drawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_checked}, drawableSelect);

        return drawable;
    }

    public static Drawable getSelectorDrawableByPath(Context activity, String relativePathNormal, String relativePathSelect, MiniApp miniApp) {
        // Both images are loaded before any check, and if either file is missing the result is
        // null.
        final Drawable drawableNormal = DrawableUtil.file2DrawableMiniApp(activity, relativePathNormal, miniApp);
        final Drawable drawableSelected = DrawableUtil.file2DrawableMiniApp(activity, relativePathSelect, miniApp);

        return getSelectorDrawable(drawableNormal, drawableSelected);
    }
    //获取Tab自定义的图片
    public static int getTabCustomDrawableId(Activity activity, String drawableName) {
        // A switch on a null key throws NullPointerException. Any key not listed passes through
        // unchanged and is looked up as a resource name as it stands.
        switch (drawableName){
            case "home_normal":{
                drawableName = "tabconfig_thing_nav_home_normal";
            }
            break;
            case "home_selected":{
                drawableName = "tabconfig_thing_nav_home_selected";
            }
            break;
            case "room_normal":{
                drawableName = "home_adv_room_tab_normal";
            }
            break;
            case "room_selected":{
                drawableName = "home_adv_room_tab_selected";
            }
            break;
            case "scene_normal":{
                drawableName = "tabconfig_thing_nav_scene_normal";
            }
            break;
            case "scene_selected":{
                drawableName = "tabconfig_thing_nav_scene_selected";
            }
            break;
            case "smart_normal":{
                drawableName = "smart_tab_normal";
            }
            break;
            case "smart_selected":{
                drawableName = "smart_tab_selected";
            }
            break;
            case "userCenter_normal":{
                drawableName = "tabconfig_thing_nav_profile_normal";
            }
            break;
            case "userCenter_selected":{
                drawableName = "tabconfig_thing_nav_profile_selected";
            }
            break;
            case "mall_normal":{
                drawableName = "tabconfig_thing_nav_mall_normal";
            }
            break;
            case "mall_selected":{
                drawableName = "tabconfig_thing_nav_mall_selected";
            }
        }
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when no drawable of that name exists in this package, so callers
        // must treat 0 as not found.
        return resources.getIdentifier(drawableName, "drawable", activity.getPackageName());
    }
    //获取Tab默认的图片
    public static int getTabNormalDrawableId(Activity activity, String drawableName) {
        // These are the default tab images. Besides the keys in getTabCustomDrawableId, this
        // mapping also covers light and outdoor tabs.
        switch (drawableName){
            case "home_normal":{
                drawableName = "home_tab_normal";
            }break;
            case "home_selected":{
                drawableName = "home_tab_select";
            }break;
            case "smart_normal":{
                drawableName = "smart_tab_normal_default";
            }break;
            case "smart_selected":{
                drawableName = "smart_tab_selected_default";
            }break;
            case "room_normal":{
                drawableName = "ic_room_tab_normal";
            }break;
            case "room_selected":{
                drawableName = "ic_room_tab_selected";
            }break;
            case "scene_normal":{
                drawableName = "scene_ic_tab_normal";
            }break;
            case "scene_selected":{
                drawableName = "scene_ic_tab_select";
            }break;
            // Case labels that fall through share one resource: both "lightScene_normal" and
            // "light_normal" resolve to "light_scene_tab_normal", and the devicePanelA and outdoor
            // keys share the outdoor images in the same way.
            case "lightScene_normal":
            case "light_normal":{
                drawableName = "light_scene_tab_normal";
            }break;
            case "lightScene_selected":
            case "light_selected":{
                drawableName = "light_scene_tab_selected";
            }break;
            case "userCenter_normal":{
                drawableName = "thing_tabbar_profile_normal";
            }break;
            case "userCenter_selected":{
                drawableName = "thing_tabbar_profile_select";
            }break;
            case "devicePanelA_normal":
            case "outdoor_normal":{
                drawableName = "global_nav_outdoor_normal";
            }break;
            case "devicePanelA_selected":
            case "outdoor_selected":{
                drawableName = "global_nav_outdoor_selected";
            }break;
            case "mall_normal":{
                drawableName = "thing_tabbar_mall_normal";
            }break;
            case "mall_selected":{
                drawableName = "thing_tabbar_mall_select";
            }
        }
        Resources resources = activity.getResources();
        // As in the custom mapping, the result is 0 when the resolved name has no drawable in this
        // package.
        return resources.getIdentifier(drawableName, "drawable", activity.getPackageName());
    }
}
