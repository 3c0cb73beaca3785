/*
 * Static helpers that write plain text to the Android system clipboard and read text back from it,
 * each resolving ClipboardManager from the application context.
 */
package com.calverex.smart.plugin.tuniphoneclipboardmanager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.PersistableBundle;

public class ThingPhoneClipboradUtils {

    public static void setClipborad(Context context, String data, boolean isSensitive) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The same string serves as both the clip's label and its content.
        ClipData clipData = ClipData.newPlainText(data, data);

        PersistableBundle bundle = new PersistableBundle();
        // This description extra marks the clip as sensitive, so the system may hide its content
        // in clipboard previews; false leaves the clip shown normally.
        bundle.putBoolean("android.content.extra.IS_SENSITIVE",isSensitive);
        clipData.getDescription().setExtras(bundle);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static String getClipbordText(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // Only the first item of the primary clip is read; any further items are ignored.
        ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
        return item.getText().toString();
    }
}
