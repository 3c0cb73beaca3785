package com.calverex.smart.uibizcomponents.utils;

import android.content.Context;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.uibizcomponents.FacadeUiConfigLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Template numbers of the UI business components and template files in assets.
 */
public class TemplateUtils {
    private static final String TAG = "TemplateUtils";

    /**
     * The template number of a component: the number after the last "-" of the style that the
     * effective style config gives it ("homeNav-6" gives 6); null when the component has no style
     * or its style has no number.
     */
    public static Integer getTemplateNo(Context context, String componentName) {
        if (context == null || componentName == null) {
            return null;
        }
        Map<String, String> config = FacadeUiConfigLoader.readCustomConfigUniversal(context);
        String style = config.get(componentName);
        if (style == null) {
            return null;
        }
        int dash = style.lastIndexOf('-');
        if (dash < 0) {
            return null;
        }
        try {
            return Integer.parseInt(style.substring(dash + 1).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The text of an asset file (UTF-8), or null when it can't be read.
     */
    public static String getContent(Context context, String assetFile) {
        try (InputStream is = context.getAssets().open(assetFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e(TAG, "read " + assetFile + " failed: " + e.getMessage());
            return null;
        }
    }
}
