/*
 * Backs a ViewPager with one RecyclerView page per room and keeps one list adapter per room id in
 * mAdapterMap, so a room's adapter survives room list updates. Callers set the rooms with
 * updateRoomUIData and then push devices with updateHomeUIBeanData. That method gives each room's
 * adapter the devices that filter assigns to it, then either dispatches a DiffUtil result against
 * the previous snapshot in mUIBeanList or calls notifyDataSetChanged. Page views are created on
 * demand in instantiateItem and kept in mDataViews by position for reuse. Subclasses supply the
 * adapters, the per-room filter and the layout-change hook.
 */
package com.calverex.stencil.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.uiadapter.R;
import com.calverex.stencil.bean.IDevUIBean;
import com.calverex.stencil.bean.RoomUIBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recycle+viewPager 数据缓存管理
 */
public abstract class BaseRoomDevAdapter<T extends IDevUIBean> extends PagerAdapter {
    /**
     * Activity used to build layout managers for page views; mContext holds the same Activity.
     */
    private final WeakReference<Activity> mWeakActivity;

    private final LayoutInflater mLayoutInflater;

    protected Context mContext;

    /**
     * Page views indexed by pager position; the view at index i shows the room at index i of
     * mRoomList.
     */
    protected List<RecyclerView> mDataViews;

    private List<RoomUIBean> mRoomList;

    /**
     * Maps a room id to its list adapter. Entries are added in updateHomeUIBeanData or updateData
     * and removed only by clear.
     */
    protected Map<Long, RecyclerView.Adapter> mAdapterMap;

    /**
     * Snapshot of the last device list passed to updateHomeUIBeanData. It is the old side of each
     * diff.
     */
    private List<T> mUIBeanList;

    private RecyclerView.OnScrollListener mOnScrollListener;

    /**
     * Adds the listener to every page view created so far. Views created later get it in
     * instantiateItem.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.mOnScrollListener = scrollListener;
        if (mDataViews != null) {
            for (RecyclerView recyclerView : mDataViews) {
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }
    }

    public BaseRoomDevAdapter(Activity activity) {
        mWeakActivity = new WeakReference<>(activity);
        mContext = mWeakActivity.get();
        mLayoutInflater = LayoutInflater.from(mWeakActivity.get());
        mDataViews = new ArrayList<>();
        mRoomList = new ArrayList<>();
        mAdapterMap = new HashMap<>();
        mUIBeanList = new ArrayList<>();
    }

    /**
     * 判断当前的设备列表是否已经滑动到顶部
     *
     * @param currentPosition
     * @return
     */
    public boolean hasCurrentListOnTop(int currentPosition) {
        // True only for a valid position whose view has a vertical scroll offset of 0 or less, so
        // its first row is at the top.
        return currentPosition >= 0 &&
                currentPosition < getCount() &&
                currentPosition < mDataViews.size()
                && mDataViews.get(currentPosition).computeVerticalScrollOffset() <= 0;
    }

    public boolean isSlideToBottom(int currentPosition) {
        RecyclerView current = mDataViews.get(currentPosition);
        if (current == null) {
            return false;
        }
        // The bottom is reached when the visible extent plus the offset covers the full range. For
        // example, extent 800 plus offset 1200 is at least range 2000.
        return current.computeVerticalScrollExtent() + current.computeVerticalScrollOffset() >= current.computeVerticalScrollRange();
    }

    /**
     * Called at the start of updateHomeUIBeanData with the device count. Returning true makes that
     * update give each rebound page a new layout manager and use notifyDataSetChanged instead of
     * diffing.
     */
    protected boolean adapterTypePrepare(int size) {
        return false;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged
        // and call instantiateItem for it again.
        return POSITION_NONE;
    }

    public void clear() {
        // Page views in mDataViews are kept, so they are reused once the data is filled again.
        mAdapterMap.clear();
        mRoomList.clear();
        mUIBeanList.clear();
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    /**
     * 请使用 updateRoomUIData 和 updateHomeUIBeanData
     *
     * @param roomList
     * @param devices
     */
    @Deprecated
    public void updateData(List<RoomUIBean> roomList, List<T> devices) {
        mRoomList.clear();
        mRoomList.addAll(roomList);

        for (int i = 0; i < mRoomList.size(); i++) {
            long ownerRoomId = mRoomList.get(i).getId();

            RecyclerView.Adapter adapter;
            boolean contain = mAdapterMap.containsKey(ownerRoomId);
            if (contain) {
                adapter = mAdapterMap.get(ownerRoomId);
            } else {
                // This path gives adapters their room's data, but it does not bind them to page
                // views or notify them.
                adapter = generateListAdapter(devices.size(), ownerRoomId);
                mAdapterMap.put(ownerRoomId, adapter);
            }

            if (adapter instanceof IDevListAdapter) {
                ((IDevListAdapter) adapter).setData(filter(devices, mRoomList.get(i).getId()));
            }
        }
    }

    /**
     * 更新房间列表，返回房间数据是否有变化
     *
     * @param roomList
     */
    public boolean updateRoomUIData(List<RoomUIBean> roomList) {
        //先判断现在更新的数据跟已经缓存的数据有无不同
        boolean hasNewData = false;
        // Rooms are compared by position with equals. For example, cached [A, B] against new [A,
        // C] differs at index 1, so the cache is replaced; an equal list leaves the cache
        // untouched and returns false.
        if (mRoomList.size() == roomList.size()) {
            for (int i = 0; i < mRoomList.size(); i++) {
                if (!roomList.get(i).equals(mRoomList.get(i))) {
                    hasNewData = true;
                    break;
                }
            }
        } else {
            hasNewData = true;
        }
        if (hasNewData) {
            mRoomList.clear();
            mRoomList.addAll(roomList);
        }
        return hasNewData;
    }

    /**
     * 更新各房间的设备数据
     */
    public void updateHomeUIBeanData(List<T> devices) {
        // Called once before the loop, so every room sees the same adapter-change flag.
        boolean adapterHasChange = adapterTypePrepare(devices.size());
        for (int i = 0; i < mRoomList.size(); i++) {
            long ownerRoomId = mRoomList.get(i).getId();

            RecyclerView.Adapter adapter;
            boolean contain = mAdapterMap.containsKey(ownerRoomId);
            if (contain) {
                adapter = mAdapterMap.get(ownerRoomId);
            } else {
                adapter = generateListAdapter(devices.size(), ownerRoomId);
                mAdapterMap.put(ownerRoomId, adapter);
            }

            // Only rooms whose page view already exists are bound here; pages created later get
            // their adapter in instantiateItem.
            if (i < mDataViews.size()) {
                if (mDataViews.get(i).getAdapter() != adapter) {
                    if (adapterHasChange) {
                        setRecyclerViewLayoutManager(mDataViews.get(i));
                    }
                    mDataViews.get(i).setAdapter(adapter);
                }
            }

            if (adapter instanceof IDevListAdapter) {
                ((IDevListAdapter) adapter).setData(filter(devices, ownerRoomId));
                // The diff compares this room's devices in the previous snapshot with the incoming
                // ones; setData has already given the adapter the new list.
                if (useDiffNotify() && !adapterHasChange) {
                    List<T> cacheCurrent = filter(mUIBeanList, ownerRoomId);
                    List<T> inComingCurrent = filter(devices, ownerRoomId);

                    // If either side is empty, the diff is skipped and the whole list refreshes,
                    // as for a room that had no devices before.
                    if (!cacheCurrent.isEmpty() && !inComingCurrent.isEmpty()) {
                        DiffUtil.DiffResult result = ((IDevListAdapter) adapter).calcDiffResult(cacheCurrent, inComingCurrent);
                        if (result != null) {
                            result.dispatchUpdatesTo(adapter);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // The snapshot is refreshed only after all rooms are done, so every room diffs against the
        // same previous state.
        updateHomeUIBeanCacheData(devices, mUIBeanList);
    }

    /**
     * Rebuilds the snapshot in the order of latestData. A bean whose id is already cached is
     * updated in place with updateByOther and kept; any other bean is stored as getCopy. For
     * example, cache [d1, d2] and latest [d2, d3] become [d2 updated, copy of d3], and d1 is
     * dropped. If an id that is already cached appears twice in latestData, that cached object is
     * added twice.
     */
    private void updateHomeUIBeanCacheData(List<T> latestData, List<T> uiDatas) {
        List<T> tempCache = new ArrayList<>();
        for (T latestIDevUIBean : latestData) {
            boolean putToCache = false;
            for (T cacheIDevUIBean : uiDatas) {
                if (cacheIDevUIBean.getId().equals(latestIDevUIBean.getId())) {
                    cacheIDevUIBean.updateByOther(latestIDevUIBean);
                    tempCache.add(cacheIDevUIBean);
                    putToCache = true;
                    break;
                }
            }

            if (!putToCache) {
                tempCache.add((T) latestIDevUIBean.getCopy());
            }
        }
        uiDatas.clear();
        uiDatas.addAll(tempCache);
    }

    /**
     * 下面的相关方法是给子类实现
     */

    protected boolean useDiffNotify() {
        // Subclasses return false to always refresh with notifyDataSetChanged instead of DiffUtil.
        return true;
    }

    public abstract void onDestroy();


    /**
     * len is the total device count of the update, not the room's share of it.
     */
    public abstract RecyclerView.Adapter generateListAdapter(int len, long ownerRoomId);

    /**
     * Must return the beans in all that belong to the given room. The result is used for the
     * adapter's data and for both sides of the diff.
     */
    public abstract List<T> filter(List<T> all, long ownerRoomId);

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the RecyclerView itself as the page key, so an identity
        // comparison is enough.
        return object == view;
    }

    private void setRecyclerViewLayoutManager(RecyclerView mRecyclerView) {
        // Each call gives the view a fresh CatchLinearLayoutManager, so any scroll state held by
        // the previous manager is dropped.
        CatchLinearLayoutManager linearLayoutManager = new CatchLinearLayoutManager(mWeakActivity.get());
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        RecyclerView mRecyclerView;
        if (position < mDataViews.size()) {
            mRecyclerView = mDataViews.get(position);
        } else {
            //新建
            do {
                // Inflates views until the list reaches position. Jumping to position 3 with no
                // views yet creates views 0 to 3 at once; only the last is used here, and the
                // others are picked up by their own instantiateItem calls.
                mRecyclerView = (RecyclerView) mLayoutInflater
                        .inflate(R.layout.layout_family_home_dev_list, null);
                setRecyclerViewLayoutManager(mRecyclerView);
                mDataViews.add(mRecyclerView);
            } while (mDataViews.size() <= position);
        }
        // A view is attached the first time its page is instantiated. Reused ones are still
        // attached, because destroyItem never removes them.
        if (mRecyclerView.getParent() == null) {
            container.addView(mRecyclerView);
        }

        if (mOnScrollListener != null) {
            // Removing the listener first keeps it from being registered twice on a reused view.
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
            mRecyclerView.addOnScrollListener(mOnScrollListener);
        }

        //adapter setup
        mRecyclerView.setHasFixedSize(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//禁止notifyXXX导致的涟漪效果

        //setAdapter
        if (!mRoomList.isEmpty() && position < mRoomList.size() && mAdapterMap.containsKey(mRoomList.get(position).getId())) {
            // Adapters exist only for rooms that have gone through an update. Otherwise the page
            // has no adapter until updateHomeUIBeanData binds one.
            RecyclerView.Adapter adapter = mAdapterMap.get(mRoomList.get(position).getId());
            mRecyclerView.setAdapter(adapter);
        } else {
            LogUtil.e("huohuo", "can not found adapter position " + position);
        }
        return mRecyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        LogUtil.e("huohuo", "destroyItem " + " position " + position + " room " + mRoomList.size() + " mAdapterMap " + mAdapterMap.size());
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title is the name of the room at that position.
        return mRoomList.get(position).getName();
    }
}
