/*
 * Builds and pins a launcher shortcut for a device. generateShortcut checks the current relation
 * id and its inputs, then fetches the icon through the Fresco image pipeline. On the main thread
 * it asks the shortcut service's plugin to pin a ShortcutModel. ShortcutModel is a DeviceModel
 * that carries the device id, the relation id as homeId, a label and an icon. Success and failure
 * both end in the same pin request, and failure uses a bundled default drawable.
 */
package com.calverex.smart.device_detail.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.shortcut.IDeviceShortcutPlugin;
import com.calverex.smart.commonbiz.shortcut.api.AbsShortcutService;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel;
import com.calverex.smart.device_detail.R;

import java.lang.ref.WeakReference;

public class ShortcutModel extends DeviceModel {

    /**
     * Held weakly so the model does not keep the context alive; getOwnerContext returns null once
     * the context is collected.
     */
    private WeakReference<Context> contextWeakReference;

    private String name;
    private Bitmap icon;

    /**
     * With this constructor, getLabel and icon() return null because name and icon are never set.
     */
    public ShortcutModel(Context context, String devId, long relationId) {
        this.contextWeakReference = new WeakReference<>(context);
        this.devId = devId;
        // The relation id is stored as its decimal string, so 42 becomes "42".
        this.homeId = String.valueOf(relationId);
    }

    public ShortcutModel(Context context, String deviceId, long relationId, String name, Bitmap bitmap) {
        this.contextWeakReference = new WeakReference<>(context);
        this.devId = deviceId;
        this.homeId = String.valueOf(relationId);
        this.name = name;
        this.icon = bitmap;
    }

    /**
     * Nothing to parse: this model carries no extra params, and getExtParams returns null.
     */
    @Override
    public void parseExtParams() {

    }

    @Override
    public Context getOwnerContext() {
        return contextWeakReference.get();
    }

    @Override
    public Bundle getExtParams() {
        return null;
    }

    @Override
    public Bitmap icon() {
        return icon;
    }

    @Override
    public String getLabel() {
        return this.name;
    }

    /**
     * Returns silently, with no callback, when any precondition fails; otherwise the pin request
     * happens later, after the image fetch completes.
     */
    public static void generateShortcut(final Context context
            , final String deviceId
            , final String name
            , String url) {
        AbsRelationService relationManager = (AbsRelationService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsRelationService.class.getName());
        // Stays 0 when the relation service is not registered, so a missing service and a zero
        // current group both stop at the next check.
        long relationId = 0;
        if (relationManager != null) {
            relationId = relationManager.getCurrentGid();
        }
        if (relationId == 0) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // Copied into a final local so the anonymous subscriber and runnables can capture it.
        final long finalRelationId = relationId;
        // autoRotate makes the decoded bitmap follow the image's rotation metadata.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, which
        // is why each path posts to the main looper before touching the shortcut service.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bmp) {
                // Intermediate results are ignored; only the finished, non-null bitmap is used.
                if (dataSource.isFinished() && bmp != null) {
                    // The delivered bitmap belongs to the pipeline's reference and is not valid
                    // after this callback, so an immutable copy is made first; when getConfig
                    // returns null, the copy falls back to ARGB_8888.
                    final Bitmap iconCopy = bmp.copy(bmp.getConfig() != null ? bmp.getConfig() : Bitmap.Config.ARGB_8888, false);
                    // Closed only after the copy, because closing releases the pipeline's bitmap.
                    dataSource.close();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AbsShortcutService service
                                    = (AbsShortcutService) MicroContext.getServiceManager()
                                    .findServiceByInterface(AbsShortcutService.class.getName());
                            // Without a registered shortcut service, no shortcut is created and
                            // nothing reports it.
                            if (service == null) {
                                return;
                            }
                            IDeviceShortcutPlugin plugin = (IDeviceShortcutPlugin) service.factory(context, 1);
                            DeviceModel model
                                    = new ShortcutModel(context, deviceId, finalRelationId, name, iconCopy);
                            plugin.requestPinShortcut(context, model);
                        }
                    });
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
                // On failure the bundled default icon is decoded on the callback thread, before
                // posting, and it replaces the remote image.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.panel_dev_default_icon, null);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AbsShortcutService service
                                = (AbsShortcutService) MicroContext.getServiceManager()
                                .findServiceByInterface(AbsShortcutService.class.getName());
                        if (service == null) {
                            return;
                        }
                        IDeviceShortcutPlugin plugin = (IDeviceShortcutPlugin) service.factory(context, 1);
                        DeviceModel model
                                = new ShortcutModel(context, deviceId, finalRelationId, name, bitmap);
                        plugin.requestPinShortcut(context, model);
                    }
                });
            }
        }, CallerThreadExecutor.getInstance());
    }
}
