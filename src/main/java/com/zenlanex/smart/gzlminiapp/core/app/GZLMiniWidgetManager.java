/*
 * Records which MiniAppInfo belongs to each widget id in a process-wide singleton backed by a
 * ConcurrentHashMap. Entries are added and removed per widget id, and isCanDeleteWidgets reports
 * true only while no widget is recorded.
 */
package com.zenlanex.smart.gzlminiapp.core.app;

import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GZLMiniWidgetManager {
    private static volatile GZLMiniWidgetManager instance;

    private final Map<Integer, MiniAppInfo> mapWidgetMiniAppInfo;

    private GZLMiniWidgetManager() {
        mapWidgetMiniAppInfo = new ConcurrentHashMap<>();

    }

    public static GZLMiniWidgetManager getInstance() {
        if (instance == null) {
            synchronized (GZLMiniWidgetManager.class) {
                if (instance == null) {
                    instance = new GZLMiniWidgetManager();
                }
            }
        }
        return instance;
    }

    public void clearAll() {
        mapWidgetMiniAppInfo.clear();
    }

    /**
     * Null info is ignored; adding again under the same widget id replaces the earlier entry.
     */
    public void addMiniWidgetAppInfo(int widgetId, MiniAppInfo info) {
        if (info == null) {
            return;
        }
        mapWidgetMiniAppInfo.put(widgetId, info);
    }

    public void removeMiniWidget(int widgetId) {
        mapWidgetMiniAppInfo.remove(widgetId);
    }

    /**
     * Returns a snapshot copy, not a live view of the map.
     */
    public List<MiniAppInfo> getWidgetAppInfos() {
        return new ArrayList<>(mapWidgetMiniAppInfo.values());
    }

    public boolean isCanDeleteWidgets(){
        return mapWidgetMiniAppInfo.isEmpty();
    }
}
