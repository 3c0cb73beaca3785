/*
 * Keeps one panel UI downloader per UI directory name and turns their results into event-bus
 * posts. Every startDownloader overload ends by building a ThingUIDownloader.Builder and handing
 * it to the builder overload. That overload destroys any downloader already registered for the
 * same directory, registers the new one and starts it. Unless the builder brings its own listener,
 * this manager gets the callbacks, removes finished downloaders from the map and posts a
 * PanelDownloadEventModel for each error, success and progress report. A UIDownloaderBean tag on
 * each event says whether a device or a group asked. The map is a plain HashMap with no locking.
 */
package com.calverex.stencil.global.model;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.stencil.event.type.PanelDownloadEventModel;

import java.util.HashMap;
import java.util.Map;

public final class ThingUIDownloadManager implements ThingUIDownloader.IUIDownloaderListener {
    private static final String TAG = "ThingUIDownloadManager";


    /**
     * Keyed by builder.getUIDirName(). Entries are removed in onError and onSuccess, which run
     * only when this manager is the listener. Downloaders with their own listener stay until
     * onDestroy or until a new download for the same directory replaces them.
     */
    private HashMap<String, ThingUIDownloader> mManagerHashMap = new HashMap<>();

    public static ThingUIDownloadManager getInstance() {
        return InnerThingUIDownloadManager.mInstance;
    }

    private final static String SPLIT_SYMBOL = "_";

    private ThingUIDownloadManager() {
    }

    /**
     * Holder-class idiom: the instance is created the first time getInstance touches this class,
     * and class initialization makes that creation thread-safe.
     */
    private static class InnerThingUIDownloadManager {
        private static final ThingUIDownloadManager mInstance = new ThingUIDownloadManager();
    }

    public void startDownloader(ThingUIDownloader.Builder builder) {

        // A downloader already registered for the same directory is destroyed and replaced, so at
        // most one is tracked per directory.
        ThingUIDownloader thingUIDownloader = mManagerHashMap.get(builder.getUIDirName());

        if (thingUIDownloader != null) {
            L.d(TAG, "startDownloader failure");
            thingUIDownloader.onDestroy();
        }
        ThingUIDownloader uiDownloadManager = builder.build();
        ThingUIDownloader.IUIDownloaderListener listener = builder.getDownloaderListener();
        // When the builder supplies its own listener, this manager gets no callbacks. The map
        // entry is then not removed on completion, and no events are posted here.
        uiDownloadManager.setListener(listener == null ? this : listener);
        mManagerHashMap.put(builder.getUIDirName(), uiDownloadManager);
        uiDownloadManager.startDownload();
    }


    public void startDownloader(DeviceBean devBean, long groupId
            , int from, String oldUIId, String oldUIVerision) {
        // Reads the app RN version from the device and the UI type and phase from its product's UI
        // info. devBean, its product bean and the UI info must all be non-null.
        startDownloader(devBean.getDevId()
                , groupId, from
                , oldUIId
                , oldUIVerision
                , devBean.getAppRnVersion()
                , devBean.getProductBean().getUiInfo().getType()
                , devBean.getProductBean().getUiInfo().getPhase());
    }

    public void startDownloader(int from,String oldUIId, String oldUIVerision,String appRnVersion, String type, String phase) {
        // The tag has an empty device id but is still TYPE_DEV, so receivers see a device event
        // with no id.
        UIDownloaderBean uiDownloaderBean = new UIDownloaderBean("",from);
        ThingUIDownloader.Builder builder = new ThingUIDownloader.Builder();
        builder.setTag(uiDownloaderBean)
                .setUiType(type)
                .setUiPhase(phase)
                .setAppRNVersion(appRnVersion)
                .setUiId(oldUIId)
                .setUiVersion(oldUIVerision);
        getInstance().startDownloader(builder);
    }

    public void startDownloader(String oldUIId,
                                String oldUIVerision,
                                String appRnVersion,
                                String type,
                                String phase) {
        // No tag is set here, so the events this manager posts for this download carry whatever
        // tag the builder holds by default.
        ThingUIDownloader.Builder builder = new ThingUIDownloader.Builder();
        builder.setUiType(type)
                .setUiPhase(phase)
                .setAppRNVersion(appRnVersion)
                .setUiId(oldUIId)
                .setUiVersion(oldUIVerision);
        getInstance().startDownloader(builder);
    }

    /**
     * ui is read as path, underscore, version. For example, "abc_12" gives path abc and version
     * 12, and "a_b_3" gives path a and version b, with the rest ignored.
     */
    public void startDownloader(String ui, String uiType, String uiPhase
            , String devId, long groupId, int from) {


        String uiPath = "";
        String uiVersion = "";

        // A null or empty ui starts nothing, and so does one without an underscore.
        if (TextUtils.isEmpty(ui)) {
            return;
        }


        if (ui.contains(SPLIT_SYMBOL)) {
            String[] uiInfo = ui.split(SPLIT_SYMBOL);
            // A ui such as "abc_" splits to a single element, because split drops trailing empty
            // strings. Path and version then stay empty, but a download is still attempted with
            // them.
            if (uiInfo.length > 1) {
                uiPath = uiInfo[0];
                uiVersion = uiInfo[1];
            }

            DeviceBean devBean = null;
            // The device comes from the device plugin's cache. If the plugin is absent, the device
            // is unknown or it has no product bean, nothing is downloaded. Here the app RN version
            // is taken from the product's UI info, not from the device.
            IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
            if (devicePlugin != null) {
                devBean = devicePlugin
                        .getThingSmartDeviceInstance().getDev(devId);
            }
            if (devBean != null) {
                ProductBean productBean = devBean.getProductBean();
                if (productBean != null) {

                    startDownloader(devId, groupId, from
                            , uiPath
                            , uiVersion
                            , productBean.getUiInfo().getAppRnVersion()
                            , uiType
                            , uiPhase);
                }
            }
        }
    }


    public void startDownloader(String devId, long groupId
            , int from, String oldUIId, String oldUIVerision, String appRnVersion
            , String type, String phase) {
        UIDownloaderBean uiDownloaderBean;

        // A groupId of -1 means no group, and the tag names the device. Any other value, including
        // 0, produces a group tag.
        if (groupId != -1) {
            uiDownloaderBean = new UIDownloaderBean(groupId, from);
        } else {
            uiDownloaderBean = new UIDownloaderBean(devId, from);
        }

        ThingUIDownloader.Builder builder = new ThingUIDownloader.Builder();
        builder.setTag(uiDownloaderBean)
                .setUiType(type)
                .setUiPhase(phase)
                .setAppRNVersion(appRnVersion)
                .setUiId(oldUIId)
                .setUiVersion(oldUIVerision);
        getInstance().startDownloader(builder);
    }

    /**
     * Destroys every registered downloader, including those with their own listener, then empties
     * the map. The singleton stays usable afterwards.
     */
    public void onDestroy() {
        for (Map.Entry<String, ThingUIDownloader> managerEntry : mManagerHashMap.entrySet()) {
            ThingUIDownloader manager = managerEntry.getValue();
            manager.onDestroy();
        }
        mManagerHashMap.clear();
    }


    /**
     * Identifies who asked for a download: TYPE_DEV with devId, or TYPE_GROUP with groupId, plus a
     * from value passed through unchanged. The from-only constructor leaves type at 0, which
     * matches neither constant.
     */
    public static class UIDownloaderBean {
        private String devId;
        private int from;
        private Long groupId;
        private int type;
        public final static int TYPE_DEV = 1;
        public final static int TYPE_GROUP = 2;

        public UIDownloaderBean(String devId, int from) {
            this.devId = devId;
            this.type = TYPE_DEV;
            this.from = from;
        }

        public UIDownloaderBean(Long groupId, int from) {
            this.groupId = groupId;
            this.from = from;
            this.type = TYPE_GROUP;
        }

        public UIDownloaderBean(int from) {
            this.from = from;
        }

        public int getFrom() {
            return this.from;
        }

        public String getDevId() {
            return this.devId;
        }

        public Long getGroupId() {
            return this.groupId;
        }

        public int getType() {
            return this.type;
        }
    }

    @Override
    public void onError(ThingUIDownloader.Builder builder, String code, String error) {
        // The entry is removed before posting, so the next download for this directory finds no
        // old downloader to destroy.
        mManagerHashMap.remove(builder.getUIDirName());
        // The tag is cast here, so builders whose callbacks reach this manager must carry a
        // UIDownloaderBean tag or none.
        sendDownloaderUIStatus((UIDownloaderBean) builder.getTag(), code, error);
    }

    @Override
    public void onSuccess(ThingUIDownloader.Builder builder) {
        mManagerHashMap.remove(builder.getUIDirName());
        sendDownloadSuccess((UIDownloaderBean) builder.getTag());
    }

    @Override
    public void onProgress(ThingUIDownloader.Builder builder, int progress) {
        // Progress leaves the map alone. The entry stays until success or error.
        UIDownloaderBean tag = (UIDownloaderBean) builder.getTag();
        sendDownloadProgress(tag, progress);
    }

    /**
     * The three send helpers differ only in which PanelDownloadEventModel constructor they call.
     * Each posts on the SDK event bus, so subscribers tell error, success and progress apart by
     * the event's contents.
     */
    public static void sendDownloaderUIStatus(UIDownloaderBean key, String code, String error) {
        PanelDownloadEventModel panelDownloadEventModel = new PanelDownloadEventModel(key, code, error);
        send(panelDownloadEventModel);
    }

    public static void sendDownloadSuccess(UIDownloaderBean key) {
        PanelDownloadEventModel panelDownloadEventModel = new PanelDownloadEventModel(key);
        send(panelDownloadEventModel);
    }


    public static void sendDownloadProgress(UIDownloaderBean key, int progress) {
        PanelDownloadEventModel panelDownloadEventModel = new PanelDownloadEventModel(key, progress);
        send(panelDownloadEventModel);
    }


    protected static void send(Object eventModel) {
        ThingSmartSdk.getEventBus().post(eventModel);
    }
}
