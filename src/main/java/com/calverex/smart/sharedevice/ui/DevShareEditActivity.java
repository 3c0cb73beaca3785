/*
 * Shows the users a device is shared with in a swipe-to-refresh, paged list and forwards every
 * user action to DevShareEditPresenter, which calls back through the IDevShareEditView methods.
 * onCreate builds the views, then the adapter, then the presenter, shows the empty state and asks
 * for page 1. Pull-to-refresh and reloadData reset the page counter to 1, while load-more advances
 * it. Swiping a row right reveals a delete item that opens a confirmation dialog before the
 * presenter removes that position. refreshTip switches between the list and the empty view and
 * sets the header text to match.
 */
package com.calverex.smart.sharedevice.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.share.bean.SharedUserInfoExtBean;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.adapter.DevShareEditAdapter;
import com.calverex.smart.sharedevice.presenter.DevShareEditPresenter;
import com.calverex.smart.sharedevice.view.IDevShareEditView;
import com.calverex.smart.uispecs.component.SwipeToLoadLayout;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuBridge;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener;
import com.calverex.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.RecyclerViewUtils;

import java.util.List;

/**
 * Marked deprecated, yet it still implements the full view contract the presenter drives, and it
 * handles clicks on the add button itself.
 */
@Deprecated
public class DevShareEditActivity extends BaseActivity implements View.OnClickListener, IDevShareEditView {
    /**
     * Public request codes for adding and updating a user share; results for them reach
     * onActivityResult and are passed to the presenter.
     */
    public static final int INTENT_ACTION_ADD_USER_SHARE = 1004;
    public static final int INTENT_ACTION_UPDATE_USER_SHARE = 1005;
    private static final String TAG = DevShareEditActivity.class.getSimpleName();

    /**
     * Created in initPresenter; refreshTip reads the device name from it, so it must exist before
     * the first refreshTip call.
     */
    protected DevShareEditPresenter mPresenter;

    private View mAddShare;
    private SwipeMenuRecyclerView mRecyclerView;
    private DevShareEditAdapter mAdapter;
    private SwipeToLoadLayout mSwipeLayoutContainer;
    private TextView mShareListTip;
    /**
     * Shown instead of mRecyclerView whenever refreshTip receives a size of 0.
     */
    private LinearLayout mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_dev_share_edit);
        initToolbar();
        initTitle();
        initView();
        initAdapter();
        initPresenter();
        // The empty state is shown with the device name before any data arrives, which needs
        // mPresenter, so initPresenter has to run first; the first request asks for page 1,
        // matching the starting value of page.
        refreshTip(0);
        mPresenter.refreshData(1);
    }

    private void initView() {
        mAddShare = findViewById(R.id.btn_add_share);
        mRecyclerView = findViewById(R.id.smrv);
        mSwipeLayoutContainer = findViewById(R.id.swipe_layout_container);
        mShareListTip = findViewById(R.id.tv_share_list_tip);
        // Shared recycler setup runs here, before initAdapter sets the layout manager and adapter.
        RecyclerViewUtils.initRecycler(mRecyclerView);
        mEmptyView = findViewById(R.id.tv_dev_user_empty_tip);
        mAddShare.setOnClickListener(this);
    }

    private void initAdapter() {
        mAdapter = new DevShareEditAdapter(this);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The swipe callbacks are registered here: mSwipeMenuCreator builds the delete item and
        // mMenuItemClickListener handles taps on it.
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(onItemClickListener);
        // The container's first child gets a transparent background, and both indicators start off
        // until the user pulls down or scrolls to the end.
        mSwipeLayoutContainer.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.transparent));
        mSwipeLayoutContainer.setLoadingMore(false);
        mSwipeLayoutContainer.setRefreshing(false);
        mSwipeLayoutContainer.setOnLoadMoreListener(onLoadMoreListener);
        mSwipeLayoutContainer.setOnRefreshListener(onRefreshListener);
    }

    protected void initPresenter() {
        mPresenter = new DevShareEditPresenter(this, this);
    }

    @Override
    public void showToastView(String tip) {
        ToastUtil.showToast(this, tip);
    }

    /**
     * Clears whichever indicator is active; the checks skip the setter when that indicator is
     * already off.
     */
    @Override
    public void stopRefresh() {
        if (mSwipeLayoutContainer.isLoadingMore()) {
            mSwipeLayoutContainer.setLoadingMore(false);
        }
        if (mSwipeLayoutContainer.isRefreshing()) {
            mSwipeLayoutContainer.setRefreshing(false);
        }
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.menu_title_share);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finishes, then overrides the exit animation so the page slides out from top to bottom
     * instead of using the default back transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
    }

    /**
     * Row taps pass the tapped user bean to the presenter, which opens its detail page.
     */
    private DevShareEditAdapter.OnItemClickListener onItemClickListener = new DevShareEditAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, SharedUserInfoExtBean personBean) {
            mPresenter.gotoShareDetailPage(personBean);
        }
    };


    /**
     * Current page number, where 1 is the first page. Load-more pre-increments it, so two
     * load-more gestures after a refresh request pages 2 and 3, and it stays at 3 until a refresh
     * or reloadData sets it back to 1.
     */
    private int page = 1;
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            mPresenter.refreshData(++page);
        }
    };

    /**
     * Pull-to-refresh restarts paging from the first page.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh() {
            page = 1;
            mPresenter.refreshData(page);
        }
    };


    @Override
    protected String getPageName() {
        return TAG;
    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Builds a single delete item on the right menu only; the left menu gets nothing, so
            // only a right swipe reveals an item.
            int width = getResources().getDimensionPixelSize(R.dimen.thing_mg_68);
            //视觉上显示的删除条目的高度为itemView的高度，故Height mw默认值
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(DevShareEditActivity.this)
                    .setBackground(R.drawable.sharedevice_shape_delete_red)
                    .setText(R.string.thing_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first, so the row snaps back whether the dialog is later
            // confirmed or cancelled.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            // Final because the confirm callback runs later and still needs this position.
            final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // The bean is read now only to build the dialog text; deletion itself waits for the
            // confirm click.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                SharedUserInfoExtBean sharedUserInfoExtBean = mAdapter.getData().get(adapterPosition);
                // Prefers the member name and falls back to the account user name when the member
                // name is empty, e.g. member name "" with username "user01" puts "user01" in the
                // tip.
                String userName;
                if (sharedUserInfoExtBean.getMemberName().isEmpty()) {
                    userName = sharedUserInfoExtBean.getUsername();
                } else {
                    userName = sharedUserInfoExtBean.getMemberName();
                }
                FamilyDialogUtils.showConfirmAndCancelDialog(DevShareEditActivity.this,
                        String.format(getString(R.string.thing_sharedevice_remove_share_tip), userName), "",
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                // Deletion goes through the presenter, which reports back through
                                // removeItem; cancel does nothing and leaves the list unchanged.
                                mPresenter.onDeleteItem(adapterPosition);
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
            }

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == mAddShare.getId()) {
            mPresenter.addShare();
        }
    }

    /**
     * Looks the view up on each call and uses GONE, so a hidden top description takes no space.
     */
    @Override
    public void showTopTipView(boolean canShow) {
        findViewById(R.id.top_des).setVisibility(canShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown has run.
        mPresenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from pages started with the request codes above are forwarded to the presenter
        // to interpret.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新设备分享列表
     *
     * @param personBeanList 设备分享列表数据
     */
    @Override
    public void resetListView(@NonNull List<SharedUserInfoExtBean> personBeanList) {
        // The tip is updated from the new list's size before the adapter gets the data, then any
        // running refresh or load-more indicator is cleared, the same as stopRefresh.
        refreshTip(personBeanList.size());
        mAdapter.setData(personBeanList);
        if (mSwipeLayoutContainer.isLoadingMore()) {
            mSwipeLayoutContainer.setLoadingMore(false);
        }
        if (mSwipeLayoutContainer.isRefreshing()) {
            mSwipeLayoutContainer.setRefreshing(false);
        }
    }

    @Override
    public void notifyItem(int pos) {
        mAdapter.notifyItemChanged(pos);
    }

    @Override
    public void removeItem(int position) {
        // The tip uses the presenter's count rather than the adapter's, so the empty view appears
        // once the presenter reports zero users.
        mAdapter.removeItem(position);
        refreshTip(mPresenter.getShareUserCount());
    }

    /**
     * Same path as pull-to-refresh, started by the presenter instead of a gesture: page goes back
     * to 1 and page 1 is requested.
     */
    @Override
    public void reloadData() {
        page = 1;
        mPresenter.refreshData(page);
    }

    /**
     * A size of 0 hides the list, shows the empty view and puts the device name in the tip; any
     * other size shows the list and a tip naming the app. The String[] is cast to Object[] so
     * String.format takes it as the varargs array, and the app name is cast to Object so it is
     * passed as one argument.
     */
    private void refreshTip(int size) {
        if (size == 0) {
            setViewGone(mRecyclerView);
            setViewVisible(mEmptyView);
            mShareListTip.setText(String.format(getString(R.string.thing_sharedevice_not_share_note_title),
                    (Object[]) new String[]{mPresenter.getDevName()}));
        } else {
            setViewGone(mEmptyView);
            setViewVisible(mRecyclerView);
            mShareListTip.setText(
                    String.format(getString(R.string.thing_device_share_receiver_list_tip),
                            (Object) MicroContext.getLauncherApplicationAgent().getAppName()));
        }
    }

    /**
     * Defers to BaseActivity so the presenter can close the page through the view contract.
     */
    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
