/*
 * Loads a person's face or a sighting's face into a DecryptImageView, using the decrypting call
 * when the item has a key.
 */
package com.calverex.smart.ipc.recognition.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.calverex.smart.ipc.recognition.bean.FaceRecordAllBean;

/** Shows a face picture: decrypted with its key, or as it is when it has none. */
public final class WidgetUtil {
    private WidgetUtil() {
    }

    public static void setDecryptImage(FaceDetectItem item, DecryptImageView view) {
        setDecryptImage(item.getFacePath(), item.getKey(), view);
    }

    public static void setDecryptImage(FaceRecordAllBean bean, DecryptImageView view) {
        setDecryptImage(bean.getFacePath(), bean.getKey(), view);
    }

    private static void setDecryptImage(String path, String key, DecryptImageView view) {
        // An empty or null path sets nothing, so the view keeps whatever it showed before.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            view.setImageURI(Uri.parse(path));
        } else {
            // The key becomes bytes in the platform's default charset.
            view.setImageURI(path, key.getBytes());
        }
    }
}
