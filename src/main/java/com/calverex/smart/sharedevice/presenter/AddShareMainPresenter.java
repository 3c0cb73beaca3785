/*
 * Drives the main device-share screen for the one device whose id it reads from the launching
 * intent. It builds the share channel list from built-in channels and an optional third-party
 * plugin, pages through existing contacts, shares the device to a contact and deletes shares. It
 * also asks SharedModel for a share link and sends it out through a built-in platform or the
 * plugin. SharedModel replies through mHandler into handleMessage, so state carries between calls:
 * the channel chosen in createSharedLink is used when the link arrives, and the position given to
 * deleteSharedContract is reported when the delete succeeds. It also reports the remaining share
 * count and, for qualifying Matter devices, offers Google Home sharing through commissioning.
 */
package com.calverex.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.activator.IMatterActivator;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean;
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.api.IThingMultipleFabricCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharedevice.api.AbsDeviceShareBusiness;
import com.calverex.smart.sharedevice.api.AbsDeviceShareUseCaseService;
import com.calverex.smart.sharedevice.api.IDeviceShareUseCase;
import com.calverex.smart.sharedevice.api.bean.BaseShareChannel;
import com.calverex.smart.sharedevice.api.bean.ShareContentInfo;
import com.calverex.smart.sharedevice.api.share.IThirdSharePlugin;
import com.calverex.smart.sharedevice.bean.channel.InnerShareChannelBean;
import com.calverex.smart.sharedevice.model.SharedModel;
import com.calverex.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.calverex.smart.sharedevice.utils.ChannelShareHelper;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;
import com.calverex.smart.sharedevice.utils.GMSHelper;
import com.calverex.smart.sharedevice.utils.StatServiceUtil;
import com.calverex.smart.sharedevice.view.IAddShareMainView;
import com.calverex.smart.sharemanager.constant.ShareType;
import com.calverex.smart.sharemanager.ui.ShareToolHelper;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.R;
import com.calverex.utilscore.config.ThingAppConfig;
import com.calverex.utilscore.config.ThingRegionEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddShareMainPresenter extends BasePresenter {

    /**
     * Contact page size sent with every queryContactByPage call.
     */
    public static final int DEFAULT_PAGE_SIZE = 60;
    private static final String TAG = "AddShareMainPresenter";
    private  final Activity mActivity;
    private final IAddShareMainView mIAddShareMainView;
    private final SharedModel mSharedModel;
    private String mDevId;
    private DeviceBean mDeviceBean;
    /**
     * Holds the single device id from initData; it serves as the device list when sharing to an
     * existing contact.
     */
    private final List<String> mDevIdList = new ArrayList<>();
    /**
     * Position from the last deleteSharedContract call, reported to the view when message 56
     * arrives; a second delete started before the first returns overwrites it.
     */
    private int deletePosition;
    private StatService mStatService;
    private IDeviceShareUseCase mDeviceShareUseCase;
    /**
     * Channel chosen in createSharedLink; startShareToPlatform and uploadDataPoint read it when
     * the link message arrives, so it must be set before then.
     */
    private BaseShareChannel mSelectShareChannel;
    /**
     * Third-party share plugin, null when no AbsDeviceShareBusiness service is found; in that case
     * only built-in channels are used.
     */
    private IThirdSharePlugin iThirdSharePlugin;

    /**
     * Either service lookup can find nothing and leave its field null. initData runs last and
     * reads the activity's intent, so the activity must already have one.
     */
    public AddShareMainPresenter(Activity activity, IAddShareMainView iAddShareMainView) {
        this.mActivity = activity;
        this.mIAddShareMainView = iAddShareMainView;
        mSharedModel = new SharedModel(activity, mHandler);

        AbsDeviceShareBusiness deviceShareBusiness = MicroContext.findServiceByInterface(AbsDeviceShareBusiness.class.getName());
        if (deviceShareBusiness != null) {
            iThirdSharePlugin = deviceShareBusiness.obtain();
        }

        AbsDeviceShareUseCaseService caseService = MicroContext.findServiceByInterface(AbsDeviceShareUseCaseService.class.getName());
        if (caseService != null) {
            mDeviceShareUseCase = caseService.obtainDeviceShareUseCase();
        }

        initData();
    }

    /**
     * Without a plugin, only the built-in channels are returned. With a plugin, built-in channels
     * come first unless isOverride is true, followed by the plugin's extra channels if it has any.
     * An overriding plugin with no extra channels therefore yields an empty list.
     */
    public ArrayList<BaseShareChannel> getShareTypeItems() {
        ArrayList<BaseShareChannel> channelList = new ArrayList<>();
        ArrayList<BaseShareChannel> innerShareChannelList
                = ChannelShareHelper.convertToInnerShareChannelList(mActivity
                , ShareToolHelper.INSTANCE.getShareTypeItems(true));

        if (iThirdSharePlugin == null) {
            return innerShareChannelList;
        }

        //如果拓展渠道列表不覆盖默认内置渠道列表，需要手动添加默认内置渠道列表.
        if (!iThirdSharePlugin.isOverride()) {
            channelList.addAll(innerShareChannelList);
        }

        if (iThirdSharePlugin.getExtraShareChannels() != null){
            channelList.addAll(iThirdSharePlugin.getExtraShareChannels());
        }

        L.d(TAG, "the final share channel list: " + channelList.size());
        return channelList;
    }

    /**
     * Reads the "intent_devid" extra and falls back to "devId"; the id is added to mDevIdList even
     * when both are missing and it is null.
     */
    protected void initData() {
        ShareToolHelper.INSTANCE.initTencentShareComponent();
        mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        mDevId = mActivity.getIntent().getStringExtra("intent_devid");
        if (mDevId == null){
            mDevId = mActivity.getIntent().getStringExtra("devId");
        }
        mDevIdList.add(mDevId);
        L.d(TAG, "initData: mDevId=" + mDevId);
    }

    public String getDeviceId() {
        return mDevId;
    }

    public void queryDevShareTotalUserList(int pageNo) {
        // Requests one page of contacts; the page arrives as message 55.
        mSharedModel.queryContactByPage(pageNo, DEFAULT_PAGE_SIZE);
    }

    /**
     * Loads the device from the device-list cache on the first call and keeps it; it returns null
     * without caching when the device plugin is unavailable. addDevsToMember and
     * checkSupportGoogleHomeShare read the cached field directly, so this must run first.
     */
    public DeviceBean getDeviceBean() {
        if (mDeviceBean == null){
            IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
            if (devicePlugin == null) {
                return null;
            }
            mDeviceBean = devicePlugin.getDevListCacheManager().getDev(mDevId);
        }
        return mDeviceBean;
    }

    /**
     * Starts the new-person screen for this one device with request code 274;
     * AddNewPersonSharePresenter sets result code 101 there on a successful share before
     * finishing.
     */
    public void addNewPerson() {
        StatServiceUtil.statAddNewPerson(mDevId);
        ArrayList<String> devIds = new ArrayList<>();
        final Intent shareIntent = new Intent(mActivity, AddNewPersonShareActivity.class);
        devIds.add(mDevId);
        shareIntent.putExtra("add share user type", 65537);
        shareIntent.putStringArrayListExtra("devices list to share", devIds);
        mActivity.startActivityForResult(shareIntent, 274);
    }

    public void deleteSharedContract(String shareId, int position) {
        deletePosition = position;
        mSharedModel.deleteSharedContract(shareId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 53 tells the view a contact share succeeded, 54 carries the share link, 55 a contacts
        // page, 56 a finished delete, and -30 an error shown as a toast; every message is then
        // passed to the base class.
        switch (msg.what) {
            case 53:
                mIAddShareMainView.sharedDeviceSuccess();
                notifyShareDeviceStat(0);
                break;

            case 54:
                // The stat reads mSelectShareChannel before the link is sent out.
                uploadDataPoint();

                Result result = (Result) msg.obj;
                startShareToPlatform((ShareDeviceLinkResultBean) result.obj);
                break;

            case 55:
                Result contactResult = (Result) msg.obj;
                mIAddShareMainView.queryDevUserListSuccess((ShareDevicesContactListResultBean)contactResult.getObj());
                break;

            case 56:
                mIAddShareMainView.deleteSharedContractSuccess(deletePosition);
                break;

            case -30:
                ToastUtil.showToast(mActivity, ((Result) msg.obj).error);
                break;
            default:
        }
        return super.handleMessage(msg);
    }

    /**
     * Drops a null result or empty content. Content goes to the built-in platform when there is no
     * plugin, when the plugin has no extra channels, or when the chosen channel is built-in.
     * Otherwise the plugin receives the content together with the chosen channel's code.
     */
    private void startShareToPlatform(ShareDeviceLinkResultBean resultBean) {
        if (resultBean == null || TextUtils.isEmpty(resultBean.getContent())) {
            return;
        }

        if (iThirdSharePlugin == null) {
            shareByInnerChannel(resultBean.getContent());
            return;
        }

        if (iThirdSharePlugin.getExtraShareChannels() == null
                || ChannelShareHelper.isInnerShareChannel(mSelectShareChannel)) {
            shareByInnerChannel(resultBean.getContent());
        } else {
            //自定义第三方后端服务对接场景
            ShareContentInfo shareContentInfo = new ShareContentInfo();
            shareContentInfo.setChannel(mSelectShareChannel.getShareChannel());
            shareContentInfo.setContent(resultBean.getContent());
            iThirdSharePlugin.shareToExtraChannel(shareContentInfo);
        }
    }

    private void shareByInnerChannel(String shareContent) {
        // Maps the chosen channel code to a ShareType and opens that platform; a code with no
        // match is only logged.
        ShareType shareType = ChannelShareHelper.getShareTypeByChannel(mSelectShareChannel.getShareChannel());
        if (shareType == null) {
            L.i(TAG, "do not match any share types.");
            return;
        }

        ShareToolHelper.INSTANCE.launchSharePlatform(mActivity, shareType, shareContent);
    }

    /**
     * Built-in channels send their own channel code and any other channel sends 6. The channel is
     * kept for the link message handled later.
     */
    public void createSharedLink(BaseShareChannel shareItemBean, int devShareNum) {
        this.mSelectShareChannel = shareItemBean;
        int channelType = shareItemBean.getShareChannel();
        long homeId = DeviceShareDataHelper.getCurrentRelationId();
        if (!(shareItemBean instanceof InnerShareChannelBean)) {
            channelType = 6;
        }

        mSharedModel.getSharedLink(mDevId, 1, homeId, channelType, devShareNum);
    }

    /**
     * 点击列表项后统计
     */
    public void uploadDataPoint() {
        // Sends the stat only when the stat service was found, using the type of the chosen
        // channel.
        if (mStatService != null) {
            notifyShareDeviceStat(ChannelShareHelper.getShareChannelType(mSelectShareChannel));
        }
    }

    /**
     * 分享给一个用户
     *
     * @param newBean 数据对象
     */
    public void addDevsToMember(ShareDevicesContactListResultBean.ContactBean newBean) {
        // mDeviceBean must already be loaded by getDeviceBean. The contact's username is sent with
        // an empty country code and an empty gateway id, for the device in mDevIdList.
        StatServiceUtil.statLatestContact(mDeviceBean.devId);
        long homeId = DeviceShareDataHelper.getCurrentRelationId();
        String countryCode = "";
        if (verify(newBean.getUsername())) {
            mSharedModel.addDevsToMember(homeId, countryCode, newBean.getUsername(), mDevIdList, "");
        }
    }

    private boolean verify(String userNum) {
        // Rejects null, empty or all-space values with a toast.
        if (TextUtils.isEmpty(userNum) || CommonUtil.isStringAllSpace(userNum)) {
            ToastUtil.showToast(mActivity, R.string.username_phone_is_null);
            return false;
        }
        return true;
    }

    public void notifyShareDeviceStat(int shareType) {
        // The share type and the view's shared count go into the stat parameters; nothing is sent
        // when the stat service is missing.
        final Map<String, String> map = StatServiceUtil.getShareTypeParam(mDevId, shareType, mIAddShareMainView.getSharedNum());
        if (mStatService != null) {
            mStatService.event("thing_xfHCRLi57nUlNkoERyn3i1x3fcmCdgsJ", map);
        }
    }

    public void getDeviceCanSharedCount() {
        // Reports 0 both when no share use case was found and when the request fails.
        if (mDeviceShareUseCase == null) {
            mIAddShareMainView.setDeviceCanSharedCount(0L);
            return;
        }

        mDeviceShareUseCase.getDeviceLeftShareCount(mDevId, 1, new IThingResultCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                mIAddShareMainView.setDeviceCanSharedCount(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mIAddShareMainView.setDeviceCanSharedCount(0L);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mSharedModel != null) {
            mSharedModel.onDestroy();
        }
    }

    /**
     * 是否支持分享到google home
     */
    public void checkSupportGoogleHomeShare(){
        // The Google Home option shows only when every check passes: international region, the
        // pack flag (default false), GMSHelper reporting GMS available, and a Matter activator
        // present. The cached device must also be a Matter device with a protocol attribute not
        // above 0. Since the device comes from the cached field, nothing shows if getDeviceBean
        // has not loaded it.
        if (ThingAppConfig.getRegionType() != ThingRegionEnum.INTERNATION){
            return;
        }

        boolean enable = PackConfig.staticValueBoolean("is_support_google_home_app_api", false);
        if (!enable) {
            return;
        }

        boolean isSupportGoogleHome = GMSHelper.INSTANCE.isGMSAvailable();
        if (!isSupportGoogleHome) {
            return;
        }

        IThingMatterDevicePlugin iThingMatterDevicePlugin = PluginManager.service(IThingMatterDevicePlugin.class);
        IMatterActivator iMatterActivator;
        if (iThingMatterDevicePlugin == null) {
            iMatterActivator = null;
        } else {
            iMatterActivator = iThingMatterDevicePlugin.getMatterDevActivatorInstance();
        }
        if (iMatterActivator == null) {
            return;
        }

        DeviceBean dev = mDeviceBean;
        if (dev == null) {
            return;
        }

        if (!dev.isThingMatter()) {
            return;
        }

        if (dev.getProtocolAttribute() > 0L) {
            return;
        }

        if (mIAddShareMainView != null) {
            mIAddShareMainView.showShareToGoogleHome();
        }
    }

    public void startCommissioning(){
        IThingMatterDevicePlugin matterDevicePlugin = PluginManager.service(IThingMatterDevicePlugin.class);
        if (matterDevicePlugin == null){
            return;
        }

        IThingMatterMultipleFabricDevice fabricDevice = matterDevicePlugin.newMatterMultipleFabricDeviceInstance(getDeviceId());
        if (fabricDevice == null){
            return;
        }

        // The loading indicator is hidden in onSuccess and onError, but not in onNetworkInfo,
        // which only logs.
        ProgressUtil.showLoading(mActivity,"");

        fabricDevice.sendEnhancedCommissioningCommand(true, new IThingMultipleFabricCallback() {
            @Override
            public void onNetworkInfo(String ssid) {
                L.i(TAG, "startCommissioning - ssid: " + ssid);
            }

            @Override
            public void onSuccess(IThingMatterMultipleFabricDevice.SetupCodePayload setupCodePayload) {
                ProgressUtil.hideLoading();
                // Parses the returned setup code into a SetupPayload; a missing activator or a
                // code that fails to parse shows the failure toast instead of launching.
                IMatterActivator activator = matterDevicePlugin.getMatterDevActivatorInstance();
                SetupPayload payload;
                if (activator == null) {
                    payload = null;
                } else {
                    payload = matterDevicePlugin.getMatterDevActivatorInstance()
                            .parseSetupCode(setupCodePayload.setupCode);
                }
                if (payload == null) {
                    ThingToast.show(mActivity, mActivity.getString(com.calverex.smart.sharedevice.R.string.thing_share_device_to_googlehome_failed));
                    L.w(TAG, "matterCode is invalid");
                    return;
                }

                // Any Throwable from launching Google Home is logged and not passed out of the
                // callback.
                try {
                    mIAddShareMainView.launchGoogleHome(payload);
                } catch (Throwable throwable) {
                    L.w(TAG, throwable.getLocalizedMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                ThingToast.show(mActivity, mActivity.getString(com.calverex.smart.sharedevice.R.string.thing_share_device_to_googlehome_failed));
                L.w(TAG, String.format("startCommissioning error : %s, %s", errorCode, errorMessage));
            }
        });
    }
}
