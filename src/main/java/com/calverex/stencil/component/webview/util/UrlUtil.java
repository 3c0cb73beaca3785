/*
 * Judges a url's content type from the lowercase extension of its path. getMimeType knows a fixed
 * set of page, script, style and image types, getMimeTypeExtra falls back to the platform's
 * MimeTypeMap, and isHtml and isImg test getMimeType's answer.
 */
package com.calverex.stencil.component.webview.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * What a url's path says about its content.
 */
public class UrlUtil {

    private static String extension(String url) {
        if (url == null) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path) || path.lastIndexOf('.') < 0) {
            return "";
        }
        // Takes the text after the last dot anywhere in the path, lowercased with the root locale:
        // "/a/app.JS" gives "js", while "/v1.2/page" gives "2/page", which no known type matches.
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /** The type of the page and script/style/image files the cache keeps, else "". */
    public static String getMimeType(String url) {
        switch (extension(url)) {
            case "html":
            case "htm":
                return "text/html";
            case "js":
                return "application/x-javascript";
            case "css":
                return "text/css";
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            default:
                return "";
        }
    }

    /** Any type the platform knows for the extension, else "". */
    public static String getMimeTypeExtra(String url) {
        String type = getMimeType(url);
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        // Reached only for extensions outside the fixed list, including "" for a url without one.
        String known = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(url));
        return known == null ? "" : known;
    }

    public static boolean isHtml(String url) {
        return "text/html".equals(getMimeType(url));
    }

    public static boolean isImg(String url) {
        return getMimeType(url).startsWith("image/");
    }
}
