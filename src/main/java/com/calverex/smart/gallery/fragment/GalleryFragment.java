/*
 * Shows one bucket's media as a grid: the arguments, keyed by the ARGS constants, give the bucket
 * id, type filter, column count and video and image options. They are parsed in onCreate, where a
 * GalleryAdapter and a GalleryLoader are built and the loader is started under id 2 to fill the
 * adapter. The RecyclerView is inflated once and reused, and the loader is destroyed with the
 * fragment.
 */
package com.calverex.smart.gallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.fragment.adapter.GalleryAdapter;
import com.calverex.smart.gallery.fragment.decoration.GalleryItemDecoration;
import com.calverex.smart.gallery.fragment.loader.GalleryLoader;

import java.util.ArrayList;

/**
 * album image fragment
 */
public class GalleryFragment extends Fragment {

    /**
     * Keys shared with the hosting activity, which writes the arguments with these same constants.
     */
    public static final String ARGS_IMAGE_TYPE_SELECT = "bundle_image_type_select_list";
    public static final String ARGS_SPAN_COUNT = "span_count";
    public static final String ARGS_BUCK_ID = "bundle_bucket_id";
    public static final String ARGS_VIDEO_MAX_LENGTH = "videoMaxLength";
    public static final String ARGS_IS_SHOW_IMAGE = "isShowImage";
    public static final String ARGS_IS_SHOW_VIDEO = "isShowVideo";
    public static final String ARGS_IS_SKIP_CUTTER = "isSkipCutter";

    private GalleryAdapter mAdapter;
    private GalleryLoader mGalleryLoader;

    private RecyclerView mRecyclerView;

    private ArrayList<String> mFilterImageType;
    private int mSpanCount;
    private String mBuckId;

    private int mVideoMaxLength = 100000;
    private Boolean mIsShowImage = false;
    private Boolean mIsShowVideo = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are parsed first because the adapter and the loader are constructed from the
        // parsed fields.
        parseArgs();
        mAdapter = new GalleryAdapter(mSpanCount);
        mGalleryLoader = new GalleryLoader(getContext(), mBuckId, mFilterImageType, mAdapter, mVideoMaxLength,mIsShowImage,mIsShowVideo);
        LoaderManager.getInstance(this).initLoader(2, new Bundle(), mGalleryLoader);
    }

    private void parseArgs() {
        Bundle mArguments = getArguments();
        if (null != mArguments) {
            mBuckId = mArguments.getString(ARGS_BUCK_ID);
            mFilterImageType = mArguments.getStringArrayList(ARGS_IMAGE_TYPE_SELECT);
            // Falls back to 0 when absent; the activity always supplies it.
            mSpanCount = mArguments.getInt(ARGS_SPAN_COUNT);
            mVideoMaxLength = mArguments.getInt(ARGS_VIDEO_MAX_LENGTH,100000);
            mIsShowImage = mArguments.getBoolean(ARGS_IS_SHOW_IMAGE,false);
            mIsShowVideo = mArguments.getBoolean(ARGS_IS_SHOW_VIDEO,false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so the adapter, layout manager and item
        // decoration are attached only once.
        if (null == mRecyclerView) {
            mRecyclerView = (RecyclerView) inflater.inflate(R.layout.gallery_list_ly, container, false);
            mRecyclerView.setAdapter(mAdapter);
            GridLayoutManager mLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), mSpanCount);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.addItemDecoration(new GalleryItemDecoration(mSpanCount, 6, 0, false));
        }
        return mRecyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the initLoader call in onCreate, which used the same id 2.
        LoaderManager.getInstance(this).destroyLoader(2);
    }
}
