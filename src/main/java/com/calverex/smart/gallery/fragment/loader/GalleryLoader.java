/*
 * Queries MediaStore's external files table for the pictures and videos the picker may show,
 * newest first, and turns each row into a GalleryBean for the grid. The static query parts,
 * selection and toBean are shared with AlbumLoader, so both loaders build the same filter and read
 * rows the same way. onCreateLoader builds the selection from the constructor's options.
 * onLoadFinished copies every row into a list for the adapter, and onLoaderReset hands the adapter
 * null.
 */
package com.calverex.smart.gallery.fragment.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.calverex.smart.gallery.bean.GalleryBean;
import com.calverex.smart.gallery.fragment.adapter.GalleryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the pictures (and, when asked, the videos up to videoMaxLength ms) of one gallery album
 * ("-1": all of them), newest first, into the picker's grid.
 */
public class GalleryLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * Every column that toBean and AlbumLoader read must appear here, since getColumnIndexOrThrow
     * fails on a missing one.
     */
    static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.ORIENTATION,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
    };
    /**
     * Newest modified first; AlbumLoader relies on this order to pick each album's cover.
     */
    static final String ORDER = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private final Context mContext;
    private final String mBuckId;
    private final List<String> mFilterImageType;
    private final GalleryAdapter mAdapter;
    private final int mVideoMaxLength;
    private final boolean mIsShowImage;
    private final boolean mIsShowVideo;

    public GalleryLoader(Context context, String buckId, List<String> filterImageType, GalleryAdapter adapter,
                         int videoMaxLength, Boolean isShowImage, Boolean isShowVideo) {
        mContext = context;
        mBuckId = buckId;
        mFilterImageType = filterImageType;
        mAdapter = adapter;
        mVideoMaxLength = videoMaxLength;
        mIsShowImage = Boolean.TRUE.equals(isShowImage);
        mIsShowVideo = Boolean.TRUE.equals(isShowVideo);
    }

    /**
     * The selection and its arguments: pictures unless only videos are asked for (of the given
     * types, if any), videos when asked for and no longer than videoMaxLength; optionally one album.
     */
    static List<String> selection(StringBuilder where, String buckId, List<String> imageTypes, int videoMaxLength,
                                  boolean showImage, boolean showVideo) {
        List<String> args = new ArrayList<>();
        List<String> kinds = new ArrayList<>();
        // Pictures are included whenever videos are not the only thing asked for, so with both
        // flags false the query still returns pictures instead of an empty OR.
        if (showImage || !showVideo) {
            StringBuilder image = new StringBuilder(MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            // A null or empty type list allows any picture MIME type. For example, image/jpeg and
            // image/png add MIME_TYPE IN (?,?) and append both strings right after the image
            // media-type argument.
            if (imageTypes != null && !imageTypes.isEmpty()) {
                image.append(" AND ").append(MediaStore.MediaColumns.MIME_TYPE).append(" IN (")
                        .append(TextUtils.join(",", java.util.Collections.nCopies(imageTypes.size(), "?"))).append(")");
                args.addAll(imageTypes);
            }
            kinds.add("(" + image + ")");
        }
        if (showVideo) {
            // Arguments are appended in the same order as their placeholders, because the query
            // binds them by position.
            kinds.add("(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.DURATION + "<=?)");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
            args.add(String.valueOf(videoMaxLength));
        }
        where.append("(").append(TextUtils.join(" OR ", kinds)).append(") AND ").append(MediaStore.MediaColumns.SIZE).append(">0");
        // A null bucket id or "-1" means all albums, so no bucket condition is added.
        if (buckId != null && !"-1".equals(buckId)) {
            where.append(" AND ").append(MediaStore.MediaColumns.BUCKET_ID).append("=?");
            args.add(buckId);
        }
        return args;
    }

    static GalleryBean toBean(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
        boolean video = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE))
                == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        // Each item gets a URI in its own media collection, built from its row id, instead of a
        // URI in the files table.
        Uri base = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return new GalleryBean(String.valueOf(id), ContentUris.withAppendedId(base, id), video,
                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.ORIENTATION)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)),
                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION)));
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        StringBuilder where = new StringBuilder();
        List<String> whereArgs = selection(where, mBuckId, mFilterImageType, mVideoMaxLength, mIsShowImage, mIsShowVideo);
        return new CursorLoader(mContext, QUERY_URI, PROJECTION, where.toString(),
                whereArgs.toArray(new String[0]), ORDER);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        List<GalleryBean> beans = new ArrayList<>();
        if (data != null && data.moveToFirst()) {
            do {
                // Each row is copied into a bean at once, so the list stays usable after the
                // cursor closes.
                beans.add(toBean(data));
            } while (data.moveToNext());
        }
        mAdapter.setData(beans);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        mAdapter.setData(null);
    }
}
