package com.calverex.smart.sharedevice.presenter;

import android.app.Activity;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.share.bean.AcceptShareRequestBean;
import com.calverex.smart.device.share.bean.ShareShortLinkResult;
import com.calverex.smart.sharedevice.model.DeviceInvitationModel;
import com.calverex.smart.sharedevice.utils.StatServiceUtil;
import com.calverex.smart.sharedevice.view.ISharedDeviceInvitationView;
import com.calverex.smart.statapi.StatService;

/**
 * Handles a shared-device invitation opened by token: fetch its details, then accept or reject.
 * DeviceInvitationModel reports results as handler messages.
 */
public class OutsideSharedDevicePresenter extends BasePresenter {

    public static final String TAG = OutsideSharedDevicePresenter.class.getSimpleName();


    private final ISharedDeviceInvitationView mView;

    private final DeviceInvitationModel mModel;

    private Activity mActivity;

    private StatService mStatService;

    public OutsideSharedDevicePresenter(Activity activity, ISharedDeviceInvitationView mView) {
        this.mActivity = activity;
        this.mView = mView;
        this.mModel = new DeviceInvitationModel(activity, mHandler);
        mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            // invitation info fetched
            case 2:
                Result result = (Result) msg.obj;
                ShareShortLinkResult invitationBean = (ShareShortLinkResult) result.getObj();
                mView.showDeviceInvitationDialog(invitationBean);
                break;

            // invitation accepted
            case 4:
                mView.showReceivedSuccessTip();
                mView.finishActivity();
                break;

            // fetching or accepting failed
            case 3:
            // Both failures show the error and close the page, so there is no retry from this
            // screen.
            case 5:
                Result error = (Result) msg.obj;
                mView.showToast(error.getError());
                mView.finishActivity();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Fetch the device invitation detail info from the net,
     * and show the tip dialog for the user to choose accept
     * or reject receive the shared device.
     */
    public void fetchSharedDevice(String token) {
        mModel.fetchDeviceInvitationInfo(token);
    }

    /**
     * User choose accept to receive the shared device,
     * we continue to accept the incoming shared device.
     * @param devId device id
     * @param shareType share type
     */
    public void accept(long homeId, String token, String devId, String shareType) {
        if(mStatService != null){
            // The stat is sent before the accept request, so it records the choice even if
            // accepting later fails. Here the flag is "1", while the reject path sends "0".
            mStatService.event("thing_ShG5uobR3vCuSKrY3nddahCNsIY794Sd",StatServiceUtil.obtainInvitationBehaviorStat(devId, shareType,"1"));
        }

        acceptSharedDevice(homeId, token, devId);
    }

    /**
     * User choose reject to receive the shared device,
     * we close the current page.
     * @param devId device id
     * @param shareType share type.
     */
    public void rejectInvitation(String devId, String shareType) {
        if(mStatService != null){
            mStatService.event("thing_ShG5uobR3vCuSKrY3nddahCNsIY794Sd",StatServiceUtil.obtainInvitationBehaviorStat(devId, shareType,"0"));
        }

        // The page is closed only when an Activity was supplied.
        if (null != mActivity) {
            mView.finishActivity();
        }
    }

    /**
     * Accept the shared device.
     * @param homeId target home id.
     * @param token  token from share link.
     * @param devId  device id.
     */
    private void acceptSharedDevice(long homeId, String token, String devId) {
        AcceptShareRequestBean bean = new AcceptShareRequestBean();
        // Only the target home id and the link token are set on the request.
        bean.setGId(homeId);
        bean.setCode(token);
        mModel.acceptDeviceInvitation(bean, devId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mModel!=null) {
            // Releases the model, which was built with the activity and mHandler.
            mModel.onDestroy();
        }
    }
}
