/*
 * Keeps one SharedPreferencesUtil per device id in a process-wide singleton. getSp creates the
 * entry on first request through attach, and later calls reuse it. detach drops the entry, so the
 * next getSp builds a new one. Empty ids are ignored everywhere and make getSp return null.
 */
package com.calverex.smart.camera.panelimpl.base.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;

import java.util.concurrent.ConcurrentHashMap;

public class SPHelper {
    private static SPHelper spHelper;
    /**
     * Keyed by device id; each value is built with that same id as its second constructor
     * argument.
     */
    private ConcurrentHashMap<String, SharedPreferencesUtil> spMap = new ConcurrentHashMap<>();

    public void init(Application application) {

    }
    public static SPHelper getSpHelper() {
        if (spHelper == null) {
            synchronized (SPHelper.class) {
                if (spHelper == null) {
                    spHelper = new SPHelper();
                }
            }
        }
        return spHelper;
    }

    private SPHelper() {

    }

    public void attach(String devId) {
        if(TextUtils.isEmpty(devId))
            return;
        // An existing entry is kept, so repeated attach calls for one id reuse the same instance.
        if(spMap.containsKey(devId)) {
            return;
        }
        Context mContext = AppUtils.getContext();
        // Without an application context nothing is stored, and getSp then returns null for this
        // id.
        if(mContext == null)
            return;
        spMap.put(devId, new SharedPreferencesUtil(mContext, devId));
    }

    public void detach(String devId) {
        if(TextUtils.isEmpty(devId))
            return;
        spMap.remove(devId);
    }

    public SharedPreferencesUtil getSp(String devId) {
        if(TextUtils.isEmpty(devId))
            return null;
        if(!spMap.containsKey(devId)) {
            // attach may still store nothing, in which case the get below yields null.
            attach(devId);
        }
        return spMap.get(devId);
    }
}
