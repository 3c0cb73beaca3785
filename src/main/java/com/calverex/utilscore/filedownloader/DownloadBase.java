/*
 * Base for file downloads. It holds the shared state: URL, target directory, expected size,
 * listener, interrupt flag and request parameters. `checkDownloadEnvironment` checks the network
 * and free space before a transfer. `copy` streams a response body onto the end of a file, reports
 * percent progress and returns a status code. The two TLS helpers build the system-default trust
 * manager and a socket factory from it. Subclasses supply `startDownload`, and `copy` reads
 * `mFileSize`, `mListener` and `mInterrupt` as set beforehand.
 */
package com.calverex.utilscore.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.StatFs;

import com.calverex.utilscore.logger.ThingLogUtil;
import com.calverex.utilscore.network.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Response;

/**
 * 文件下载管理类
 */

public abstract class DownloadBase {

    protected static final int ERROR_REQUEST = -8;
    private static final String TAG = "DownloadManager";
    public static final int ERROR_IO = -6;
    public static final int ERROR_NETWORK = -7;
    /**
     * Passed to the listener when no network is available; `ERROR_SSL` is declared alongside it
     * for TLS failures.
     */
    public static final int ERROR_NO_NETWORK = 50501;
    public static final int ERROR_SSL = 50502;

    public static final int ERROR_NO_SD_CARD = -4;
    protected static final String TEMP_SUFFIX = ".download";
    public static final int ERROR_URL = -5;
    protected ExecutorService executorService;
    protected String mUrl;
    protected String mFilePath;
    protected String mFileAbsolutePath;
    /**
     * Expected total size in bytes; -1 means unknown and skips the final length check in `copy`,
     * and any value of 0 or less turns off progress reports.
     */
    protected long mFileSize;
    protected Downloader.OnDownloaderListener mListener;
    private final int BUFFER_SIZE = 8 * 1024;// 内存缓存区
    /**
     * Volatile so a write from another thread is seen by the `copy` loop, which tests it before
     * every read.
     */
    protected volatile boolean mInterrupt;
    /**
     * Free space must exceed the file size by this 2 MB margin.
     */
    private final long FOR_ENOUGH_SAPCE = 2 * 1024 * 1024;// 判断剩余空间是否充足的依据，2MB
    protected final int DOWNLOAD_NOT_STARTED = 0;
    protected final int DOWNLOAD_SUCCESS = 1;
    protected Context mContext;
    protected Handler mDelivery;
    protected Map<String, String> param = new HashMap<>();
    protected boolean isLan = false;
    protected boolean overwrite;
    protected String saveName;
    private static String USER_AGENT = "TY-UA=APP/Android";


    /**
     * Gives " --" for a null response, otherwise a space and the HTTP status, e.g. " 404".
     */
    protected String getHeadInfoForCDN(Response response) {
        String detail = " --";
        if (response == null) {
            return detail;
        }
        return " " + String.valueOf(response.code());
    }


    /**
     * Fails with `ERROR_NO_NETWORK` when offline, then creates the target directory if needed. It
     * needs free space of at least `mFileSize` plus 2 MB: a 10 MB file needs 12,582,912 free
     * bytes. If `StatFs` cannot be built, free space counts as 0, so the check fails with code -2.
     */
    public boolean checkDownloadEnvironment() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            if (mListener != null) {
                mListener.onDownloadError(ERROR_NO_NETWORK,
                        mContext.getString(R.string.thing_network_error));
            }
            return false;
        }
        File storePath = new File(mFilePath);
        if (!storePath.exists()) {
            storePath.mkdirs();
        }
        long totalSpace = 0;
        StatFs statfs = null;
        try {
            statfs = new StatFs(storePath.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (statfs != null) {
            totalSpace = statfs.getAvailableBlocksLong()
                    * statfs.getBlockSizeLong();
        }
        ThingLogUtil.d("totalSpace", String.valueOf(totalSpace));
        ThingLogUtil.d("totalSpace", String.valueOf(mFileSize));
        if (totalSpace < mFileSize + FOR_ENOUGH_SAPCE) {
            if (mListener != null) {
                mListener.onDownloadError(-2,
                        mContext.getString(R.string.local_space_no_enough));
            }
            return false;
        }
        return true;
    }


    /**
     * Returns 1 on success, -6 (same as `ERROR_IO`) for null arguments or a write failure, and -7
     * (same as `ERROR_NETWORK`) for a read failure or a size mismatch. Every path through the try
     * closes `out`, `input` and the channel, so callers must not reuse them.
     */
    protected int copy(InputStream input, RandomAccessFile out) {
        if (input == null || out == null) {
            return -6;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        long downloadSize;
        FileChannel fc = null;
        int n;
        try {
            try {
                fc = out.getChannel();
                // Writing starts at the current end of the file, so bytes from an earlier partial
                // download are kept and the new data is appended after them.
                fc.position(out.length());
            } catch (IOException e) {
                e.printStackTrace();
                return -6;
            }
            while (!mInterrupt) {
                try {
                    n = in.read(buffer, 0, BUFFER_SIZE);
                } catch (IOException e) {
                    ThingLogUtil.e(TAG, "ERROR_NETWORK " + e.toString());
                    e.printStackTrace();
                    return -7;
                }
                if (n == -1) {
                    // The flag stays true after end of stream, so a later `copy` on this instance
                    // exits before reading unless the flag is cleared first.
                    mInterrupt = true;
                    break;
                }
                try {
                    fc.write(ByteBuffer.wrap(buffer, 0, n));
                    // Progress uses the channel size, which includes earlier appended bytes: 3 MB
                    // on disk of a 12 MB `mFileSize` reports 25. `mListener` must be non-null
                    // whenever `mFileSize` is positive.
                    downloadSize = fc.size();
                } catch (IOException e) {
                    e.printStackTrace();
                    return -6;
                }

                if (0 < mFileSize) {
                    int process = (int) (downloadSize * 100 / mFileSize);
                    mListener.onDownloadProgress(process);
                }
            }
            try {
                ThingLogUtil.d(TAG, "mFileSize =" + mFileSize + " out.length()=" + out.length());
                // Also catches a loop stopped by an outside interrupt, since the file is then
                // shorter than expected; an `mFileSize` of 0 passes only for an empty file.
                if (mFileSize != out.length() && mFileSize != -1) {
                    ThingLogUtil.d(TAG, "mFileSize: " + mFileSize);
                    return -7;
                }
                ThingLogUtil.d(TAG, "mFileSize: success " + mFileSize);
            } catch (IOException e) {
                e.printStackTrace();
                return -7;
            }
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return DOWNLOAD_SUCCESS;
    }

    /**
     * Builds a new map on each call, so callers can add headers without affecting others.
     */
    public static Map<String, String> getRequestHeaders() {
        Map<String, String> requestHeaders = new HashMap<>(1);
        requestHeaders.put("User-Agent", USER_AGENT);
        return requestHeaders;
    }


    /**
     * A factory initialised with a null `KeyStore` uses the platform's default trust store.
     * Anything other than exactly one `X509TrustManager` throws `IllegalStateException`, and a
     * missing algorithm becomes an `AssertionError`.
     */
    protected X509TrustManager systemDefaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException(
                        "Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            ThingLogUtil.e(TAG, "The system has no X509TrustManager");
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
    }


    /**
     * The TLS context uses only the given trust manager, with default key managers and the default
     * random source; the two nulls select those defaults.
     */
    protected SSLSocketFactory systemDefaultSslSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            ThingLogUtil.e(TAG, "The system has no SSLSocketFactory");
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
    }


    /**
     * Subclasses begin the transfer here, typically after the environment check and using `copy`.
     */
    protected abstract void startDownload();


}
