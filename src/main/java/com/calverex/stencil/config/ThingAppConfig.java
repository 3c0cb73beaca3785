package com.calverex.stencil.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.calverex.stencil.bean.appconfig.AppConfigBean;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's own feature switches (scenes, voice assistants, IFTTT, ...), read once from the
 * app's {@code assets/app_config.json}; without that file every switch is off.
 */
public final class ThingAppConfig {

    private static volatile AppConfigBean appConfigBean;

    private ThingAppConfig() {
    }

    public static AppConfigBean getAppConfigBean(Context context) {
        AppConfigBean bean = appConfigBean;
        if (bean == null) {
            bean = new AppConfigBean();
            try (InputStream in = context.getAssets().open("app_config.json")) {
                byte[] data = new byte[in.available()];
                int read = in.read(data);
                bean = JSON.parseObject(new String(data, 0, Math.max(read, 0), StandardCharsets.UTF_8), AppConfigBean.class);
            } catch (Exception ignored) {
                // no config shipped: every switch stays off
            }
            appConfigBean = bean;
        }
        return bean;
    }
}
