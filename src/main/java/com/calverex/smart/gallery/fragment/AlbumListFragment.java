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

    private AlbumListAdapter mAdapter;
    private AlbumLoader mAlbumLoader;

    private AlbumItemClickListener mItemClickListener;
    private ArrayList<String> mFilterList;

    private int mVideoMaxLength = 100000;

    private Boolean mIsShowImage = false;
    private Boolean mIsShowVideo = false;

    /**
     * All filter state comes through this constructor and is passed unchanged to AlbumLoader.
     */
    public AlbumListFragment(ArrayList<String> filterList, int videoMaxLength, Boolean isShowImage, Boolean isShowVideo) {
        this.mFilterList = filterList;
        this.mVideoMaxLength = videoMaxLength;
        this.mIsShowImage = isShowImage;
        this.mIsShowVideo = isShowVideo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new AlbumListAdapter();
        mAdapter.setItemClickListener(new AlbumListAdapter.AlbumItemClickListener() {
            @Override
            public void onItemClick(String buckId, String coverName) {
                if (mItemClickListener != null) {
                    // Clicks are forwarded only if a listener has been set by then. Otherwise they
                    // are dropped.
                    mItemClickListener.onItemClick(buckId, coverName);
                }
            }
        });
        mAlbumLoader = new AlbumLoader(requireActivity(), mAdapter,mFilterList, mVideoMaxLength,mIsShowImage, mIsShowVideo);
        // Loader id 1 is local to this fragment's LoaderManager and is destroyed under the same id
        // in onDestroy.
        LoaderManager.getInstance(this).initLoader(1, new Bundle(), mAlbumLoader);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.Theme_AppCompat_Dialog);
        // 设置宽度为屏宽，靠近屏幕底部。
        int width = requireActivity().getResources().getDisplayMetrics().widthPixels;
        // The dialog takes full screen width and half the height, docked to the bottom. On a
        // 1080x2340 screen that is 1080x1170.
        int height = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.5);
        final Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();

            // Window attributes are changed only when the dialog has a window. The content view
            // still gets the same size below.
            window.setWindowAnimations(R.style.AlbumPickDialog_Animate);
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = width;
            wlp.height = height;
            dialog.getWindow().setAttributes(wlp);
        }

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
        // This matches the id used in initLoader so the album query stops with the dialog.
        LoaderManager.getInstance(this).destroyLoader(1);
    }

    public void setItemClickListener(AlbumItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface AlbumItemClickListener {
        void onItemClick(String buckId, String coverName);
    }
}
