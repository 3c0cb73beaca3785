/*
 * Shows one page of camera cells in a square grid. setCameraVideoViewList cuts that page out of
 * the full list, sizes the grid through setChannel and passes the slice to the
 * CameraMultiListAdapter that every constructor creates. fetchData, release and updateWidgetSize
 * pass straight through to that adapter.
 */
package com.calverex.smart.ipc.camera.multi.camera.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.camera.multi.adapter.CameraMultiListAdapter;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.listener.OnCameraItemListener;

import java.util.List;

/**
 * Multi-camera single split recyclerView
 */
public class GridRecyclerView extends RecyclerView {
    private CameraMultiListAdapter mCameraListAdapter;
    private GridLayoutManager mGridLayoutManager;
    private List<MultiCameraBean> mMultiCameraList;

    public GridRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // mMultiCameraList is still null at this point; the adapter gets real data only from
        // setCameraVideoViewList.
        mCameraListAdapter = new CameraMultiListAdapter(mMultiCameraList, context);
        setAdapter(mCameraListAdapter);
    }

    public void setCameraVideoViewList(List<MultiCameraBean> multiCameraList, int size, int index, OnCameraItemListener itemGestureListener) {
        if (multiCameraList == null) {
            mMultiCameraList = null;
        } else {
            int totalCount = multiCameraList.size();
            // Page slicing example: with 10 cameras, size 4 and index 2, start is 8 and end is
            // min(10, 12) = 10, giving two cells. Index 3 gives start 12 >= 10, so the empty page
            // is stored as null.
            int indexStart = index * size;
            int indexEnd = indexStart + size;
            indexEnd = Math.min(totalCount, indexEnd);
            if (indexStart >= indexEnd) {
                mMultiCameraList = null;
            } else {
                // subList returns a view backed by the caller's list, not a copy.
                mMultiCameraList = multiCameraList.subList(indexStart, indexEnd);
            }
        }

        setChannel(size);
        // Limits the pooled holders of view types 0 and 1 to one page's worth of cells.
        getRecycledViewPool().setMaxRecycledViews(0, size);
        getRecycledViewPool().setMaxRecycledViews(1, size);
        mCameraListAdapter.updateCameraDevice(mMultiCameraList, index);
        mCameraListAdapter.setItemGestureListener(itemGestureListener);
        // Rebinds everything, since both the data and the grid size may have changed.
        mCameraListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public List<MultiCameraBean> getMultiCameraList() {
        return mMultiCameraList;
    }

    public void fetchData() {
        if (mCameraListAdapter != null) {
            mCameraListAdapter.fetchData();
            mCameraListAdapter.notifyDataSetChanged();
        }
    }

    public void release() {
        if (mCameraListAdapter != null) {
            mCameraListAdapter.release();
        }
    }

    public void updateWidgetSize(int width, int height) {
        if (mCameraListAdapter != null) {
            mCameraListAdapter.updateWidgetSize(width, height);
        }
    }

    public void setChannel(int size) {
        int spanCount, row, column;
        // Sizes 1, 4, 9 and 16 give square grids with sides 1 to 4. Any other size falls into
        // default, which shares the case 4 body and gives a 2 by 2 grid.
        switch (size) {
            default:
            case 4: {
                spanCount = 2;
                row = column = 2;
            }
            break;
            case 9: {
                spanCount = 3;
                row = column = 3;
            }
            break;
            case 16: {
                spanCount = 4;
                row = column = 4;
            }
            break;
            case 1: {
                spanCount = 1;
                row = column = 1;
            }
            break;
        }
        // The layout manager is created on the first call; later calls only change its span count.
        if (mGridLayoutManager == null) {
            mGridLayoutManager = new GridLayoutManager(getContext(), spanCount);
            setLayoutManager(mGridLayoutManager);
        } else {
            mGridLayoutManager.setSpanCount(spanCount);
        }
        if (mCameraListAdapter != null) {
            mCameraListAdapter.setChannel(size, row, column);
        }
    }
}
