/*
 * Checks and requests runtime permissions for camera features. requestPermission resolves an
 * Activity from the context and returns true at once when checkPermission passes. Otherwise it
 * shows the permission dialog, returns false, and passes the raw grant result back to that
 * Activity under the caller's request code. hasStoragePermission and hasRecordPermission test
 * access by actually creating a file or recording audio, rather than by asking the permission API.
 */
package com.calverex.smart.camera.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import com.calverex.smart.camera.panelimpl.extend.ContextsKt;
import com.calverex.smart.permission.ui.ThingPermissionUI;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.utilscore.thingpermission.ThingPermission;

import java.io.File;
import java.util.List;

/**
 * 权限检查
 */
public class PermissionUtils {
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    public static final int EXTERNAL_AUDIO_REQ_CODE = 11;
    public static final int EXTERNAL_CAMERA_REQ_CODE = 12;
    private static final String TAG = "PermissionUtils";

    /**
     * Returns true only when the permission is already held. False means either that no Activity
     * was found or that a dialog was shown and the answer will arrive later through
     * onRequestPermissionsResult.
     */
    public static boolean requestPermission(final Context context, final String permission, final int requestCode) {
        final Activity activity = ContextsKt.getActivity(context);
        if (activity == null) {
            L.e(TAG, "Can't check permissions for null context");
            return false;
        }
        if (!checkPermission(activity, permission)) {
            ThingPermissionUI thingPermissionUI = new ThingPermissionUI.Builder(activity)
                    .addPermissions(permission)
                    .setListener(new PermissionUIListener() {

                        @Override
                        public void onGranted(List<String> allAllowed, boolean isAllGranted) {

                        }

                        @Override
                        public void onDenied(List<String> allDenied) {

                        }

                        // The grant outcome is forwarded to the Activity's
                        // onRequestPermissionsResult with the original requestCode, e.g. 11 for
                        // audio, so callers handle it there; onGranted and onDenied do nothing.
                        @Override
                        public void onPermissionOriginResult(String[] permissions, int[] grantResults) {
                            activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }).create();
            thingPermissionUI.showPermissionUI();
            return false;
        }
        return true;
    }

    /**
     * WRITE_EXTERNAL_STORAGE returns true without a check only on Android 10 or later when the app
     * is not in legacy storage mode. Every other case, including legacy mode, goes to
     * ThingPermission.
     */
    public static boolean checkPermission(Context context, String permission) {
        //Android 10.0以上没有这个权限
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            return true;
        }

        return ThingPermission.hasPermissions(context, permission);
    }

    /**
     * Synchronized, so two callers never run the file test at the same time.
     */
    public static synchronized boolean hasStoragePermission() {
        //Android 10.0以上没有这个权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            return true;
        }

        boolean result = false;
        // The test file is a.log at the root of external storage, and creating then deleting it
        // shows write access. When the file already exists, it is deleted and the result is false.
        String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "a.log";
        try {
            File f = new File(tempPath);
            if (!f.exists()) {
                result = f.createNewFile();
                if (result) {
                    if (!f.delete()) {
                        L.e(TAG, "hasStoragePermission method, file not exists, delete fail, path: " + tempPath);
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                if (!f.delete()) {
                    L.e(TAG, "hasStoragePermission method, file exists, delete fail, path: " + tempPath);
                }
                return false;
            }
        } catch (Exception e) {
            // Any exception from creating or deleting the file counts as no access.
            return false;
        }
    }

    public static boolean hasRecordPermission() {
        // Records 8000 Hz mono 16-bit PCM. The read below asks for 640 bytes, which is 320 samples
        // or 40 ms of audio.
        int marbSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int battime = 320 * 2;
        byte[] ads = new byte[battime];// buffer
        int readsize = 0;
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                    8000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    marbSize);
            audioRecord.startRecording();
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }
        // A recorder that did not enter the recording state is stopped and released, and the check
        // counts as no permission.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
            audioRecord.release();
            return false;
        }
        readsize = audioRecord.read(ads, 0, battime);
        audioRecord.stop();
        audioRecord.release();
        // read returns a byte count or a negative error code, so only a positive count counts as
        // granted.
        return readsize > 0;
    }


    public static boolean hasCameraPermission(Context context) {
        return ThingPermission.hasPermissions(context, Manifest.permission.CAMERA);
    }
}
