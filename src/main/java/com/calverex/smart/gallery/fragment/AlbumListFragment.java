/*
 * Shows the device's albums in a dialog pinned to the bottom of the screen, half the screen tall.
 * AlbumLoader, started under loader id 1, fills an AlbumListAdapter, and a tapped row's bucket id
 * and cover name are passed to the host's listener. Filter options come from the constructor or,
 * after recreation, from the saved state, and are read in onCreate before the loader is built.
 */
package com.calverex.smart.gallery.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.fragment.adapter.AlbumListAdapter;
import com.calverex.smart.gallery.fragment.decoration.AlbumItemDecoration;
import com.calverex.smart.gallery.fragment.loader.AlbumLoader;

import java.util.ArrayList;

/**
 * album list fragment
 */
public class AlbumListFragment extends DialogFragment {

    private static final String KEY_FILTER_LIST = "album_list_filter_list";
    private static final String KEY_VIDEO_MAX_LENGTH = "album_list_video_max_length";
    private static final String KEY_IS_SHOW_IMAGE = "album_list_is_show_image";
    private static final String KEY_IS_SHOW_VIDEO = "album_list_is_show_video";

    private AlbumListAdapter mAdapter;
    private AlbumLoader mAlbumLoader;

    /**
     * Not part of the saved state; the adapter callback checks it for null before forwarding a
     * click.
     */
    private AlbumItemClickListener mItemClickListener;
    private ArrayList<String> mFilterList;

    private int mVideoMaxLength = 100000;

    private Boolean mIsShowImage = false;
    private Boolean mIsShowVideo = false;

    /**
     * Used by the system to recreate the dialog (rotation, restored process); the filter state
     * then comes from the saved state.
     */
    public AlbumListFragment() {
    }

    /**
     * All filter state comes through this constructor, or the saved state when the dialog is
     * recreated, and is passed unchanged to AlbumLoader.
     */
    public AlbumListFragment(ArrayList<String> filterList, int videoMaxLength, Boolean isShowImage, Boolean isShowVideo) {
        this.mFilterList = filterList;
        this.mVideoMaxLength = videoMaxLength;
        this.mIsShowImage = isShowImage;
        this.mIsShowVideo = isShowVideo;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(KEY_FILTER_LIST, mFilterList);
        outState.putInt(KEY_VIDEO_MAX_LENGTH, mVideoMaxLength);
        // Boolean.TRUE.equals turns a null Boolean field into false, so putBoolean never unboxes
        // null.
        outState.putBoolean(KEY_IS_SHOW_IMAGE, Boolean.TRUE.equals(mIsShowImage));
        outState.putBoolean(KEY_IS_SHOW_VIDEO, Boolean.TRUE.equals(mIsShowVideo));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the loader is constructed so that a recreated dialog queries with the
        // same filters as the original.
        if (savedInstanceState != null) {
            mFilterList = savedInstanceState.getStringArrayList(KEY_FILTER_LIST);
            mVideoMaxLength = savedInstanceState.getInt(KEY_VIDEO_MAX_LENGTH);
            mIsShowImage = savedInstanceState.getBoolean(KEY_IS_SHOW_IMAGE);
            mIsShowVideo = savedInstanceState.getBoolean(KEY_IS_SHOW_VIDEO);
        }
        mAdapter = new AlbumListAdapter();
        // The adapter reports clicks here, and they are forwarded to whatever listener the host
        // set through setItemClickListener.
        mAdapter.setItemClickListener(new AlbumListAdapter.AlbumItemClickListener() {
            @Override
            public void onItemClick(String buckId, String coverName) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(buckId, coverName);
                }
            }
        });
        // The loader receives the adapter it fills; id 1 is scoped to this fragment's
        // LoaderManager and destroyed again in onDestroy.
        mAlbumLoader = new AlbumLoader(requireActivity(), mAdapter,mFilterList, mVideoMaxLength,mIsShowImage, mIsShowVideo);
        LoaderManager.getInstance(this).initLoader(1, new Bundle(), mAlbumLoader);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Full screen width and half the screen height, e.g. a 1080 by 1920 display gives a 1080
        // by 960 dialog.
        Dialog dialog = new Dialog(requireActivity(), R.style.Theme_AppCompat_Dialog);
        // 设置宽度为屏宽，靠近屏幕底部。
        int width = requireActivity().getResources().getDisplayMetrics().widthPixels;
        int height = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.5);
        final Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();

            window.setWindowAnimations(R.style.AlbumPickDialog_Animate);
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = width;
            wlp.height = height;
            dialog.getWindow().setAttributes(wlp);
        }

        // The list is built in code around the adapter created in onCreate, which the fragment
        // lifecycle runs before onCreateDialog.
        RecyclerView mRecyclerView = new RecyclerView(requireActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new AlbumItemDecoration(mRecyclerView.getContext(), R.drawable.album_divider));
        dialog.setContentView(mRecyclerView,
                new ViewGroup.LayoutParams(width, height));
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoaderManager.getInstance(this).destroyLoader(1);
    }

    public void setItemClickListener(AlbumItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface AlbumItemClickListener {
        void onItemClick(String buckId, String coverName);
    }
}
