/*
 * Builds the album list from one MediaStore query over every matching picture and video.
 * onCreateLoader reuses GalleryLoader's selection with the all-albums id, so both screens agree on
 * what counts. onLoadFinished walks the rows newest first and groups them by bucket id into albums
 * whose cover is the first row seen. The result goes to the adapter, with an extra all-items entry
 * in front when any rows exist.
 */
package com.calverex.smart.gallery.fragment.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.GalleryBean;
import com.calverex.smart.gallery.fragment.adapter.AlbumListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the gallery's albums for the album list: "all" ("-1") first, then each album with its
 * newest item as cover, counting what the picker would show.
 */
public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private final FragmentActivity mActivity;
    private final AlbumListAdapter mAdapter;
    private final List<String> mFilterList;
    private final int mVideoMaxLength;
    private final boolean mIsShowImage;
    private final boolean mIsShowVideo;

    public AlbumLoader(FragmentActivity activity, AlbumListAdapter adapter, List<String> filterList,
                       int videoMaxLength, Boolean isShowImage, Boolean isShowVideo) {
        mActivity = activity;
        mAdapter = adapter;
        mFilterList = filterList;
        mVideoMaxLength = videoMaxLength;
        // A null Boolean counts as false.
        mIsShowImage = Boolean.TRUE.equals(isShowImage);
        mIsShowVideo = Boolean.TRUE.equals(isShowVideo);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        StringBuilder where = new StringBuilder();
        // "-1" makes selection skip the bucket condition, so every album's rows come back in one
        // cursor.
        List<String> whereArgs = GalleryLoader.selection(where, "-1", mFilterList, mVideoMaxLength, mIsShowImage, mIsShowVideo);
        return new CursorLoader(mActivity, GalleryLoader.QUERY_URI, GalleryLoader.PROJECTION, where.toString(),
                whereArgs.toArray(new String[0]), GalleryLoader.ORDER);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Insertion order keeps albums sorted by their newest item, because rows arrive in
        // descending modification date.
        Map<String, AlbumListAdapter.Album> albums = new LinkedHashMap<>();
        AlbumListAdapter.Album all = null;
        if (data != null && data.moveToFirst()) {
            do {
                GalleryBean bean = GalleryLoader.toBean(data);
                // The first row is the newest overall, so it becomes the cover of the all-items
                // entry; an empty cursor leaves all null and the list without that entry.
                if (all == null) {
                    all = new AlbumListAdapter.Album("-1", mActivity.getString(R.string.ty_gallery_all_img), bean.getImgUri());
                }
                all.count++;
                String buckId = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID));
                AlbumListAdapter.Album album = albums.get(buckId);
                // Only a bucket's first row creates its album, so the bucket's newest item is its
                // cover; later rows only add to the count.
                if (album == null) {
                    album = new AlbumListAdapter.Album(buckId,
                            data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)),
                            bean.getImgUri());
                    albums.put(buckId, album);
                }
                album.count++;
            } while (data.moveToNext());
        }
        List<AlbumListAdapter.Album> list = new ArrayList<>();
        if (all != null) {
            list.add(all);
        }
        list.addAll(albums.values());
        // A null or empty cursor hands the adapter an empty list.
        mAdapter.setData(list);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }
}
