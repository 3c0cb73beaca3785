/*
 * Pulls configuration updates from the server and writes them into local storage. checkUpdate
 * works on a background thread. collectUpdates merges the known local file headers into `updates`
 * and builds `missMatchPath` from a caller whitelist, the paths LocalTangram reported as missing,
 * and the preload paths. updateConfigIfNeed then requests each known path with its last id,
 * version and modification time, and each missing path with empty markers. Each server item is
 * either a full replacement or a patch merged into the local copy. Either way it is stored,
 * recorded in `updates` and handed to LocalTangram, and patch changes are sent to Push as change,
 * delete and insert maps.
 */
package com.calverex.smart.android.tangram.remote;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.android.tangram.inner.Push;
import com.calverex.smart.android.tangram.local.ConfigHeader;
import com.calverex.smart.android.tangram.local.LocalTangram;
import com.calverex.smart.android.tangram.model.ChangeType;
import com.calverex.smart.android.tangram.model.ConfigPath;
import com.calverex.smart.android.tangram.model.ConfigValue;
import com.calverex.smart.android.tangram.model.TangramPath;
import com.calverex.smart.android.tangram.model.ThingJson;
import com.calverex.smart.android.tangram.remote.bean.ConfigDataBean;
import com.calverex.smart.android.tangram.remote.bean.RequestBeanItem;
import com.calverex.smart.android.tangram.remote.bean.ReturnBeanItem;
import com.calverex.smart.android.tangram.utils.Util;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteWorker {
    private Push mPush;
    private Context mCtx;
    /**
     * Header of the latest stored version per path. It is seeded from the local file headers and
     * replaced after each applied server item.
     */
    private Map<ConfigPath, ConfigHeader> updates = new HashMap<>();
    /**
     * Paths to request without a prior version; cleared and rebuilt on every collectUpdates call.
     */
    private Set<ConfigPath> missMatchPath = new HashSet<>();
    /**
     * Loaded from LocalTangram once; entries are removed as matching paths are found in `updates`.
     */
    private Set<ConfigPath> preLoad;
    private static volatile RemoteWorker sInstance;
    @SuppressWarnings("FieldCanBeLocal")
    private ConfigPath trackPath = ConfigPath.parse("tangram:tracker");

    private RemoteWorker(Context ctx) {
        mCtx = ctx;
    }

    /**
     * Double-checked locking on a volatile field; only the first caller's Context is kept, and
     * later ones are ignored.
     */
    public static RemoteWorker get(Context context) {
        if (sInstance == null) {
            synchronized (RemoteWorker.class) {
                if (sInstance == null) {
                    sInstance = new RemoteWorker(context);
                }
            }
        }
        return sInstance;
    }

    @Deprecated
    public boolean preCheck() {
        return false;
    }

    public void setPush(Push push) {
        mPush = push;
    }

    public void checkUpdate(final Set<ConfigPath> list, final Callback callback) {
        // Collection and request run in one pool task, so the request uses the sets built just
        // before it.
        ThreadEnv.global().execute(new Runnable() {
            @Override
            public void run() {
                collectUpdates(list);
                updateConfigIfNeed(callback);
            }
        });
    }

    private void collectUpdates(final Set<ConfigPath> whiteList) {
        LocalTangram localTangram = LocalTangram.get(mCtx);
        Map<ConfigPath, ConfigHeader> fileHeaders = localTangram.getFileHeaders();
        Queue<ConfigPath> missMatchRuntime = localTangram.getMissMatch();
        if (preLoad == null) {
            preLoad = localTangram.getPreLoadHeaders();
        }
        // Seeds only while empty; later calls keep the entries set from server responses instead
        // of re-reading file headers.
        if (updates.size() == 0) {
            // 第一次初始化
            updates.putAll(fileHeaders);
        }
        // 更新
        missMatchPath.clear();
        // Whitelisted paths join the missing set, though any that turn out to be in `updates` are
        // taken out again in updateConfigIfNeed.
        if (whiteList != null && whiteList.size() > 0) {
            missMatchPath.addAll(whiteList);
        }
        //  miss match
        if (missMatchRuntime.size() > 0) {
            // remove 之前就已经update过
            Set<ConfigPath> toRemove = new HashSet<>();
            // Drops runtime misses that are already known, since they are requested with their
            // version anyway.
            Iterator<ConfigPath> iter = missMatchRuntime.iterator();
            while (iter.hasNext()) {
                ConfigPath path = iter.next();
                if (updates.containsKey(path)) {
                    toRemove.add(path);
                }
            }
            if (toRemove.size() > 0) {
                missMatchRuntime.removeAll(toRemove);
            }
            if (missMatchRuntime.size() > 0) {
                missMatchPath.addAll(missMatchRuntime);
            }
            // Preload paths are added only in a round that had runtime misses. clearMissMatch then
            // empties LocalTangram's queue so the same misses are not reported again.
            if (preLoad.size() > 0) {
                missMatchPath.addAll(preLoad);
            }
            localTangram.clearMissMatch();
        }

    }

    private void updateConfigIfNeed(final Callback callback) {

        List<RequestBeanItem> updateParams = new LinkedList<>();
        LocalTangram localTangram = LocalTangram.get(mCtx);
        String appVersion = TangramCoreDependence.getInstance().getMicroContextInterface().getAppVersion();

        if (updates.size() > 0) {
            Iterator<ConfigPath> iter = updates.keySet().iterator();
            while (iter.hasNext()) {
                // Every known path leaves missMatchPath and preLoad so it is requested only once.
                // If its local content loads, the stored id, version and modification time are
                // sent; otherwise it moves to the missing set.
                ConfigHeader header = updates.get(iter.next());
                TangramPath path = header.getTangramPath();
                if (missMatchPath.contains(path.getPath())) {
                    missMatchPath.remove(path.getPath());
                }
                if (preLoad.size() > 0 && preLoad.contains(path.getPath())) {
                    preLoad.remove(path.getPath());
                }
                ThingJson thingJson = localTangram.queryByConfigHeader(header, false);
                if (thingJson != null) {
                    RequestBeanItem item = new RequestBeanItem();
                    item.setModule(path.getPath().getPath());
                    item.setAppVersion(appVersion);
                    item.setLastId(thingJson.getInHeader("id"));
                    try {
                        // If the version text does not parse (for example "abc"), the id becomes
                        // empty and the version 0, and the modification time stays unset.
                        item.setLastVersion(Integer.parseInt(thingJson.getInHeader("version")));
                        String gmtStr = thingJson.getInHeader("gmtModified");
                        // A missing modification time is sent as 0.
                        item.setLastGmtModified(gmtStr != null ? Long.parseLong(gmtStr) : 0);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        item.setLastId("");
                        item.setLastVersion(0);
                    }

                    updateParams.add(item);
                } else {
                    missMatchPath.add(path.getPath());
                }
            }
        }

        // Missing paths are sent with version 0, time 0 and an empty id.
        for (ConfigPath path : missMatchPath) {
            RequestBeanItem item = new RequestBeanItem();
            item.setLastVersion(0);
            item.setLastGmtModified(0l);
            item.setLastId("");
            item.setModule(path.getPath());
            item.setAppVersion(appVersion);
            updateParams.add(item);
        }

        // Nothing is requested when the list is empty, and the callback is not invoked in that
        // case.
        if (updateParams.size() > 0) {
            new TangramBusiness().requestPatchData(updateParams, new Business.ResultListener<ConfigDataBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ConfigDataBean configDataBean, String s) {
                    // finish is called on failure as well, and it takes no arguments, so the
                    // caller cannot tell the outcome from it.
                    if (callback != null) {
                        callback.finish();
                    }
                    Map<String, String> params = new HashMap<>();
                    if (businessResponse != null) {
                        String errCode = businessResponse.getErrorCode();
                        String errMsg = businessResponse.getErrorMsg();
                        if (!TextUtils.isEmpty(errCode)) params.put("errorCode", businessResponse.getErrorCode());
                        if (!TextUtils.isEmpty(errMsg)) params.put("errorMsg", businessResponse.getErrorMsg());
                        params.put("result", "false");
                    }

                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, final ConfigDataBean configDataBean, String s) {
                    Map<String, String> params = new HashMap<>();
                    params.put("result", "true");
                    // finish runs before the results are applied; the local write is queued as
                    // another pool task and may complete later.
                    if (callback != null) {
                        callback.finish();
                    }
                    // Only a successful response with a non-empty output list is applied.
                    if (businessResponse.isSuccess() && configDataBean != null && configDataBean.getOutput().size() > 0) {
                        ThreadEnv.global().execute(new Runnable() {
                            @Override
                            public void run() {
                                pushUpdateToLocal(configDataBean);
                            }
                        });
                    }
                }
            });
        }

    }

    private void pushUpdateToLocal(ConfigDataBean configDataBean) {
        List<ReturnBeanItem> outs = configDataBean.getOutput();

        // Items are applied in response order; the returned header is ignored, so skipped items
        // leave no trace.
        for (ReturnBeanItem item : outs) {
            createConfigHeader(item);
        }
    }


    private ConfigHeader createConfigHeader(ReturnBeanItem item) {

        // Items lacking an app version, module or data are skipped.
        if (TextUtils.isEmpty(item.getAppVersion())
                || TextUtils.isEmpty(item.getModule())
                || TextUtils.isEmpty(item.getData())) {
            return null;
        }
        LocalTangram localTangram = LocalTangram.get(mCtx);
        // The new path combines the module, this app's id, the server app version and the server
        // version number.
        TangramPath futureTangramPath = new TangramPath(ConfigPath.parse(item.getModule()), "" + Util.getAppId(mCtx), item.getAppVersion(), "" + item.getVersion());
        ConfigHeader header = localTangram.createFileConfigHeader(futureTangramPath);
        // Read before `updates` is overwritten, so a patch applies on top of the previously stored
        // version.
        ConfigHeader localHeader = updates.get(futureTangramPath.getPath());
        // A full item is wrapped with its id and modification time, stored, and made current; no
        // Push event is sent for it.
        if (item.isFull()) {

            try {
                ThingJson fullThingJson = ThingJson.createByData(futureTangramPath, item.getId(), item.getData(), item.getGmtModified());
                header.storageConfig(fullThingJson.toString());
                updates.put(futureTangramPath.getPath(), header);
                localTangram.invalidHeader(futureTangramPath.getPath(), header);

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // 基于补丁更新
            if (localHeader == null) {
                // 数据异常
                return null;
            } else {
                try {
                    final PushData pushCK = patchConfig(localHeader, header, item.getData(), item.getId(), item.getGmtModified());
                    updates.put(futureTangramPath.getPath(), header);
                    localTangram.invalidHeader(futureTangramPath.getPath(), header);
                    // Events are pushed in the order change, delete, insert, each only when its
                    // map is non-empty and a Push is set.
                    if (mPush != null && pushCK != null) {
                        if (!pushCK.changeKeys.isEmpty()) {
                            mPush.push(ChangeType.CHANGE, futureTangramPath.getPath(), pushCK.changeKeys);
                        }
                        if (!pushCK.deleteKeys.isEmpty()) {
                            mPush.push(ChangeType.DELETE, futureTangramPath.getPath(), pushCK.deleteKeys);
                        }
                        if (!pushCK.insertKeys.isEmpty()) {
                            mPush.push(ChangeType.INSERT, futureTangramPath.getPath(), pushCK.insertKeys);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

        }
        return header;
    }

    /**
     * Each entry pairs the new value with the value putInData returned. Deletes use NONE as the
     * new value, and inserts use NONE as the other.
     */
    private static class PushData {
        ThingJson src;
        Map<String, Pair<ConfigValue, ConfigValue>> changeKeys = new HashMap<>();
        Map<String, Pair<ConfigValue, ConfigValue>> deleteKeys = new HashMap<>();
        Map<String, Pair<ConfigValue, ConfigValue>> insertKeys = new HashMap<>();
    }

    /**
     * The patch JSON holds optional objects "c" (changed), "d" (deleted) and "i" (inserted), each
     * mapping keys to values. They are applied in that order, so a key in both "d" and "i" ends up
     * present. Example: {"c":{"a":"2"},"d":{"b":""}} sets a to "2" and removes b.
     */
    private PushData patchConfig(ConfigHeader local, ConfigHeader future, String patch, String dataId, long gmt) throws JSONException {
        JSONObject patchData = new JSONObject(patch);
        ThingJson mergeObj = new ThingJson(local.loadConfigContent(), future.getTangramPath());
        JSONObject tmp = patchData.optJSONObject("c");
        PushData callback = new PushData();
        if (tmp != null) {
            Iterator<String> keys = tmp.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String newValue = tmp.optString(key);
                Pair<ConfigValue, ConfigValue> pair = new Pair<>(new ConfigValue(newValue),
                        new ConfigValue(mergeObj.putInData(key, newValue)));
                callback.changeKeys.put(key, pair);
            }
        }

        tmp = patchData.optJSONObject("d");
        if (tmp != null) {

            Iterator<String> keys = tmp.keys();
            while (keys.hasNext()) {
                String key = keys.next();

                // Values under "d" are ignored; only the keys matter.
                Pair<ConfigValue, ConfigValue> pair = new Pair<>(ConfigValue.NONE, new ConfigValue(mergeObj.putInData(key, null)));
                callback.deleteKeys.put(key, pair);
            }
        }

        tmp = patchData.optJSONObject("i");
        if (tmp != null) {
            Iterator<String> keys = tmp.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String newValue = tmp.optString(key);

                mergeObj.putInData(key, newValue);
                Pair<ConfigValue, ConfigValue> pair = new Pair<>(new ConfigValue(newValue), ConfigValue.NONE);
                callback.insertKeys.put(key, pair);
            }
        }
        // storage
        TangramPath path = future.getTangramPath();
        // These are the header keys updateConfigIfNeed reads, so the next request reports this
        // version.
        mergeObj.putInHeader("appVersion", path.getAppVersion());
        mergeObj.putInHeader("version", path.getVersion());
        mergeObj.putInHeader("id", dataId);
        mergeObj.putInHeader("gmtModified", "" + gmt);
        // The merged content is stored before the caller records the header in `updates`.
        future.storageConfig(mergeObj.toString());
        callback.src = mergeObj;

        return callback;
    }

    public interface Callback {
        void finish();
    }

}
