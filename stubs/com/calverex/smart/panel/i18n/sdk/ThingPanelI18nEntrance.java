// Stand-in for the panel language SDK: the language packs of products (language -> key -> text),
// kept in memory per product. What the cloud hands over (saveI18n) is what updateI18n finds; a
// product without a pack fails, as a download that found none would.
package com.calverex.smart.panel.i18n.sdk;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.panel.i18n.api.model.I18nRequestParam;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ThingPanelI18nEntrance {
    private static final ThingPanelI18nEntrance INSTANCE = new ThingPanelI18nEntrance();
    private final Map<String, Map<String, Map<String, Object>>> packs = new ConcurrentHashMap<>();

    private ThingPanelI18nEntrance() {
    }

    public static ThingPanelI18nEntrance getInstance() {
        return INSTANCE;
    }

    /** The product's language pack as the cloud serves it. */
    public void saveI18n(String productId, Map<String, Map<String, Object>> pack) {
        packs.put(productId, pack);
    }

    public void updateI18n(I18nRequestParam param, IThingResultCallback<Object> callback) {
        Map<String, Map<String, Object>> pack = param.getProductId() == null ? null : packs.get(param.getProductId());
        if (pack == null) {
            callback.onError("I18N_NOT_FOUND", "no language pack for product " + param.getProductId());
        } else {
            callback.onSuccess(pack);
        }
    }

    public Map<String, Map<String, Object>> getI18nMap(I18nRequestParam param) {
        Map<String, Map<String, Object>> pack = param.getProductId() == null ? null : packs.get(param.getProductId());
        return pack == null ? new HashMap<>() : pack;
    }
}
