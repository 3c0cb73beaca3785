/*
 * Turns the picker's result intent into lists of uris. getActionPickResult chooses between the
 * clip data and the single data uri, and add sorts each uri by the MIME type the content resolver
 * reports for it.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.calverex.smart.plugin.tuniimagepickermanager.bean.ActionPickResultBean;

/** Sorts what the system picker returned (one item, or several as clip data) into pictures and videos. */
public class ActionPickUtil {

    public static ActionPickResultBean getActionPickResult(Activity activity, Intent data) {
        ActionPickResultBean bean = new ActionPickResultBean();
        // A null intent gives back the freshly built bean rather than null, so the caller always
        // gets a bean.
        if (data == null) {
            return bean;
        }
        ClipData clipData = data.getClipData();
        // Clip data takes precedence: each of its items is read in order, and the intent's single
        // data uri is read only when there is no clip data.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                add(activity, bean, clipData.getItemAt(i).getUri());
            }
        } else {
            add(activity, bean, data.getData());
        }
        return bean;
    }

    private static void add(Activity activity, ActionPickResultBean bean, Uri uri) {
        // A null uri, from an empty clip item or a missing data uri, is dropped instead of being
        // added.
        if (uri == null) {
            return;
        }
        String type = activity.getContentResolver().getType(uri);
        // Anything not reported as "video/...", including a null type, is treated as a picture;
        // for example, "image/png" and an unknown type both go to imageUriList.
        if (type != null && type.startsWith("video/")) {
            bean.videoUriList.add(uri);
        } else {
            bean.imageUriList.add(uri);
        }
    }
}
