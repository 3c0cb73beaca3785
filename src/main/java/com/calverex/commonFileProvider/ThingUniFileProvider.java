package com.calverex.commonFileProvider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's file provider: hands the app's own files to other apps (camera, share) as content
 * URIs under the authority "<package>.fileprovider" (declared in the manifest).
 */
public class ThingUniFileProvider extends FileProvider {

    public static String getDefaultAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getUriForFileWithDefaultAuthor(Context context, File file) {
        return getUriForFile(context, getDefaultAuthority(context), file);
    }
}
