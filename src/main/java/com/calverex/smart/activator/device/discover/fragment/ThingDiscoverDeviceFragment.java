/*
 * Shows devices found by the shared ThingDeviceDiscoverManager singleton in a popup and routes the
 * user onward to configure them. The fragment registers scanObserver once its view exists and
 * unregisters it when the view is destroyed. Each callback either refreshes the device list or
 * swaps in a single third-party Matter device, and isShowThirdMatterView records which of the two
 * is on screen. Pressing connect stops scanning and reads the manager's current data. A shown
 * Matter device goes to the "scan" route, lists containing ZIGBEE_SUB devices pass through gateway
 * checks and dialogs, and other lists go straight to the search-result route.
 */
package com.calverex.smart.activator.device.discover.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.inter.IThingActivatirCommonBiz;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;
import com.calverex.smart.activator.core.kit.utils.ThingActivatorLogKt;
import com.calverex.smart.activator.device.discover.R;
import com.calverex.smart.activator.device.discover.adapter.DiscoverDeviceAdapter;
import com.calverex.smart.activator.device.discover.adapter.DiscoverDeviceListCatchLayoutManager;
import com.calverex.smart.activator.device.discover.presenter.ThingDeviceDiscoverManager;
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit;
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean;
import com.calverex.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog;
import com.calverex.smart.activator.ui.kit.route.RouterOperator;
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper;
import com.calverex.smart.activator.ui.kit.utils.GatewayDataUtils;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.base.fragment.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A BaseFragment whose view state is driven by callbacks from the manager singleton rather than by
 * arguments, so newInstance takes nothing.
 */
public class ThingDiscoverDeviceFragment extends BaseFragment {
    private static final String TAG = "ThingDiscoverDeviceFragment";
    private RecyclerView rvList;
    private View viewEnd;
    private DiscoverDeviceAdapter adapter;
    private TextView tvTitle;
    private ImageView imgIcon;

    /**
     * True only while the last observer callback was foundThirdMatter; listUpdate and
     * onDestroyView reset it, and onJumpToConfigPage needs it together with a non-null current
     * Matter device to take the scan route.
     */
    private boolean isShowThirdMatterView = false;

    public static ThingDiscoverDeviceFragment newInstance() {
        return new ThingDiscoverDeviceFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View contentView = inflater.inflate(R.layout.activator_dialog_find_blue, container, false);
        initView(contentView);
        return contentView;
    }

    private void initView(View view) {
        rvList = view.findViewById(R.id.rv_blue_list);
        viewEnd = view.findViewById(R.id.view_end);
        ConstraintLayout clRoot = view.findViewById(R.id.cl_root);
        tvTitle = view.findViewById(R.id.tv_title);
        imgIcon = view.findViewById(R.id.imgIcon);
        // Large-screen devices get a different popup background drawable; the layout is otherwise
        // the same.
        if (ActivatorLargeScreenWrapper.isPad()) {
            clRoot.setBackgroundResource(R.drawable.popup_land_switch_activator_way_bg);
        } else {
            clRoot.setBackgroundResource(R.drawable.popup_switch_activator_way_bg);
        }
        adapter = new DiscoverDeviceAdapter(requireContext());
        rvList.setLayoutManager(new DiscoverDeviceListCatchLayoutManager(requireContext(),
                0));
        rvList.setAnimation(null);
        rvList.setAdapter(adapter);
        view.findViewById(R.id.btn_get_connect).setOnClickListener(v -> onJumpToConfigPage());
        // Closing reports to the manager that the user declined to add anything before the host
        // activity is finished.
        view.findViewById(R.id.img_close).setOnClickListener(v -> {
            ThingDeviceDiscoverManager.getInstance().operateNotAdd();
            finishActivity();
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens here, after initView has assigned rvList, imgIcon and tvTitle,
        // because the observer callbacks write to those views.
        ThingDeviceDiscoverManager.getInstance().registerDataChangedListener(scanObserver);
    }


    /**
     * Hides the list and shows one device as title plus icon; an empty or null name falls back to
     * the generic new-device string.
     */
    private void showThirdView(ThingActivatorScanDeviceBean thirdMatterDevice) {
        rvList.setVisibility(View.GONE);
        String deviceName;
        if (TextUtils.isEmpty(thirdMatterDevice.getName())) {
            deviceName = getString(R.string.config_new_device);
        } else {
            deviceName = thirdMatterDevice.getName();
        }
        tvTitle.setText(deviceName);
        imgIcon.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(thirdMatterDevice.getIcon())
                .into(imgIcon);
    }

    /**
     * A null list is ignored and the current view is left unchanged. viewEnd is hidden once either
     * the incoming list or the adapter's previous item count reaches 3, and nothing here shows it
     * again. For example, if the adapter held 1 item and 3 arrive, viewEnd is hidden and the title
     * is formatted with 3.
     */
    private void addItemList(List<ThingActivatorScanDeviceBean> items) {
        if (items == null) {
            return;
        }
        // adapter.getItemCount() is read before setData, so it reflects the previous list, not the
        // incoming one.
        if (viewEnd.getVisibility() != View.GONE
                && (items.size() >= 3 || adapter.getItemCount() >= 3)) {
            viewEnd.setVisibility(View.GONE);
        }
        ThingActivatorLogKt.logi("items = " + items.size(), TAG);
        adapter.setData(items);
        tvTitle.setText(String.format(getString(R.string.thing_activator_dialog_add_dev), items.size()));
    }

    @Override
    public void onDestroyView() {
        ThingActivatorLogKt.logi("onDestroyView ----", TAG);
        isShowThirdMatterView = false;
        super.onDestroyView();
        ThingDeviceDiscoverManager.getInstance().stopHandler();
        ThingDeviceDiscoverManager.getInstance().unregisterDataChangedListener(scanObserver);
    }

    /**
     * Decides where the connect button leads, using a snapshot of the manager's data taken after
     * scanning stops.
     */
    public void onJumpToConfigPage() {

        ThingDeviceDiscoverManager.getInstance().stopScan();

        List<ThingActivatorScanDeviceBean> beans = ThingDeviceDiscoverManager.getInstance().getCurrentData();
        ThingActivatorLogKt.logi("onJumpToConfigPage --- deviceList = " + beans, TAG);

        ThingActivatorScanDeviceBean thirdMatterBean = ThingDeviceDiscoverManager.getInstance().getCurrentThirdMatterDevice();
        ThingActivatorLogKt.logi("onJumpToConfigPage --- thirdMatterDevice = " + thirdMatterBean, TAG);

        /**
         * 正在展示第三方 Matter 设备时，直接跳转到 scan 路由
         */
        if (thirdMatterBean != null && isShowThirdMatterView) {
            ThingActivatorLogKt.logi("onJumpToConfigPage --- is third matter page", TAG);

            UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "scan"));
            finishActivity();

        } else if (beans != null && !beans.isEmpty()){
            /** 统计扫描结果里面 ZIGBEE_SUB 子设备的数量，有则需要处理网关 **/
            int hasZigBeeSub = 0;
            // Counts the devices whose supported modes include ZIGBEE_SUB. For example, 3 of 3
            // gives show(true), 1 of 3 gives show(false), and 0 of 3 skips gateway handling
            // entirely.
            for (ThingActivatorScanDeviceBean deviceData : beans) {
                if (deviceData.getSupprotActivatorTypeList().contains(ThingDeviceActiveModeEnum.ZIGBEE_SUB)) {
                    hasZigBeeSub++;
                }
            }
            /** 如果都是 ZIGBEE_SUB，大小一致 **/
            if (hasZigBeeSub == beans.size()) {
                show(true);
            }else if(hasZigBeeSub >= 1){
                show(false);
            } else {
                gotoSearchView(null);
            }
        }else {
            ThingActivatorLogKt.logw("onJumpToConfigPage --- the discover data is empty", TAG);
        }
    }

    /**
     * Picks a gateway path for ZIGBEE_SUB devices. With no gateways, an all-ZIGBEE_SUB list leads
     * to the add-gateway flow, while a mixed list asks the user whether to continue without one.
     * With exactly one gateway that is online, its devId is passed on directly. One offline
     * gateway or several gateways open the chooser.
     */
    private void show(boolean allZigbeeSub) {
        List<DeviceGatewayBean> gatewayList = GatewayDataUtils.INSTANCE.getGatewayList();
        if (gatewayList.isEmpty()) {
            if (allZigbeeSub) {
                // 全部都是 ZigbeeSub 模式的子设备
                showAddGateWayDialog();
            } else {
                // 只有部分是 ZigbeeSub 模式的子设备
                FamilyDialogUtils.showConfirmAndCancelDialog(getActivity(), getString(R.string.thing_activator_not_only_zigbeesub_dialog_tip),
                        null, new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                // Continuing without a gateway means realJumpToSearchView drops
                                // the ZIGBEE_SUB devices from the list it passes on.
                                gotoSearchView(null);
                            }

                            @Override
                            public void onCancelClick() {
                                finishActivity();
                            }
                        });
            }
        } else if (gatewayList.size() == 1 && gatewayList.get(0).isOnline()) {
            // 存在一个网关，而且在线
            gotoSearchView(gatewayList.get(0).getDevId());
        } else {
            // 存在多个网关/存在一个网关，但是离线，去选择
            showChooseDialog(gatewayList, allZigbeeSub);
        }
    }

    /**
     * Choosing a gateway routes with its id and dismisses the dialog. Cancel finishes the
     * activity, and skip continues with no gateway id, which filters out ZIGBEE_SUB devices.
     */
    private void showChooseDialog(List<DeviceGatewayBean> gatewayList, boolean allZigbeeSub) {
        BottomChooseGatewayDialog chooseGatewayDialog = new BottomChooseGatewayDialog(getActivity(), gatewayList, allZigbeeSub);
        chooseGatewayDialog.setGatewayChooseListener(new BottomChooseGatewayDialog.GatewayChooseListener() {
            @Override
            public void onGatewayChoose(String deviceId, String deviceName) {
                gotoSearchView(deviceId);
                chooseGatewayDialog.dismiss();
            }

            @Override
            public void onCancel() {
                finishActivity();
            }

            @Override
            public void onSkip() {
                gotoSearchView(null);
            }
        });
        chooseGatewayDialog.show();
    }


    /**
     * Only delegates; a null or empty gwId means no gateway was selected.
     */
    private void gotoSearchView(String gwId) {
        realJumpToSearchView(gwId);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean onBackDown() {
        L.i(TAG, "onBackDown");
        return super.onBackDown();
    }

    /**
     * Builds the search-result route bundle. config_gwid is put even when null. Without a gateway
     * id, ZIGBEE_SUB devices are removed, since they have no gateway to join; with one, the full
     * current list is passed. Scanning is stopped before routing. The manager's discovered ids are
     * cleared and the activity is finished even when no activity is attached and the route is
     * skipped.
     */
    private void realJumpToSearchView(String gwId) {
        ThingActivatorLogKt.logi("realJumpToSearchView ", TAG);
        Bundle bundle = new Bundle();

        bundle.putString("config_gwid", gwId);
        /** 没有网关 id 时，需要从扫描到的设备列表中过滤掉 ZIGBEE_SUB 子设备 **/
        if (TextUtils.isEmpty(gwId)) {
            List<ThingActivatorScanDeviceBean> noZigbeeSubList = new ArrayList<>();
            for (ThingActivatorScanDeviceBean itemData : ThingDeviceDiscoverManager.getInstance().getCurrentData()) {
                if (itemData.getSupprotActivatorTypeList().contains(ThingDeviceActiveModeEnum.ZIGBEE_SUB)) {
                    continue;
                } else {
                    noZigbeeSubList.add(itemData);
                }
            }
            bundle.putSerializable("scan_device_list", (Serializable) noZigbeeSubList);
        } else {
            bundle.putSerializable("scan_device_list", (Serializable) ThingDeviceDiscoverManager.getInstance().getCurrentData());
        }

        // Tells the result page whether the discovered list includes a BLE device, as reported by
        // the manager.
        bundle.putBoolean("is_open_result_page_search_ble", ThingDeviceDiscoverManager.getInstance().hasBleDeviceInDiscoverList());

        ThingDeviceDiscoverManager.getInstance().stopLightningScan();

        // Routing and the entry-type event upload need an attached activity; getContext is used
        // for the route builder.
        if (getActivity() != null) {
            ThingActivatorLogKt.logi("realJumpToSearchView route --- ", TAG);

            UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "activator-search-result", bundle));

            ThingActivatorEventPointsUploadKit.getInstance().eventEntryTypeUpload("popwindow");
        }
        ThingDeviceDiscoverManager.getInstance().clearDiscoverDeviceIdList();
        ThingDeviceDiscoverManager.getInstance().stopHandler();

        finishActivity();
    }

    /**
     * Uses the cached wired and Wi-Fi gateway categories when either is present. If both are
     * missing, it first requests the first-level category data, then re-reads both caches on
     * success. An error response does nothing, so the popup stays as it is.
     */
    private void showAddGateWayDialog() {
        IThingActivatirCommonBiz bizNetworkRequest = ThingActivatorCoreKit.INSTANCE.getCommonBizOpt();
        CategoryLevelThirdBean wiredGatewayBean = bizNetworkRequest.getCacheCableGatewayData();
        CategoryLevelThirdBean wirelessGatewayBean = bizNetworkRequest.getCacheWifiGatewayData();
        if (wiredGatewayBean == null && wirelessGatewayBean == null) {
            bizNetworkRequest.getDeviceLevelFirstData(new IResultResponse<List<CategoryLevelOneBean>>() {
                @Override
                public void onSuccess(@Nullable List<CategoryLevelOneBean> categoryLevelOneBeans) {
                    CategoryLevelThirdBean wiredGatewayBean = bizNetworkRequest.getCacheCableGatewayData();
                    CategoryLevelThirdBean wirelessGatewayBean = bizNetworkRequest.getCacheWifiGatewayData();
                    jumpZigbeeGatewayLogic(wiredGatewayBean, wirelessGatewayBean);
                }

                @Override
                public void onError(@Nullable String errorCode, @Nullable String errorMsg) {
                }
            });
        } else {
            jumpZigbeeGatewayLogic(wiredGatewayBean, wirelessGatewayBean);
        }
    }

    /**
     * With both categories, the user picks wired or Wi-Fi. With exactly one, the reminder dialog
     * offers that one. With neither, nothing is shown.
     */
    private void jumpZigbeeGatewayLogic(CategoryLevelThirdBean wiredGatewayBean, CategoryLevelThirdBean wirelessGatewayBean) {
        if (wiredGatewayBean != null && wirelessGatewayBean != null) {
            realShowAddGateWayDialog(wiredGatewayBean, wirelessGatewayBean);
        } else if (wiredGatewayBean != null || wirelessGatewayBean != null) {
            remindToConfigGateway(requireActivity(), wiredGatewayBean != null ? wiredGatewayBean : wirelessGatewayBean);
        }
    }

    /**
     * Static so it needs only an Activity. Confirm opens the device guide for the given category,
     * returning early if it is null, and cancel finishes the passed activity rather than this
     * fragment's host.
     */
    public static void remindToConfigGateway(final Activity context, final CategoryLevelThirdBean wrapper) {
        FamilyDialogUtils.showConfirmAndCancelDialog(context, context.getString(
                        R.string.no_activated_gateway),
                context.getString(R.string.no_activated_gateway_content),
                context.getString(R.string.thing_config),
                context.getString(R.string.thing_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        if (wrapper == null) {
                            return;
                        }
                        RouterOperator.INSTANCE.goToDeviceGuide(context, wrapper, null);
                    }

                    @Override
                    public void onCancelClick() {
                        context.finish();
                    }
                });
    }

    /**
     * Option order matches the string array: index 0 is the wired gateway and 1 is the Wi-Fi
     * gateway. The activity is finished after either choice and on cancel.
     */
    private void realShowAddGateWayDialog(CategoryLevelThirdBean wiredGatewayBean,CategoryLevelThirdBean wirelessGatewayBean) {
        FamilyDialogUtils.showChooseDialog(getActivity(),
                getActivity().getString(R.string.no_activated_gateway),
                getActivity().getString(R.string.no_activated_gateway_content),
                new String[]{
                        getActivity().getString(R.string.thing_activator_config_cable_gateway),
                        getActivity().getString(R.string.thing_activator_config_wifi_gateway)},
                false, new FamilyDialogUtils.SingleChooseListener() {

                    @Override
                    public void onChoose(int index) {
                        if (index == 0) {
                            RouterOperator.INSTANCE.goToDeviceGuide(requireContext(), wiredGatewayBean, null);
                        } else if (index == 1) {
                            RouterOperator.INSTANCE.goToDeviceGuide(requireContext(), wirelessGatewayBean, null);

                        }
                        finishActivity();
                    }

                    @Override
                    public void onCancelClick() {
                        finishActivity();
                    }
                });
    }

    /**
     * Bridges manager callbacks to this fragment's views. It is held in a final field so the same
     * instance is registered and later unregistered.
     */
    private final ThingDeviceDiscoverManager.ScanDeviceObserver scanObserver = new ThingDeviceDiscoverManager.ScanDeviceObserver() {
        @Override
        public void listUpdate() {
            // A list update always leaves the Matter view: the flag is cleared, the list is shown
            // again and the single-device icon is hidden.
            isShowThirdMatterView = false;
            rvList.setVisibility(View.VISIBLE);
            imgIcon.setVisibility(View.GONE);
            ThingActivatorLogKt.logi("listUpdate ---  ", TAG);
            addItemList(ThingDeviceDiscoverManager.getInstance().getCurrentData());
        }

        @Override
        public void foundThirdMatter(ThingActivatorScanDeviceBean thirdMatterDevice) {
            // Set before showThirdView so a connect press after this callback takes the scan
            // route, provided the manager also reports a current Matter device.
            isShowThirdMatterView = true;
            ThingActivatorLogKt.logi("foundThirdMatter --- : " + thirdMatterDevice.getName(), TAG);
            showThirdView(thirdMatterDevice);
        }
    };
}
