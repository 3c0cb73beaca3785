/*
 * Resolves, downloads and unpacks the JavaScript bundles a panel needs, then registers them with
 * MultiJsLoaderManager and reports start, progress, success or failure through OnLoadCallback.
 * loadJsBundle branches on the UiInfo. Without content, it first gets an upgraded UiInfo from a
 * preference cache or the ui.upgrade request and re-enters itself. With content, it either stores
 * one full bundle (rnBizPack 0) or loads sorted base components one at a time before the business
 * bundle (rnBizPack 1). saveJsBundle is the shared step that finds or downloads, verifies and
 * unzips a bundle. mLoadedMap holds each bundle's progress share, so download callbacks can sum an
 * overall percentage.
 */
package com.calverex.smart.panel.download;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panel.react_native.StatePanelReport;
import com.calverex.smart.panel.react_native.utils.PanelFileUtil;
import com.calverex.smart.panel.react_native.utils.PanelProfileUtil;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.event.NativeException;
import com.calverex.smart.reactnative.preload.JsLoaderManager;
import com.calverex.smart.reactnative.preload.MultiJsLoaderManager;
import com.calverex.smart.reactnative.util.RNLog;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.stencil.utils.ThingRCTFileUtil;
import com.calverex.utilscore.ThingFileDownloader;
import com.calverex.utilscore.filedownloader.Downloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelLoadManager {

    private final Activity mActivity;
    private final OnLoadCallback mOnLoadCallback;

    /**
     * Download tasks started by saveJsBundle, kept so onDestroy can cancel them.
     */
    private final List<ThingFileDownloader.DownloadTask> mTasks = new ArrayList<>();
    /**
     * Created only when an upgrade lookup is needed; onDestroy releases it when set.
     */
    private Business mUiUpgradeBusiness;

    /**
     * Keys are bundle ids (ui id or component code) and values are that bundle's progress share.
     * The map size is the divisor for every share, so each branch registers its entries before
     * calling saveJsBundle; with an empty map, 100 / size would throw ArithmeticException.
     */
    private final Map<String, Integer> mLoadedMap = new HashMap<>();
    /**
     * Guards notifyStartLoad so onStartLoad is sent once; onDestroy resets it.
     */
    private boolean startLoad = false;

    public PanelLoadManager(Activity activity, OnLoadCallback callback) {
        this.mActivity = activity;
        this.mOnLoadCallback = callback;
    }

    public void loadJsBundle(Bundle bundle, UiInfo uiInfo) {

        RNLog.i(RNLog.TAG_LAUNCH_STEP, "load loadJsBundle()");


        if (uiInfo.getRnFind()) {

            // pair.first is used as the ui id and pair.second as its version, both in the cache
            // key and in the unpacked directory name.
            Pair<String, String> pair = PanelFileUtil.getUiInfos(uiInfo.getUi());

            // 0 selects a single full bundle and 1 selects base components plus a business bundle;
            // any other value matches neither branch.
            if (uiInfo.getRnBizPack() == 0) {

                // Without content there is no download source yet, so an upgraded UiInfo that
                // carries one is fetched first.
                if (TextUtils.isEmpty(uiInfo.getContent())) {
                    RNLog.i(RNLog.TAG_LAUNCH_STEP, "load ui.upgrade-start");

                    String uiId = pair.first;
                    String uiVersion = pair.second;
                    mUiUpgradeBusiness = new Business();
                    ApiParams apiParams = new ApiParams("s.m.ui.upgrade", "3.0");
                    apiParams.setSessionRequire(true);
                    apiParams.putPostData("uiId", uiId);
                    apiParams.putPostData("uiType", uiInfo.getType());
                    apiParams.putPostData("uiPhase", uiInfo.getPhase());

                    // Combines id, version and phase; for example id "a", version "2" and phase
                    // "p" give "a_2_p".
                    String upgradeCacheKey = uiId + "_" + uiVersion + "_" + uiInfo.getPhase();

                    String upgradeCacheInfo = PreferencesUtil.getString(upgradeCacheKey);
                    if (!TextUtils.isEmpty(upgradeCacheInfo)) {
                        RNLog.i(RNLog.TAG_LAUNCH_STEP, "load ui.upgrade-success(cache)");

                        // loadCompatibleBundle re-enters loadJsBundle only if the parsed UiInfo
                        // has content, so a cached entry without content fails with 10006 instead
                        // of recursing.
                        UiInfo newUiInfo = JSON.parseObject(upgradeCacheInfo, UiInfo.class);
                        loadCompatibleBundle(bundle, newUiInfo);
                    } else {
                        // Only the network path signals start here; the cache path signals later,
                        // and only if saveJsBundle has to download.
                        notifyStartLoad();

                        RNLog.i(RNLog.TAG_LAUNCH_STEP, "load ui.upgrade-start(network)");
                        // pid is read once and captured for the report calls in both callbacks.
                        final String pid = bundle.getString("extra_panel_pid");
                        StatePanelReport.getInstance().startRequestUIInfo(pid, uiInfo.getUi());
                        mUiUpgradeBusiness.asyncRequest(apiParams, UiInfo.class, new Business.ResultListener<UiInfo>() {

                            @Override
                            public void onFailure(BusinessResponse businessResponse, UiInfo jsonObject, String s) {
                                RNLog.i(RNLog.TAG_LAUNCH_STEP, "load ui.upgrade-error(network)");

                                StatePanelReport.getInstance().requestUIInfoError(pid, uiInfo.getUi());

                                if (mOnLoadCallback != null) {
                                    mOnLoadCallback.onFailure(new NativeException(businessResponse.getErrorMsg() + "(" + businessResponse.errorCode + ")", "10010", "s.m.ui.upgrade 3.0"));
                                }
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, UiInfo uiInfo, String s) {
                                RNLog.i(RNLog.TAG_LAUNCH_STEP, "load ui.upgrade-success(network)");

                                StatePanelReport.getInstance().requestUIInfoSuccess(pid, uiInfo.getUi());

                                // Stores the response, serialized with fastjson, under ui + "_" +
                                // phase, so a later cache lookup can parse it back into a UiInfo.
                                String upgradeCacheKey = uiInfo.getUi() + "_" + uiInfo.getPhase();
                                PreferencesUtil.set(upgradeCacheKey, JSON.toJSONString(uiInfo));

                                // This uiInfo is the response parameter, which shadows the outer
                                // argument.
                                loadCompatibleBundle(bundle, uiInfo);
                            }
                        });
                    }
                } else {
                    // A single entry, so this bundle's share is 100 / 1 = 100.
                    mLoadedMap.put(pair.first, 0);

                    // The content value is passed as the download url; the directory name is built
                    // from id, version and app RN version.
                    saveJsBundle(bundle, true, pair.first, pair.second, uiInfo.getContent(), uiInfo.getFileMd5(), ThingRCTFileUtil.generateRNFileDirName(pair.first, pair.second, uiInfo.getAppRnVersion()), new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            loadFullJsBundle(bundle, uiInfo.getUi(), s);
                        }
                    });
                }
            } else if (uiInfo.getRnBizPack() == 1) {

                if (mActivity != null) {
                    // Marks the launching intent as split before any component is loaded.
                    mActivity.getIntent().putExtra("is_split", true);
                }

                // With a null or empty component list, nothing further runs and no callback fires.
                if (uiInfo.getUiComponentList() != null && uiInfo.getUiComponentList().size() > 0) {

                    // Sorts the list in place by ascending sort, which fixes the load order used
                    // by loadBasesJsBundle.
                    Collections.sort(uiInfo.getUiComponentList(), new Comparator<UiInfo.UiComponent>() {
                        @Override
                        public int compare(UiInfo.UiComponent o1, UiInfo.UiComponent o2) {
                            return Integer.compare(o1.sort, o2.sort);
                        }
                    });

                    for (UiInfo.UiComponent uiComponent : uiInfo.getUiComponentList()) {
                        // Registering every id up front fixes the map size before any share is
                        // computed; for example, 3 components plus the business bundle give 4
                        // entries, so each share is 100 / 4 = 25.
                        mLoadedMap.put(uiComponent.code, 0);
                    }

                    mLoadedMap.put(pair.first, 0);

                    // base components are loaded first, then the business bundle
                    loadBasesJsBundle(bundle, uiInfo.getUiComponentList(), 0, new Consumer<String>() {
                        @Override
                        public void accept(String s) {

                            // The "_biz" suffix keeps this directory apart from a full bundle with
                            // the same id and version.
                            saveJsBundle(bundle, false, pair.first, pair.second, uiInfo.getContent(), uiInfo.getFileMd5(), ThingRCTFileUtil.generateRNFileDirName(pair.first, pair.second + "_biz", uiInfo.getAppRnVersion()), new Consumer<String>() {
                                @Override
                                public void accept(String s) {
                                    ThingBundleInfo thingBundleInfo = new ThingBundleInfo();
                                    thingBundleInfo.setJsBundleFilePath(ThingRCTFileUtil.RNUIStartPath(s));
                                    thingBundleInfo.setName(uiInfo.getUi());

                                    // Added to the loader created for the first component rather
                                    // than creating a new one.
                                    MultiJsLoaderManager.getInstance().addJsBundle(PanelActivityParameterUtil.getRequiredId(bundle), thingBundleInfo);
                                    if (mOnLoadCallback != null) {
                                        mOnLoadCallback.onSuccess(bundle);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } else {
            RNLog.e(RNLog.TAG_LAUNCH_STEP, "loadJS-error:rnFind is null");
            if (mOnLoadCallback != null) {
                mOnLoadCallback.onFailure(new NativeException("rnFind is null", "10007"));
            }
            // Reports the search failure with the reason text used in the exception.
            StatePanelReport.getInstance().eventPanelLoadTracker("search_fail", uiInfo.getUi(), PanelProfileUtil.eventTrackerMap(bundle, "rnFind is null"));
        }
    }

    /**
     * Accepts an upgraded UiInfo only if it carries content. It stores the UiInfo in the bundle
     * under extra_panel_uiinfo and re-enters loadJsBundle, which then takes the content branch;
     * otherwise it reports 10006.
     */
    private void loadCompatibleBundle(Bundle bundle, UiInfo newUiInfo) {
        if (newUiInfo != null && !TextUtils.isEmpty(newUiInfo.getContent())) {
            bundle.putSerializable("extra_panel_uiinfo", newUiInfo);
            loadJsBundle(bundle, newUiInfo);
        } else {
            if (mOnLoadCallback != null) {
                mOnLoadCallback.onFailure(new NativeException("uiInfo is null", "10006"));
            }
        }
    }

    /**
     * Points the bundle info at the start file inside the unpacked directory and creates the
     * loader, using the debug flag read from preferences, then reports success without calling
     * load.
     */
    private void loadFullJsBundle(Bundle bundle, String ui, String filePath) {
        ThingBundleInfo thingBundleInfo = new ThingBundleInfo();
        thingBundleInfo.setName(ui);
        thingBundleInfo.setJsBundleFilePath(ThingRCTFileUtil.RNUIStartPath(filePath));
        MultiJsLoaderManager.getInstance().genLoaderManager(PreferencesUtil.getBoolean("trct_is_rn_debug", false), bundle, thingBundleInfo);
        if (mOnLoadCallback != null) {
            mOnLoadCallback.onSuccess(bundle);
        }
    }

    /**
     * A recursive chain. Each step saves the component at position, registers it on the UI thread
     * and loads it. Only onInitialized advances to position + 1, so components load strictly one
     * after another in sort order. When position reaches the list size, the consumer receives a
     * fixed marker string, which the caller ignores.
     */
    private void loadBasesJsBundle(Bundle bundle, List<UiInfo.UiComponent> uiComponentList, int position, Consumer<String> consumer) {
        final String requiredId = bundle.getString("panel_required_id");
        if (uiComponentList.size() == position) {
            consumer.accept("loadMultiJsBundleSuccess");
            return;
        }

        UiInfo.UiComponent uiComponent = uiComponentList.get(position);

        // Components pass an empty app RN version to the directory name, unlike the full and
        // business bundles.
        saveJsBundle(bundle, false, uiComponent.code, uiComponent.version, uiComponent.content, uiComponent.fileMd5, ThingRCTFileUtil.generateRNFileDirName(uiComponent.code, uiComponent.version, ""), new Consumer<String>() {
            @Override
            public void accept(String s) {
                // i is the 1-based count of this component and also the next position to load.
                int i = position + 1;
                ThingBundleInfo thingBundleInfo = new ThingBundleInfo();
                thingBundleInfo.setJsBundleFilePath(ThingRCTFileUtil.RNUIStartPath(s));
                thingBundleInfo.setName(uiComponent.code);
                StatePanelReport.getInstance().eventPanelLoadTracker("load_start", PanelProfileUtil.eventTrackerMap(bundle, false, uiComponent.code, uiComponent.version));
                RNLog.i(RNLog.TAG_LAUNCH_STEP, "");
                // Loader work is posted to the UI thread because the consumer may run on an io
                // thread after unzipping, or on the caller's thread when the bundle is already
                // present.
                ThreadEnv.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        // the first component creates the loader, later ones are added to it
                        if (i == 1) {
                            MultiJsLoaderManager.getInstance().genLoaderManager(PreferencesUtil.getBoolean("trct_is_rn_debug", false), bundle, thingBundleInfo);
                        } else {
                            MultiJsLoaderManager.getInstance().addJsBundle(requiredId, thingBundleInfo);
                        }

                        MultiJsLoaderManager.getInstance().load(requiredId, MicroContext.getApplication(), thingBundleInfo.getName(), new JsLoaderManager.ReactContextCallBack() {
                            @Override
                            public void onInitialized() {
                                StatePanelReport.getInstance().eventPanelLoadTracker("load_end", PanelProfileUtil.eventTrackerMap(bundle, false, uiComponent.code, uiComponent.version));
                                loadBasesJsBundle(bundle, uiComponentList, i, consumer);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Hands filePath to the consumer once the bundle's start file exists. That happens immediately
     * if it was unpacked before; otherwise it follows a download into tmp/, an MD5 check against
     * fileMd5 and an unzip into filePath. The url is the download source and jsBundlePath is
     * relative to the storage root. Failures go to onFailure and the consumer is not called.
     */
    private void saveJsBundle(final Bundle bundle, final boolean isFull, final String rnBundleId, final String rnEffectiveRange, final String url, final String fileMd5, String jsBundlePath, Consumer<String> consumer) {
        final String filePath = ThingRCTFileUtil.RNUIStoragePath() + File.separator + jsBundlePath;
        RNLog.i(RNLog.TAG_LAUNCH_STEP, "search_start");
        StatePanelReport.getInstance().eventPanelLoadTracker("search_start", PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, rnEffectiveRange, ""));
        File jsFile = new File(ThingRCTFileUtil.RNUIStartPath(filePath));
        // A cache hit records this bundle's full share (25 when there are 4 entries) and skips the
        // download.
        if (jsFile.exists()) {
            StatePanelReport.getInstance().eventPanelLoadTracker("search_end", PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, rnEffectiveRange, ""));
            mLoadedMap.put(rnBundleId, 100 / mLoadedMap.size());
            consumer.accept(filePath);
            return;
        }

        // Reached only when a download is needed, so fully cached loads never send onStartLoad.
        notifyStartLoad();
        StatePanelReport.getInstance().eventPanelLoadTracker("download_start", PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, rnEffectiveRange, "download content start"));
        final ThingFileDownloader.DownloadTask task = ThingFileDownloader.init(MicroContext.getApplication());
        mTasks.add(task);
        // A one-element array lets the listener keep the last reported step of ten between calls;
        // because it starts at 0, totals below 10 are not reported.
        final int[] currentProgress = {0};
        // setOverWrite(false) is passed to the downloader; the zip lands in tmp/ and is unzipped
        // into filePath later.
        task.setUrl(url).savePath(ThingRCTFileUtil.RNUIStoragePath("tmp/")).setOverWrite(false).setListener(new Downloader.OnDownloaderListener() {

            @Override
            public void onDownloadProgress(int process) {

                // Scales progress by entry count: with 4 bundles, 60% of this download contributes
                // 60 / 4 = 15, and the other bundles' recorded shares are added to it.
                int total = putShareAndSum(rnBundleId, process / mLoadedMap.size());

                // Totals above 99 are left to onDownloadFinish, which can report 100.
                if (total > 99) {
                    return;
                }
                // only report when the total crosses a new step of ten
                int temp = total / 10 * 10;
                // For example, totals 23 and 27 both give step 20, so only the first is reported.
                if (temp != currentProgress[0]) {
                    mOnLoadCallback.onProgress(total);
                    currentProgress[0] = temp;
                }
            }

            @Override
            public void onDownloadError(int code, String errorMsg) {
                if (mOnLoadCallback != null) {
                    mOnLoadCallback.onFailure(new NativeException(errorMsg + "(" + code + ")", "10002"));
                }

                StatePanelReport.getInstance().eventPanelLoadTracker("download_fail", PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, rnEffectiveRange, "download content fail"));
            }

            @Override
            public void onDownloadFinish(final String fileName) {
                if (mOnLoadCallback != null) {
                    // Integer division can leave the full sum short of 100: with 3 bundles the
                    // share is 33 and the sum is 99, so comparing with share * size (99) lets
                    // completion report 100.
                    int share = 100 / mLoadedMap.size();
                    int total = putShareAndSum(rnBundleId, share);
                    mOnLoadCallback.onProgress(total >= share * mLoadedMap.size() ? 100 : total);
                }

                // Verification and unzipping run on an io thread, so the consumer is called from
                // there.
                ThreadEnv.io().execute(() -> {

                    StatePanelReport.getInstance().eventPanelLoadTracker("download_end", PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, rnEffectiveRange, "download content end"));
                    RNLog.i(RNLog.TAG_LAUNCH_STEP, "start isMD5Match");
                    // An MD5 mismatch reports 10009, and an unzip failure reports 10003.
                    if (PanelFileUtil.isMD5Match(new File(fileName), fileMd5)) {
                        RNLog.i(RNLog.TAG_LAUNCH_STEP, "success isMD5Match");

                        StatePanelReport.getInstance().eventPanelLoadTracker("unpack_start", PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, rnEffectiveRange));

                        RNLog.i(RNLog.TAG_LAUNCH_STEP, "start unZipAndDeleteSrcFile");
                        if (PanelFileUtil.unZipAndDeleteSrcFile(fileName, filePath)) {
                            RNLog.i(RNLog.TAG_LAUNCH_STEP, "success: unZipAndDeleteSrcFile");
                            StatePanelReport.getInstance().eventPanelLoadTracker("unpack_end", PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, rnEffectiveRange));
                            consumer.accept(filePath);
                        } else {
                            StatePanelReport.getInstance().eventPanelLoadTracker("unpack_fail", PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, rnEffectiveRange));
                            if (mOnLoadCallback != null) {
                                mOnLoadCallback.onFailure(new NativeException(fileName + " unzip failure", "10003"));
                            }
                        }
                    } else {
                        StatePanelReport.getInstance().eventPanelLoadTracker("md5_fail", PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, rnEffectiveRange));
                        if (mOnLoadCallback != null) {
                            mOnLoadCallback.onFailure(new NativeException(fileName + " md5 verify failure", "10009"));
                        }
                    }
                });
            }
        }).create().start();
    }


    /**
     * Cancels every tracked download, resets the start flag and releases the upgrade request when
     * one was created.
     */
    public void onDestroy() {
        for (ThingFileDownloader.DownloadTask task : mTasks) {
            task.cancel();
        }

        startLoad = false;

        if (mUiUpgradeBusiness != null) {
            mUiUpgradeBusiness.onDestroy();
        }
    }

    /**
     * Sends onStartLoad once, before the network upgrade request or the first download, and does
     * nothing without a callback.
     */
    private void notifyStartLoad() {
        if (mOnLoadCallback == null) {
            return;
        }
        if (startLoad) {
            return;
        }

        startLoad = true;
        mOnLoadCallback.onStartLoad();
    }

    /**
     * Records this bundle's share of the whole load and returns the sum of every bundle's share.
     */
    private int putShareAndSum(String rnBundleId, int share) {
        // put replaces the bundle's previous share, so repeated progress calls overwrite rather
        // than accumulate.
        mLoadedMap.put(rnBundleId, share);
        int total = 0;
        for (Map.Entry<String, Integer> entry : mLoadedMap.entrySet()) {
            total += entry.getValue();
        }
        return total;
    }

    /**
     * Progress values are percentages from 0 to 100; failures carry a NativeException with a code
     * string such as 10002 or 10010.
     */
    public interface OnLoadCallback {
        void onSuccess(Bundle bundle);

        void onStartLoad();

        void onProgress(int progress);

        void onFailure(NativeException e);
    }
}
