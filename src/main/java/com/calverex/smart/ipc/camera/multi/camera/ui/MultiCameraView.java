/*
 * Binds one camera from a multi-camera grid to a FrameLayout tile, handing connection, preview,
 * talk, mute, snapshot, recording and PTZ work to a MultiCameraHelper. The helper reports status
 * changes and P2P events through listeners, and each callback is marshalled to the UI thread
 * through runOnUIThread before touching views or cached state. Once a connection succeeds a
 * preview starts; the first successful preview creates a MutliMonitor as the video surface.
 * Results of operations fan out to registered listeners via OnOperateCallBack and to the on-tile
 * tip view. The cached muteValue and isRecording flags are updated before the helper answers and
 * corrected in the callbacks.
 */
package com.calverex.smart.ipc.camera.multi.camera.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calverex.smart.android.camera.sdk.api.IThingIPCPTZ;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.mode.CameraFocus;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.ipc.camera.multi.camera.CameraStatus;
import com.calverex.smart.ipc.camera.multi.camera.CounterP2p;
import com.calverex.smart.ipc.camera.multi.camera.MultiCameraHelper;
import com.calverex.smart.ipc.camera.multi.camera.OnOperateCallBack;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.listener.OnMultiP2PListener;
import com.calverex.smart.ipc.camera.multi.utils.ViewUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.yuv.monitor.MutliMonitor;
import com.calverex.smart.ipc.yuv.monitor.texture.GLESTextureView;

/**
 * Stacks three kinds of children through ViewUtil.addView: the video monitor at level NONE, the
 * focus border at level MEDIUM, and whatever the loading and tip helpers add for themselves.
 */
public class MultiCameraView extends FrameLayout {

    /**
     * Focus border, created on first focus and afterwards only shown or hidden, never removed.
     */
    private View checkedView;

    /**
     * Status changes reach mStatusListener only while this is true.
     */
    private boolean isFocus;

    public final static String PARENT_TAG = "MultiCamera";
    private static final String TAG = "MultiCameraView";

    private IMultiCameraLoading mMultiLoading;
    private IMultiCameraTip mMultiCameraTip;

    private MultiCameraHelper mMultiCameraHelper;

    private MultiCameraBean mCameraBean;

    /**
     * Distributes mute, snapshot and record results to every listener added through
     * addOperateListener.
     */
    private final OnOperateCallBack mOperateHelper = new OnOperateCallBack();

    /**
     * 播放模式是对讲的时候，预览时静音，取消对讲时，再恢复静音
     */
    private int muteValue = 1;

    /**
     * Set optimistically when recording starts and cleared as soon as a stop is requested, so it
     * reflects the requested state rather than a confirmed one.
     */
    private boolean isRecording;

    /**
     * Stays null until the first successful preview; every access checks for null.
     */
    private MutliMonitor mMonitor;

    private CameraStatus.OnCameraStatusListener mStatusListener;

    public MultiCameraView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The tip size is applied on every call, but the helper is rebound only when a different bean
     * instance is passed, so passing the same object again keeps the current connection.
     */
    public void setCameraBean(MultiCameraBean cameraBean, int size) {
        mMultiCameraTip.setSize(size);
        if (mCameraBean == cameraBean) return;
        mCameraBean = cameraBean;
        mMultiCameraHelper.setMultiCameraBean(cameraBean);
    }

    public MultiCameraBean getCameraBean() {
        return mCameraBean;
    }

    public boolean isUnSupport() {
        return mMultiCameraHelper.isUnSupport();
    }

    public boolean isOffline() {
        return mMultiCameraHelper.isOffline();
    }

    /**
     * Pairs with release: connects through the helper and resumes rendering if a monitor already
     * exists; before the first preview only the connect happens.
     */
    public void fetchData() {
        L.i(TAG, "fetchData: name: " + name());
        mMultiCameraHelper.connect();
        if (mMonitor != null) {
            mMonitor.onResume();
        }
    }

    public void setViewSize(int size) {
        mMultiLoading.setViewSize(size);
    }

    public int getStatus() {
        return mMultiCameraHelper.getStatus();
    }

    /**
     * Losing focus also drops the status listener, but only when a border was ever created; a tile
     * never focused keeps whatever listener was set.
     */
    public void setPTZFocus(boolean isFocus) {
        this.isFocus = isFocus;
        if (isFocus) {
            if (checkedView == null) {
                checkedView = getCheckedView(getContext());
            }else {
                checkedView.setVisibility(VISIBLE);
            }
        } else {
            if (checkedView != null) {
                checkedView.setVisibility(GONE);
                mStatusListener = null;
            }
        }
    }

    public void setStatusListener(CameraStatus.OnCameraStatusListener listener) {
        mStatusListener = listener;
    }

    public void addOperateListener(OnOperateCallBack.OnOperateListener listener) {
        mOperateHelper.addOperateListener(listener);
    }

    public void removeOperateListener(OnOperateCallBack.OnOperateListener listener) {
        mOperateHelper.removeOperateListener(listener);
    }

    /**
     * Each PTZ call silently does nothing when the helper has no MQTT device or the device has no
     * PTZ manager.
     */
    public void startPtz(PTZDirection direction) {
        IThingIPCPTZ manager = getPTZManager();
        if (manager != null) {
            manager.publishDps("ptz_control", direction.getDpValue(), null);
        }
    }

    public void stopPtz() {
        IThingIPCPTZ manager = getPTZManager();
        if (manager != null) {
            manager.publishDps("ptz_stop", true, null);
        }
    }

    /**
     * Unlike stopPTZFocus, which goes through the PTZ manager, zoom is published directly on the
     * MQTT device.
     */
    public void setPTZFocus(CameraFocus value) {
        MqttIPCCameraDeviceManager device = mMultiCameraHelper.getMQTTCamera();
        if (device != null) {
            device.publishDP("zoom_control", value.getDpValue(), null);
        }
    }

    public boolean isSupportPTZ() {
        IThingIPCPTZ manager = getPTZManager();
        if (manager != null) {
            return manager.querySupportByDPCode("ptz_control");
        }
        return false;
    }

    public boolean isDeviceSleep(){
        return mMultiCameraHelper.getStatus() == 3;
    }

    public boolean isSupportFocus() {
        IThingIPCPTZ manager = getPTZManager();
        if (manager != null) {
            return manager.querySupportByDPCode("zoom_control");
        }
        return false;
    }

    public void stopPTZFocus() {
        IThingIPCPTZ manager = getPTZManager();
        if (manager != null) {
            manager.publishDps("zoom_stop", true, null);
        }
    }

    public void checkToRefresh() {
        mMultiCameraHelper.checkToRefresh();
    }

    /**
     * Acts as a toggle: an active talk is stopped and false is returned; otherwise talk starts
     * only with RECORD_AUDIO permission, and without it the permission is requested with request
     * code 11 and false is returned. When live audio is playing (mute value 0) it is muted during
     * talk, so true means a talk was started.
     */
    public boolean startTalk(Activity activity) {
        boolean isTalking = mMultiCameraHelper.isTalking();
        if (isTalking) {
            stopTalking();
        } else if (PermissionUtils.checkPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            startTalk();
            if (getMuteValue() == 0) {
                setMute(ICameraP2P.PLAYMODE.LIVE, 1);
            }
            return true;
        } else {
            PermissionUtils.requestPermission(activity, Manifest.permission.RECORD_AUDIO, 11);
        }
        return false;
    }

    /**
     * The tip is told to stop in every case, even when no talk is active.
     */
    public void stopTalking() {
        mMultiCameraTip.stopTalking();
        if (!mMultiCameraHelper.isTalking()) return;
        // Undoes the mute applied by startTalk; the request goes out before the stop request, and
        // the tip finishes stopping on either result.
        if (muteValue == 1) {
            setMute(ICameraP2P.PLAYMODE.LIVE, 0);
        }
        mMultiCameraHelper.stopTalking(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mMultiCameraTip.realStopTalking();
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mMultiCameraTip.realStopTalking();
                    }
                });
            }
        });
    }

    public void prepareTalking() {
        mMultiCameraTip.prepareTalking();
    }

    /**
     * The cached value changes before the device answers, so a repeat call with the same value
     * returns early even while the first request is pending. On success the value from the reply
     * replaces it; on failure the previous value is restored and the view gets it with a false flag.
     */
    public void setMute(ICameraP2P.PLAYMODE playMode, int mute) {
        if (muteValue == mute) return;
        final int previousMute = muteValue;
        muteValue = mute;
        mMultiCameraHelper.setMute(playMode, mute, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        muteValue = Integer.parseInt(data);
                        mOperateHelper.doMuteView(muteValue, true);
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        muteValue = previousMute;
                        mOperateHelper.doMuteView(muteValue, false);
                    }
                });
            }
        });
    }

    /**
     * The snapshot result string goes to the listeners on success; on failure they receive null
     * with a false flag.
     */
    public void snapshot(Context context) {
        mMultiCameraHelper.snapshot(context, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mOperateHelper.doSnapshot(data, true);
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mOperateHelper.doSnapshot(null, false);
                    }
                });
            }
        });
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * The flag is cleared before the helper answers, so a second stop request is not guarded here.
     * Listeners receive code 3 with the helper's data on success and code 4 with null on failure;
     * the tip leaves recording mode in both cases.
     */
    public void stopRecordLocalMp4() {
        isRecording = false;
        mMultiCameraHelper.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mOperateHelper.doRecord(data, 3);
                        mMultiCameraTip.stopRecord();
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mOperateHelper.doRecord(null, 4);
                        mMultiCameraTip.stopRecord();
                    }
                });
            }
        });
    }

    /**
     * Does nothing when no camera bean is set. The file path comes from the device id. Listeners
     * receive code 1 on success and code 2 on failure; only success moves the tip into recording
     * mode, and failure also clears isRecording.
     */
    public void startRecordLocalMp4(Context context) {
        if (mCameraBean != null) {
            isRecording = true;
            String videoPath = IPCCameraUtils.recordPath(mCameraBean.getDeviceBean().getDevId());
            mMultiCameraHelper.startRecordLocalMp4(videoPath, context, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mOperateHelper.doRecord(data, 1);
                            mMultiCameraTip.startRecord();
                        }
                    });
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            isRecording = false;
                            mOperateHelper.doRecord(null, 2);
                        }
                    });

                }
            });
        }

    }

    /**
     * Reads the live mute state from the helper and overwrites the cached value, discarding any
     * pending optimistic change.
     */
    public int getMute() {
        muteValue = mMultiCameraHelper.getMute(ICameraP2P.PLAYMODE.LIVE);
        return muteValue;
    }

    public void resetOperation() {

    }

    /**
     * Releases the helper connection and pauses rendering; fetchData reverses both.
     */
    public void release() {
        L.i(TAG, "release: name: " + name());
        mMultiCameraHelper.release(true);
        if (mMonitor != null) {
            mMonitor.onPause();
        }
    }

    public void destroy() {
        mMultiCameraHelper.destroy();
    }

    /**
     * The render listener is attached only while the loading view is visible, so frames reach
     * onFrame only while there is a loading view to hide.
     */
    public IMultiCameraLoading getMultiLoading(Context context) {
        return new MultiCameraLoading(context, this, new MultiCameraLoading.OnVisibleListener() {
            @Override
            public void onVisible(boolean visible) {
                if (mMonitor != null) mMonitor.setOnRenderListener(visible ? mOnRenderListener : null);
            }
        });
    }

    public IMultiCameraTip getMultiCameraTip(Context context) {
        return new MultiCameraTip(context, this);
    }

    /**
     * The view is added to this tile as a side effect, so calling this again adds another border.
     */
    public View getCheckedView(Context context) {
        View view = new View(context);
        view.setBackgroundResource(R.drawable.camera_nvr_item_focused);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewUtil.addView(this, view, ViewUtil.ViewLevel.MEDIUM);
        return view;
    }

    private String name() {
        if (mCameraBean != null) {
            return mCameraBean.getDeviceBean().getName();
        }
        return null;
    }

    /**
     * Fields with initializers, including mMultiP2PListener and mOnRenderListener, are assigned
     * before this runs from the constructor, so the P2P listener passed to the helper is already
     * non-null.
     */
    private void init(Context context) {
        setClipChildren(false);
        setClipToPadding(false);
        mMultiLoading = getMultiLoading(context);
        mMultiCameraTip = getMultiCameraTip(context);
        mMultiCameraHelper = new MultiCameraHelper(new CameraStatus.OnCameraStatusListener() {
            @Override
            public void onChanged(int status) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        String name = null;
                        if (mCameraBean != null) {
                            name = mCameraBean.getDeviceBean().getName();
                        }
                        L.i(TAG, "onChanged: name: " + name + " status: " + status + " isFocus: " + isFocus);
                        // The helper is constructed after the loading view exists, but this guard
                        // still covers a status change arriving during construction.
                        if (mMultiLoading != null) {
                            mMultiLoading.showStatus(status);
                        }
                        if (isFocus && mStatusListener != null) {
                            mStatusListener.onChanged(status);
                        }
                    }
                });
            }
        }, mMultiP2PListener);
        // Shows the helper's initial status right away instead of waiting for the first change.
        mMultiLoading.showStatus(mMultiCameraHelper.getStatus());

    }

    /**
     * Starts talking without a result callback, so the tip switches to talking mode whether or not
     * the request succeeds.
     */
    private void startTalk() {
        mMultiCameraHelper.startTalk(null);
        mMultiCameraTip.startTalking();
    }

    private IThingIPCPTZ getPTZManager() {
        MqttIPCCameraDeviceManager device = mMultiCameraHelper.getMQTTCamera();
        if (device != null) {
            return device.getPTZManager();
        }
        return null;
    }

    /**
     * Posts to the UI thread only when called off the main thread and the context is an Activity;
     * in every other case the runnable runs at once on the calling thread.
     */
    private void runOnUIThread(Runnable runnable) {
        Context context = getContext();
        if (Thread.currentThread() != Looper.getMainLooper().getThread() && context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        }else {
            runnable.run();
        }
    }

    private final OnMultiP2PListener mMultiP2PListener = new OnMultiP2PListener() {
        @Override
        public void onConnect(CounterP2p entity, boolean isConnect) {
            // A failed connection triggers nothing here; only a successful one starts the preview.
            if (isConnect) {
                mMultiCameraHelper.startPreview(entity);
            }
        }

        @Override
        public void onPreview(boolean result) {
            // The monitor is built only after a preview succeeds, so failed previews leave the
            // tile without a video surface.
            runOnUIThread(() -> {
                if (result) {
                    showPreviewUI();
                }
            });
        }

        // A frame change ends any local recording in progress.
        @Override
        public void onFrameChanged() {
            runOnUIThread(() -> {
                if (isRecording) {
                    stopRecordLocalMp4();
                }
            });
        }

        // A session status change stops both recording and an active talk.
        @Override
        public void onSessionStatusChanged() {
            runOnUIThread(() -> {
                if (isRecording) {
                    stopRecordLocalMp4();
                }
                if (mMultiCameraHelper.isTalking()) {
                    stopTalking();
                }
            });
        }
    };

    private final GLESTextureView.OnRenderListener mOnRenderListener = new GLESTextureView.OnRenderListener() {
        @Override
        public void onFrame() {
            // Called for rendered frames, so the status is checked first to avoid posting a
            // runnable for every frame; it is checked again on the UI thread because the status
            // may change before the runnable runs.
            if (mMultiCameraHelper.getStatus() == 12) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMultiCameraHelper.getStatus() == 12) {
                            mMultiLoading.hideLoadingView();
                        }
                    }
                });
            }
        }
    };

    /**
     * The monitor is created once, filling the tile, and later previews reuse it. Each call
     * regenerates the helper's view on it, resumes rendering and shows it again if it was hidden.
     */
    private void showPreviewUI() {
        if (mMonitor == null) {
            Context context = getContext();
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mMonitor = new MutliMonitor(context);
            mMonitor.setLayoutParams(params);
            mMonitor.setOnRenderListener(mOnRenderListener);
            ViewUtil.addView(this, mMonitor, ViewUtil.ViewLevel.NONE);
        }
        if (mMonitor != null) {
            mMultiCameraHelper.generateView(mMonitor);
            mMonitor.onResume();
            if (mMonitor.getVisibility() == GONE) {
                mMonitor.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * An unknown value of -1 is treated as muted, so startTalk mutes only when the cached value is
     * 0.
     */
    private int getMuteValue() {
        return muteValue == -1 ? 1 : muteValue;
    }
}
