// Stand-in for the SDK's device sharing manager (the cloud's sharing of devices between accounts).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.ShareIdBean;

import java.util.List;

public interface IThingHomeDeviceShare {
    /** The receiving user gives back a device another account shared with them. */
    void removeReceivedDevShare(String devId, IResultCallback callback);

    /** Shares a home's devices with an account (country code and e-mail or phone). */
    void addShare(long homeId, String countryCode, String userAccount, ShareIdBean bean, boolean autoAccept, IThingResultCallback<SharedUserInfoBean> callback);

    void addShareWithHomeId(long homeId, String countryCode, String userAccount, List<String> devIds, IThingResultCallback<SharedUserInfoBean> callback);

    /** Shares more devices with an account that already has shares of the user (its relation id). */
    void addShareWithMemberId(long memberId, List<String> devIds, IResultCallback callback);

    void addShareUserForGroup(long homeId, String countryCode, String userAccount, long groupId, IResultCallback callback);

    /** Ends every share of the user with that account. */
    void removeUserShare(long memberId, IResultCallback callback);

    /** Ends the share of one device with that account. */
    void disableDevShare(String devId, long memberId, IResultCallback callback);

    void removeGroupShare(long groupId, long memberId, IResultCallback callback);

    /** The receiver gives back every device that sharer shared. */
    void removeReceivedUserShare(long sharerId, IResultCallback callback);

    /** The receiver's name for a sharer. */
    void renameReceivedShareNickname(long memberId, String name, IResultCallback callback);

    /** The sharer's name for a receiver. */
    void renameShareNickname(long memberId, String name, IResultCallback callback);

    void queryDevShareUserList(String devId, IThingResultCallback<List<SharedUserInfoBean>> callback);

    void queryGroupSharedUserList(long groupId, IThingResultCallback<List<SharedUserInfoBean>> callback);

    /** The accounts the home's devices are shared with. */
    void queryUserShareList(long homeId, IThingResultCallback<List<SharedUserInfoBean>> callback);

    /** One share as either side sees it: the other account, its name and the devices (relation id). */
    void queryShareDetail(long relationId, IThingResultCallback<com.calverex.smart.home.sdk.bean.ShareUserDetailBean> callback);

    /** The accounts that share devices with the user. */
    void queryShareReceivedUserList(IThingResultCallback<List<SharedUserInfoBean>> callback);
}
