/*
 * Supplies the device data a shortcut plugin needs and builds a pinned shortcut for a device.
 * generateShortcut checks for a nonzero current gid and a non-empty name, icon URL and id, then
 * fetches and decodes the icon through the Fresco image pipeline. It then posts a request to the
 * shortcut plugin on the main thread, with a model carrying the icon bitmap. If the image fails to
 * load, a bundled default icon is used instead.
 */
package com.calverex.device.tiny.business.model;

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
import com.calverex.device.tiny.business.R;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.shortcut.IDeviceShortcutPlugin;
import com.calverex.smart.commonbiz.shortcut.api.AbsShortcutService;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

import java.lang.ref.WeakReference;

public class ShortcutModel extends DeviceModel {

    /**
     * Weak, so this model does not keep the context from being collected; getOwnerContext may then
     * return null.
     */
    private WeakReference<Context> contextWeakReference;

    private Bitmap icon;

    private String name;

    /**
     * A lightweight model for support checks. It has no label or icon, so getLabel and icon return
     * null. The gid becomes homeId as text: 42 gives "42".
     */
    public ShortcutModel(Context context, String devId, long gid) {
        contextWeakReference = new WeakReference<>(context);
        this.devId = devId;
        this.homeId = String.valueOf(gid);
    }


    public ShortcutModel(Context context, String devId, long gid, String name, Bitmap icon) {
        contextWeakReference = new WeakReference<>(context);
        this.devId = devId;
        this.homeId = String.valueOf(gid);
        this.name = name;
        this.icon = icon;
    }

    @Override
    public Context getOwnerContext() {
        return contextWeakReference.get();
    }

    /**
     * No extra parameters are supplied, and parseExtParams below has nothing to parse.
     */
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
        return name;
    }

    @Override
    public void parseExtParams() {

    }

    public static void generateShortcut(final Context context, final String id, final String name, String icon) {
        Long gid = 0L;
        AbsRelationService relationService = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        if (relationService != null) {
            gid = relationService.getCurrentGid();
        }

        // Any missing piece stops the method before the image loads, so no shortcut request is
        // made and the caller gets no signal.
        if (0 == gid || TextUtils.isEmpty(name) || TextUtils.isEmpty(icon) || TextUtils.isEmpty(id)) {
            return;
        }

        Uri uri = Uri.parse(icon);
        final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.autoRotate()).build();
        //通过ImagePipeline方式
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // gid is reassigned above, so it is not effectively final; the anonymous callbacks capture
        // this copy instead.
        final Long finalGid = gid;
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, context);
        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, which
        // is why the shortcut request is posted to the main looper.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bmp) {
                // Only the finished result is used. Intermediate results are ignored, and a
                // finished null bitmap makes no request.
                if (dataSource.isFinished() && bmp != null) {
                    // The pipeline owns the delivered bitmap and it is only valid during this
                    // callback, so it is copied before the data source is closed. A null config
                    // falls back to ARGB_8888.
                    final Bitmap iconCopy = bmp.copy(bmp.getConfig() != null ? bmp.getConfig() : Bitmap.Config.ARGB_8888, false);
                    dataSource.close();
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The shortcut service is looked up again when the runnable runs; if
                            // it is absent, the request is dropped.
                            AbsShortcutService addShortCutService = (AbsShortcutService) MicroContext.getServiceManager().findServiceByInterface(AbsShortcutService.class.getName());
                            if (addShortCutService == null) {
                                return;
                            }
                            IDeviceShortcutPlugin iDeviceShortcutPlugin = (IDeviceShortcutPlugin) addShortCutService.factory(context, 1);
                            DeviceModel deviceModel = new ShortcutModel(context, id, finalGid, name, iconCopy);
                            iDeviceShortcutPlugin.requestPinShortcut(context, deviceModel);
                        }
                    });
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
                // Falls back to the bundled default icon, so a failed download still leads to a
                // shortcut request.
                final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.panel_dev_default_icon, null);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AbsShortcutService addShortCutService = (AbsShortcutService) MicroContext.getServiceManager().findServiceByInterface(AbsShortcutService.class.getName());
                        if (addShortCutService == null) {
                            return;
                        }
                        IDeviceShortcutPlugin iDeviceShortcutPlugin = (IDeviceShortcutPlugin) addShortCutService.factory(context, 1);
                        DeviceModel deviceModel = new ShortcutModel(context, id, finalGid, name, bitmap);
                        iDeviceShortcutPlugin.requestPinShortcut(context, deviceModel);
                    }
                });
            }
        }, CallerThreadExecutor.getInstance());


    }
}
