/*
 * Registers app-wide resource ids and builds the notification shown by a background service, then
 * sets up the bottom-tab titles and colors. initResource passes the theme and small push icon to
 * ThingResConfig, builds a Notification from the icons and string resources, and hands it to the
 * ServiceNotification singleton. initTabConfig fills ThingTabConfig with one title resource per
 * tab key and applies the color settings. The two methods share no state, so they can be called in
 * either order.
 */
package com.calverex.smart.initializer;

import android.app.Notification;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.NotificationHelper;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.constant.ServiceNotification;
import com.calverex.smart.tab.ThingTabConfig;
import com.calverex.stencil.app.ThingResConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 *     res map initializer
 * </p>
 */
public class ResourceInitializer {

    /**
     * Provide resource id
     *
     * @param context context
     * @param themeId theme id
     * @param smallIconRes small icon resource
     * @param largeIconRes large icon resource
     * @param titleRes title resource
     * @param contentRes content resource
     */
    public static void initResource(Context context, int themeId,
                                    int smallIconRes, int largeIconRes,
                                    int titleRes, int contentRes) {
        Map<String, Integer> resMap = new HashMap<>(2);
        //theme res
        resMap.put(ThingResConfig.THEME_ID, themeId);
        //push icon res
        resMap.put(ThingResConfig.PUSH_ICON_RES_ID, smallIconRes);

        // Only the theme id and small icon reach ThingResConfig; largeIconRes, titleRes and
        // contentRes are used only for the notification built below.
        ThingResConfig.init(resMap);
        String channelName = context.getString(R.string.push_channel_default);
        // The builder takes the application from ThingSdk, while the title reads the app name
        // through ThingSmartSdk, and the strings come from the passed context.
        Notification mNotification = new NotificationHelper.Builder(ThingSdk.getApplication())
                .setChannelId("service")
                .setChannelName((channelName == null || channelName.isEmpty()) ? "default_channel" : channelName)
                .setSmallIconRes(smallIconRes)
                .setLargeIconRes(largeIconRes)
                .setAutoCancel(false)
                .setTitle(ThingUtil.getApplicationName(ThingSmartSdk.getApplication())+ " " + context.getString(titleRes))
                .setText(context.getString(contentRes))
                .build();

        ServiceNotification.getInstance().setNotification(mNotification);
    }

    public static void initTabConfig(Context context, int homeTitleRes, int smartTitleRes,
                                     int mallTitleRes, int profileTitleRes, int titleColor, int titleSelectColor) {
        // The keys "home", "scene", "mall" and "profile" are what ThingTabConfig receives; the
        // smart tab is stored under "scene", not "smart".
        Map<String, Integer> titles = new HashMap<>(4);
        //home
        titles.put("home", homeTitleRes);
        //smart
        titles.put("scene", smartTitleRes);
        //mall
        titles.put("mall", mallTitleRes);
        //profile
        titles.put("profile", profileTitleRes);

        ThingTabConfig.getInstance().initTitle(titles);

        // The second title color comes from the theme palette resource rather than from a
        // parameter; titleSelectColor is passed only to initDrawableColor below.
        int resolveColor = ContextCompat.getColor(context, com.calverex.smart.theme.R.color.thing_theme_color_m5);
        ThingTabConfig.getInstance().initTitleColor(titleColor, resolveColor);
        ThingTabConfig.getInstance().initDrawableColor(titleColor, titleSelectColor);
    }
}
