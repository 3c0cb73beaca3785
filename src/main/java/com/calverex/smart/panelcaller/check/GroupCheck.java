/*
 * Decides what happens when a group is tapped. It reads the group's devices from the device core
 * cache. It then either stops the flow with an empty-group dialog or toast, or picks one device to
 * represent the group and passes it to the attached EnvCheck or, failing that, to the next deal in
 * the chain. How the device is picked depends on the group type. Admins get dialogs to dismiss the
 * group (plain or mesh route) or to open the group editing page, and a successful dismissal tells
 * the home page service the group is gone.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.mesh.BlueMeshService;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.panelcaller.R;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.event.EventDismissGroupManually;
import com.calverex.smart.panelcaller.utils.DevUtils;
import com.calverex.smart.panelcaller.utils.DeviceCoreProxy;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ToastUtil;

import java.util.List;
import java.util.Locale;

public class GroupCheck extends BaseClickDeal<GroupBean> {
    private static final String TAG = "GroupCheck";
    /**
     * Used for every string lookup, toast, dialog and route in this class, so it must be set
     * before onDeal runs.
     */
    protected Activity mActivity;

    /**
     * When set, this takes priority over getNextDeal(), both for the picked device in dealGroup
     * and in toString.
     */
    private EnvCheck mEnvCheck;

    /**
     * Non-admins only ever get a toast; only admins see the dismiss and manage choices.
     */
    private boolean mIsAdmin = false;

    public GroupCheck(Activity activity, boolean isAdmin, IPanelCallerCallback callback) {
        mActivity = activity;
        mIsAdmin = isAdmin;
        panelCallerCallback = callback;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(TAG).append("-");
        if (mEnvCheck != null) {
            builder.append(mEnvCheck).append("-");
        } else if (getNextDeal() != null) {
            builder.append(getNextDeal().toString()).append("-");
        }
        return builder.toString();
    }

    public EnvCheck setEnvCheck(EnvCheck envCheck) {
        // Returns the same instance it stores, so the caller can keep using it after attaching it.
        return mEnvCheck = envCheck;
    }

    //群组没有设备则dialog询问对应操作, 流程中断
    @Override
    public int onDeal(GroupBean groupBean) {
        int[] dealFlag = new int[1];//流程执行标志
        // The cached list may be null; that case is treated as an empty group below.
        List<DeviceBean> groupDevList = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupBean.getId());

        //如果shared 群组内设备数为0, 则直接展示dialog
        //如果非shared 群组设备数小于1, 则展示dialog
        boolean isStopDealDeviceBeanShow = groupDevList == null || ((groupBean.isShare() && groupBean.getDeviceNum() == 0)
                || (!groupBean.isShare() && groupDevList.size() < 1));

        // A null list always stops the flow. A shared group is judged by getDeviceNum() from the
        // bean rather than the list size, so a shared group with an empty cached list but a count
        // of 2 still reaches dealGroup. A non-shared group stops on an empty list.
        if (isStopDealDeviceBeanShow) {
            // group has no device

            if(!TextUtils.isEmpty(groupBean.getMeshId()) && (groupBean.getGroupType() == 1 || groupBean.getGroupType() == 3)) {
                // Only groups with a non-empty mesh id and type 1 or 3 get the bottom chooser; all
                // others get the plain dialog.
                showNoMeshDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            } else {
                showNoDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            }
            RNLog.e("error:", mActivity.getString(R.string.group_no_device)+"--2");
            // 4 is the value each stop path in these checks returns after showing a message.
            dealFlag[0] = 4;
        } else {
            dealFlag[0] = dealGroup(groupBean, groupDevList);
        }

        return dealFlag[0];
    }

    /**
     * Types 0, 2, 6 and 9, beacon groups and standard SIG mesh groups get a device bean built from
     * the group itself. Type 1 and legacy SIG mesh groups take a member from the cached list. Any
     * other type is only logged, leaves no device and so ends in the no-device dialog with 4.
     */
    private int dealGroup(GroupBean groupBean, List<DeviceBean> deviceBeans) {
        //获取群组中在线设备(只保留第一个)
        DeviceBean onClickDev = null;
        if (groupBean.getGroupType() == 0
                || groupBean.getGroupType() == 2
                || groupBean.isBeaconGroup()
                || isSigMeshStandardGroup(groupBean)
                || groupBean.getGroupType() == 6 || groupBean.getGroupType() == 9) {
            onClickDev = DevUtils.getDeviceBeanIntance(groupBean);
        } else if (groupBean.getGroupType() == 1
                || isSigMeshLegacyGroup(groupBean)
        ) {
            if (deviceBeans != null) {
                onClickDev = getOnlineDev(deviceBeans);
            }
        } else {
            RNLog.e(TAG, String.format(Locale.ENGLISH, "error: Not support groupType: %d yet!",
                    groupBean != null ? groupBean.getGroupType() : -1));
        }

        int deviceDealResult;
        // The result is whatever the next check returns, or 3 when nothing follows this check in
        // the chain.
        if (onClickDev != null) {
            if (mEnvCheck != null) {
                deviceDealResult = mEnvCheck.deal(onClickDev);
            } else if (getNextDeal() != null) {
                deviceDealResult = getNextDeal().deal(onClickDev);
            } else {
                RNLog.e(TAG, "DEAL_FLOW_OVER");
                deviceDealResult = 3;
            }
        } else {
            showNoDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            RNLog.e("error:", mActivity.getString(R.string.group_no_device)+"--1");
            deviceDealResult = 4;
        }
        return deviceDealResult;
    }

    /**
     * Type 3 groups that are not standard; these take a member device rather than a built one.
     */
    protected boolean isSigMeshLegacyGroup(GroupBean groupBean) {
        return isSigMeshGroup(groupBean)
                && !groupBean.isStandard();
    }

    protected boolean isSigMeshStandardGroup(GroupBean groupBean) {
        return isSigMeshGroup(groupBean)
                && groupBean.isStandard();
    }

    /**
     * Protected, so a subclass can change which groups count as SIG mesh; both helpers above go
     * through this one.
     */
    protected boolean isSigMeshGroup(GroupBean groupBean) {
        return groupBean != null && groupBean.getGroupType() == 3;
    }

    @Override
    public void onCancel() {

    }

    /**
     * Returns the first online non-null device, or else the last non-null one. It returns null
     * only for an empty or all-null list. Example: [offline A, null, online B, online C] gives B;
     * [offline A, offline B] gives B.
     */
    private static DeviceBean getOnlineDev(List<DeviceBean> deviceBeans) {
        DeviceBean onClickDev = null;
        for (DeviceBean item : deviceBeans) {
            if (null != item) {
                onClickDev = item;
                if (item.getIsOnline()) {
                    break;
                }
            }
        }
        return onClickDev;
    }

    /**
     * A null group returns silently. A shared group gets a dialog whose confirm does nothing. An
     * owned group gets a dismiss button, which leads to a second confirmation, and a manage
     * button, which opens the edit page.
     */
    private void showNoDeviceInGroupDialog(final GroupBean group, String title) {
        if (group == null) {
            return;
        }

        if (!mIsAdmin) {
            ToastUtil.showToast(mActivity, R.string.group_no_device);
            return;
        }
        if (group.isShare()) {

            FamilyDialogUtils.showConfirmAndCancelDialog(
                    mActivity,
                    title, "", new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                        }
                    });

        } else {

            FamilyDialogUtils.showConfirmAndCancelDialog(
                    mActivity,
                    "", title,
                    mActivity.getString(R.string.group_no_device_dismiss),
                    mActivity.getString(R.string.group_no_device_manage),
                    true,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object obj) {
                            showConfirmDismissDialog(group.getId());
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object obj) {
                            gotoEditGroupActivity(group.getId());
                            return true;
                        }
                    }
            );
        }
    }

    /**
     * Unlike the plain dialog, this has no null check on group, and group is read inside the
     * chooser callback.
     */
    private void showNoMeshDeviceInGroupDialog(final GroupBean group, String title) {
        if (!mIsAdmin) {
            ToastUtil.showToast(mActivity, R.string.group_no_device);
            return;
        }
        FamilyDialogUtils.showBottomChooseDialog(mActivity,
                null,
                title,
                new String[]{
                        mActivity.getString(R.string.group_no_device_manage),
                        mActivity.getString(R.string.group_no_device_dismiss)
                },
                mActivity.getString(R.string.action_cancel), new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int index) {
                        // The index follows the order of the options array above, 0 for manage and
                        // 1 for dismiss, so reordering the array must change these branches too.
                        if (index == 0) {
                            gotoEditGroupActivity(group.getId());
                        } else if (index == 1) {
                            showMeshConfirmDismissDialog(group);
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * The mesh route goes through BlueMeshService; when that service is not registered, confirming
     * does nothing at all.
     */
    private void showMeshConfirmDismissDialog(final GroupBean meshGroupBean) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                mActivity,
                mActivity.getString(R.string.thing_simple_confirm_title),
                mActivity.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        BlueMeshService blueMeshService = (BlueMeshService) MicroContext.getServiceManager().findServiceByInterface(BlueMeshService.class.getName());
                        if(blueMeshService != null) {
                            // The full-page loading view is hidden in both result callbacks, so it
                            // never stays up after the request ends.
                            ProgressUtils.showLoadingViewFullPage(mActivity);
                            blueMeshService.getBlueMeshMoreManager().dismissMeshGroup(meshGroupBean, new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    NetworkErrorHandler.showErrorTip(mActivity, code, error);
                                }

                                @Override
                                public void onSuccess() {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    notifyHomepageUpdateWhenDissolved(meshGroupBean.getId());
                                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.group_dismiss_success));
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }
        );
    }

    /**
     * Skipped silently when no AbsDeviceService is registered, in which case the home page is not
     * told of the dissolved group.
     */
    private void notifyHomepageUpdateWhenDissolved(final long groupId) {
        AbsDeviceService absHomepageService = (AbsDeviceService) MicroServiceManager
                .getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (absHomepageService != null) {
            absHomepageService.onGroupDissolved(groupId);
        }
    }

    /**
     * The manual-dismiss event is posted before the server call, so listeners receive it even when
     * dismissGroup later reports an error.
     */
    private void showConfirmDismissDialog(final long groupId) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                mActivity,
                mActivity.getString(R.string.thing_simple_confirm_title),
                mActivity.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        //notify that the group is dismissed manually
                        ThingSdk.getEventBus().post(new EventDismissGroupManually(groupId));

                        DeviceCoreProxy.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                NetworkErrorHandler.showErrorTip(mActivity, code, error);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.group_dismiss_success));
                                notifyHomepageUpdateWhenDissolved(groupId);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }
        );
    }

    private void gotoEditGroupActivity(final long groupId) {
        Bundle bundle = new Bundle();
        // The edit page reads the group id under the key "extra_group_id"; the "group" route
        // target depends on it.
        bundle.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "group").putExtras(bundle));
    }
}
