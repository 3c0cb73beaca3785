/*
 * Drives the per-device share management screen. It reads the device id from the launching
 * Activity's intent, looks the device up in the local cache, pages the users the device is shared
 * with into the view, and cancels shares on request. A count of remaining share slots, shareCount,
 * is fetched lazily and then adjusted locally as users are added or removed, so the add flow can
 * be blocked without another request. Child screens start with request codes 1004 (add) and 1005
 * (detail), and the Activity must forward onActivityResult so their outcomes reach the list and
 * the count. The presenter registers on the SDK event bus when built and unregisters in onDestroy.
 */
package com.calverex.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.share.bean.SharedUserInfoExtBean;
import com.calverex.smart.device.share.bean.SharedUserInfoListBean;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.api.AbsDeviceShareUseCaseService;
import com.calverex.smart.sharedevice.api.IDeviceShareUseCase;
import com.calverex.smart.sharedevice.ui.AddShareMainActivity;
import com.calverex.smart.sharedevice.ui.DevShareDetailActivity;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;
import com.calverex.smart.sharedevice.view.IDevShareEditView;
import com.calverex.stencil.event.AddUserEvent;
import com.calverex.stencil.event.type.AddUserEventModel;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DevShareEditPresenter extends BasePresenter implements AddUserEvent {

    private static final String TAG = "DevShareEditPresenter";

    /**
     * Set once by showView and passed to the view to decide the top tip; true only for non-Matter
     * devices that combine Bluetooth with Wi-Fi or Cat1.
     */
    private boolean isBleAndWifi = false;

    protected Context mContext;

    protected final IDevShareEditView mView;

    /**
     * Users currently shown, replaced by page 1 results and appended to by later pages; positions
     * in it match the view's item positions used by removeItem and notifyItem.
     */
    private List<SharedUserInfoExtBean> userInfoBeans = new ArrayList<>();

    private String mDevId;

    /**
     * Remaining share slots reported by the server, null until first fetched. Adds decrement it
     * and removals increment it, but the guards leave a value of -1 unchanged, and -1 also passes
     * the limit check in addShare.
     */
    private Long shareCount;

    private IDeviceShareUseCase mDeviceShareUseCase;

    private DeviceBean deviceBean;

    /**
     * The use case is looked up before initData and showView run; if the service is absent it
     * stays null, and refreshData and getShareCount then return without doing anything.
     */
    public DevShareEditPresenter(Context mContext, IDevShareEditView mView) {
        this.mContext = mContext;
        this.mView = mView;
        ThingSdk.getEventBus().register(this);
        AbsDeviceShareUseCaseService absDeviceShareUseCaseService = MicroContext.findServiceByInterface(
                AbsDeviceShareUseCaseService.class.getName());
        if (null != absDeviceShareUseCaseService) {
            mDeviceShareUseCase = absDeviceShareUseCaseService.obtainDeviceShareUseCase();
        }
        initData();
        showView();
    }


    protected void initData() {
        // The Context must be the Activity whose intent carries the device id, since it is cast to
        // Activity here.
        mDevId = ((Activity) mContext).getIntent().getStringExtra("intent_devid");

        deviceBean = getDeviceBean(mDevId);
        if (deviceBean == null) {
            L.w(TAG, "device bean not found in local cache.");
            // Finishing does not stop the constructor, so showView still runs and reports false
            // for the tip.
            mView.finishActivity();
        }
    }

    public DeviceBean getDeviceBean(String devId) {
        return DeviceShareDataHelper.getDeviceBean(devId);
    }

    private void showView() {

        if (deviceBean != null && deviceBean.getProductBean() != null) {
            boolean hasWifi = deviceBean.getProductBean().hasWifi();
            boolean hasBle = deviceBean.getProductBean().hasBluetooth();
            boolean hasCat1 = deviceBean.getProductBean().hasCat1();
            // For example, Bluetooth plus Cat1 without Wi-Fi gives true, the same product flagged
            // as Matter gives false, and Bluetooth alone gives false.
            if (hasBle && (hasWifi || hasCat1) && !deviceBean.isMatter()){
                isBleAndWifi = true;
            }
        }
        mView.showTopTipView(isBleAndWifi);
    }

    public int getShareUserCount() {
        return userInfoBeans.size();
    }

    public String getDevName() {
        return deviceBean == null ? "" : deviceBean.getName();
    }

    public void refreshData(final int page) {
        if (null == mDeviceShareUseCase) {
            return;
        }
        // Fetches 20 users per page for the requested page number.
        mDeviceShareUseCase.getDevSharedUserList(mDevId, 1, page, 20, new IThingResultCallback<SharedUserInfoListBean>() {
            @Override
            public void onSuccess(SharedUserInfoListBean sharedUserInfoInterfaceBean) {
                mView.stopRefresh();
                List<SharedUserInfoExtBean> beans = sharedUserInfoInterfaceBean.getList();
                // An empty reply while nothing is shown leaves both the list and the count
                // untouched.
                if (userInfoBeans.isEmpty() && beans.isEmpty()) {
                    return;
                }
                L.e("share_device","======page:" + page+"===getPageSize:"+sharedUserInfoInterfaceBean.getPageSize());
               // When page is at or beyond the page size the reply reports, nothing is merged or
               // shown.
               if(page >= sharedUserInfoInterfaceBean.getPageSize()){
                   return;
               }
                // Page 1 replaces the list outright, so a refresh drops stale users; 20 users from
                // page 1 followed by 5 from page 2 gives 25 rows.
                if (page == 1){
                    userInfoBeans = beans;
                }else{
                    userInfoBeans.addAll(beans);
                }
                mView.resetListView(userInfoBeans);
                if (page == 1) {
                    // Only the first page refreshes the slot count, and with isSub false it just
                    // caches the value.
                    getShareCount(false);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mView.showToastView(errorMessage);
                mView.stopRefresh();
            }
        });
    }

    public void onDeleteItem(final int position) {
        IThingHomeDeviceShare deviceShare = DeviceShareDataHelper.getThingHomeDeviceShareClient();
        if (null == deviceShare) {
            return;
        }
        // The user id is read before the request is sent, so position must index an existing row;
        // the bounds check in onSuccess covers the list changing while the request ran.
        deviceShare.disableDevShare(mDevId, userInfoBeans.get(position).getId(), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                mView.showToastView(s1);
            }

            @Override
            public void onSuccess() {
                if (position < 0 || position >= userInfoBeans.size()) {
                    return;
                }
                // After the server cancels the share, the Matter access list is rewritten before
                // the local row is dropped, and the freed slot is added back to the count.
                DeviceShareDataHelper.writeMatterAcl(mDevId);
                userInfoBeans.remove(position);
                mView.removeItem(position);
                if (shareCount != null && shareCount > -1) {
                    shareCount++;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in the constructor, stopping onEvent calls once the screen
        // is gone.
        ThingSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(AddUserEventModel model) {
        // Any AddUserEventModel posted on the bus makes the view reload its list.
        mView.reloadData();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1004 is the request code gotoShare uses and 1005 the one gotoShareDetailPage uses; only
        // result codes 101 and 102 change anything.
        switch (requestCode) {
            case 1004:
                if (resultCode == 101) {
                    mView.reloadData();
                    // A successful add uses up a slot. If the count was never fetched it is
                    // fetched now; otherwise a positive count drops by one, so 3 becomes 2 while 0
                    // and -1 stay as they are.
                    if (null == shareCount) {
                        getShareCount(false);
                    } else if (shareCount > 0) {
                        shareCount--;
                    }
                }
                break;
            case 1005:
                if (resultCode == 101) {
                    // The detail page returns the edited user's id with a new mode and end time;
                    // the matching row is updated in place and only that item is redrawn. Missing
                    // extras default to 0.
                    long id = data.getLongExtra("user_id", 0);
                    int mode = data.getIntExtra("share_mode", 0);
                    long shareEndTime = data.getLongExtra("share_end_time", 0);
                    for (int i=0;i < userInfoBeans.size();i++) {
                        SharedUserInfoExtBean infoBean = userInfoBeans.get(i);
                        if (id == infoBean.getId()) {
                            infoBean.setShareMode(mode);
                            infoBean.setEndTime(shareEndTime);
                            mView.notifyItem(i);
                            break;
                        }
                    }
                } else if (resultCode == 102) {
                    // Result 102 means the share was removed on the detail page, so the row goes
                    // and a slot is given back, as in onDeleteItem.
                    long id = data.getLongExtra("user_id", 0);
                    for (int i=0;i < userInfoBeans.size();i++) {
                        SharedUserInfoExtBean infoBean = userInfoBeans.get(i);
                        if (id == infoBean.getId()) {
                            userInfoBeans.remove(infoBean);
                            mView.removeItem(i);
                            if (shareCount != null && shareCount > -1) {
                                shareCount++;
                            }
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * isSub true means the user is waiting to add a share, so the fetched count is checked and the
     * add screen is opened. False only caches the count and stays silent on error.
     */
    private void getShareCount(final boolean isSub) {
        if (null == mDeviceShareUseCase) {
            return;
        }
        mDeviceShareUseCase.getDeviceLeftShareCount(mDevId, 1, new IThingResultCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                shareCount = aLong;
                if (isSub) {
                    if (shareCount != -1 && shareCount <= 0) {
                        mView.showToastView(mContext.getString(R.string.thing_sharedevice_count_tip));
                    } else {
                        gotoShare(false, shareCount);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (isSub) {
                    mView.showToastView(errorMessage);
                }
            }
        });
    }

    /**
     * Uses the cached count when there is one, otherwise fetches it first and continues in the
     * callback. A count of 0 or below, other than -1, shows the limit toast instead of opening the
     * add screen.
     */
    public void addShare() {
        if (null == shareCount) {
            getShareCount(true);
        } else {
            if (shareCount != -1 && shareCount <= 0) {
                mView.showToastView(mContext.getString(R.string.thing_sharedevice_count_tip));
            } else {
                gotoShare(false, shareCount);
            }
        }
    }

    /**
     * Opens the add-share screen for this single device and passes it the remaining count; its
     * result comes back as request code 1004.
     */
    private void gotoShare(boolean videoOnly, long deviceNum) {
        ArrayList<String> devIds = new ArrayList<>();
        Intent intent = new Intent(mContext, AddShareMainActivity.class);
        devIds.add(mDevId);
        intent.putExtra("add share user type", 65537);
        intent.putExtra("SHARE_DEVICE_NUM", deviceNum);
        intent.putStringArrayListExtra("SHARE_DEVICE_ID", devIds);
        ((Activity) mContext).startActivityForResult(intent, 1004);
    }

    /**
     * The detail screen receives the user bean and the device id, and reports edits or a removal
     * back as request code 1005.
     */
    public void gotoShareDetailPage(SharedUserInfoExtBean infoBean) {
        Intent intent = new Intent(mContext, DevShareDetailActivity.class);
        intent.putExtra("user_info", infoBean);
        intent.putExtra("res_type", 1);
        intent.putExtra("dev_id", mDevId);
        ((Activity) mContext).startActivityForResult(intent, 1005);
    }
}
