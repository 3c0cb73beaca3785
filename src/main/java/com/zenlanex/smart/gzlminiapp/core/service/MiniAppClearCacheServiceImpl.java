/*
 * Clears mini-app caches while keeping the data of running type-1 mini apps and of known widgets.
 * getWillDeleteDirs builds the list of paths to delete and records the kept apps in a field.
 * clearMiniAppCache deletes those paths, wipes stored mini-app data, and saves the kept apps' info
 * again. The list is always computed before deletion, and both steps synchronize on the instance.
 */
package com.zenlanex.smart.gzlminiapp.core.service;

import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniWidgetManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.db.GZLMMKVManager;
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.utils.EncryptUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppCacheUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppPreviewUtil;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppClearCacheService;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.calverex.smart.uibizcomponents.pull.utils.AICacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MiniAppClearCacheServiceImpl extends AbsMiniAppClearCacheService {

    /**
     * Filled by getWillDeleteDirs and read by clearMiniAppCache, so it reflects the most recent
     * list computation.
     */
    private List<MiniApp> listRunningTabMiniApps;

    @Override
    public List<String> getCacheDir() {
        // Each call rebuilds the list and resets the kept-app field.
        return getWillDeleteDirs();
    }

    @Override
    public void clearCache() {
        // The AI cache and MMKV are cleared on the caller's thread, while file deletion runs on
        // the pool; clearCacheSync skips these two steps.
        AICacheUtils.getInstance().initManager(GZLWrapper.INSTANCE.getApplication());
        AICacheUtils.getInstance().clear();

        GZLMMKVManager.clear();

        List<String> list = getCacheDir();
        if (list != null && !list.isEmpty()) {
            ThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    clearMiniAppCache(list);
                }
            });
        }
    }

    @Override
    public void clearCacheSync() {
        List<String> list = getCacheDir();
        if (list != null && !list.isEmpty()) {
            clearMiniAppCache(list);
        }
    }

    /**
     * synchronized so that a background clear and a synchronous clear do not run at the same time.
     */
    private synchronized void clearMiniAppCache(List<String> list) {
        String frameWorkPath = GZLSandboxMiniApp.getInstance().getMiniAppFrameworkRootDir();
        for (String path : list) {
            GZLFileUtils.deleteFile(path);
            // Only an exact match with the framework root resets the framework manager's state.
            if (TextUtils.equals(path, frameWorkPath)){
                GZLFrameworkManager.clearFramework();
            }
        }
        // All stored mini-app data is wiped first, then the kept apps' info is saved again so that
        // it survives the clear.
        GZLStorageManager.clearAllMiniAppData();
        if (listRunningTabMiniApps != null && !listRunningTabMiniApps.isEmpty()) {
            for (MiniApp miniApp : listRunningTabMiniApps) {
                MiniAppInfo miniAppInfo = null;
                if (miniApp != null) {
                    miniAppInfo = miniApp.getMiniAppInfo();
                }
                if (miniAppInfo != null) {
                    GZLStorageManager.saveMiniAppInfo(miniAppInfo);
                }
            }
        }
        MiniAppPreviewUtil.INSTANCE.clearAll();
        MiniAppCacheUtil.clearAll();
    }


    private synchronized List<String> getWillDeleteDirs() {
        List<String> listDeleteDirs = new ArrayList<>();
        listRunningTabMiniApps = new ArrayList<>();
        Map<String, MiniApp> mapMiniApps = GZLMiniAppManager.getInstance().getAllMiniApp();
        if (mapMiniApps != null) {
            for (Map.Entry<String, MiniApp> entry : mapMiniApps.entrySet()) {
                MiniApp miniApp = entry.getValue();
                if (miniApp != null) {
                    // 类型 1 的运行中小程序需保留
                    if (miniApp.getMiniAppType() == 1) {
                        listRunningTabMiniApps.add(miniApp);
                    }

                }
            }
        }
        // The framework is deleted only when no type-1 app is running and the widget manager
        // allows it.
        boolean isCanDeleteFramework = listRunningTabMiniApps.isEmpty()
                && GZLMiniWidgetManager.getInstance().isCanDeleteWidgets();
        if (isCanDeleteFramework) {
            listDeleteDirs.add(GZLSandboxMiniApp.getInstance().getMiniAppFrameworkRootDir());
        }

        // Getting this path also creates the MiniApp folder if it is missing.
        String pacsPath = GZLSandboxMiniApp.getInstance().getMiniAppPacRootDir();
        File pacRootFile = new File(pacsPath);
        File[] listFiles = pacRootFile.listFiles();
        if (listFiles != null && listFiles.length>0) {
            for (File file: listFiles) {
                String dirName = file.getName();

                boolean bFind = false;
                // Each app folder's name is compared with the MD5 of every kept app's id; a match
                // keeps the folder.
                for (MiniApp miniApp : listRunningTabMiniApps) {
                    if (miniApp != null) {
                        String curMiniAppDir = EncryptUtil.toMd5(miniApp.getMiniAppId());
                        if (dirName.equals(curMiniAppDir)) {
                            bFind = true;
                        }
                    }
                }
                if (!bFind) {
                    listDeleteDirs.add(file.getAbsolutePath());
                }
            }
        }


        List<MiniAppInfo> list = GZLMiniWidgetManager.getInstance().getWidgetAppInfos();
        String widgetRootPath = GZLSandboxMiniApp.getInstance().getMiniWidgetRootDir();

        // With no widget info, the whole widget root is deleted. Otherwise only subfolders that
        // match no widget's hashed id are deleted.
        if (list != null && !list.isEmpty()) {
            File file = new File(widgetRootPath);
            File[] widgetFiles = file.listFiles();
            if (widgetFiles != null){
                for (File widget : widgetFiles) {
                    if (widget != null) {
                        boolean isCanDelete = true;// 是否删除本地小组件
                        for (MiniAppInfo miniAppInfo: list) {
                            String miniAppIdMd5 = EncryptUtil.toMd5(miniAppInfo.getMiniProgramId());
                            if (TextUtils.equals(widget.getName(), miniAppIdMd5)){
                                isCanDelete = false;
                                break;
                            }
                        }
                        if (isCanDelete){
                            listDeleteDirs.add(widget.getAbsolutePath());// 添加到列表，进行删除
                        }
                    }
                }
            }
        } else {
            listDeleteDirs.add(widgetRootPath);
        }
        String imageCachePath = GZLSandboxMiniApp.getInstance().getMiniWidgetImageCacheDir();
        // Added every time, even when its parent widget root is already in the list.
        listDeleteDirs.add(imageCachePath);

        GZLLog.i("MiniAppClearCacheServiceImpl", "-----file list: " + listDeleteDirs);
        return listDeleteDirs;
    }


}
