package com.calverex.smart.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * What the plugin tests share: a page of a mini app or web container with the universal plugins
 * registered on its context, and its calls; each answer lands in success or fail.
 */
public final class PluginCalls {
    public final Activity page;
    public final TUNIContext context;
    public final List<String> success = new ArrayList<>();
    public final List<String> fail = new ArrayList<>();

    /** The page and its context (given the container's extra bundle, unless null) with the plugins registered. */
    public PluginCalls(Bundle extras) {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        ThingWrapper.init(page.getApplication(), null, null);
        context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        if (extras != null) {
            context.putExtraBundle(extras);
        }
        TUNIApiManager.register(context);
    }

    /** Calls module.method with the bean class's data (no parameters if beanClass is null), as a page does. */
    public void call(String module, String method, String beanClass, String data) {
        call(context, module, method, beanClass, data);
    }

    /** The same call through another context (e.g. one of no page). */
    public void call(TUNIContext context, String module, String method, String beanClass, String data) {
        String params = beanClass == null ? "" : "{\"className\":\"" + beanClass + "\",\"data\":" + data + "}";
        TUNIApiManager.call(context, module, method, params, success::add, fail::add);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
