package com.calverex.smart.commonbiz.shortcut.device.domain.business;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

/**
 * Asks the launcher to pin a device's shortcut.
 */
public class CreateDeviceShortcutBizModel {

    /**
     * Asks for the shortcut (its id, label, icon and launch intent from the model); the launcher
     * sends the callback intent as a broadcast once the user has pinned it. False when the launcher
     * pins no shortcuts or refuses.
     */
    public boolean createPinShortcut(DeviceModel model, Intent callbackIntent) {
        Context context = model.getOwnerContext();
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        // a shortcut's intent needs an action; the device and its home ride along for the page it opens
        Intent launch = model.launchIntent()
                .setAction(Intent.ACTION_VIEW)
                .putExtra(DeviceModel.EXTRA_KEY_DEV_ID, model.devId)
                .putExtra(DeviceModel.EXTRA_KEY_HOME_ID, model.homeId);
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, model.shortcutId())
                .setShortLabel(model.getLabel())
                .setIntent(launch);
        if (model.icon() != null) {
            builder.setIcon(IconCompat.createWithBitmap(model.icon()));
        }
        callbackIntent.setPackage(context.getPackageName());
        PendingIntent callback = PendingIntent.getBroadcast(context, model.shortcutId().hashCode(), callbackIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            return ShortcutManagerCompat.requestPinShortcut(context, builder.build(), callback.getIntentSender());
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
