/*
 * Downloads, verifies and installs a JavaScript bundle on request from React Native, then loads it
 * into the running bridge. loadJsBundle derives a version-specific directory and hands it to
 * saveJsBundle. If that directory's start file already exists, saveJsBundle reports the directory
 * at once. Otherwise it downloads the archive into a temporary folder, checks its MD5, extracts it
 * and reports the path, with an empty string meaning failure. The consumer therefore runs on the
 * calling thread for a cached bundle and on an IO thread after a successful download.
 */
package com.calverex.smart.rnplugin.trctjsbundleloadermanager;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.stencil.utils.ThingRCTFileUtil;
import com.calverex.utilscore.ThingFileDownloader;
import com.calverex.utilscore.filedownloader.Downloader;

import java.io.File;

@ReactModule(name = "TRCTJSBundleLoaderManager")
public class TRCTJSBundleLoaderManager extends ReactContextBaseJavaModule implements ITRCTJSBundleLoaderManagerSpec {

    /**
     * Holds the most recent download so onCatalystInstanceDestroy can cancel it.
     */
    private ThingFileDownloader.DownloadTask mDownLoadTask;

    @Override
    @ReactMethod
    public void loadJsBundle(ReadableMap params, Callback success, Callback failure) {

        if (getReactApplicationContext() != null) {
            // params must carry code, version, url and md5 strings.
            String tyAppKey = params.getString("code");
            String version = params.getString("version");
            String loadUrl = params.getString("url");
            String md5 = params.getString("md5");

            String LocalPath = ThingRCTFileUtil.generateRNFileDirName(tyAppKey, version, "");
            saveJsBundle(loadUrl, md5, LocalPath, jsBundlePath -> {
                if (TextUtils.isEmpty(jsBundlePath)) {
                    failure.invoke("failure");
                } else {
                    // success is reported before the script is loaded from the start file inside
                    // the bundle directory.
                    success.invoke("success");
                    String startPath = ThingRCTFileUtil.RNUIStartPath(jsBundlePath);
                    getReactApplicationContext().getCatalystInstance().loadScriptFromFile(startPath, startPath, false);
                }
            });
        }
    }

    private void saveJsBundle(String url, String sourceMd5, String relativePath, Consumer<String> consumer) {

        String jsBundlePath = ThingRCTFileUtil.RNUIStoragePath() + File.separator + relativePath;


        File startFile = new File(ThingRCTFileUtil.RNUIStartPath(jsBundlePath));
        if (startFile.exists()) {
            consumer.accept(jsBundlePath);
        } else {
            mDownLoadTask = ThingFileDownloader.init(getReactApplicationContext());
            mDownLoadTask.setUrl(url).savePath(ThingRCTFileUtil.RNUIStoragePath("tmp/")).setOverWrite(false).setListener(new Downloader.OnDownloaderListener() {
                @Override
                public void onDownloadProgress(int i) {
                }

                @Override
                public void onDownloadFinish(String filePath) {
                    ThreadEnv.io().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Hashing and extraction run on an IO thread rather than inside the
                            // downloader's callback.
                            if (LoaderUtil.isMD5Match(new File(filePath), sourceMd5)) {
                                LoaderUtil.unZipAndDeleteSrcFile(filePath, jsBundlePath);
                                // Success is judged by whether the start file now exists, not by
                                // the return value of the extraction.
                                consumer.accept(startFile.exists() ? jsBundlePath : "");
                            } else {
                                consumer.accept("");
                            }
                        }
                    });

                }

                @Override
                public void onDownloadError(int i, String s) {
                    // A download error reports failure the same way as an MD5 mismatch does.
                    consumer.accept("");
                }
            }).create().start();

        }
    }

    @Override
    public String getName() {
        return "TYRCTJSBundleLoaderManager";
    }

    public TRCTJSBundleLoaderManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Cancels any in-flight download when the bridge is torn down.
        if (mDownLoadTask != null) {
            mDownLoadTask.cancel();
        }
    }
}
