package com.calverex.smart.ipc.panelmore.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The first form of the dynamic settings page: an app may ship the order of the settings items as
 * a JSON list of item names in the asset {@value #CONFIG_ASSET}. When it does, the page shows the
 * supported items in that order and nothing else; without it the page is built by
 * {@link DynamicSettingManagerV2}.
 */
public class DynamicSettingManager {

    static final String CONFIG_ASSET = "camera_setting_config.json";

    private List<String> config;

    private boolean loaded;

    private DynamicSettingManager() {
    }

    public static DynamicSettingManager getInstance() {
        return Holder.manager;
    }

    private static class Holder {
        private static final DynamicSettingManager manager = new DynamicSettingManager();
    }

    public boolean isDynamicConfigExist(Context context) {
        List<String> names = getConfig(context);
        return names != null && !names.isEmpty();
    }

    public List<IDisplayableItem> getSortedDisplayItem(Context context, List<ICameraFunc> funcList) {
        List<IDisplayableItem> showData = new ArrayList<>();
        List<String> names = getConfig(context);
        if (names == null) {
            return showData;
        }
        for (String name : names) {
            for (ICameraFunc func : funcList) {
                if (TextUtils.equals(name, func.dynamicTypeName()) && func.isSupport()) {
                    showData.addAll(func.getDisplayableItemClassType(context));
                }
            }
        }
        return showData;
    }

    private synchronized List<String> getConfig(Context context) {
        if (!loaded && context != null) {
            loaded = true;
            try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
                byte[] data = new byte[in.available()];
                int read = in.read(data);
                config = JSON.parseArray(new String(data, 0, Math.max(read, 0), StandardCharsets.UTF_8), String.class);
            } catch (Exception e) {
                config = null;
            }
        }
        return config;
    }
}
