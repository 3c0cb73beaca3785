/*
 * Lays out one page of camera tiles as a grid inside a RecyclerView, where each item is an empty
 * RelativeLayout that the shared CameraCacheManager fills with the MultiCameraView for that bean.
 * Callers set the page's beans with updateCameraDevice, the grid shape with setChannel and the
 * widget size with updateWidgetSize; each bind then sizes the tile as one grid cell. fetchData and
 * release start or stop streaming on every bean's cached view, and the isFetchData flag makes
 * holders bound later fetch as well. Taps on a tile are sorted into single, double and long
 * presses and passed to OnCameraItemListener.
 */
package com.calverex.smart.ipc.camera.multi.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.multi.camera.CameraCacheManager;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.camera.ui.MultiCameraView;
import com.calverex.smart.ipc.camera.multi.listener.OnCameraItemListener;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CameraMultiListAdapter extends RecyclerView.Adapter<CameraMultiListAdapter.GridViewVH> {

    private static final String TAG = CameraMultiListAdapter.class.getSimpleName();

    public static final int VIEW_TYPE_PORTRAIT = 0;
    public static final int VIEW_TYPE_LANDSCAPE = 1;
    private final List<MultiCameraBean> mData = new ArrayList<>();
    private final Context mContext;
    private int widgetWidth, widgetHeight;
    private OnCameraItemListener mItemGestureListener;
    /**
     * Shared map owned by the CameraCacheManager singleton, so views found here may also be used
     * by other pages.
     */
    private Map<MultiCameraBean, MultiCameraView> cameraViewMap;
    /**
     * 当前pager的页面index,保存数据
     */
    private int pageIndex;

    private int channel, spanRow, spanColumn;
    private boolean isFetchData;
    private int itemMargin;

    public CameraMultiListAdapter(List<MultiCameraBean> data, Context context) {

        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }

        cameraViewMap = CameraCacheManager.getInstance().getCameraViewMap();
        mContext = context;

        this.itemMargin = (int) context.getResources().getDimension(R.dimen.thing_dp_1);
        // Half of the dp_1 dimension in pixels, but at least 1: 3 px gives 1, and 1 px gives 0,
        // which is raised to 1.
        itemMargin = Math.max(1, itemMargin / 2);
    }


    public void setItemGestureListener(OnCameraItemListener itemGestureListener) {
        this.mItemGestureListener = itemGestureListener;
    }

    public void updateWidgetSize(int width, int height) {
        L.d(TAG, "updateWidgetSize: widgetWidth: " + width + " widgetHeight: " + height);
        this.widgetWidth = width;
        this.widgetHeight = height;
        // Rebinds every item so countSize recomputes tile sizes from the new width and height.
        notifyDataSetChanged();
    }


    /**
     * Swaps the data without notifying, so the caller must trigger a refresh; the new pageIndex
     * reaches the beans only when they are bound.
     */
    public void updateCameraDevice(List<MultiCameraBean> data, int pageIndex) {
        mData.clear();
        mData.addAll(data);
        this.pageIndex = pageIndex;
    }

    /**
     * 获取数据
     */
    public void fetchData() {
        L.d(TAG, "fetchData: pageIndex: " + pageIndex + " mData.size: " + mData.size() + " cameraViewMap.size: " + cameraViewMap.size());
        // Set before the loop so items bound after this call also fetch in onBindViewHolder.
        isFetchData = true;
        for (MultiCameraBean cameraBean : mData) {
            MultiCameraView multiCameraView = cameraViewMap.get(cameraBean);
            L.d(TAG, "fetchData: multiCameraView: " + multiCameraView + " name: " + cameraBean.getDeviceBean().getName());
            // Beans whose view has not yet been created in the cache are skipped; they fetch when
            // bound, because isFetchData is now set.
            if (multiCameraView != null) {
                multiCameraView.fetchData();
            }
        }
    }

    public void release() {
        isFetchData = false;
        for (MultiCameraBean cameraBean : mData) {
            MultiCameraView multiCameraView = cameraViewMap.get(cameraBean);
            if (multiCameraView != null) {
                multiCameraView.release();
            }
        }
    }

    @NonNull
    @Override
    public GridViewVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder's root is only a container, and setCameraBean attaches the cached camera view
        // into it on each bind; clipping is off so children may draw past its bounds.
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        ViewGroup.MarginLayoutParams rlLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(rlLayoutParams);
        relativeLayout.setClipChildren(false);
        relativeLayout.setClipToPadding(false);
        return new GridViewVH(relativeLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewVH holder, int position) {

        MultiCameraBean cameraBean = mData.get(position);
        cameraBean.setPageIndex(pageIndex);
        // Must run before setChannel and fetchData, since it sets the holder's mCameraView, which
        // both of them use.
        holder.setCameraBean(cameraBean, position);
        holder.setChannel(channel);
        countSize(holder);
        holder.itemView.setTag(position);

        L.i(TAG, "onBindViewHolder: position: " + position + " name: " + cameraBean.getDeviceBean().getName());
        if (isFetchData) {
            holder.fetchData();
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * channel is the number of cameras per page and, with pageIndex, gives a tile's global index;
     * the spans divide the widget size into cells.
     */
    public void setChannel(int channel, int spaceRow, int spanColumn) {
        this.channel = channel;
        this.spanRow = spaceRow;
        this.spanColumn = spanColumn;
    }

    private void countSize(GridViewVH holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // 计算宽高
        layoutParams.width = this.widgetWidth / spanRow;
        layoutParams.height = this.widgetHeight / spanColumn;
        holder.itemView.setLayoutParams(layoutParams);
    }

    public class GridViewVH extends RecyclerView.ViewHolder {

        private MultiCameraView mCameraView;
        private MultiCameraBean mMultiCameraBean;
        // 当前Holder数据的索引
        private int position;

        public GridViewVH(View itemView) {
            super(itemView);
            initClick(itemView);
        }

        public void setCameraBean(MultiCameraBean cameraBean, int position) {
            this.mMultiCameraBean = cameraBean;
            cameraBean.setExitKeepConnect(false);
            this.position = position;
            // Each bind asks the cache for this bean's view and places it in this holder's
            // RelativeLayout, sized by channel and itemMargin.
            this.mCameraView = CameraCacheManager.getInstance().getCameraView(cameraBean, (ViewGroup) itemView, mContext, itemMargin, channel);
        }

        public void setChannel(int channel) {
            if(mCameraView != null){
                mCameraView.setViewSize(channel);
            }
        }

        public void fetchData() {
            if (mCameraView != null) {
                mCameraView.fetchData();
            }
        }

        private void initClick(View view) {

            view.setOnClickListener(new View.OnClickListener() {
                // Kept per holder, so the double-tap timing is separate for each tile.
                private long lastTapTime;

                public static final int DOUBLE_TAP_DIF_TIME = 500;

                @Override
                public void onClick(View v) {
                    // Reads the adapter's listener when the click happens, so a listener set after
                    // the holder was created still applies.
                    if (mItemGestureListener != null && mItemGestureListener.isLayoutClickable() && mCameraView != null) {
                        long nowTime = SystemClock.elapsedRealtime();
                        if (nowTime - lastTapTime <= DOUBLE_TAP_DIF_TIME) {
                            // Reset to 0 so a third quick tap counts as a new single tap and not
                            // as another double tap.
                            lastTapTime = 0;
                            L.d(TAG, " onDoubleTap -------------------");
                            // Global index over all pages: page 2, channel 4 and position 1 give 2
                            // * 4 + 1 = 9.
                            mItemGestureListener.onDoubleClick(mCameraView, pageIndex * channel + position);
                        } else {
                            L.d(TAG, " onSingleTapConfirmed ---------------");
                            lastTapTime = nowTime;
                            // The first tap is reported at once, so a double tap sends onItemClick
                            // first and then onDoubleClick.
                            mItemGestureListener.onItemClick(mCameraView);
                        }
                    }
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemGestureListener != null && mItemGestureListener.isLayoutClickable() && mMultiCameraBean != null) {
                        L.d(TAG, " onLongPress ---------------");
                        mItemGestureListener.onLongItemClick(mMultiCameraBean);
                    }
                    // Always consumes the long press, even when nothing is reported, so no click
                    // follows it.
                    return true;
                }
            });
        }
    }
}
