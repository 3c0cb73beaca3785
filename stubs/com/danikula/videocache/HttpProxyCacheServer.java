// Stand-in for the AndroidVideoCache library (jcenter only): a media URL is played from its cached
// copy when one is there; otherwise the URL itself is played while a copy is fetched into the
// cache folder in the background (oldest files dropped past the size cap).
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import com.danikula.videocache.file.FileNameGenerator;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private final File dir;
    private final long maxSize;
    private final FileNameGenerator names;
    private final ExecutorService fetcher = Executors.newSingleThreadExecutor();
    private final Set<String> fetching = Collections.synchronizedSet(new HashSet<>());

    private HttpProxyCacheServer(Builder b) {
        dir = b.dir;
        maxSize = b.maxSize;
        names = b.names;
        dir.mkdirs();
    }

    public boolean isCached(String url) {
        return new File(dir, names.generate(url)).exists();
    }

    /**
     * The library hands back a local proxy URL that streams and caches at the same time when
     * nothing is cached yet; this stub hands back the URL itself.
     */
    public String getProxyUrl(String url) {
        File f = new File(dir, names.generate(url));
        if (f.exists()) return Uri.fromFile(f).toString();
        if ((url.startsWith("http://") || url.startsWith("https://")) && fetching.add(url)) {
            fetcher.execute(() -> fetch(url, f));
        }
        return url;
    }

    private void fetch(String url, File f) {
        File part = new File(f.getPath() + ".download");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[16384];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            Log.w("HttpProxyCacheServer", "fetch " + url + ": " + e);
            part.delete();
            return;
        } finally {
            fetching.remove(url);
        }
        part.renameTo(f);
        trim();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long total = 0;
        for (File x : files) total += x.length();
        for (int i = 0; total > maxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public void shutdown() {
        fetcher.shutdownNow();
    }

    public static final class Builder {
        private File dir;
        private long maxSize = 512L * 1024 * 1024;
        /**
         * The library's default names a cache file by an MD5 of the URL; this stub uses the hex of
         * url.hashCode(), so two URLs with equal hash codes share one cache file.
         */
        private FileNameGenerator names = url -> Integer.toHexString(url.hashCode());

        public Builder(Context context) {
            dir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File dir) {
            this.dir = dir;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator names) {
            this.names = names;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
