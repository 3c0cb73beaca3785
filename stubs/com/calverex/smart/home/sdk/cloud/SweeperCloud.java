// Stand-in for the sweeper SDK and the cloud storage behind it: each robot of the device store has
// a bucket, a folder under the app's files ("sweeper/<bucket>"); a robot's upload (upload) writes
// the file there, remembers it as the robot's latest map or path, and tells the data channel's
// listeners while the channel is connected. A file's URL is its file:// URL.
package com.calverex.smart.home.sdk.cloud;

import android.text.TextUtils;

import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.IThingSweeper;
import com.calverex.smart.android.sweeper.IThingSweeperDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperDataBean;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingSweeperPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SweeperCloud implements IThingSweeperPlugin, IThingSweeper {
    public static final int TYPE_MAP = 0;
    public static final int TYPE_PATH = 1;

    private final Set<IThingSweeperDataListener> listeners = ConcurrentHashMap.newKeySet();
    private final Map<String, SweeperPathBean> latest = new ConcurrentHashMap<>();

    @Override
    public IThingSweeper getSweeperInstance() {
        return this;
    }

    private static String bucketOf(String devId) {
        return "sweeper-" + devId;
    }

    private static File folder(String bucket) {
        return new File(ThingHomeSdk.getApplication().getFilesDir(), "sweeper/" + bucket);
    }

    @Override
    public void updateCloudConfig(String devId, IThingCloudConfigCallback callback) {
        if (TextUtils.isEmpty(devId) || ThingHomeSdk.getStore().getDeviceBean(devId) == null) {
            callback.onConfigError("DEVICE_NOT_FOUND", "No such device");
            return;
        }
        callback.onConfigSuccess(bucketOf(devId));
    }

    @Override
    public String getCloudFileUrl(String bucket, String path) {
        if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(folder(bucket), path);
        return file.exists() ? "file://" + file.getAbsolutePath() : null;
    }

    @Override
    public void getSweeperCurrentPath(String devId, IThingResultCallback<SweeperPathBean> callback) {
        SweeperPathBean bean = devId == null ? null : latest.get(devId);
        if (bean == null) {
            callback.onError("NO_FILE", "The robot has uploaded no map");
            return;
        }
        callback.onSuccess(bean);
    }

    @Override
    public void startConnectSweeperDataChannel(IThingSweeperDataListener listener) {
        listeners.add(listener);
    }

    @Override
    public void stopConnectSweeperDataChannel() {
        listeners.clear();
    }

    /** The robot uploads a file (TYPE_MAP or TYPE_PATH) to its bucket; false for a robot not in the store. */
    public boolean upload(String devId, int type, String path, byte[] content) throws IOException {
        if (devId == null || ThingHomeSdk.getStore().getDeviceBean(devId) == null) {
            return false;
        }
        File file = new File(folder(bucketOf(devId)), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        SweeperPathBean bean = latest.computeIfAbsent(devId, id -> new SweeperPathBean());
        bean.setBucket(bucketOf(devId));
        if (type == TYPE_MAP) {
            bean.setMapPath(path);
        } else {
            bean.setRoutePath(path);
        }
        for (IThingSweeperDataListener listener : listeners) {
            listener.onSweeperDataReceived(new SweeperDataBean(devId, type, path));
        }
        return true;
    }
}
