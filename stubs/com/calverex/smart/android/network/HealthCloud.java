// Stand-in for the cloud's health settings: in which countries (phone codes) and product categories
// health data is worked out on the phone, each product's dp-to-health configuration and value
// rules, and the products kept in the cloud (pid white list). Kept in memory; empty until set.
package com.calverex.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HealthCloud {

    private static final List<String> COUNTRIES = new CopyOnWriteArrayList<>();
    private static final List<String> CATEGORIES = new CopyOnWriteArrayList<>();
    private static final List<String> WHITE_LIST = new CopyOnWriteArrayList<>();
    private static final Map<String, String> CONFIGS = new ConcurrentHashMap<>();
    private static final Map<String, String> VALIDATIONS = new ConcurrentHashMap<>();

    private HealthCloud() {
    }

    /** The countries (phone codes) and categories where health data stays on the phone. */
    public static void setLocalRegions(List<String> phoneCodes, List<String> categories) {
        COUNTRIES.clear();
        COUNTRIES.addAll(phoneCodes);
        CATEGORIES.clear();
        CATEGORIES.addAll(categories);
    }

    /** A product's configuration: {"config":[{healthType, calType, algorithmCode, mappings, statistics}]}. */
    public static void putProductConfig(String productId, String configJson) {
        CONFIGS.put(productId, configJson);
    }

    /** A product's value rules: [{code, healthCodeVOList:[...]}]. */
    public static void putProductValidation(String productId, String validationJson) {
        VALIDATIONS.put(productId, validationJson);
    }

    /** Products whose health data the cloud keeps (not worked out on the phone). */
    public static void putCloudProduct(String productId) {
        WHITE_LIST.add(productId);
    }

    static void register() {
        CloudServer.serve("thing.m.health.cloud.location.list", post -> {
            JSONObject res = new JSONObject();
            res.put("countryList", new ArrayList<>(COUNTRIES));
            res.put("categoryList", new ArrayList<>(CATEGORIES));
            return res;
        });
        CloudServer.serve("thing.m.health.cloud.location.config", post -> {
            String config = CONFIGS.get(String.valueOf(post.get("productId")));
            return config == null ? new JSONObject() : JSON.parseObject(config);
        });
        CloudServer.serve("thing.m.health.cloud.location.validate", post -> {
            String rules = VALIDATIONS.get(String.valueOf(post.get("productId")));
            return rules == null ? new JSONArray() : JSON.parseArray(rules);
        });
        CloudServer.serve("m.health.location.pid.wl", post -> {
            List<String> kept = new ArrayList<>();
            for (String pid : String.valueOf(post.get("list")).split(",")) {
                if (WHITE_LIST.contains(pid)) {
                    kept.add(pid);
                }
            }
            return kept;
        });
    }
}
