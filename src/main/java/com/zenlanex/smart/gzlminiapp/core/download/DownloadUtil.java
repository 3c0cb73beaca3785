/*
 * Fetches an http(s) url over one shared OkHttp client, or copies a file: url, into a .tmp file
 * beside the target, and only then moves it onto the target name. Every caller goes through the
 * single instance from get(), and the downloadByJob overloads run download without a referer.
 */
package com.zenlanex.smart.gzlminiapp.core.download;

import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a mini app's files (packages, frameworks, scripts) into a folder and answers the saved
 * file's path. http(s) urls are fetched; file: urls (a package this machine serves) are copied.
 * A failed download throws and leaves no file behind.
 */
public final class DownloadUtil {

    private static final String TAG = "DownloadUtil";
    private static final DownloadUtil INSTANCE = new DownloadUtil();

    private final OkHttpClient client = new OkHttpClient();

    private DownloadUtil() {
    }

    public static DownloadUtil get() {
        return INSTANCE;
    }

    /**
     * Throws on an empty url, or when dirPath is missing and can't be created, before any file is
     * touched; on success it returns the absolute path of dirPath/fileName.
     */
    public String download(String urlStr, String dirPath, String fileName, String referer) throws IOException {
        if (TextUtils.isEmpty(urlStr)) {
            throw new IOException("empty url");
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dirPath);
        }
        File dest = new File(dir, fileName);
        // Writing to fileName.tmp means a half-written download never sits under the real name;
        // for example, pkg.zip is fetched as pkg.zip.tmp and renamed only at the end.
        File temp = new File(dir, fileName + ".tmp");
        try {
            if (urlStr.startsWith("file:")) {
                Files.copy(new File(URI.create(urlStr)).toPath(), temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Request.Builder builder = new Request.Builder().url(urlStr);
                if (!TextUtils.isEmpty(referer)) {
                    builder.header("Referer", referer);
                }
                try (Response response = client.newCall(builder.build()).execute()) {
                    ResponseBody body = response.body();
                    // A non-2xx status or a missing body counts as a failure, so an error page is
                    // never saved as the package.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("download failed: HTTP " + response.code());
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                }
            }
            // REPLACE_EXISTING lets a new download overwrite an older file of the same name.
            Files.move(temp.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            // Runtime exceptions, such as a malformed url rejected by URI.create or by OkHttp's
            // request builder, are wrapped, so callers only handle IOException; the temp file is
            // removed first.
            temp.delete();
            GZLLog.e(TAG, "download " + urlStr + " failed: " + e);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        return dest.getAbsolutePath();
    }

    /** A download run as its own job; one on the local network (an IDE's) is the same fetch. */
    public String downloadByJob(String urlStr, String dirPath, String fileName, boolean isLan) throws IOException {
        return download(urlStr, dirPath, fileName, null);
    }

    public String downloadByJob(String urlStr, String dirPath, String fileName) throws IOException {
        return downloadByJob(urlStr, dirPath, fileName, false);
    }
}
