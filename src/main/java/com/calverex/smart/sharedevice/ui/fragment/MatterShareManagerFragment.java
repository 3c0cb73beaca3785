/*
 * Lists the Matter fabrics that a shared device belongs to and lets the user open or remove them.
 * onCreateView inflates the layout and builds the views and adapter. It then creates
 * MatterSharedManagerPresenter with the device id taken from the arguments and asks it to read the
 * fabrics. The presenter answers through the IMatterShareManagerView methods, each of which posts
 * its view changes to the UI thread. Pull-to-refresh reads the list again, tapping a row opens
 * that fabric's detail page, and a swipe menu offers deletion behind a confirmation dialog.
 */
package com.calverex.smart.sharedevice.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.OperationalFabricInfo;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.adapter.MatterShareManagerAdapter;
import com.calverex.smart.sharedevice.presenter.MatterSharedManagerPresenter;
import com.calverex.smart.sharedevice.view.IMatterShareManagerView;
import com.calverex.smart.uispecs.component.SwipeToLoadLayout;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuBridge;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.stencil.base.fragment.BaseFragment;
import com.calverex.stencil.utils.RecyclerViewUtils;

import java.util.List;

/**
 * 共享成员管理列表
 */
public class MatterShareManagerFragment extends BaseFragment implements IMatterShareManagerView {
    protected MatterSharedManagerPresenter mPresenter;

    /**
     * True between onResume and onPause; showToastView shows its toast only while this is set.
     */
    protected boolean isShow;
    private SwipeMenuRecyclerView recyclerView;
    private MatterShareManagerAdapter adapter;
    private LinearLayout emptyRoot;
    private SwipeToLoadLayout swipeLayoutContainer;
    private View contentView;

    /**
     * Pull-to-refresh asks the presenter for the fabrics again; the result arrives in
     * resetListView, which also stops the spinner.
     */
    private final OnRefreshListener onRefreshListener = () -> mPresenter.readFabrics();

    /**
     * Tapping a row hands that row's fabric to the presenter to open its detail page.
     */
    private final MatterShareManagerAdapter.OnItemClickListener onItemClickListener = (view, fabricInfo) -> mPresenter.gotoMatterShareDetailPage(fabricInfo);

    /**
     * Gives every row one right-side delete item, as wide as the thing_mg_68 dimension and as tall
     * as the row.
     */
    private final SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        int width = getResources().getDimensionPixelSize(R.dimen.thing_mg_68);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                .setBackground(R.drawable.sharedevice_shape_delete_red)
                .setText(R.string.thing_delete)
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(height);
        rightMenu.addMenuItem(deleteItem);
    };

    private final SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first so the row slides back whichever branch follows.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            // -1: menu on the right side
            if (direction == -1) {
                // The fabric is looked up by the swiped row's position in the adapter's current
                // data.
                OperationalFabricInfo fabricInfo = adapter.getData().get(adapterPosition);
                // The current fabric cannot be removed, so the user gets a toast instead of the
                // dialog.
                if (!fabricInfo.isCurrent) {
                    // A null or empty label falls back to the default app name string; a label of
                    // "" therefore puts that default name into the removal prompt.
                    String labelName = fabricInfo.label != null && !fabricInfo.label.isEmpty() ? fabricInfo.label : getString(R.string.thing_matter_shared_default_app_name);
                    FamilyDialogUtils.showConfirmAndCancelDialog(
                            getContext(),
                            String.format(
                                    getString(R.string.thing_sharedevice_remove_share_tip),
                                    labelName),
                            "",
                            new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                    // Removal uses the position captured when the menu item was
                                    // tapped, not one read when the dialog is confirmed.
                                    mPresenter.removeFabric(adapterPosition);
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                } else {
                    ThingToast.show(getContext(), getResources().getString(R.string.thing_matter_share_cannot_remove));
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.sharedevice_shared_manager_layout, container, false);
        // initView has to run before initData, because initData calls refreshListUI, which touches
        // emptyRoot and recyclerView.
        initToolbar(contentView);
        initView();
        initData();
        return contentView;
    }

    private void initView() {
        recyclerView = contentView.findViewById(R.id.smrv);
        swipeLayoutContainer = contentView.findViewById(R.id.swipe_layout_container);
        // The shared helper sets up the list first; initAdapter later sets its layout manager,
        // swipe handlers and adapter.
        RecyclerViewUtils.initRecycler(recyclerView);
        emptyRoot = contentView.findViewById(R.id.ll_shared_empty);

        TextView emptyText = contentView.findViewById(R.id.tv_shared_empty);
        TextView sharedDesc = contentView.findViewById(R.id.tv_shared_manager_desc);
        sharedDesc.setText(getString(R.string.thing_matter_shared_receiver_list_tip));
        emptyText.setText(getString(R.string.personal_device_no_share));
        initAdapter();
    }

    private void initData() {
        // Without arguments no presenter is created and no fabrics are read.
        if (getArguments() != null) {
            String devId = getArguments().getString("SHARE_DEVICE_ID");
            mPresenter = new MatterSharedManagerPresenter(getContext(), this, devId);
            // The empty panel shows until the first read returns a list.
            refreshListUI(0);
            mPresenter.readFabrics();
        }
    }

    private void initAdapter() {
        adapter = new MatterShareManagerAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setAdapter(adapter);
        adapter.setmOnItemClickListener(onItemClickListener);
        // Gives the first child of the swipe container a transparent background.
        swipeLayoutContainer.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.transparent));
        // Both loading indicators start switched off.
        swipeLayoutContainer.setLoadingMore(false);
        swipeLayoutContainer.setRefreshing(false);
        swipeLayoutContainer.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Exactly one of the empty panel and the list is visible: size 0 shows the panel and hides the
     * list, and any other size does the reverse.
     */
    private void refreshListUI(int size) {
        if (size == 0) {
            emptyRoot.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyRoot.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToastView(String tip) {
        // Callbacks can arrive after the fragment has lost its activity; the update is then
        // dropped.
        if (getActivity() == null) {
            return;
        }
        // The loading indicator is hidden even when the page is not resumed and the toast is
        // skipped.
        getActivity().runOnUiThread(() -> {
            ProgressUtil.hideLoading();
            if (isShow) {
                ThingToast.show(getContext(), tip);
            }

        });
    }

    @Override
    public void stopRefresh() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            // Each indicator is turned off only if it is running.
            if (swipeLayoutContainer.isLoadingMore()) {
                swipeLayoutContainer.setLoadingMore(false);
            }
            if (swipeLayoutContainer.isRefreshing()) {
                swipeLayoutContainer.setRefreshing(false);
            }

        });
    }

    @Override
    public void resetListView(List<OperationalFabricInfo> fabricInfoList) {
        // The size is logged before the activity check, so fabricInfoList must not be null.
        L.d("MatterShareManagerFragment", "FabricList size = " + fabricInfoList.size());
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            // The empty state follows the new list's size, then the adapter gets the list and any
            // running indicators stop.
            refreshListUI(fabricInfoList.size());
            adapter.setData(fabricInfoList);
            if (swipeLayoutContainer.isLoadingMore()) {
                swipeLayoutContainer.setLoadingMore(false);
            }
            if (swipeLayoutContainer.isRefreshing()) {
                swipeLayoutContainer.setRefreshing(false);
            }
        });
    }

    @Override
    public void removeItem(int position) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            ProgressUtil.hideLoading();
            adapter.removeItem(position);
            // After the row is removed, visibility follows the presenter's fabric count rather
            // than the adapter's.
            refreshListUI(mPresenter.getFabricSize());
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            // The null check covers pages whose initData created no presenter; the reference is
            // dropped after the presenter is told the page is gone.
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
        return super.getDefaultViewModelCreationExtras();
    }

}
