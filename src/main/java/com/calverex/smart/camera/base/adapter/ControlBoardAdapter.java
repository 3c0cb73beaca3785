/*
 * A two-page pager of control buttons for the live view and for playback, each page a grid of
 * function cells. instantiateItem inflates a RecyclerView per page: page 0 holds a three-column
 * grid fed from the preview list, and page 1 a two-column grid fed from the playback list. Each
 * page gets its own PanelControlAdapter. The two update methods reach a page only after that page
 * has been instantiated. A tapped cell's function id goes from the inner adapter through
 * mOnItemClickListener to the OnPanelListener given in the constructor.
 */
package com.calverex.smart.camera.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.calverex.smart.camera.base.bean.ControlFuncBean;
import com.calverex.smart.camera.uiview.decoration.PanelItemDecoration;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.ScrollViewPager;

import java.util.List;

public class ControlBoardAdapter extends PagerAdapter {

    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Kept so that a page instantiated later, or rebuilt, is filled with the newest list; the
     * update methods replace these lists.
     */
    private List<ControlFuncBean> mPreviewFuncList;
    private List<ControlFuncBean> mPlaybackFuncList;

    /**
     * Null until instantiateItem has built page 0, which is why updateDataPreviewList checks it
     * before use.
     */
    private PanelControlAdapter mPreviewadapter;
    private PanelControlAdapter mPlayBackadapter;
    private OnPanelListener mOnPanelListener;
    /**
     * Handed to every inner adapter, which makes each row half of this view's height.
     */
    private ScrollViewPager mPageer;

    /**
     * These values double as page positions: instantiateItem and getPageTitle compare the position
     * against them.
     */
    public static final int MODE_MONITOR = 0;
    public static final int MODE_PLAYBACK = 1;
    /**
     * Column counts for both the grid and its decoration. Rows are half the pager height, so two
     * rows fill a page, for example six preview functions in a 3 by 2 grid.
     */
    private static final int PREVIEW_ADAPTER_ITEM_COUNT = 3;
    private static final int PLAYBACK_ADAPTER_ITEM_COUNT = 2;
    private static final int PAGER_ITEM_COUNT = 2;

    //设备实时画面，回放控制模块
    public ControlBoardAdapter(Context context, List<ControlFuncBean> previewFuncList, List<ControlFuncBean> playbackFuncList, OnPanelListener onPanelListener, ScrollViewPager pageer) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mOnPanelListener = onPanelListener;
        this.mPreviewFuncList = previewFuncList;
        this.mPlaybackFuncList = playbackFuncList;
        this.mPageer = pageer;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout root must be a RecyclerView because of the cast below. It is inflated without
        // attaching and then added by hand, so the page view itself can be returned as the page
        // key.
        View curItem = mLayoutInflater.inflate(R.layout.camera_layout_control_func_list, container, false);
        container.addView(curItem);
        RecyclerView recyclerView = (RecyclerView) curItem;
        recyclerView.setHasFixedSize(true);
        switch (position) {
            case MODE_MONITOR:
                //元素个数
                mPreviewadapter = new PanelControlAdapter(mContext, mOnItemClickListener, mPageer);
                recyclerView.addItemDecoration(new PanelItemDecoration(mContext, PREVIEW_ADAPTER_ITEM_COUNT));
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, PREVIEW_ADAPTER_ITEM_COUNT));
                recyclerView.setAdapter(mPreviewadapter);
                // updateData copies the list into the adapter's own list, so later changes to the
                // caller's list show only after another update call.
                mPreviewadapter.updateData(mPreviewFuncList);
                break;
            case MODE_PLAYBACK:
                mPlayBackadapter = new PanelControlAdapter(mContext, mOnItemClickListener, mPageer);
                recyclerView.addItemDecoration(new PanelItemDecoration(mContext, PLAYBACK_ADAPTER_ITEM_COUNT));
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, PLAYBACK_ADAPTER_ITEM_COUNT));
                recyclerView.setAdapter(mPlayBackadapter);
                mPlayBackadapter.updateData(mPlaybackFuncList);
                break;
        }
        return curItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {
        //2页
        return PAGER_ITEM_COUNT;
    }

    /**
     * Returns early if page 0 has never been built. In that case the new list is not stored
     * either, and page 0 is later filled from the list it already held.
     */
    public void updateDataPreviewList(List<ControlFuncBean> previewFuncList) {
        if (mPreviewadapter == null) {
            return;
        }
        this.mPreviewFuncList = previewFuncList;
        mPreviewadapter.updateData(mPreviewFuncList);
        // updateData only copies the data, so the redraw has to be asked for here.
        mPreviewadapter.notifyDataSetChanged();
    }

    public void updateDataPlayBackList(List<ControlFuncBean> playbackFuncList) {
        if (mPlayBackadapter == null) {
            return;
        }
        this.mPlaybackFuncList = playbackFuncList;
        mPlayBackadapter.updateData(mPlaybackFuncList);
        mPlayBackadapter.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than MODE_MONITOR gets the playback title.
        if (position == MODE_MONITOR) {
            return mContext.getString(R.string.pps_preview);
        }
        return mContext.getString(R.string.pps_flashback);
    }

    public interface OnPanelListener {
        void onFuncClick(String funcId);
    }

    /**
     * Passes the clicked cell's tag straight on as the function id. mOnPanelListener must be
     * non-null, or a click throws a NullPointerException.
     */
    private PanelControlAdapter.OnItemClickListener mOnItemClickListener = new PanelControlAdapter.OnItemClickListener() {
        @Override
        public void onClick(String name) {
            mOnPanelListener.onFuncClick(name);
        }
    };

}
