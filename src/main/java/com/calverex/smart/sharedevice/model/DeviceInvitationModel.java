/*
 * Resolves a scanned device-share short link, fetches the invitation it points to and accepts it.
 * Each outcome goes to the handler given at construction as a Message whose what is one of the
 * WHAT_ codes below. A share use case is looked up once in the constructor; if none is found,
 * every request method returns without posting anything. The model keeps no state between requests
 * other than that use case, and onDestroy passes cleanup on to it.
 */
package com.calverex.smart.sharedevice.model;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.share.bean.AcceptShareRequestBean;
import com.calverex.smart.device.share.bean.ShareShortLinkResult;
import com.calverex.smart.device.share.bean.ShortLinkScanBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.api.AbsDeviceShareUseCaseService;
import com.calverex.smart.sharedevice.api.IDeviceShareUseCase;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;

public class DeviceInvitationModel extends BaseModel implements IDeviceInvitationModel {
    /**
     * Values of Message.what posted by this model; each request has one success code and one
     * failure code.
     */
    public static final int WHAT_GET_INVITATION_INFO_SUCCESS = 2;
    public static final int WHAT_GET_INVITATION_INFO_FAILED = 3;
    public static final int WHAT_INVITATION_ACCEPT_SUCCESS = 4;
    public static final int WHAT_INVITATION_ACCEPT_FAILED = 5;
    public static final int WHAT_PARSE_RESULT_SUCCESS = 18;
    public static final int WHAT_PARSE_RESULT_FAILED = 19;
    private SafeHandler handler;

    private IDeviceShareUseCase mDeviceShareUseCase;

    public DeviceInvitationModel(Context context, SafeHandler handler) {
        super(context, handler);
        SafeHandler mainHandler = new SafeHandler(Looper.getMainLooper());
        // The service is found by its interface name; a null result leaves mDeviceShareUseCase
        // null, and every method below checks for that before doing anything.
        AbsDeviceShareUseCaseService absDeviceShareUseCaseService = (AbsDeviceShareUseCaseService) MicroContext.findServiceByInterface(AbsDeviceShareUseCaseService.class.getName());
        if (absDeviceShareUseCaseService!=null) {
            mDeviceShareUseCase = absDeviceShareUseCaseService.obtainDeviceShareUseCase();
        }
    }


    @Override
    public void resolveShortLinkInfo(String info) {
        if (mDeviceShareUseCase==null){
            return;
        }
        mDeviceShareUseCase.getScanResult(info, new IThingResultCallback<ShortLinkScanBean>() {
            @Override
            public void onSuccess(ShortLinkScanBean result) {
                // Only links whose action name is APP_DEVICE_SHARE are handled; for any other
                // action, neither success nor failure is posted, so a caller waiting on this
                // request gets no reply.
                if ("APP_DEVICE_SHARE".equals(result.getActionName())) {
                    User user = DeviceShareDataHelper.getCurrentUser();
                    // The link's deploy value must equal the signed-in user's region code. A
                    // missing user, domain or region code fails with no text. For example, a user
                    // region "EU" with deploy "EU" posts the link code as obj, while deploy "US"
                    // posts the localized country-mismatch text.
                    if (user == null || user.getDomain() == null || TextUtils.isEmpty(user.getDomain().getRegionCode())) {
                        sendErrorMessage("");
                    } else if (TextUtils.equals(user.getDomain().getRegionCode(), result.getDeploy())) {
                        Message message = mHandler.obtainMessage(WHAT_PARSE_RESULT_SUCCESS, result.getCode());
                        mHandler.sendMessage(message);
                    } else {
                        sendErrorMessage(mContext.getString(R.string.thing_share_country_different_error));
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                sendErrorMessage(errorMessage);
            }
        });
    }

    /**
     * Posts WHAT_PARSE_RESULT_FAILED and attaches the text as obj only when it is non-empty, so a
     * receiver must allow a null obj.
     */
    private void sendErrorMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            mHandler.sendEmptyMessage(WHAT_PARSE_RESULT_FAILED);
        } else {
            Message msg = mHandler.obtainMessage(WHAT_PARSE_RESULT_FAILED, message);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void fetchDeviceInvitationInfo(String code) {
        if (mDeviceShareUseCase==null){
            return;
        }
        // Turns the short-link code into invitation details, reported through the base-class
        // helpers as WHAT_GET_INVITATION_INFO_SUCCESS or WHAT_GET_INVITATION_INFO_FAILED.
        mDeviceShareUseCase.resolveShortLinkResult(code, new IThingResultCallback<ShareShortLinkResult>() {
            @Override
            public void onSuccess(ShareShortLinkResult acceptShareResultBean) {
                resultSuccess(WHAT_GET_INVITATION_INFO_SUCCESS, acceptShareResultBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_GET_INVITATION_INFO_FAILED, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void acceptDeviceInvitation(AcceptShareRequestBean acceptShareRequestBean, final String devId) {
        if (mDeviceShareUseCase==null){
            return;
        }
        mDeviceShareUseCase.acceptDeviceInvitation(acceptShareRequestBean, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_INVITATION_ACCEPT_FAILED, code, error);
            }

            @Override
            public void onSuccess() {
                // The success message is posted before writeMatterAcl is called for devId, so the
                // receiver may start handling it before that write is made.
                resultSuccess(WHAT_INVITATION_ACCEPT_SUCCESS, null);
                DeviceShareDataHelper.writeMatterAcl(devId, false, true);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mDeviceShareUseCase!=null) {
            mDeviceShareUseCase.onDestroy();
        }
    }
}
