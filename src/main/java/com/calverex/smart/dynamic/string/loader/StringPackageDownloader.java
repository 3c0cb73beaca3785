/*
 * Downloads a tar package of translated strings with OkHttp, unpacks it in memory and loads the
 * strings into a StringRepository. The bean overload records the start time and language bucket,
 * then calls the URL overload, which enqueues the request. The response handler reads every file
 * entry into one text buffer and parses it as JSON mapping language codes to key/string maps. It
 * stores each non-empty map under its Android language name and, when a callback was given,
 * reports success or failure on the main thread.
 */
package com.calverex.smart.dynamic.string.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dynamic.resource.StringRepository;
import com.calverex.smart.dynamic.string.AppInfoHelper;
import com.calverex.smart.dynamic.string.LanguageTransformer;
import com.calverex.smart.dynamic.string.api.LanguageDownloadCallback;
import com.calverex.smart.dynamic.string.bean.ResourceUrlBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

public class StringPackageDownloader {

    private static final String TAG = "StringPackageDownloader";

    private static final class InstanceHolder {
        private static final StringPackageDownloader INSTANCE = new StringPackageDownloader();
    }

    private final String PACKAGE_NAME = "res.tar";

    private final String FILE_NAME = "language.json";

    private OkHttpClient client = new OkHttpClient();

    /**
     * Set only by the bean overload and cached after a successful parse; a direct URL call reuses
     * whatever the last bean call left here.
     */
    private String languageBucket;

    private StringPackageDownloader() {
    }

    public static StringPackageDownloader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Elapsed-realtime mark set by the bean overload, used only to log how long download and
     * parsing took.
     */
    long start;

    public void downloadPackage(StringRepository repository, ResourceUrlBean bean) {
        start = SystemClock.elapsedRealtime();
        languageBucket = bean.getLanguageBucket();
        // Passes no callback, so the outcome of this path shows only in the log.
        downloadPackage(repository, bean.getFileUrl(), null);
    }

    public void downloadPackage(StringRepository repository, String url, LanguageDownloadCallback callback) {
        // An empty or null URL returns at once without notifying the callback.
        if (TextUtils.isEmpty(url))
            return;

        MicroContext.getApplication().getFilesDir();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        // enqueue runs the request on OkHttp worker threads, so both handlers below run off the
        // main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callbackOnMainThead(callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                saveLangJsonString(response, repository, callback);
            }
        });
    }

    /**
     * 多语言列表存储
     * */
    private String saveLangJsonString(Response response, StringRepository repository, LanguageDownloadCallback callback) {

        TarInputStream tarIs = null;
        InputStream inputStream = null;
        StringBuilder langBuilder = new StringBuilder();

        int len = 0;
        try {
            inputStream = response.body().byteStream();
            tarIs = new TarInputStream(inputStream, 4096);

            // Each file entry is read until the tar stream reports the end of that entry, and all
            // files go into the same buffer, so two files would be joined into one text before
            // parsing.
            for (TarEntry entry; (entry = tarIs.getNextEntry()) != null; ) {
                // A name failing the path check stops reading the whole package, not just that
                // entry; text read before it is still parsed.
                if (!checkFilePath(entry.getName()))
                    break;//避免".."目录遍历问题

                if (entry.isFile()) {
                    InputStreamReader theReader = new InputStreamReader(tarIs, StandardCharsets.UTF_8);
                    char[] chars = new char[8192];
                    while ((len = theReader.read(chars)) != -1) {
                        langBuilder.append(chars, 0, len);
                    }
                }
            }

            //解析数据
            Map<String, Map<String, String>> resMap = JSON.parseObject(langBuilder.toString(), Map.class);
            // Keys are server language codes and values are key-to-string maps; null or empty maps
            // are skipped, the rest are stored under the name LanguageTransformer returns.
            if (resMap != null) {
                for (Map.Entry<String, Map<String, String>> entry : resMap.entrySet()) {
                    if (entry != null && entry.getValue() != null) {
                        Map<String, String> value = entry.getValue();
                        if (!value.isEmpty()) {
                            repository.setStrings(LanguageTransformer.transform2AndroidLanguageName(entry.getKey()), entry.getValue());
                        }
                    }
                }
            }

            // Reached only after parsing and storing succeeded, so a failed download caches no
            // bucket.
            if (!TextUtils.isEmpty(languageBucket)) {
                AppInfoHelper.getInstance().cacheLanguageBucket(languageBucket);
            }

            L.i(TAG," dynamic language cache finish success  cost "+ (SystemClock.elapsedRealtime() - start));

            if (callback != null)
                callbackOnMainThead(callback, true);

        } catch (Exception e) {
            // Any read, parse or store failure is logged and reported as false; languages stored
            // before the failure stay in the repository.
            L.i(TAG, "-download-lang-exception==" + e);

            if (callback != null)
                callbackOnMainThead(callback, false);
        } finally {
            try {
                if (tarIs != null) {
                    tarIs.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return langBuilder.toString();
    }

    /**
     * Posts to the main looper so callbacks, which would otherwise run on an OkHttp thread, can
     * touch UI.
     */
    private void callbackOnMainThead(LanguageDownloadCallback callback, boolean result) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            callback.onLoadResult(result);
        });
    }

    /**
     * Rejects empty names and names containing two dots, including the escaped and quoted dot
     * sequences listed.
     */
    private boolean checkFilePath(String newFilePath) {
        return !TextUtils.isEmpty(newFilePath) && !newFilePath.contains("..")
                && !newFilePath.contains(".\\.") && !newFilePath.contains("\\.\\.")
                && !newFilePath.contains(".\".\"");
    }
}
