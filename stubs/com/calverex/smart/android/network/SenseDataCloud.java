// Stand-in for the cloud's sensor history (thing.m.sense.data.query): the values devices reported,
// kept in memory by device and dp code, returned in pages by time.
package com.calverex.smart.android.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps reported values per device and dp code in time-ordered maps and answers the query API with
 * pages of the entries between startTime and endTime inclusive, where startRowKey and lastRowKey
 * are offsets into that range.
 */
public final class SenseDataCloud {

    private static final Map<String, TreeMap<Long, String>> HISTORY = new ConcurrentHashMap<>();

    private SenseDataCloud() {
    }

    /** A device reported value for its dp code at timestamp (ms). */
    public static void report(String devId, String code, long timestamp, String value) {
        TreeMap<Long, String> series = HISTORY.get(devId + "/" + code);
        if (series == null) {
            series = new TreeMap<>();
            HISTORY.put(devId + "/" + code, series);
        }
        synchronized (series) {
            series.put(timestamp, value);
        }
    }

    static void register() {
        CloudServer.serve("thing.m.sense.data.query", post -> {
            TreeMap<Long, String> series = HISTORY.get(post.get("devId") + "/" + post.get("modelCode"));
            long start = ((Number) post.get("startTime")).longValue();
            long end = ((Number) post.get("endTime")).longValue();
            int size = ((Number) post.get("querySize")).intValue();
            int from = 0;
            Object key = post.get("startRowKey");
            if (key != null && !String.valueOf(key).isEmpty()) {
                from = Integer.parseInt(String.valueOf(key));
            }
            List<Map.Entry<Long, String>> range = new ArrayList<>();
            if (series != null) {
                synchronized (series) {
                    range.addAll(series.subMap(start, true, end, true).entrySet());
                }
            }
            JSONArray items = new JSONArray();
            int to = Math.min(range.size(), from + Math.max(size, 0));
            for (int i = from; i < to; i++) {
                JSONObject item = new JSONObject();
                item.put("timestamp", range.get(i).getKey());
                item.put("value", range.get(i).getValue());
                items.add(item);
            }
            JSONObject res = new JSONObject();
            res.put("dataList", items);
            res.put("total", range.size());
            res.put("hasNext", to < range.size());
            res.put("lastRowKey", String.valueOf(to));
            return res;
        });
    }
}
