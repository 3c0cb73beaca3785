/*
 * Pins a camera device as a launcher shortcut through the device shortcut plugin, which is fetched
 * anew on each call from the AbsShortcutService registered with MicroContext.
 * isSupportShortcutItem decides whether the row is offered. generateShortcut reads the device's
 * name and icon URL, then either pins at once with the app's launcher icon or first fetches and
 * decodes the icon with Fresco. Fresco's callbacks run on whatever thread delivers them, because
 * CallerThreadExecutor is used, so each result is posted to the main looper before pin builds the
 * CameraShortcutModel and requests the pin.
 */
package com.calverex.smart.ipc.panelmore.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.commonbiz.shortcut.IDeviceShortcutPlugin;
import com.calverex.smart.commonbiz.shortcut.api.AbsShortcutService;
import com.calverex.smart.ipc.panelmore.bean.CameraShortcutModel;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The camera settings' "add to home screen" row: offered when the shortcut service's device plugin
 * can pin a shortcut; pinning loads the device's icon (the launcher icon if it fails to load).
 */
public class AddShortcutUtils {

    /**
     * Only static helpers; no instances are made.
     */
    private AddShortcutUtils() {
    }

    /**
     * Nothing is cached: every call looks the service up again, and the result is null when no
     * AbsShortcutService is registered.
     */
    private static IDeviceShortcutPlugin getPlugin(Context context) {
        AbsShortcutService service = MicroContext.findServiceByInterface(AbsShortcutService.class.getName());
        if (service == null) {
            return null;
        }
        return (IDeviceShortcutPlugin) service.factory(context, 1);
    }

    public static boolean isSupportShortcutItem(Context context, String devId) {
        // A current home id of 0 or an empty devId hides the row before the plugin is even looked
        // up.
        if (FamilyManagerUtils.getCurrentHomeId() == 0L || TextUtils.isEmpty(devId)) {
            return false;
        }
        IDeviceShortcutPlugin plugin = getPlugin(context);
        // The plugin decides from a model built from just the context and devId; a missing plugin
        // also hides the row.
        return plugin != null && plugin.canPinShortcut(context, new CameraShortcutModel(context, devId));
    }

    public static void generateShortcut(final Context context, final String devId) {
        // An unknown devId or a home id of 0 ends here silently, with no shortcut and no callback.
        final DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean == null || FamilyManagerUtils.getCurrentHomeId() == 0L) {
            return;
        }
        final String name = deviceBean.getName();
        String icon = deviceBean.getIconUrl();
        // Without an icon URL, the app's own launcher icon is decoded from applicationInfo.icon
        // and pinned at once on the calling thread.
        if (TextUtils.isEmpty(icon)) {
            pin(context, devId, name, BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon));
            return;
        }
        final DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(icon)), context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The bitmap given to onNewResultImpl belongs to the pipeline's closeable
                // reference, so an immutable copy with the same config is made before the data
                // source is closed, and the copy is what gets pinned.
                if (dataSource.isFinished() && bitmap != null) {
                    final Bitmap copy = bitmap.copy(bitmap.getConfig(), false);
                    dataSource.close();
                    new Handler(Looper.getMainLooper()).post(() -> pin(context, devId, name, copy));
                } else if (dataSource.isFinished()) {
                    dataSource.close();
                    new Handler(Looper.getMainLooper()).post(() -> pin(context, devId, name,
                            BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon)));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                // On failure the source is closed and the launcher icon is pinned instead, so a
                // shortcut is still requested.
                source.close();
                new Handler(Looper.getMainLooper()).post(() -> pin(context, devId, name,
                        BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon)));
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * The plugin is looked up again here; if none is found by now, the pin is dropped without
     * notice.
     */
    private static void pin(Context context, String devId, String name, Bitmap icon) {
        IDeviceShortcutPlugin plugin = getPlugin(context);
        if (plugin != null) {
            plugin.requestPinShortcut(context, new CameraShortcutModel(context, devId, name, icon));
        }
    }
}
