/*
 * Builds and handles the entries of the mini app's "more" board. getSystemMenuItems merges the
 * built-in setting, reload, help and optional debug entries with the items configured for the
 * page. getItemTitle and getItemDrawable resolve each entry's label and icon. onItemClick sends a
 * tap either to the mini app as an event or to one of the navigation and debug actions. The only
 * state is the context and mini app passed in; the debug flag lives in the config cache, keyed by
 * mini app id.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.CustomBoardItem;
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager;
import com.zenlanex.smart.gzlminiapp.core.utils.DrawableUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GZLMoreDelegate {
    /**
     * Used for string and drawable resources and as the starting point for routing and help
     * screens.
     */
    private final Context context;
    private final MiniApp miniApp;

    public GZLMoreDelegate(Context context, MiniApp miniApp) {
        this.miniApp = miniApp;
        this.context = context;
    }

    /**
     * 获取系统菜单项
     */
    public List<CustomBoardItem> getSystemMenuItems(String pagePath) {
        // Built-in entries come first in the fixed order setting, reload, help, then debug only
        // when vConsole is supported. All are marked non-custom, so onItemClick routes them to its
        // switch rather than to appOnEvent.
        final List<CustomBoardItem> listSystemItems = new ArrayList<>();
        CustomBoardItem itemSetting = new CustomBoardItem();
        itemSetting.setKey("system_setting");
        itemSetting.setCustom(false);
        listSystemItems.add(itemSetting);
        CustomBoardItem itemReload = new CustomBoardItem();
        itemReload.setKey("system_reload");
        itemReload.setCustom(false);
        listSystemItems.add(itemReload);
        CustomBoardItem itemHelp = new CustomBoardItem();
        itemHelp.setKey("system_help");
        itemHelp.setCustom(false);
        listSystemItems.add(itemHelp);
        if (GZLMiniAppUtil.isVConsoleSupport(miniApp)) {
            CustomBoardItem itemDebug = new CustomBoardItem();
            itemDebug.setKey("system_debug");
            itemDebug.setCustom(false);
            listSystemItems.add(itemDebug);
        }

        // 获取自定义配置的菜单项
        final List<CustomBoardItem> listCustomItems = GZLMiniAppUtil.getSystemBoardItems(miniApp, pagePath);
        // With no configured items the defaults are returned unchanged.
        if (listCustomItems == null || listCustomItems.isEmpty())
            return listSystemItems;

        // A configured item with a built-in key replaces the default at that default's current
        // position; any other item is inserted at its own index in the configured list, shifting
        // later defaults right. Example: defaults [setting, reload, help] and configured [A,
        // system_help] give [A, setting, reload, help] after A, then system_help is found at index
        // 3 and replaced there.
        for (int i = 0; i < listCustomItems.size(); i++) {
            CustomBoardItem item = listCustomItems.get(i);
            switch (item.getKey()) {
                case "system_setting":
                case "system_reload":
                case "system_help":
                case "system_debug":
                    int index = getDefaultIndex(item.getKey(), listSystemItems);
                    if (index >= 0) {
                        listSystemItems.remove(index);
                        listSystemItems.add(index, item);
                    } else {
                        listSystemItems.add(i, item);
                    }
                    break;
                default:
                    listSystemItems.add(i, item);
                    break;
            }
        }
        return listSystemItems;
    }

    /**
     * 获取菜单项标题
     */
    public String getItemTitle(CustomBoardItem item) {
        String itemName = "";
        // Configured text is an i18n key and takes priority over the built-in labels; empty text
        // with an unknown key yields an empty string.
        if (!TextUtils.isEmpty(item.getText())) {
            itemName = GZLMiniAppUtil.getLangStringByI18nKey(miniApp, item.getText());
        } else {
            switch (item.getKey()) {
                case "system_setting":
                    String textKey;
                    // Dev type 3 uses the device-specific settings label, matching the icon choice
                    // in getItemDrawable and the route in goToMiniAppSetting.
                    if (miniApp.getDevType() == 3)
                        textKey = "MINI_PLATFORM_DEVICE_SITE";
                    else
                        textKey = "MINI_PLATFORM_SITE";
                    itemName = GZLMiniAppUtil.getLangStringByKey(miniApp, textKey);
                    break;
                case "system_reload":
                    itemName = GZLMiniAppUtil.getLangStringByKey(miniApp, "MINI_PLATFORM_RELOAD");
                    break;

                case "system_help":
                    itemName = GZLMiniAppUtil.getLangStringByKey(miniApp, "MINI_PLATFORM_FEEDBACK");
                    break;

                case "system_debug":
                    // The debug label names the action a tap would take: close when the stored
                    // flag is on, open when it is off.
                    boolean isDebugEnable = GZLStorageManager.getConfigCacheManager().isVConsoleDebugOn(miniApp.getMiniAppId());
                    itemName = isDebugEnable ? context.getString(R.string.miniapp_vconsole_to_close) : context.getString(R.string.miniapp_vconsole_to_open);
                    break;
            }
        }
        return itemName;
    }

    /**
     * 获取菜单项图标
     */
    public Drawable getItemDrawable(CustomBoardItem item) {
        Drawable drawable = null;
        // A configured icon path wins; otherwise the key picks a bundled drawable. An unknown key
        // leaves the result null, which the dialog's row builder treats as having no local icon.
        if (!TextUtils.isEmpty(item.getIconPath())) {
            drawable = DrawableUtil.file2DrawableMiniApp(context, item.getIconPath(), miniApp);
        } else {
            switch (item.getKey()) {
                case "system_setting":
                    int id;
                    if (miniApp.getDevType() == 3)
                        id = R.drawable.miniapp_icon_device_setting;
                    else
                        id = R.drawable.miniapp_icon_setting;
                    drawable = DrawableUtil.getMiniAppDrawable(context, id);
                    break;
                case "system_reload":
                    drawable = DrawableUtil.getMiniAppDrawable(context, R.drawable.miniapp_icon_reload);
                    break;
                case "system_help":
                    drawable = DrawableUtil.getMiniAppDrawable(context, R.drawable.miniapp_icon_help);
                    break;
                case "system_debug":
                    drawable = DrawableUtil.getMiniAppDrawable(context, R.drawable.miniapp_icon_vconsole);
                    break;
            }
        }
        return drawable;
    }

    /**
     * Returns the position of the first non-null entry whose key equals name, or -1 when none
     * matches.
     */
    private int getDefaultIndex(String name, List<CustomBoardItem> list) {
        for (int i = 0; i < list.size(); i++) {
            CustomBoardItem item = list.get(i);
            if (item != null) {
                if (name.equals(item.getKey())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void onItemClick(CustomBoardItem item) {

        // Custom entries are forwarded to the mini app as an event carrying the key, the icon path
        // and the display text that the dialog stored on the item when it built the row.
        if (item.isCustom()) {
            miniApp.appOnEvent(item.getKey(), item.getIconPath(), item.getTextValue());
        } else {
            switch (item.getKey()) {
                case "system_setting":
                    goToMiniAppSetting();
                    break;
                case "system_reload":
                    GZLMiniAppUtil.restartMiniApp(miniApp);
                    break;
                case "system_help":
                    goToMiniAppHelpCenter();
                    break;
                case "system_debug":
                    setDebugMode();
                    break;
                // Unknown non-custom keys do nothing.
                default:
                    break;
            }
        }
    }

    /**
     * 更多区域  --》小程序设置中心
     */
    public void goToMiniAppSetting() {
        if (miniApp == null) return;
        // Device mini apps open the panel settings route with the device id from getExtraId,
        // adding the group id only when it is present; others open the generic settings page.
        if (miniApp.getDevType() == 3) {
            Bundle bundle = new Bundle();
            Long groupId = miniApp.getGroupId();
            if (groupId != null) {
                bundle.putLong("extra_panel_group_id", groupId);
            }
            bundle.putString("extra_panel_dev_id", miniApp.getExtraId());
            bundle.putString("extra_panel_name", "");
            GZLWrapper.INSTANCE.route(context, "panelMore", bundle);
        } else {
            GZLMiniAppUtil.goToMoreSetting(context, miniApp.getMiniAppId(), miniApp.getExtraId());
        }
    }

    /**
     * 更多区域  --》帮助中心
     */
    public void goToMiniAppHelpCenter() {
        if (miniApp == null) return;
        // If extraId resolves to a known device, the panel help center opens with that device's
        // name; otherwise the mini app's own help center opens.
        if (GZLWrapper.INSTANCE.hasDeviceBean(miniApp.getExtraId())) {
            GZLWrapper.INSTANCE.openPanelHelpCenter(context, miniApp.getExtraId(), GZLWrapper.INSTANCE.getPanelName(miniApp.getExtraId(), null));
        } else {
            GZLWrapper.INSTANCE.openHelpCenter(context, miniApp.getMiniAppId());
        }
    }

    private void setDebugMode() {
        if (miniApp == null) return;
        // Inverts the stored flag: on becomes off and off becomes on.
        boolean isDebugEnable = GZLStorageManager.getConfigCacheManager().isVConsoleDebugOn(miniApp.getMiniAppId());
        setMiniAppDebugMode(!isDebugEnable);
    }

    public void setMiniAppDebugMode(boolean value) {
        if (miniApp == null) return;
        // The flag is stored before the prompt, so it is kept even when no activity is available
        // to show it. It only takes effect after the restart triggered from the dialog.
        GZLStorageManager.getConfigCacheManager().setVConsoleDebugOn(miniApp.getMiniAppId(), value);
        final WeakReference<Activity> ownerActivity = new WeakReference<>(miniApp.getCurrentActivity());
        if (ownerActivity.get() == null) return;

        // Not cancelable, so the user can leave only by confirming, which restarts the mini app.
        AlertDialog alertDialog = new AlertDialog.Builder(ownerActivity.get())
                .setCancelable(false)
                .setMessage(R.string.miniapp_vconsole_change_restart_title)
                .setPositiveButton(R.string.thing_alert_confirm, (dialog, which) -> {
                    GZLMiniAppUtil.restartMiniApp(miniApp);
                }).create();
        // Skips showing when the activity has been released or is finishing.
        if (ownerActivity.get() != null && !ownerActivity.get().isFinishing())
            alertDialog.show();
    }
}
