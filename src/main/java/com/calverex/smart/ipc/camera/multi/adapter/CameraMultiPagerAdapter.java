/*
 * Splits the full camera list into ViewPager pages of `channel` cameras each, and each page is a
 * GridRecyclerView cached by position in mArrayMap. setCameraList and setCurPagerIndex move
 * between pages in a fixed order. First autoCheckDestroy marks beans that appear on both the old
 * and the new page with a fresh no-release index. Then the old page's grid is released, the new
 * index is stored, the focus bean is updated in CameraCacheManager, and the new page's grid
 * fetches. Because getItemPosition returns POSITION_NONE, every notifyDataSetChanged rebuilds the
 * pages, and instantiateItem reuses the cached grids.
 */
package com.calverex.smart.ipc.camera.multi.adapter;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.multi.camera.CameraCacheManager;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.camera.ui.GridRecyclerView;
import com.calverex.smart.ipc.camera.multi.listener.OnCameraItemListener;
import com.calverex.smart.ipc.camera.multi.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CameraMultiPagerAdapter extends PagerAdapter {
    public static final String TAG = CameraMultiPagerAdapter.class.getSimpleName();
    private OnCameraItemListener mItemListener;
    private final Context mContext;
    /**
     * 当前多设备页面 MultiCameraBean 数量
     */
    private int channel;

    /**
     * 全部待展示的列表
     */
    private List<MultiCameraBean> mMultiCameraList;

    // 页面下标对应的 GridRecyclerView 缓存
    private ArrayMap<Integer, GridRecyclerView> mArrayMap;
    private final CameraCacheManager mCacheManager;
    /**
     * 窗口的宽高需要动态进行改变
     */
    private int screenWidth, screenHeight;
    /**
     * 当前页面的下标
     */
    private int curPagerIndex = -1;

    public CameraMultiPagerAdapter(Context mContext, OnCameraItemListener itemListener) {
        this.mItemListener = itemListener;
        this.mContext = mContext;
        mArrayMap = new ArrayMap<>();
        mCacheManager = CameraCacheManager.getInstance();
    }

    /**
     * 获取全部有效数据
     */
    public Set<MultiCameraBean> getUserList() {
        // The key set of the cache manager's shared map, not a copy of this adapter's list.
        return mCacheManager.getCameraViewMap().keySet();
    }

    public void setCameraList(List<MultiCameraBean> cameraList, ViewPager viewPager, int chl, boolean isKeepFocus) {
        L.i(TAG, "setCameraList: channel: " + chl + " isKeepFocus: " + isKeepFocus + " cameraList: " + (cameraList == null ? null : cameraList.size()));
        List<MultiCameraBean> lastList = mMultiCameraList;
        if (cameraList != null) {
            mMultiCameraList = new ArrayList<>(cameraList);
        } else {
            mMultiCameraList = null;
        }

        MultiCameraBean lastCameraBean = mCacheManager.getFocusCameraBean();
        // Position of the focused bean in the new list, or -1 when it is absent; its page is index
        // / chl, so index 5 with chl 4 gives page 1, and absent gives page 0.
        int index = ListUtil.getIndexObject(cameraList, lastCameraBean);

        int curIndex = index == -1 ? 0 : (index / chl);

        // 更新 MultiCameraBean 的 noReleaseIndex
        autoCheckDestroy(lastList, mMultiCameraList, curPagerIndex, this.channel, curIndex, chl);

        if(curPagerIndex != -1) {
            // 释放老页面的数据
            GridRecyclerView gridRecyclerView = mArrayMap.get(curPagerIndex);
            if (gridRecyclerView != null) {
                gridRecyclerView.release();
            }
        }

        this.channel = chl;

        L.i(TAG, "setCameraList: curPagerIndex: " + curPagerIndex + " index: " + index + " curIndex: " + curIndex);
        this.curPagerIndex = curIndex;

        // Rebuilds all pages; instantiateItem fetches only for the page equal to curPagerIndex.
        notifyDataSetChanged();
        viewPager.setCurrentItem(curIndex, false);

        if (isKeepFocus && index != -1) {
            // Keeps the previous focus bean when asked and present; otherwise focuses the first
            // bean of the page, for example page 1 with chl 4 gives element 4.
            mCacheManager.setFocusCameraBean(ListUtil.getListObject(cameraList, index));
        } else {
            mCacheManager.setFocusCameraBean(ListUtil.getListObject(mMultiCameraList, curPagerIndex * chl));
        }
    }

    /**
     * 设置当前页面的下标
     * 上一页有关的资源释放
     * 相关的设备可以进行连接
     */
    public void setCurPagerIndex(int curIndex) {
        L.i(TAG, "setCurPagerIndex: pagerIndex: " + curIndex);
        if (mMultiCameraList == null) {
            return;
        }

        // Old and new slices come from the same list, with the same channel size.
        autoCheckDestroy(mMultiCameraList, curPagerIndex, this.channel, curIndex, channel);

        if (curPagerIndex != -1) {
            // 释放老页面的数据
            GridRecyclerView gridRecyclerView = mArrayMap.get(curPagerIndex);
            if (gridRecyclerView != null) {
                gridRecyclerView.release();
            }
        }

        this.curPagerIndex = curIndex;
        // The first bean of the new page becomes the focus bean.
        mCacheManager.setFocusCameraBean(mMultiCameraList.get(channel * curPagerIndex));

        // 新的页面进行重新连接
        GridRecyclerView gridRecyclerView = mArrayMap.get(curPagerIndex);
        if (gridRecyclerView != null) {
            gridRecyclerView.fetchData();
        }
    }

    public void autoCheckDestroy(List<MultiCameraBean> cameraList, int lastPageIndex, int lastChannel,
                                 int nowPageIndex, int nowChannel) {
        autoCheckDestroy(cameraList, cameraList, lastPageIndex, lastChannel, nowPageIndex, nowChannel);
    }

    private void autoCheckDestroy(List<MultiCameraBean> lastList, List<MultiCameraBean> cameraList, int lastPageIndex,
                                  int lastChannel, int nowPageIndex, int nowChannel) {
        // Takes a new no-release index on every call, so marks set by earlier calls do not equal
        // it.
        int noDestroyIndex = MultiCameraBean.autoSetNoReleaseIndex();
        int lastStart = lastPageIndex * lastChannel;
        int newStart = nowPageIndex * nowChannel;

        // Old page slice: page 1 of channel 4 covers elements 4 to 7.
        List<MultiCameraBean> destroyList = ListUtil.subList(lastList, lastStart, lastStart + lastChannel);
        if (destroyList == null) {
            return;
        }

        List<MultiCameraBean> fetchList = ListUtil.subList(cameraList, newStart, newStart + nowChannel);
        // If either slice is null, no bean is marked.
        if (fetchList == null) {
            return;
        }

        for (MultiCameraBean fetchBean : fetchList) {
            for (MultiCameraBean destroyBean : destroyList) {
                // Compares object identity, so only the same bean instances, not equal copies,
                // keep their connection across the switch; for example, beans 4 to 7 stay when
                // switching from page 1 of 4 to page 0 of 9.
                if (fetchBean == destroyBean) {
                    fetchBean.setNoReleaseIndex(noDestroyIndex);
                    break;
                }
            }
        }
    }

    public void resumeActivity() {
        if (curPagerIndex == -1) {
            return;
        }

        GridRecyclerView gridRecyclerView = mArrayMap.get(curPagerIndex);
        if (gridRecyclerView != null) {
            gridRecyclerView.fetchData();
        }

        // Also rebuilds the pages, so the current page is fetched again through instantiateItem.
        notifyDataSetChanged();
    }

    /**
     * Activity 置于后台时释放当前页面
     */
    public void pauseActivity() {
        if (curPagerIndex == -1) {
            return;
        }
        // Takes a fresh no-release index without giving it to any bean, then releases the visible
        // page.
        MultiCameraBean.autoSetNoReleaseIndex();
        GridRecyclerView gridRecyclerView = mArrayMap.get(curPagerIndex);
        if (gridRecyclerView != null) {
            gridRecyclerView.release();
        }
    }

    public void updateWidgetSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        Set<Map.Entry<Integer, GridRecyclerView>> entries = mArrayMap.entrySet();
        for(Map.Entry<Integer, GridRecyclerView> recyclerViewEntry : entries) {
            // Resizes the cached grids now; the rebuild that follows passes the same size to every
            // instantiated page.
            recyclerViewEntry.getValue().updateWidgetSize(screenWidth, screenHeight);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (channel == 0) {
            return 0;
        }
        int count = mMultiCameraList != null ? mMultiCameraList.size() : 0;
        if (count % channel == 0) {
            return (count / channel);
        }
        // Rounds up, so a partial last page still counts: 7 cameras with channel 4 give 2 pages. A
        // channel of 0 gives no pages and avoids dividing by zero.
        return (count / channel) + 1;
    }

    /**
     * getItemPosition(Object object) 方法主要作用是判断Object代表的页面是否需要更新，如果需要更新则调用instantiateItem
     * <p>
     * 返回 POSITION_NONE，每次刷新都重新生成页面
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GridRecyclerView view = mArrayMap.get(position);
        // Only a new grid is added and cached here; the parent check below detaches it again, so
        // the final addView is the one that places it.
        if (view == null) {
            view = new GridRecyclerView(mContext);
            ViewGroup.LayoutParams rlLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(view, rlLayoutParams);
            mArrayMap.put(position, view);
        }

        // Rebinds the grid to the current list, channel and page on each call, because the cached
        // grid may hold data from before the last refresh.
        view.setCameraVideoViewList(mMultiCameraList, channel, position, mItemListener);
        view.updateWidgetSize(screenWidth, screenHeight);

        ViewParent parent = view.getParent();
        // A cached grid may still be attached from an earlier pass, and adding a view that has a
        // parent would throw.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }

        // Only the current page starts streaming; neighbouring pages that the ViewPager builds in
        // advance stay idle until setCurPagerIndex selects them.
        if (position == curPagerIndex) {
            view.fetchData();
        }

        L.i(TAG, "instantiateItem: position: " + position + " curPagerIndex: " + curPagerIndex);
        container.addView(view);

        return view;
    }
}
