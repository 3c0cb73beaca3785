/*
 * Sets up a device peer-to-peer SDK and a file-transfer SDK, opens a transfer session with one
 * device, and uploads files over it. Outcomes from the transfer SDK's callbacks reach one
 * registered P2POperateListener through a single-thread executor. The process-wide instance holds
 * the shared state: the init flag, the current transfer object, and mConnectCode, which
 * activeCheck reads. Upload and cancel only act after connect has created the transfer object, and
 * disConnect dereferences it without a null check, so it belongs after a connect.
 */
package com.calverex.smart.transferpeertopeer.p2p;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.camera.sdk.api.IThingP2pPlugin;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.p2p.api.IThingP2P;
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager;
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransSDKManager;
import com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface;
import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener;
import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransSDKListener;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.transferpeertopeer.SuffixUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class P2PSdkManager {
    /**
     * Connection state: -100 means no live session, and any value of 0 or more is the last result
     * from connect. Volatile because SDK callbacks and callers on other threads write it and
     * activeCheck reads it.
     */
    private volatile int mConnectCode = -100;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile P2PSdkManager MANAGER;
    private static final String tag = "P2PSdkManager";
    private IThingP2P iThingP2P;
    private boolean mHasInit;
    private ThingP2pFileTransInterface mPhotoFrame;
    private P2POperateListener mOperateListener;
    /**
     * One worker thread runs every listener notification, so notifications arrive in the order
     * they were submitted and run off the SDK's callback thread.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    private P2PSdkManager() {
    }

    public static P2PSdkManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two racing threads from both constructing one.
        if (MANAGER == null) {
            synchronized (P2PSdkManager.class) {
                if (MANAGER == null) {
                    MANAGER = new P2PSdkManager();
                }
            }
        }
        return MANAGER;
    }

    /**
     * Returns only the core P2P init code. The flag is set only when both SDK inits return 0 or
     * more, so a failed file-transfer init leaves it false and the next call runs the whole
     * sequence again.
     */
    public int init(String uid) {
        if (mHasInit) {
            L.i(tag, "init p2p : has init");
            return 0;
        }
        IThingP2pPlugin plugin = PluginManager.service(IThingP2pPlugin.class);
        iThingP2P = plugin.getP2P();
        // Without the P2P service nothing else is initialised, and -100 is returned, the same
        // value used elsewhere for "not connected".
        if (iThingP2P == null) {
            L.i(tag, "no iThingP2P...");
            mHasInit = false;
            return -100;
        }
        int code1 = iThingP2P.init(uid);

        iThingP2P.initLogModule();

        // photo frame sdk init
        ThingP2pFileTransSDKManager.getBuilder().build();
        // The file-transfer SDK writes its native log into the app's external cache directory
        // under this name.
        File file = new File(ThingSdk.getApplication().getExternalCacheDir(), "photo_frame_p2p.log");
        int code2 = ThingP2pFileTransSDKManager.getP2pFileTransSDK()
                .initP2pFileTransSDK(file.getAbsolutePath(), new ThingP2pFileTransSDKListener() {
                    @Override
                    public void sendApmLog(String eventId, String value) {
                        L.i("P2P_LOG", "eventId: " + eventId + ", value: " + value);
                    }

                    @Override
                    public void sendNativeLog(String content) {
                        L.i("P2P_LOG", "nativeLog: " + content);
                    }

                    @Override
                    public void sendFullLinkLog(String eventName,
                                                String trackType,
                                                String traceId,
                                                String jsonPublic,
                                                String jsonPrivate,
                                                long timeout) {
                        L.i("P2P_LOG",
                                "full link log, eventName: " + eventName
                                    + ", trackType: " + trackType
                                    + ", traceId: " + traceId
                                    + ", jsonPublic: " + jsonPublic
                                    + ", jsonPrivate: " + jsonPrivate
                                    + ", timeout: " + timeout
                        );
                    }
                });

        L.i(tag, "init p2p code =" + code1 + "; photo-frame code=" + code2);

        if (code1 >= 0 && code2 >= 0) {
            mHasInit = true;
        }
        return code1;
    }

    /**
     * A no-op unless init fully succeeded, and it does not close an open transfer session. code1
     * keeps -100 when the core P2P object is absent.
     */
    public void deInit() {
        if (!mHasInit) {
            L.i(tag, "deInit p2p : has not init");
            return;
        }
        int code1 = -100;
        if (iThingP2P != null) {
            code1 = iThingP2P.deInit();
            L.i(tag, "deInit p2p code =" + code1);
        }

        int code2 = ThingP2pFileTransSDKManager.getP2pFileTransSDK().deInitP2pFileTransSDK();

        mHasInit = false;
        L.i(tag, "deInit p2p code =" + code1 + "; photo-frame code=" + code2);
    }

    /**
     * Synchronized, so two connects cannot race on replacing mPhotoFrame. A session that
     * activeCheck still reports as live is torn down first, so only one transfer object is in use
     * at a time.
     */
    public synchronized int connect(String deviceId, String username, String password, String token, String skills, boolean forceLANmode, String traceId) {
        if (mPhotoFrame != null && activeCheck()) {
            L.i(tag, "p2p is connected already, so disconnect it");
            disConnect();
        }
        L.i(tag, "connect deviceId =" + deviceId);

        // The callbacks registered below capture this manager, so they read whichever listener is
        // set when each callback fires.
        mPhotoFrame = ThingP2pFileTransManager.getP2pFileTransfer();
        mPhotoFrame.createP2pFileTransfer(deviceId, new ThingP2pFileTransListener() {
            @Override
            public void onSessionStatusChanged(int sessionId, int sessionStatus) {
                L.i(tag, "onSessionStatusChanged sessionId=" + sessionId + " sessionStatus="
                        + sessionStatus);
                // Any negative session status marks the link as down, so activeCheck turns false
                // without an explicit disConnect.
                if (sessionStatus < 0) {
                    mConnectCode = -100;
                }
            }

            @Override
            public void onFileFinished(int event, String msg, int errorCode, int totalTime) {
                L.i(tag, "onFileFinished event=" + event + " filename=" + msg + " index=" + errorCode
                        + " errCode=" + totalTime);
                if (mOperateListener == null) {
                    return;
                }

                // Failure is signalled by a negative value in the fourth argument, which is also
                // passed on as the error code. Otherwise, a value of -1 in the third argument
                // means success, and other values produce no notification.
                if (totalTime < 0) {
                    mExecutorService.submit(() -> {
                        mOperateListener.onFail(new Exception("p2p upload file process fail"),
                                totalTime);
                    });
                } else {
                    if (errorCode == -1) {
                        mExecutorService.submit(() -> {
                            mOperateListener.onSuccess();
                        });
                    }
                }
            }

            @Override
            public void onFileProgress(int event, int progressInterval, String msg) {
                // Throttles progress to multiples of 5. For example, 37 is dropped while 0, 40 and
                // 100 are logged and forwarded.
                if ((progressInterval % 5) != 0) {
                    return;
                }

                L.i(tag, "onFileProgress event=" + event + " progress=" + progressInterval +
                        " filename=" + msg);

                if (mOperateListener == null) {
                    return;
                }

                mExecutorService.submit(() -> {
                    mOperateListener.onProgress(progressInterval);
                });
            }

            @Override
            public void onP2pResponse(int event, int errorCode, String msg) {
                L.i(tag, "onP2pResponse event=" + event + " errCode=" + errorCode);
                if (mOperateListener == null) {
                    return;
                }
                // Only event 2 with a negative code counts as a failure, reported with code -3.
                // Other responses are only logged.
                if (event == 2
                        && errorCode < 0) {
                    mExecutorService.submit(() -> {
                        mOperateListener.onFail(new Exception("p2p exchange signal fail"),
                                -3);
                    });
                }
            }
        });

        int code = mPhotoFrame.connect(username, password, token, skills, forceLANmode, traceId);
        // Kept as the connection state, so a negative result leaves activeCheck false.
        mConnectCode = code;
        L.i(tag, "connect code = " + code);
        return code;
    }

    public int disConnect() {
        // Reset before the SDK calls, so activeCheck is already false while the transfer object is
        // being destroyed.
        mConnectCode = -100;
        int code = mPhotoFrame.disconnect();
        mPhotoFrame.destroyP2pFileTransfer();
        L.i(tag, "disConnect code = " + code);
        return code;
    }

    /**
     * Results come back asynchronously through the listener. A missing transfer object or a start
     * code below 0 gives onFail with -3, and later progress and completion arrive through the
     * callbacks set in connect.
     */
    public void upload(String albumId, File mFile, String extra) {
        if (mPhotoFrame == null) {
            if (mOperateListener != null) {
                mExecutorService.submit(() -> {
                    mOperateListener.onFail(new Exception("mPhotoFrame is null"),
                            -3);
                });
            }
            return;
        }
        File fileDir = mFile.getParentFile();
        // An empty extra is replaced with a generated name. With a millisecond clock of 12345 and
        // a suffix of ".jpg" from SuffixUtils, it becomes "cloud_12345.jpg". If the suffix lookup
        // throws, extra keeps its original empty value.
        if (TextUtils.isEmpty(extra)) {
            try {
                String suffix = SuffixUtils.getFileFormat(mFile.getName());
                extra = "cloud_" + System.currentTimeMillis() + suffix;
                L.i(tag, "extra:" + extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The SDK takes the directory and the bare file name separately, so the path is split with
        // getParentFile.
        int code = mPhotoFrame.startUploadFiles(albumId,
                fileDir.getAbsolutePath(), mFile.getName(),
                extra);

        if (code < 0 && mOperateListener != null) {
            mExecutorService.submit(() -> {
                mOperateListener.onFail(new Exception("p2p start upload files fail"),
                        -3);
            });
        }
        L.i(tag, "upload file code = " + code + " path = " + mFile.getAbsolutePath() + " albumName=" + albumId);
    }

    public void cancelUpDownloadFile() {
        if (mPhotoFrame == null) {
            return;
        }
        int code = mPhotoFrame.cancelUpDownloadFile();
        // The listener's cancel is called whatever code the SDK returned, so a cancel that the SDK
        // rejected is still reported as cancelled.
        if (mOperateListener != null) {
            mExecutorService.submit(() -> {
                mOperateListener.cancel();
            });
        }
        L.i(tag, "cancel file code = " + code);
    }

    /**
     * True only while mConnectCode holds a connect result of 0 or more that no negative session
     * status or disConnect has reset to -100.
     */
    public boolean activeCheck() {
        return mConnectCode >= 0;
    }

    /**
     * Replaces any earlier listener. Passing null silences notifications, because every
     * notification path checks for null before submitting.
     */
    public void setP2POperateListener(P2POperateListener listener) {
        this.mOperateListener = listener;
    }
}
