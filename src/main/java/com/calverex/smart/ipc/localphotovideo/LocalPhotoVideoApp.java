/*
 * Routes the "ipc_album_panel" path to LocalPhotoOrVideoActivity and fills the bundle with the
 * folders and album names that activity should show. It resolves a theme id and then takes one of
 * three branches. In custom mode the bundle passes through unchanged apart from the theme. For a
 * binocular device, the sub-device list is fetched asynchronously and the activity starts from
 * that callback. Every other device is handled synchronously. In both non-custom branches,
 * handleIPCAlbumSource adds each device's folders and updateIPCAlbumBundle writes the results back
 * into the caller's bundle.
 */
package com.calverex.smart.ipc.localphotovideo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.camera.base.utils.BinocularUtils;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.utils.DeviceInfoUtils;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.IntentUtils;
import com.calverex.smart.camera.utils.MediaScannerUtils;
import com.calverex.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class LocalPhotoVideoApp extends ModuleApp {
    /**
     * These keys are read from the incoming bundle and written back into it before it is handed to
     * the activity.
     */
    private static final String EXTRA_ABSOLUTE_PATHS = "extra_absolute_paths";
    private static final String EXTRA_ALBUM_NAMES = "extra_album_names";
    private static final String EXTRA_ALBUM_CUSTOM = "extra_album_custom";
    private static final String EXTRA_ALBUM_THEME = "extra_album_theme";
    private static final String EXTRA_ALBUM_DOWNLOAD = "extra_support_download";
    private static final String EXTRA_ALBUM_NAV_TITLE = "ipc_album_nav_title";

    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {
        // Any other path is ignored without an error. The bundle is used before any null check, so
        // this path needs a non-null bundle.
        if (TextUtils.equals(path, "ipc_album_panel")) {
            String devId = bundle.getString("extra_camera_uuid");
            // Only 1 and 2 are accepted as given. The absent default of -1, or any other number,
            // falls back to the current app theme.
            int themeId = bundle.getInt("theme", -1);
            if (themeId != 1 && themeId != 2) {
                themeId = CameraUIThemeUtils.getCurrentThemeId();
            }
            boolean custom = bundle.getBoolean(EXTRA_ALBUM_CUSTOM, false);
            // Custom mode skips path building completely; the caller's own path and name extras
            // reach the activity as they were.
            if (custom) {
                bundle.putInt(EXTRA_ALBUM_THEME, themeId);
                IntentUtils.startActivity(context, bundle, requestCode, LocalPhotoOrVideoActivity.class);
                return;
            }
            ArrayList<String> absolutePaths = bundle.getStringArrayList(EXTRA_ABSOLUTE_PATHS);
            ArrayList<String> absoluteNames = bundle.getStringArrayList(EXTRA_ALBUM_NAMES);
            // Missing lists become empty ones, so the add calls in handleIPCAlbumSource always
            // have a list to write to.
            absolutePaths = absolutePaths != null ? absolutePaths : new ArrayList<>();
            absoluteNames = absoluteNames != null ? absoluteNames : new ArrayList<>();
            // The activity is started inside the callback, so route returns before the album
            // opens. This branch always passes theme 1 and ignores the resolved themeId.
            if (DeviceInfoUtils.isBinocular(devId)) {
                // Copies that are effectively final, so the lambda can capture them.
                ArrayList<String> finalAbsoluteNames = absoluteNames;
                ArrayList<String> finalAbsolutePaths = absolutePaths;
                // The cached sub-device list is cleared first, so the fetch below does not reuse
                // entries from an earlier call.
                BinocularUtils.clearSubDevList();
                BinocularUtils.getSubDevList(context, devId, deviceBeans -> {
                    for (DeviceBean dev : deviceBeans) {
                        handleIPCAlbumSource(dev.devId, finalAbsolutePaths, finalAbsoluteNames);
                    }
                    Bundle newBundle = updateIPCAlbumBundle(bundle, finalAbsolutePaths.toArray(new String[0]), finalAbsoluteNames.toArray(new String[0]), 1);
                    IntentUtils.startActivity(context, newBundle, requestCode, LocalPhotoOrVideoActivity.class);
                    return null;
                }, null);
            } else {
                handleIPCAlbumSource(devId, absolutePaths, absoluteNames);
                Bundle newBundle = updateIPCAlbumBundle(bundle, absolutePaths.toArray(new String[0]), absoluteNames.toArray(new String[0]), themeId);
                IntentUtils.startActivity(context, newBundle, requestCode, LocalPhotoOrVideoActivity.class);
            }
        }
    }

    /**
     * In DCIM mode each device adds one path and one name. Otherwise it adds two paths and no
     * name, so the two lists can differ in length; for example, two sub-devices in non-DCIM mode
     * add four paths and zero names.
     */
    private static void handleIPCAlbumSource(String devId, List<String> absolutePaths, List<String> absoluteNames) {
        if (MediaScannerUtils.whetherToSaveInDCIM()) {
            absolutePaths.add(IPCCameraUtils.recordPathSupportQ(devId));
            absoluteNames.add(devId);
        } else {
            absolutePaths.add(IPCCameraUtils.recordSnapshotPath(devId));
            absolutePaths.add(IPCCameraUtils.recordPath(devId));
        }
    }

    private static Bundle updateIPCAlbumBundle(Bundle bundle, String[] absolutePaths, String[] absoluteNames, int theme) {
        // A null bundle gets a fresh one; otherwise the caller's bundle is changed in place and
        // returned, so the arrays overwrite any list extras stored under the same keys.
        bundle = bundle != null ? bundle : new Bundle();
        bundle.putStringArray(EXTRA_ABSOLUTE_PATHS, absolutePaths);
        bundle.putStringArray(EXTRA_ALBUM_NAMES, absoluteNames);
        bundle.putInt(EXTRA_ALBUM_THEME, theme);
        // The download flag is set to true for every non-custom launch.
        bundle.putBoolean(EXTRA_ALBUM_DOWNLOAD, true);
        return bundle;
    }
}
