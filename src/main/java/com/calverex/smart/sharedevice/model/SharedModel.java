/*
 * Handles device sharing from both sides: members the current user shares devices with, shares the
 * user has received, share links, recent contacts and group shares. Each request method calls the
 * share use case found at construction and turns its callback into a Message on the handler. Most
 * failures use WHAT_ERROR, but a device or group share to an account in another country uses
 * WHAT_USER_DIFFIENT_COUNTRY. If no use case is found, every request method returns without
 * posting. averageAssign is a separate static helper that splits a list into chunks of a fixed
 * size.
 */
package com.calverex.smart.sharedevice.model;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean;
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sharedevice.api.AbsDeviceShareUseCaseService;
import com.calverex.smart.sharedevice.api.IDeviceShareUseCase;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;

import java.util.ArrayList;
import java.util.List;

public class SharedModel extends BaseModel implements ISharedModel {

    public static final int WHAT_ADD_SENT_SUCCESS = 48;
    public static final int WHAT_REMOVE_SENT_SUCCESS = 49;
    public static final int WHAT_GET_SENT_LIST_SUCCESS = 50;
    public static final int WHAT_GET_RECEIVED_LIST_SUCCESS = 51;
    public static final int WHAT_UPDATE_NICKNAME_SUCCESS = 52;
    public static final int WHAT_SHARE_DEV_TO_USER_SUCCESS = 53;
    public static final int WHAT_SHARE_DEV_CREATE_LINK_SUCCESS= 54;
    public static final int WHAT_DEV_SHARE_USER_LIST_SUCCESS= 55;
    public static final int WHAT_DELETE_SHARED_CONTRACT_SUCCESS = 56;//删除分享联系人成功

    /**
     * One failure code is shared by all requests, so the what value alone does not tell the
     * receiver which call failed.
     */
    public static final int WHAT_ERROR = -30;//错误
    public static final int WHAT_USER_DIFFIENT_COUNTRY = -31;
    /**
     * When the use case returns this error code, a device or group share posts
     * WHAT_USER_DIFFIENT_COUNTRY instead of WHAT_ERROR.
     */
    public static final String ERROR_USER_DIFFIENT_COUNTRY = "USER_DIFFIENT_COUNTRY_URL";

    private IDeviceShareUseCase mDeviceShareUseCase;
    public SharedModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        AbsDeviceShareUseCaseService absDeviceShareUseCaseService = (AbsDeviceShareUseCaseService) MicroContext.findServiceByInterface(AbsDeviceShareUseCaseService.class.getName());
        if (absDeviceShareUseCaseService!=null) {
            mDeviceShareUseCase = absDeviceShareUseCaseService.obtainDeviceShareUseCase();
        }
    }



    /**
     * 移除成员
     *
     * @param uid 用户uid
     */
    @Override
    public void removeMember(String uid) {
        // An empty uid returns quietly. Any other non-numeric text makes Long.parseLong throw
        // NumberFormatException, and this happens before the use-case check.
        if (uid.isEmpty()) {
            return;
        }
        long id = Long.parseLong(uid);
        if (mDeviceShareUseCase==null){
            return;
        }
        // Removing a member and removing a received share both post WHAT_REMOVE_SENT_SUCCESS, so
        // the receiver cannot tell them apart by code.
        mDeviceShareUseCase.removeUserShare(id, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_ERROR, code, error);

            }

            @Override
            public void onSuccess() {

                resultSuccess(WHAT_REMOVE_SENT_SUCCESS);
            }
        });
    }

    /**
     * 获取已分享的列表
     **/
    @Override
    public void getSentList() {
        // The sent list is scoped to the current relation id, which is read before the use-case
        // check.
        long gid = DeviceShareDataHelper.getCurrentRelationId();
        if (mDeviceShareUseCase==null){
            return;
        }
        mDeviceShareUseCase.getSharerListInHome(gid, new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                resultSuccess(WHAT_GET_SENT_LIST_SUCCESS, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ERROR, errorCode, errorMessage);

            }
        });

    }

    /**
     * 获取被分享的列表
     */
    @Override
    public void getReceivedList() {
        if (mDeviceShareUseCase==null){
            return;
        }
        mDeviceShareUseCase.getShareReceivedUserList(new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                resultSuccess(WHAT_GET_RECEIVED_LIST_SUCCESS, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ERROR, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mDeviceShareUseCase!=null) {
            mDeviceShareUseCase.onDestroy();
        }
    }

    /**
     * Overload without a payload: it posts a message with only what set, and does nothing when the
     * handler is null.
     */
    protected void resultSuccess(int what) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 移除我成为的分享成员
     */
    public void removeReceiveMember(String relationId) {
        // Follows the same parsing rules as removeMember: an empty id returns, and non-numeric
        // text throws before the use-case check.
        if (relationId.isEmpty()) {
            return;
        }
        long id = Long.parseLong(relationId);
        if (mDeviceShareUseCase==null){
            return;
        }
        mDeviceShareUseCase.removeDevicesFromUser(id, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_ERROR, code, error);

            }

            @Override
            public void onSuccess() {

                resultSuccess(WHAT_REMOVE_SENT_SUCCESS);
            }
        });
    }


    /**
     * 给成员添加设备
     */
    public void addDevsToMember(final long groupId, final String countryCode, final String userAccount,final List<String> newData,final String name) {
        if (mDeviceShareUseCase==null){
            return;
        }
        mDeviceShareUseCase.addDeviceShare(groupId, countryCode, userAccount, newData, name, new IThingResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean sharedUserInfoBean) {
                resultSuccess(WHAT_SHARE_DEV_TO_USER_SUCCESS, sharedUserInfoBean);
                // Only the first device id in newData gets a Matter ACL write, and only after
                // success has been posted. For example, newData ["d1","d2"] writes for "d1" alone.
                if(newData!=null && newData.size()>0){
                    DeviceShareDataHelper.writeMatterAcl(newData.get(0));
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The mismatch Result carries the account and the first device id joined by "&" in
                // obj. For example, account "acct" with ["d1"] gives "acct&d1"; the receiver
                // splits this to recover both.
                if (ERROR_USER_DIFFIENT_COUNTRY.equals(errorCode)) {
                    Message msg = mHandler.obtainMessage(WHAT_USER_DIFFIENT_COUNTRY);
                    Result result = new Result(errorCode, errorMessage);
                    result.obj = userAccount + "&" + newData.get(0);
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } else {
                    resultError(WHAT_ERROR, errorCode, errorMessage);
                }
            }
        });



    }

    public void getSharedLink(String resId, int resType, long groupId, int shareSource, int shareCount) {

        if (mDeviceShareUseCase==null){
            return;
        }
        // The arguments go to the use case unchanged, and the link result arrives as the obj of
        // WHAT_SHARE_DEV_CREATE_LINK_SUCCESS.
        mDeviceShareUseCase.getDeviceShareMessage(resId, resType, groupId, shareSource, shareCount, new IThingResultCallback<ShareDeviceLinkResultBean>() {
            @Override
            public void onSuccess(ShareDeviceLinkResultBean shareDeviceLinkResultBean) {
                resultSuccess(WHAT_SHARE_DEV_CREATE_LINK_SUCCESS, shareDeviceLinkResultBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ERROR, errorCode, errorMessage);
            }
        });

    }

    /**
     * 获取已分享分页数据
     */
    public void queryContactByPage(int page, int pageSize) {

        if (mDeviceShareUseCase==null){
            return;
        }
        // page and pageSize are passed through with no range check here; the page result arrives
        // with WHAT_DEV_SHARE_USER_LIST_SUCCESS.
        mDeviceShareUseCase.getRecentSharedContactList(page, pageSize, new IThingResultCallback<ShareDevicesContactListResultBean>() {
            @Override
            public void onSuccess(ShareDevicesContactListResultBean result) {
                resultSuccess(WHAT_DEV_SHARE_USER_LIST_SUCCESS, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ERROR, errorCode, errorMessage);
            }
        });
    }

    /**
     * 分享设备分组给用户
     */
    public void addGroupToMember(long groupId, String countryCode, final String userAccount, final long gid) {
        if (mDeviceShareUseCase==null){
            return;
        }
        mDeviceShareUseCase.addGroupShare(groupId, countryCode, userAccount, gid, new IResultCallback() {
            @Override
            public void onSuccess() {
                // Group shares post the same success code as device shares, but with a null
                // payload and no Matter ACL write.
                resultSuccess(WHAT_SHARE_DEV_TO_USER_SUCCESS, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (ERROR_USER_DIFFIENT_COUNTRY.equals(errorCode)) {
                    Message msg = mHandler.obtainMessage(WHAT_USER_DIFFIENT_COUNTRY);
                    Result result = new Result(errorCode, errorMessage);
                    // Here the mismatch obj joins the account and the group id, for example
                    // "acct&42".
                    result.obj = userAccount + "&" + gid;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } else {
                    resultError(WHAT_ERROR, errorCode, errorMessage);
                }
            }
        });
    }

    public void deleteSharedContract(String uid){
        if (mDeviceShareUseCase==null){
            return;
        }
        mDeviceShareUseCase.deleteSharedContact(uid, new IThingResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // The returned Boolean is ignored: any onSuccess posts success, whatever its
                // value.
                resultSuccess(WHAT_DELETE_SHARED_CONTRACT_SUCCESS, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ERROR, errorCode, errorMessage);
            }
        });
    }

    /**************************help*********************************************/

    public static <T> List<List<T>> averageAssign(List<T> source, int n) {
        List<List<T>> result = new ArrayList<>();
        // The chunk count is the size divided by n, rounded up. A size of 7 with n 3 gives 2, plus
        // 1 for the remainder, so 3 chunks. An empty source gives 0 chunks and an empty result.
        int remaider = source.size() / n;
        if (source.size() % n > 0) {
            remaider++;
        }
        for (int i = 0; i < remaider; i++) {
            List<T> value;
            // Only the last chunk can be shorter: for size 7 and n 3 the ranges are [0,3), [3,6)
            // and [6,7). Each chunk is a subList view of source, so structural changes to source
            // afterwards make the chunks unusable.
            if (i == remaider - 1) {
                value = source.subList(i * n, source.size());
            } else {
                value = source.subList(i * n, n * (i + 1));
            }
            result.add(value);
        }
        return result;
    }

}
