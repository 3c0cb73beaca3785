/*
 * Shows a list of share contacts and lets the user share the current device with one of them or
 * delete a contact. A tap on a row opens a confirmation dialog, and confirming hands the contact
 * to MoreContactPresenter.addDevsToMember. When the cached device is an offline tripartite Matter
 * device, a Matter warning dialog comes before that confirmation. A delete item in the right swipe
 * menu asks for confirmation and calls deleteSharedContract with the row position. The presenter
 * reports back through the IMoreContractInfoView callbacks: loaded contacts go into the adapter, a
 * successful share closes the screen, and a successful delete reloads the list and sets the result
 * that finish returns.
 */
package com.calverex.smart.sharedevice.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.adapter.ShareByPersonAdapter;
import com.calverex.smart.sharedevice.api.AbsMatterDeviceShareService;
import com.calverex.smart.sharedevice.api.matter.ITripartiteMatterWarnCallback;
import com.calverex.smart.sharedevice.presenter.MoreContactPresenter;
import com.calverex.smart.sharedevice.view.IMoreContractInfoView;
import com.calverex.smart.uispecs.component.SwipeToLoadLayout;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuBridge;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.RecyclerViewUtils;

import java.util.List;

/**
 * 透明弹窗化适配
 */
public class MoreContactTransparentActivity extends BaseActivity implements IMoreContractInfoView {
    private static final String TAG = "MoreContactTransparentActivity";

    /**
     * Created in initView, which onCreate runs before initPresenter, so it exists before the
     * presenter's first load starts writing rows into it.
     */
    private ShareByPersonAdapter mSharePersonAdapter;

    /**
     * Read from the SHARE_DEVICE_ID extra in initData and used only to look up mDeviceBean.
     */
    private String mDevId;

    /**
     * Stays null when the device plugin is missing or the cache has no entry for mDevId, and then
     * row taps do nothing.
     */
    private DeviceBean mDeviceBean;

    private MoreContactPresenter mMoreContactPresenter;

    /**
     * Found through the service manager; when it is null, a tap on an offline tripartite Matter
     * device does nothing.
     */
    private AbsMatterDeviceShareService mMatterService;

    /**
     * Set by any successful contact delete and never cleared, so finish still reports the result
     * code if the user later shares successfully.
     */
    private boolean isDeletedSharedContract;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_recycle_choose_contact_person);
        initToolbar();
        initTitle();
        initView();
        initData();
        // Must come after initView, because the presenter starts loading at once and its callbacks
        // write into mSharePersonAdapter.
        initPresenter();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
        setTitle(getString(R.string.thing_share_more_contacts_title));
    }

    public void initView() {
        SwipeMenuRecyclerView smrPersonal = findViewById(R.id.smrv);
        RecyclerViewUtils.initRecycler(smrPersonal);
        SwipeToLoadLayout swipeLayoutContainer = findViewById(R.id.swipe_layout_container);
        mSharePersonAdapter = new ShareByPersonAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        smrPersonal.setLayoutManager(layoutManager);
        // Both listeners are instance fields initialized when the activity is constructed, so they
        // are already non-null when onCreate reaches this point.
        smrPersonal.setSwipeMenuItemClickListener(menuItemClickListener);
        smrPersonal.setSwipeMenuCreator(swipeMenuCreator);
        smrPersonal.setAdapter(mSharePersonAdapter);
        // Makes the first child of the swipe container transparent, in keeping with the
        // transparent popup presentation.
        swipeLayoutContainer.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.transparent));
        // Load-more and refresh indicators are switched off; this screen starts its loads only
        // through the presenter.
        swipeLayoutContainer.setLoadingMore(false);
        swipeLayoutContainer.setRefreshing(false);
        mSharePersonAdapter.setOnItemClickListener(((sharedUserInfoBean, i) -> {
            if (mDeviceBean != null) {
                // Offline tripartite Matter devices get the warning dialog first; only its
                // onContinue leads on to the confirmation, and cancelling ends the flow.
                if (mDeviceBean.isTripartiteMatter() && !mDeviceBean.getIsOnline()) {
                    if (mMatterService != null) {
                        mMatterService.showTripartiteMatterWarnDialog(MoreContactTransparentActivity.this, new ITripartiteMatterWarnCallback() {
                            @Override
                            public void onContinue() {
                                addDevsToMemberDialog(sharedUserInfoBean);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                } else {
                    addDevsToMemberDialog(sharedUserInfoBean);
                }
            }
        }));
    }

    public void initData() {
        // The Matter share service is optional here; if no implementation is found, the field is
        // left null.
        mMatterService = (AbsMatterDeviceShareService) MicroContext.getServiceManager().findServiceByInterface(AbsMatterDeviceShareService.class.getName());
        mDevId = getIntent().getStringExtra("SHARE_DEVICE_ID");
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin != null) {
            // The device comes only from the cached device list, so a device absent from the cache
            // leaves mDeviceBean null.
            mDeviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(mDevId);
        }
    }

    private final SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
        // Width comes from a dimension resource already converted to pixels; the height fills the
        // row.
        int width = getResources().getDimensionPixelSize(R.dimen.thing_mg_72);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;

        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackground(R.drawable.sharedevice_shape_delete_red)
                .setText(R.string.thing_delete).setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(height);
        swipeRightMenu.addMenuItem(deleteItem);
    };

    private final SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the swiped row first, so it is closed whether or not a delete follows.
            menuBridge.closeMenu();

            final int position = menuBridge.getAdapterPosition();
            // The position is captured now and passed to the presenter, which hands it back to
            // deleteSharedContractSuccess.
            final ShareDevicesContactListResultBean.ContactBean contactBean = mSharePersonAdapter.getData().get(position);

            int direction = menuBridge.getDirection();
            // -1: the right-side (delete) menu
            if (direction == -1) {
                FamilyDialogUtils.showConfirmAndCancelDialog(MoreContactTransparentActivity.this, "", getString(R.string.delete_share_contacts), getString(R.string.thing_delete), getString(R.string.cancel), true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // Deletion is keyed by the contact's uid; the list itself changes only
                        // later, in deleteSharedContractSuccess.
                        mMoreContactPresenter.deleteSharedContract(contactBean.uid, position);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
            }
        }
    };

    private void initPresenter() {
        mMoreContactPresenter = new MoreContactPresenter(this, this);
        // Starts the first load; the contacts arrive in queryDevUserListSuccess.
        mMoreContactPresenter.refreshMoreContact(1);
    }

    /**
     * 添加设备联系人
     */
    private void addDevsToMemberDialog(ShareDevicesContactListResultBean.ContactBean sharedUserInfoBean) {
        // The message shows the contact's display name and account on two lines; confirming sends
        // the whole contact bean to the presenter.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "",
                getString(R.string.thing_device_share_user_name) + "：" + sharedUserInfoBean.getName()
                        + "\n" + getString(R.string.account) + "：" + sharedUserInfoBean.getUsername()
                , getString(R.string.thing_device_share_confirm),
                getString(R.string.cancel),
                true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        L.d(TAG, "addDevsToMember");
                        mMoreContactPresenter.addDevsToMember(sharedUserInfoBean);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mMoreContactPresenter != null) {
            mMoreContactPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void queryDevUserListSuccess(List<ShareDevicesContactListResultBean.ContactBean> sharedUserInfoBeanList) {
        // Hands the delivered contacts to the adapter through addData instead of replacing the
        // adapter.
        mSharePersonAdapter.addData(sharedUserInfoBeanList);
    }

    @Override
    public void sharedDeviceSuccess() {
        // Shows the toast and then closes the screen; finish still sets the delete result if a
        // contact was removed earlier.
        showToast(getString(R.string.thing_share_succeed));
        finish();
    }

    @Override
    public void sharedDeviceFailed(String code, String error) {
        // The code and error text are ignored; the user sees only a generic failure toast, and the
        // screen stays open.
        ToastUtil.showToast(this, getString(R.string.thing_share_fail));
    }

    @Override
    public void deleteSharedContractSuccess(int position) {
        // The position is not used; the rows are cleared and the list is reloaded with the same
        // argument as the first load.
        isDeletedSharedContract = true;
        mSharePersonAdapter.addData(null);
        mMoreContactPresenter.refreshMoreContact(1);
    }

    @Override
    public void finish() {
        if (isDeletedSharedContract) {
            // setResult must run before super.finish for the caller to receive code 103; without a
            // successful delete the result is left as it was.
            setResult(103);
        }
        super.finish();
    }
}
