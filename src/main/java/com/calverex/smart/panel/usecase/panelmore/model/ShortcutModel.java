/*
 * Builds the device model that the shortcut plugin uses to offer and create home-screen shortcuts
 * for a device panel. insertShortcutItem adds an "add shortcut" menu entry only if the plugin says
 * pinning is possible. generateShortcut loads the icon with Fresco and keeps a private copy of the
 * bitmap. It then requests the pin on the main thread, and on load failure it uses the bundled
 * default panel icon instead. Both helpers do nothing when the current home id is 0, whether the
 * family service is absent or returns 0.
 */
package com.calverex.smart.panel.usecase.panelmore.model;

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
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.shortcut.IDeviceShortcutPlugin;
import com.calverex.smart.commonbiz.shortcut.api.AbsShortcutService;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel;
import com.calverex.smart.panel.usecase.R;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.bean.IMenuBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShortcutModel extends DeviceModel {

    /**
     * Held weakly so a pending shortcut model does not keep an Activity alive; getOwnerContext can
     * return null once the context is collected.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Label and icon stay null when the three-argument constructor is used, so getLabel and icon
     * return null for such models.
     */
    private String  name;
    private Bitmap icon;

    public ShortcutModel(Context context, String devId, long homeId) {
        contextWeakReference = new WeakReference<>(context);
        this.devId = devId;
        // The inherited homeId is a String, so the numeric id is converted, e.g. 12345L becomes
        // "12345".
        this.homeId = String.valueOf(homeId);
    }

    public ShortcutModel(Context context, String devId, long homeId, String name, Bitmap icon) {
        contextWeakReference = new WeakReference<>(context);
        this.devId = devId;
        this.homeId = String.valueOf(homeId);
        this.name = name;
        this.icon = icon;
    }

    @Override
    public Context getOwnerContext() {
        return contextWeakReference.get();
    }

    /**
     * The model carries no extra parameters, so callers receive null here and parseExtParams has
     * nothing to read.
     */
    @Override
    public Bundle getExtParams() {
        return null;
    }

    @Override
    public void parseExtParams() {

    }

    @Override
    public Bitmap icon() {
        return icon;
    }

    @Override
    public String getLabel() {
        return name;
    }


    public static void insertShortcutItem(Context context, String devId, ArrayList<IMenuBean> menuBeen) {

        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long currentHomeId = 0L;
        if (familyService != null) {
            currentHomeId = familyService.getCurrentHomeId();
        }
        // Requires a nonzero home, a nonblank device id and a list to append to; otherwise the
        // list is left unchanged.
        if (currentHomeId == 0L || TextUtils.isEmpty(devId) || menuBeen == null) {
            return;
        }

        AbsShortcutService service = (AbsShortcutService) MicroContext.getServiceManager().findServiceByInterface(AbsShortcutService.class.getName());
        if (service == null) {
            return;
        }
        // The model built next has no name or icon, since it is only used to ask whether pinning
        // is supported.
        IDeviceShortcutPlugin plugin = (IDeviceShortcutPlugin) service.factory(context, 1);
        DeviceModel deviceModel = new ShortcutModel(context, devId, currentHomeId);

        // 仅在支持固定快捷方式时添加菜单项
        if (plugin.canPinShortcut(context, deviceModel)) {
            // The item id is the string form of R.id.action_add_shortcut, so a menu click handler
            // can match it against that resource id.
            menuBeen.add(new IMenuBean(ThingSdk.getApplication().getString(R.string.panel_add_shortcut),
                    "1", String.valueOf(R.id.action_add_shortcut)));
        }
    }

    public static void generateShortcut(final Context context, final String id, final String name, final String icon) {

        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long currentHomeId = 0L;
        if (familyService != null) {
            currentHomeId = familyService.getCurrentHomeId();
        }
        // Name, icon URI and id are all required; any empty one aborts before an image request is
        // made.
        if (currentHomeId == 0L || TextUtils.isEmpty(name) || TextUtils.isEmpty(icon) || TextUtils.isEmpty(id)) {
            return;
        }

        // currentHomeId is reassigned above and so is not effectively final; this copy lets the
        // anonymous callbacks capture it.
        final long finalCurrentHomeId = currentHomeId;
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(icon))
                .setRotationOptions(RotationOptions.autoRotate()).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
        // With CallerThreadExecutor the callbacks run on whichever thread delivers the result, so
        // plugin work is posted to the main looper below.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                 @Override
                                 protected void onNewResultImpl(final Bitmap bmp) {
                                     // Intermediate results, such as progressive frames, are
                                     // ignored; only the final image is used.
                                     if (dataSource.isFinished()) {
                                         if (bmp == null) return;
                                         // The delivered bitmap is only valid during this callback
                                         // and is released when the data source closes, so it is
                                         // copied first. getConfig can return null, and ARGB_8888
                                         // is used in that case.
                                         final Bitmap iconCopy = bmp.copy(bmp.getConfig() != null ? bmp.getConfig() : Bitmap.Config.ARGB_8888, false);
                                         dataSource.close();
                                         Handler mainHandler = new Handler(Looper.getMainLooper());
                                         mainHandler.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 // The shortcut service is looked up again when the
                                                 // runnable runs, so a service removed in the
                                                 // meantime ends the request quietly.
                                                 AbsShortcutService service = (AbsShortcutService) MicroContext.getServiceManager().findServiceByInterface(AbsShortcutService.class.getName());
                                                 if (service == null) {
                                                     return;
                                                 }
                                                 IDeviceShortcutPlugin plugin = (IDeviceShortcutPlugin) service.factory(context, 1);
                                                 DeviceModel deviceModel = new ShortcutModel(context, id, finalCurrentHomeId, name, iconCopy);
                                                 plugin.requestPinShortcut(context, deviceModel);

                                             }
                                         });
                                     }
                                 }

                                 @Override
                                 protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                     if (dataSource != null) {
                                         dataSource.close();
                                     }
                                     // 默认面板icon
                                     Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.panel_dev_default_icon, null);
                                     Handler mainHandler = new Handler(Looper.getMainLooper());
                                     mainHandler.post(new Runnable() {
                                         @Override
                                         public void run() {
                                             AbsShortcutService service = (AbsShortcutService) MicroContext.getServiceManager().findServiceByInterface(AbsShortcutService.class.getName());
                                             if (service == null) {
                                                 return;
                                             }
                                             IDeviceShortcutPlugin plugin = (IDeviceShortcutPlugin) service.factory(context, 1);
                                             DeviceModel deviceModel = new ShortcutModel(context, id, finalCurrentHomeId, name, bitmap);
                                             plugin.requestPinShortcut(context, deviceModel);

                                         }
                                     });
                                 }
                             }
                , CallerThreadExecutor.getInstance());
    }


}
