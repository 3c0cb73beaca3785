/*
 * Parses cache rules from a JSON config and finds the first rule whose pattern matches a url. Both
 * methods are static and keep no state: the map that updateCacheRule returns is what isMatched
 * later searches.
 */
package com.calverex.stencil.component.webview.cache;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Cache rules from the config ({"data": {"rules": [{"pattern": regex, "isForPage": 0|1}]}}) and
 * which rule a url matches.
 */
public class CacheRuleHelper {

    /**
     * The map is keyed by pattern, so a repeated pattern keeps its last entry. Null or empty
     * content gives an empty map. Any bad entry, such as a missing pattern or an invalid regex,
     * makes the whole result empty rather than partial.
     */
    public static Map<String, URLCaCheRuleData> updateCacheRule(String content) {
        Map<String, URLCaCheRuleData> rules = new HashMap<>();
        if (TextUtils.isEmpty(content)) {
            return rules;
        }
        try {
            JSONObject data = new JSONObject(content).optJSONObject("data");
            JSONArray list = data == null ? null : data.optJSONArray("rules");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                URLCaCheRuleData rule = new URLCaCheRuleData();
                rule.pattern = item.getString("pattern");
                rule.isForPage = item.optInt("isForPage", 0);
                // Compiled only to check the regex; a syntax error falls to the catch below.
                Pattern.compile(rule.pattern);
                rules.put(rule.pattern, rule);
            }
        } catch (Exception e) {
            return new HashMap<>();
        }
        return rules;
    }

    public static URLCaCheRuleData isMatched(String url, Map<String, URLCaCheRuleData> rules) {
        if (url == null || rules == null) {
            return null;
        }
        String bare = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        for (URLCaCheRuleData rule : rules.values()) {
            if (Pattern.compile(rule.pattern).matcher(bare).matches()) {
                return rule;
            }
        }
        return null;
    }
}
