/*
 * Builds the app's route tables once, from the JSON files in assets, into plain maps that the rest
 * of the framework reads through the getters. The single instance is made on the first getInstance
 * call. Its constructor lists route_table, sorts the names and feeds each .json file to load,
 * which merges it into the shared tables. List-valued tables are joined across files.
 * Single-valued ones (services, pageRoutes) keep the last file's value for a key.
 */
package com.calverex.smart.framework.config;

import android.content.Context;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.start.LauncherApplicationAgent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the route table that the app ships: every JSON file in assets/route_table (one a part).
 * Each file may hold these objects, all keyed and valued by class names:
 * "moduleApps" {ModuleApp: [target, ...]}, "services" {service interface: implementation},
 * "events" {event: [{"name": ModuleApp, "thread": bool}]}, "pageRoutes" {target: Activity or
 * Fragment}, "routeInterceptors" {RouterInterceptor: [target, ...]},
 * "pipeLines" {pipeline: [task, ...]}, "pipeLineDeps" {task: [task it waits for, ...]},
 * "optimus" [component manager, ...].
 */
public class ModuleConfigLoader {

    private static final String TAG = "ModuleConfigLoader";
    public static final String CONFIG_DIR = "route_table";

    private final Map<String, List<String>> moduleApps = new HashMap<>();
    private final Map<String, String> services = new HashMap<>();
    private final Map<String, List<EventModule>> eventMap = new HashMap<>();
    private final Map<String, PageRouteModel> pageRouteMap = new HashMap<>();
    private final Map<String, List<String>> routeInterceptors = new HashMap<>();
    private final Map<String, List<String>> pipeLineMap = new HashMap<>();
    private final Map<String, List<String>> pipeLineDepsMap = new HashMap<>();
    private final List<String> optimusManagers = new ArrayList<>();

    /**
     * The holder class is initialised on the first getInstance call, so the tables are read lazily
     * and only once, guarded by class initialisation.
     */
    private static final class InstanceHolder {
        private static final ModuleConfigLoader INSTANCE = new ModuleConfigLoader();
    }

    public static ModuleConfigLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ModuleConfigLoader() {
        // The application must already be set here. A singleton built before that keeps empty
        // tables for the rest of the process.
        Context context = LauncherApplicationAgent.getInstance().getApplication();
        if (context == null) {
            LogUtil.e(TAG, "no application yet, route table is empty");
            return;
        }
        try {
            String[] files = context.getAssets().list(CONFIG_DIR);
            if (files == null) {
                return;
            }
            // Sorting fixes the merge order by file name; for example, a.json's entries come
            // before b.json's.
            java.util.Arrays.sort(files);
            for (String file : files) {
                if (file.endsWith(".json")) {
                    load(new JSONObject(read(context.getAssets().open(CONFIG_DIR + "/" + file))));
                }
            }
        } catch (Exception e) {
            // A read or parse error ends the loop. Files already merged stay, and later ones are
            // not read.
            LogUtil.e(TAG, "read route table failed", e);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads until the end of the stream; the try block closes the asset stream either way.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A missing section is skipped through opt*, but a section whose values have the wrong JSON
     * type throws and stops the whole load.
     */
    private void load(JSONObject json) throws org.json.JSONException {
        putLists(json.optJSONObject("moduleApps"), moduleApps);
        putLists(json.optJSONObject("routeInterceptors"), routeInterceptors);
        putLists(json.optJSONObject("pipeLines"), pipeLineMap);
        putLists(json.optJSONObject("pipeLineDeps"), pipeLineDepsMap);
        JSONArray optimusJson = json.optJSONArray("optimus");
        // optimus entries are appended across files in name order, duplicates included.
        for (int i = 0; optimusJson != null && i < optimusJson.length(); i++) {
            optimusManagers.add(optimusJson.getString(i));
        }
        JSONObject serviceJson = json.optJSONObject("services");
        if (serviceJson != null) {
            for (Iterator<String> it = serviceJson.keys(); it.hasNext(); ) {
                String key = it.next();
                // A key seen in an earlier file is replaced, so the last file in name order wins.
                services.put(key, serviceJson.getString(key));
            }
        }
        JSONObject pageJson = json.optJSONObject("pageRoutes");
        if (pageJson != null) {
            for (Iterator<String> it = pageJson.keys(); it.hasNext(); ) {
                String key = it.next();
                // Same last-wins rule as services.
                pageRouteMap.put(key, new PageRouteModel(pageJson.getString(key)));
            }
        }
        JSONObject eventJson = json.optJSONObject("events");
        if (eventJson != null) {
            for (Iterator<String> it = eventJson.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONArray array = eventJson.getJSONArray(key);
                // Event lists grow across files, as putLists does for the other tables.
                List<EventModule> list = eventMap.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    eventMap.put(key, list);
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // Each row needs a name; thread is false when absent.
                    list.add(new EventModule(item.getString("name"), item.optBoolean("thread")));
                }
            }
        }
    }

    /**
     * Lists under the same key in several files are joined in file name order.
     */
    private static void putLists(JSONObject json, Map<String, List<String>> target) throws org.json.JSONException {
        if (json == null) {
            return;
        }
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONArray array = json.getJSONArray(key);
            // For example, a.json {"M":["x"]} then b.json {"M":["y"]} gives M = [x, y]; duplicates
            // are kept.
            List<String> list = target.get(key);
            if (list == null) {
                list = new ArrayList<>();
                target.put(key, list);
            }
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        }
    }

    /**
     * Each getter returns the live map or list, so callers share it and see any change to it.
     */
    public Map<String, List<String>> getModuleApps() {
        return moduleApps;
    }

    public Map<String, String> getServiceMap() {
        return services;
    }

    public Map<String, List<EventModule>> getEventMap() {
        return eventMap;
    }

    public Map<String, PageRouteModel> getPageRouteMap() {
        return pageRouteMap;
    }

    public Map<String, List<String>> getRouteInterceptors() {
        return routeInterceptors;
    }

    public Map<String, List<String>> getPipeLineMap() {
        return pipeLineMap;
    }

    public Map<String, List<String>> getPipeLineDepsMap() {
        return pipeLineDepsMap;
    }

    public List<String> getOptimusManagers() {
        return optimusManagers;
    }
}
