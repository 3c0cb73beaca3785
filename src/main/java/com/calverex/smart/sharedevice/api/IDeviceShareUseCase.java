/*
 * Declares the device and group sharing operations as callback calls. Each method except onDestroy
 * returns nothing and answers through its last argument: an IThingResultCallback when a value
 * comes back, or an IResultCallback when only success or failure does. Several operations come as
 * overloads that differ by one argument or by paging.
 */
package com.calverex.smart.sharedevice.api;

import com.calverex.smart.device.share.bean.AcceptShareRequestBean;
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean;
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;
import com.calverex.smart.device.share.bean.ShareShortLinkResult;
import com.calverex.smart.device.share.bean.SharedUserInfoListBean;
import com.calverex.smart.device.share.bean.ShortLinkScanBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * Sharing devices and groups with other accounts: add and remove shares, the users a device,
 * group or home shares with, the sharers that share with the user, share links and invitations.
 */
public interface IDeviceShareUseCase {

    /**
     * The full add, which passes autoAccept along with the home, the account's country code and
     * the device ids.
     */
    void addDeviceShare(long homeId, String countryCode, String userAccount, List<String> devIdList, boolean autoAccept, IThingResultCallback<SharedUserInfoBean> callback);

    /**
     * Deprecated form without autoAccept; the overload above takes its place.
     */
    @Deprecated
    void addDeviceShare(long homeId, String countryCode, String userAccount, List<String> devIdList, IThingResultCallback<SharedUserInfoBean> callback);

    /**
     * A variant that takes a gwId in place of autoAccept.
     */
    void addDeviceShare(long homeId, String countryCode, String userAccount, List<String> devIdList, String gwId, IThingResultCallback<SharedUserInfoBean> callback);

    void addGroupShare(long homeId, String countryCode, String userAccount, long groupId, IResultCallback callback);

    void removeUserShare(long memberId, IResultCallback callback);

    void removeGroupUserShare(long groupId, long memberId, IResultCallback callback);

    void removeDevicesFromUser(long sharerId, IResultCallback callback);

    void updateUserRemarkBeingShared(long memberId, String name, IResultCallback callback);

    void updateSharerRemark(long memberId, String name, IResultCallback callback);

    void getDeviceShareMessage(String devId, int resType, long gid, int shareChannel, int shareTimes, IThingResultCallback<ShareDeviceLinkResultBean> callback);

    void getRecentSharedContactList(int page, int pageSize, IThingResultCallback<ShareDevicesContactListResultBean> callback);

    /**
     * Returns the whole list of users a device is shared with.
     */
    void getDevSharedUserList(String devId, IThingResultCallback<List<SharedUserInfoBean>> callback);

    /**
     * Paged form of the same query, also taking targetType; its result is a SharedUserInfoListBean
     * rather than a plain list.
     */
    void getDevSharedUserList(String devId, int targetType, int page, int pageSize, IThingResultCallback<SharedUserInfoListBean> callback);

    void getGroupSharedUserList(long groupId, IThingResultCallback<List<SharedUserInfoBean>> callback);

    void getSharerListInHome(long homeId, IThingResultCallback<List<SharedUserInfoBean>> callback);

    void getShareReceivedUserList(IThingResultCallback<List<SharedUserInfoBean>> callback);

    void updateSharedUserInfo(long gid, String devId, int targetType, int shareMode, long shareEndTime, IResultCallback callback);

    void getDeviceLeftShareCount(String devId, int targetType, IThingResultCallback<Long> callback);

    void getScanResult(String shortLinkResult, IThingResultCallback<ShortLinkScanBean> callback);

    void resolveShortLinkResult(String shortCode, IThingResultCallback<ShareShortLinkResult> callback);

    void acceptDeviceInvitation(AcceptShareRequestBean param, IResultCallback callback);

    void checkDeviceSupportShare(String devId, int resType, IThingResultCallback<Boolean> callback);

    void deleteSharedContact(String uid, IThingResultCallback<Boolean> callback);

    /**
     * DeviceShareUseCaseService hands each caller a new instance, so onDestroy ends only that
     * caller's own use case.
     */
    void onDestroy();
}
