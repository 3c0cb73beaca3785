/*
 * Shows the users a device is shared with as a paged, swipeable list and lets the owner remove a
 * share. The device id arrives as the "SHARE_DEVICE_ID" argument and is used to build the
 * presenter. The fragment asks the presenter for pages, and the presenter answers through the
 * IMemberShareManagerView callbacks such as resetListView, removeItem and stopRefresh. The page
 * field is shared state: load-more advances it, while pull-to-refresh and reloadData reset it to
 * 1. The choice between the empty view and the list is recomputed from a count whenever the data
 * changes.
 */
package com.calverex.smart.sharedevice.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.share.bean.SharedUserInfoExtBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.adapter.MemberShareManagerAdapter;
import com.calverex.smart.sharedevice.presenter.MemberSharedManagerPresenter;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;
import com.calverex.smart.sharedevice.view.IMemberShareManagerView;
import com.calverex.smart.uispecs.component.SwipeToLoadLayout;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuBridge;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener;
import com.calverex.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.base.fragment.BaseFragment;
import com.calverex.stencil.utils.RecyclerViewUtils;

import java.util.List;

public class MemberShareManagerFragment extends BaseFragment implements IMemberShareManagerView {

    protected MemberSharedManagerPresenter mPresenter;
    private SwipeMenuRecyclerView recyclerView;
    private MemberShareManagerAdapter adapter;
    private SwipeToLoadLayout swipeLayoutContainer;
    private LinearLayout emptyRoot;
    private TextView sharedDesc;
    /**
     * Page number last requested from the presenter; it starts at 1 to match the first request
     * made in initData.
     */
    private int page = 1;
    private View contentView;

    /**
     * Increments before the call, so after the initial page 1 the first load-more asks for page 2
     * and the next for page 3.
     */
    private final OnLoadMoreListener onLoadMoreListener = () -> mPresenter.refreshData(++page);

    /**
     * Going back to the first page means a later load-more continues from page 2 again.
     */
    private final OnRefreshListener onRefreshListener = () -> {
        page = 1;
        mPresenter.refreshData(page);
    };

    private final MemberShareManagerAdapter.OnItemClickListener onItemClickListener = (view, personBean) -> {
        mPresenter.gotoShareDetailPage(personBean);
    };

    /**
     * Adds one full-height red delete item to the right-side menu of every row, whatever the view
     * type, with its width taken from the thing_mg_68 dimension.
     */
    private final SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
        int width  = getResources().getDimensionPixelSize(R.dimen.thing_mg_68);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                .setBackground(R.drawable.sharedevice_shape_delete_red)
                .setText(R.string.thing_delete)
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(height);
        swipeRightMenu.addMenuItem(deleteItem);

    };

    private final SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first, so the row slides back even when the dialog is then
            // cancelled.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            // -1: the right-side swipe menu
            if (direction == -1) {
                // The swiped row's adapter position indexes straight into the adapter's data list.
                SharedUserInfoExtBean sharedUserInfoExtBean = adapter.getData().get(adapterPosition);
                String name;

                // Prefers the member name and falls back to the account username when it is empty;
                // for example an empty member name with username "user01" puts "user01" into the
                // prompt.
                if (sharedUserInfoExtBean.getMemberName().isEmpty()) {
                    name = sharedUserInfoExtBean.getUsername();
                } else {
                    name = sharedUserInfoExtBean.getMemberName();
                }

                FamilyDialogUtils.showConfirmAndCancelDialog(getContext(), String.format(getString(R.string.thing_sharedevice_remove_share_tip), name), "", new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Only the presenter is told, with the position captured when the menu was
                        // tapped; nothing is taken out of the adapter at this point.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. initView must find the views before initData runs, because initData
        // calls refreshListUI, which writes to emptyRoot and sharedDesc.
        contentView = inflater.inflate(R.layout.sharedevice_shared_manager_layout, container, false);
        initToolbar(contentView);
        initView();
        initData();
        return contentView;
    }

    private void initView() {
        recyclerView = contentView.findViewById(R.id.smrv);
        swipeLayoutContainer = contentView.findViewById(R.id.swipe_layout_container);

        RecyclerViewUtils.initRecycler(recyclerView);

        emptyRoot = contentView.findViewById(R.id.ll_shared_empty);
        TextView emptyText = contentView.findViewById(R.id.tv_shared_empty);
        sharedDesc = contentView.findViewById(R.id.tv_shared_manager_desc);
        emptyText.setText(getString(R.string.personal_device_no_share));

        initAdapter();
    }

    private void initAdapter() {
        adapter = new MemberShareManagerAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(onItemClickListener);
        // Makes the first child of the swipe layout transparent, and turns both loading indicators
        // off before the listeners are attached.
        swipeLayoutContainer.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.transparent));
        swipeLayoutContainer.setLoadingMore(false);
        swipeLayoutContainer.setRefreshing(false);
        swipeLayoutContainer.setOnLoadMoreListener(onLoadMoreListener);
        swipeLayoutContainer.setOnRefreshListener(onRefreshListener);
    }

    private void initData() {
        // Without arguments no presenter is created and no data is requested.
        if (getArguments() != null) {
            String devId = getArguments().getString("SHARE_DEVICE_ID");
            // The presenter has to exist before refreshListUI runs, because refreshListUI reads
            // the device name from it.
            mPresenter = new MemberSharedManagerPresenter(getContext(), this, devId);
            // Shows the empty state, naming the device, until the first page arrives.
            refreshListUI(0);
            showBLEAndWIFIDeviceTip(devId);
            mPresenter.refreshData(1);
        }

    }

    private void refreshListUI(int size) {
        // getString needs the fragment to be attached to its host, so callbacks that arrive after
        // detaching return here and do nothing.
        if (!isAdded()) {
            return;
        }

        // A size of zero shows the empty view with a note naming the device; any other size shows
        // the list with a tip that includes the launcher app's name.
        if (size == 0) {
            emptyRoot.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            sharedDesc.setText(String.format(getString(R.string.thing_sharedevice_not_share_note_title), mPresenter.getDevName()));
        } else {
            emptyRoot.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            sharedDesc.setText(String.format(getString(R.string.thing_device_share_receiver_list_tip), MicroContext.getLauncherApplicationAgent().getAppName()));
        }
    }

    private void showBLEAndWIFIDeviceTip(String devId) {
        DeviceBean deviceBean = DeviceShareDataHelper.getDeviceBean(devId);
        // If the device or its product data is not found, the tip keeps the visibility set in the
        // layout.
        if (deviceBean != null && deviceBean.getProductBean() != null) {
            boolean hasWifi = deviceBean.getProductBean().hasWifi();
            boolean hasBle = deviceBean.getProductBean().hasBluetooth();
            boolean hasCat1 = deviceBean.getProductBean().hasCat1();
            // The tip is visible only for non-Matter devices that have Bluetooth plus Wi-Fi or
            // Cat.1. For example, BLE with Wi-Fi shows it, BLE alone hides it, and a Matter device
            // with BLE and Wi-Fi also hides it.
            boolean isVisibility = hasBle && (hasWifi || hasCat1) && !deviceBean.isMatter();
            View bleWifi = contentView.findViewById(R.id.rl_ble_wifi_tip);
            bleWifi.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showTopTipView(boolean isCameraDevice) {

    }

    @Override
    public void showToastView(String tip) {
        ThingToast.show(getContext(), tip);
    }

    @Override
    public void stopRefresh() {
        // Each indicator is switched off only if it is running, so one call ends either a refresh
        // or a load-more.
        if (swipeLayoutContainer.isLoadingMore()) {
            swipeLayoutContainer.setLoadingMore(false);
        }
        if (swipeLayoutContainer.isRefreshing()) {
            swipeLayoutContainer.setRefreshing(false);
        }
    }

    @Override
    public void resetListView(List<SharedUserInfoExtBean> personBeanList) {
        // The size of the list passed in drives the empty/list switch. The adapter then gets that
        // list, and any running indicator is stopped in the same way as in stopRefresh.
        refreshListUI(personBeanList.size());
        adapter.setData(personBeanList);
        if (swipeLayoutContainer.isLoadingMore()) {
            swipeLayoutContainer.setLoadingMore(false);
        }
        if (swipeLayoutContainer.isRefreshing()) {
            swipeLayoutContainer.setRefreshing(false);
        }
    }

    @Override
    public void notifyItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void removeItem(int position) {
        adapter.removeItem(position);
        // After the row is removed, the visible state follows the presenter's own count of shared
        // users rather than the adapter's size; a count of 0 brings the empty view back.
        refreshListUI(mPresenter.getShareUserCount());
    }

    @Override
    public void reloadData() {
        // Starts over from the first page, the same as a pull-to-refresh.
        page = 1;
        mPresenter.refreshData(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is never created when there were no arguments. Clearing the field after
        // destroying it also stops a second call from reaching it.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }

    @Override
    protected String getPageName() {
        return "MatterShareManagerFragment";
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Adds nothing and returns the extras from the base class.
        return super.getDefaultViewModelCreationExtras();
    }

}
