package com.calverex.stencil.utils;

import android.media.MediaScannerConnection;

import com.calverex.smart.api.MicroContext;

/**
 * Tells the system's media store about a file saved for the album, so the gallery shows it.
 */
public class AlbumUtils {

    private static final AlbumUtils INSTANCE = new AlbumUtils();

    public static AlbumUtils getInstance() {
        return INSTANCE;
    }

    public void notifyAlbum(String path, String mimeType) {
        MediaScannerConnection.scanFile(MicroContext.getApplication(), new String[]{path}, new String[]{mimeType}, null);
    }
}
