/*
 * Serves device-sharing requests by forwarding each one to one of two backends. The share manager
 * from DeviceBusinessDataManager handles share links, recent contacts, paged user lists, share
 * deadlines, remaining counts, short links, invitations and contact deletion. The plugin's
 * IThingHomeDeviceShare handles adding and removing shares, renaming, and the unpaged user lists.
 * Every method converts the backend's callback into the caller's callback and skips it when the
 * caller passed null; Business.ResultListener failures become an error code and message taken from
 * the BusinessResponse. The one piece of real logic is the batched add, which splits device ids
 * into groups of 23, optionally appends a gateway id, and sends the groups one after another,
 * reporting to the caller only once at the end.
 */
package com.calverex.smart.sharedevice.biz;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.device.share.IDeviceShareManager;
import com.calverex.smart.device.share.bean.AcceptShareRequestBean;
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean;
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;
import com.calverex.smart.device.share.bean.ShareShortLinkResult;
import com.calverex.smart.device.share.bean.SharedUserInfoListBean;
import com.calverex.smart.device.share.bean.ShortLinkScanBean;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDeviceSharePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.ShareIdBean;
import com.calverex.smart.sharedevice.api.IDeviceShareUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-call state beyond what each batched add keeps in its own queue, so one instance can
 * serve several requests at once.
 */
public class DefaultDeviceShareUseCase implements IDeviceShareUseCase {
    /**
     * Taken from the DeviceBusinessDataManager singleton at construction; used by the link,
     * contact, paged-list, deadline, count and invitation methods without a null check.
     */
    private IDeviceShareManager mShareManager;
    /**
     * Null when no IThingDeviceSharePlugin service is registered; every method that uses it then
     * returns at once without calling the caller's callback.
     */
    private IThingHomeDeviceShare mThingHomeDeviceShare;

    public DefaultDeviceShareUseCase() {
        mShareManager = DeviceBusinessDataManager.getInstance().getDeviceShareManager();
        // PluginManager.service may return null, so the plugin field is only set when a service
        // instance is present.
        IThingDeviceSharePlugin pluginInstance = PluginManager.service(IThingDeviceSharePlugin.class);
        if (pluginInstance != null)
            mThingHomeDeviceShare = pluginInstance.getShareInstance();
    }

    /**
     * Wraps the id list in a ShareIdBean so that the autoAccept flag can go through addShare; the
     * result bean is passed on unchanged.
     */
    @Override
    public void addDeviceShare(long homeId, String countryCode, String userAccount, List<String> devIdList, boolean autoAccept, IThingResultCallback<SharedUserInfoBean> callback) {
        ShareIdBean devIds = new ShareIdBean();
        devIds.setDevIds(devIdList);
        if (mThingHomeDeviceShare == null)
            return;
        mThingHomeDeviceShare.addShare(homeId, countryCode, userAccount, devIds, autoAccept, new IThingResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean sharedUserInfoBean) {
                if (callback != null) {
                    callback.onSuccess(sharedUserInfoBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Passes the whole id list in a single request, with no splitting and no gateway id.
     */
    @Override
    @Deprecated
    public void addDeviceShare(long homeId, String countryCode, String userAccount, List<String> devIdList, IThingResultCallback<SharedUserInfoBean> callback) {
        if (mThingHomeDeviceShare == null)
            return;
        mThingHomeDeviceShare.addShareWithHomeId(homeId, countryCode, userAccount, devIdList, new IThingResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean sharedUserInfoBean) {
                // This overload sends a single list and does not use the batch queue.
                if (callback != null) {
                    callback.onSuccess(sharedUserInfoBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });

    }


    /**
     * Batched variant: ids are split into groups, the gateway id is added to each group, and the
     * groups are shared one at a time until all succeed or one fails.
     */
    @Override
    public void addDeviceShare(long homeId, String countryCode, String userAccount, List<String> devIdList, String gwId, IThingResultCallback<SharedUserInfoBean> callback) {
        // A null or empty list with a gateway id shares only the gateway; with no gateway id
        // either, the method returns and the callback is never called.
        if (devIdList == null || devIdList.isEmpty()) {
            if (!TextUtils.isEmpty(gwId)) {
                List<String> idList = new ArrayList<>();
                idList.add(gwId);
                // An empty queue is passed here, so on success the chain finds nothing left and
                // reports to the caller right away.
                startAddShareToMember(homeId, countryCode, userAccount, new ArrayList<>(), idList, callback);
            }
            return;
        }
        // For example, 50 ids give groups of 23, 23 and 4; with a gateway id the requests carry
        // 24, 24 and 5 ids.
        List<List<String>> devIdLists = averageAssign(devIdList, 23);
        if (!devIdLists.isEmpty()) {
            // Queue of device-id batches still waiting to be shared. The head is always the batch
            // in flight; it is removed on success and the next head is sent. Each batched call
            // has its own queue, so batches from separate calls are not mixed.
            List<List<String>> devIdListsBak = new ArrayList<>();
            for (int i = 0; i < devIdLists.size(); i++) {
                List<String> ids = devIdLists.get(i);
                // The groups are subList views over the caller's list, so each one is copied
                // first; appending the gateway id to a view would insert it into the caller's list
                // and shift the groups after it.
                List<String> idsBak = new ArrayList<>();
                for (String id : ids) {
                    idsBak.add(id);
                }
                if (!TextUtils.isEmpty(gwId)) {
                    idsBak.add(gwId);
                }
                // contains compares lists by their elements and order, so a group identical to one
                // already queued is sent only once.
                if (!devIdListsBak.contains(idsBak)) {
                    devIdListsBak.add(idsBak);
                }
            }
            // Starts from the queue head, which is the first batch built here.
            startAddShareToMember(homeId, countryCode, userAccount, devIdListsBak, devIdListsBak.get(0), callback);
        }
    }

    /**
     * Sends one group and, from inside its success callback, sends the next one, so at most one
     * request of a chain is pending at a time. The queue is shared by every step of the same chain
     * and shrinks by one group per success.
     */
    private void startAddShareToMember(long homeId, String countryCode, String userAccount, List<List<String>> queue, List<String> devsIdList, IThingResultCallback<SharedUserInfoBean> callback) {
        if (mThingHomeDeviceShare == null)
            return;
        mThingHomeDeviceShare.addShareWithHomeId(homeId, countryCode, userAccount, devsIdList, new IThingResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean sharedUserInfoBean) {
                // remove(Object) deletes the first equal list, which is the head just sent because
                // queued groups are distinct. For the gateway-only call the queue is empty and
                // this does nothing.
                if (queue.contains(devsIdList)) {
                    queue.remove(devsIdList);
                }
                if (!queue.isEmpty()) {
                    // The new head is passed along with the same queue, so the next step can
                    // remove it on success in the same way.
                    startAddShareToMember(homeId, countryCode, userAccount, queue, queue.get(0), callback);
                } else {
                    if (callback != null) {
                        // Only the SharedUserInfoBean from the last group reaches the caller;
                        // results from earlier groups are dropped.
                        callback.onSuccess(sharedUserInfoBean);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failure stops the chain: groups still queued are not sent, and groups that
                // already succeeded are not undone here.
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void addGroupShare(long homeId, String countryCode, String userAccount, long groupId,
                              IResultCallback callback) {
        if (mThingHomeDeviceShare == null)
            return;
        // Shares a whole group rather than a device list; the caller only learns success or
        // failure, with no result bean.
        mThingHomeDeviceShare.addShareUserForGroup(homeId, countryCode, userAccount, groupId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null)
                    callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    @Override
    public void removeUserShare(long memberId, IResultCallback callback) {
        if (mThingHomeDeviceShare == null)
            return;
        // Removes a share that the current user gave to the given member.
        mThingHomeDeviceShare.removeUserShare(memberId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null)
                    callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    @Override
    public void removeGroupUserShare(long groupId, long memberId, IResultCallback callback) {
        if (mThingHomeDeviceShare == null)
            return;
        mThingHomeDeviceShare.removeGroupShare(groupId, memberId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null)
                    callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    @Override
    public void removeDevicesFromUser(long sharerId, IResultCallback callback) {
        if (mThingHomeDeviceShare == null)
            return;
        // Removes shares this user received from the given sharer, as opposed to removeUserShare,
        // which removes shares given out.
        mThingHomeDeviceShare.removeReceivedUserShare(sharerId, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void updateUserRemarkBeingShared(long memberId, String name, IResultCallback callback) {
        if (mThingHomeDeviceShare == null)
            return;
        // Renames the entry for a share this user received; updateSharerRemark below renames a
        // share this user gave.
        mThingHomeDeviceShare.renameReceivedShareNickname(memberId, name, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    @Override
    public void updateSharerRemark(long memberId, String name, IResultCallback callback) {
        if (mThingHomeDeviceShare == null)
            return;
        mThingHomeDeviceShare.renameShareNickname(memberId, name, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null)
                    callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    @Override
    public void getDeviceShareMessage(String devId, int resType, long gid, int shareChannel, int shareTimes, IThingResultCallback<ShareDeviceLinkResultBean> callback) {
        // Share-manager calls report failure through onFailure; the error and result arguments are
        // ignored and only the response's code and message are forwarded.
        mShareManager.createShareLink(devId, resType, gid, shareChannel, shareTimes, new Business.ResultListener<ShareDeviceLinkResultBean>() {
            @Override
            public void onFailure(BusinessResponse response, ShareDeviceLinkResultBean result, String error) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, ShareDeviceLinkResultBean result, String error) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void getRecentSharedContactList(int page, int pageSize, IThingResultCallback<ShareDevicesContactListResultBean> callback) {
        // page and pageSize go to the server unchanged; no range check happens here.
        mShareManager.queryShareDeviceContactListByPage(page, pageSize, new Business.ResultListener<ShareDevicesContactListResultBean>() {
            @Override
            public void onFailure(BusinessResponse response, ShareDevicesContactListResultBean result, String error) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, ShareDevicesContactListResultBean result, String error) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Unpaged overload backed by the plugin; it returns a plain list and depends on the plugin
     * being present.
     */
    @Override
    public void getDevSharedUserList(String devId, IThingResultCallback<List<SharedUserInfoBean>> callback) {
        if (mThingHomeDeviceShare == null) {
            return;
        }
        mThingHomeDeviceShare.queryDevShareUserList(devId, new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Paged overload backed by the share manager; it returns a SharedUserInfoListBean and works
     * even when the plugin is absent.
     */
    @Override
    public void getDevSharedUserList(String devId, int targetType, int page, int pageSize, IThingResultCallback<SharedUserInfoListBean> callback) {
        mShareManager.queryDeviceSharedUserList(devId, targetType, page, pageSize, new Business.ResultListener<SharedUserInfoListBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SharedUserInfoListBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SharedUserInfoListBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void getGroupSharedUserList(long groupId, IThingResultCallback<List<SharedUserInfoBean>> callback) {
        if (mThingHomeDeviceShare == null) {
            return;
        }
        // Same forwarding pattern as the device list, keyed by group id instead of device id.
        mThingHomeDeviceShare.queryGroupSharedUserList(groupId, new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getSharerListInHome(long homeId, IThingResultCallback<List<SharedUserInfoBean>> callback) {
        if (mThingHomeDeviceShare == null) {
            return;
        }
        // Lists users the current user shared with in the given home.
        mThingHomeDeviceShare.queryUserShareList(homeId, new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> sharedUserInfoBeans) {
                if (callback != null) {
                    callback.onSuccess(sharedUserInfoBeans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getShareReceivedUserList(IThingResultCallback<List<SharedUserInfoBean>> callback) {
        if (mThingHomeDeviceShare == null) {
            return;
        }
        // Lists users who shared with the current user; it takes no home id.
        mThingHomeDeviceShare.queryShareReceivedUserList(new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> sharedUserInfoBeans) {
                if (callback != null) {
                    callback.onSuccess(sharedUserInfoBeans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void updateSharedUserInfo(long gid, String devId, int targetType, int shareMode, long shareEndTime, IResultCallback callback) {
        // The Boolean the server returns is dropped; the caller's onSuccess takes no value, so a
        // false result still counts as success here.
        mShareManager.updateSharedDeadline(gid, devId, targetType, shareMode, shareEndTime, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void getDeviceLeftShareCount(String devId, int targetType, IThingResultCallback<Long> callback) {
        // The Long count is forwarded as received, including null if the manager delivers null.
        mShareManager.querySharedCount(devId, targetType, new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Long bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Long bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void getScanResult(String shortLinkResult, IThingResultCallback<ShortLinkScanBean> callback) {
        // Sends the raw scanned short-link text for parsing and returns the ShortLinkScanBean.
        mShareManager.parseShortLinkScanResult(shortLinkResult, new Business.ResultListener<ShortLinkScanBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ShortLinkScanBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ShortLinkScanBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void resolveShortLinkResult(String shortCode, IThingResultCallback<ShareShortLinkResult> callback) {
        // Takes a short code rather than scanned text; its result type is ShareShortLinkResult,
        // not ShortLinkScanBean.
        mShareManager.parseSharedDeviceLinkResult(shortCode, new Business.ResultListener<ShareShortLinkResult>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ShareShortLinkResult bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ShareShortLinkResult bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void acceptDeviceInvitation(AcceptShareRequestBean param, IResultCallback callback) {
        // As with the deadline update, the Boolean result is not passed on; only success or
        // failure reaches the caller.
        mShareManager.acceptSharedDevice(param, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void checkDeviceSupportShare(String devId, int resType, IThingResultCallback<Boolean> callback) {
        // Unlike the invitation call, the Boolean answer is passed through, so the caller must
        // check its value as well as the success path.
        mShareManager.checkDeviceIsSupportShare(devId, resType, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void deleteSharedContact(String uid, IThingResultCallback<Boolean> callback) {
        // Passes the server's Boolean result to the caller unchanged.
        mShareManager.deleteSharedContact(uid, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only mShareManager is released. The plugin instance and any batches still queued are
        // left as they are.
        if (null != mShareManager) {
            mShareManager.onDestroy();
        }
    }

    /**
     * 平均分配集合
     *
     * @param source 目标集合
     * @param number 平均分配大小
     */
    private <T> List<List<T>> averageAssign(List<T> source, int number) {
        // Ceiling division: the number of full groups, plus one when any ids remain. Passing 0 as
        // number would throw ArithmeticException.
        int n = (source.size() / number);
        if ((source.size() % number) > 0) {
            n++;
        }
        // An empty source gives n of 0 and therefore an empty result.
        List<List<T>> result = new ArrayList<>();
        List<T> value;
        for (int i = 0; i < n; i++) {
            // The last group runs to the end of the source, so it holds the remainder; when the
            // size is an exact multiple, this end equals (i + 1) * number anyway.
            if (i == n - 1) {
                // For example, with 50 items and number 23, i is 2 here and the slice covers 46 to
                // 50, four items.
                value = source.subList(i * number, source.size());
            } else {
                value = source.subList(i * number, (i + 1) * number);
            }
            // Each element added is a subList view backed by source, not a copy.
            result.add(value);
        }
        return result;
    }
}
