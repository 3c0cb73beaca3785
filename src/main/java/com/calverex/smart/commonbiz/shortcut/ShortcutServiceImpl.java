/*
 * Shortcut service that, besides logging its creation, builds a plugin from a numeric type. Type 1
 * yields a DeviceShortcutPlugin bound to the given context; every other type yields null.
 */
package com.calverex.smart.commonbiz.shortcut;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.commonbiz.shortcut.api.AbsShortcutService;
import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.calverex.smart.commonbiz.shortcut.device.DeviceShortcutPlugin;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

import java.util.Locale;

public class ShortcutServiceImpl extends AbsShortcutService {

    private static final String TAG = "ShortcutServiceImpl";

    @Override
    public void onCreate() {
        L.d(TAG, "onCreate");
    }

    /**
     * 实例化Shortcut插件
     *
     * @param ctx  上下文参数
     * @param type 插件类型， 1 为设备插件
     * @return Shortcut插件，不支持的类型返回null
     */
    @Override
    public IShortcutPlugin factory(Context ctx, int type) {
        L.d(TAG, String.format(Locale.ENGLISH, "factory, type: %d", type));
        // Typed to DeviceModel, so only plugins that work on that model fit here; it is returned
        // as a raw IShortcutPlugin.
        IShortcutPlugin<DeviceModel> plugin = null;
        if (1 == type) {
            plugin = new DeviceShortcutPlugin(ctx);
        }
        return plugin;
    }
}
