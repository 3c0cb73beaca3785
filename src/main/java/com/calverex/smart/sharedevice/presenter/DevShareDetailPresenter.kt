/*
 * Backs the screen that shows one user's share of a device. It reads the shared user, device id
 * and resource type from the launching Activity's intent, formats them for the view, and runs the
 * revoke and edit actions. Revoking calls the home device share service; editing checks the chosen
 * date and calls the share use case. On success, both post an event on the SDK event bus for other
 * listeners. A missing service ends an action silently. The permission-setting entry is shown only
 * when the product config enables it and the current user is an admin.
 */
package com.calverex.smart.sharedevice.presenter

import android.app.Activity
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.calverex.device.base.info.api.AbsDevBaseInfoService
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.share.bean.SharedUserInfoExtBean
import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare
import com.calverex.smart.home.sdk.bean.ProductRefBean
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingDeviceSharePlugin
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sharedevice.R
import com.calverex.smart.sharedevice.api.AbsDeviceShareUseCaseService
import com.calverex.smart.sharedevice.api.IDeviceShareUseCase
import com.calverex.smart.sharedevice.message.SharedRemoveEvent
import com.calverex.smart.sharedevice.message.SharedUpdateEvent
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper
import com.calverex.smart.sharedevice.utils.TimeUtil
import com.calverex.smart.sharedevice.view.IDevShareDetailView
import com.calverex.smart.thingsmart_device_detail.api.IPluginDeviceDetailCustomConfigService

class DevShareDetailPresenter(
    activity: Activity,
    view: IDevShareDetailView
) : BasePresenter() {
    val mView: IDevShareDetailView = view
    val mActivity: Activity = activity

    /**
     * Read at construction; the cast throws if the "user_info" extra is missing or has another
     * type.
     */
    var shareUserInfoBean: SharedUserInfoExtBean =
        activity.intent.getSerializableExtra("user_info") as SharedUserInfoExtBean
    /**
     * Throws at construction when the "dev_id" extra is absent.
     */
    var devId: String = activity.intent.getStringExtra("dev_id")!!
    /**
     * Defaults to 1 when absent and is passed unchanged to updateSharedUserInfo.
     */
    var resType: Int = activity.intent.getIntExtra("res_type", 1)

    /**
     * Looked up once on first use and may be null, in which case getIsAdmin falls back to the base
     * info service.
     */
    private val iPluginCustomConfig: IPluginDeviceDetailCustomConfigService? by lazy {
        MicroContext.findServiceByInterface(IPluginDeviceDetailCustomConfigService::class.java.name)
    }

    private val absDevBaseInfoService: AbsDevBaseInfoService? by lazy {
        MicroContext.findServiceByInterface(AbsDevBaseInfoService::class.java.name)
    }

    /**
     * Uses the plugin's own admin flag only when the plugin reports that it configures admin;
     * otherwise it asks the device base info service. A missing service gives false.
     */
    fun getIsAdmin(): Boolean {
        val configAdmin = iPluginCustomConfig?.isConfigAdmin() ?: false
        return if (configAdmin) {
            iPluginCustomConfig?.isAdmin() ?: false
        } else {
            absDevBaseInfoService?.getIsAdmin() ?: false
        }
    }

    fun getHead(): String {
        return shareUserInfoBean.headPic
    }

    fun getUserName(): String {
        // Prefers the member name and falls back to the account username when it is null.
        return shareUserInfoBean.memberName ?: shareUserInfoBean.username
    }

    fun isShareForever(): Boolean {
        // Mode 0 means no expiry; editShareDate writes 0 for a permanent share and 1 for a dated
        // one.
        return shareUserInfoBean.shareMode != null && shareUserInfoBean.shareMode == 0
    }

    fun getValidTime(): String {
        // Each '-' in the formatted end date is replaced with '.'.
        return TimeUtil.numberToDate(shareUserInfoBean.endTime).replace("-", ".")
    }

    fun removeUser() {
        // Returns without feedback when the share plugin is unavailable.
        val mDevShare = thingHomeDeviceShare?: return
        mDevShare.disableDevShare(devId, shareUserInfoBean.id, object : IResultCallback {
            override fun onSuccess() {
                // On success, writeMatterAcl runs for the device and a SharedRemoveEvent carries
                // the removed share id before the screen closes.
                DeviceShareDataHelper.writeMatterAcl(devId)
                ThingSdk.getEventBus().post(SharedRemoveEvent(1, shareUserInfoBean.id))
                mView.finish()
            }

            override fun onError(code: String, error: String) {
                mView.showErrorToast(error)
            }
        })
    }

    /**
     * Resolved on every access rather than cached, so it reflects the plugin's current share
     * instance.
     */
    private val thingHomeDeviceShare: IThingHomeDeviceShare?
        get() = PluginManager.service(IThingDeviceSharePlugin::class.java)?.shareInstance


    /**
     * A permanent share sends mode 0 with end time 0; otherwise it sends mode 1 with the picked
     * date converted by TimeUtil, and an end time equal to the current time number still passes.
     * The local bean changes only after the server accepts the update.
     */
    fun editShareDate(isForever: Boolean, year: Int, month: Int, day: Int) {
        val shareMode: Int
        val shareEndTime: Long
        if (isForever) {
            shareMode = 0
            shareEndTime = 0
        } else {
            shareMode = 1
            //选择的时间，得是当前时间或比当前时间多
            shareEndTime = TimeUtil.dateToNumber(year, month, day)
            if (shareEndTime < TimeUtil.getCurrentTimeNumber()) {
                mView.showErrorToast(mActivity.getString(R.string.thing_sharedevice_valid_date_error))
                return
            }
        }

        val deviceShareUseCaseService: AbsDeviceShareUseCaseService =
            MicroContext.findServiceByInterface(AbsDeviceShareUseCaseService::class.java.name) ?: return
        val deviceShare: IDeviceShareUseCase = deviceShareUseCaseService.obtainDeviceShareUseCase()
        deviceShare.updateSharedUserInfo(
            shareUserInfoBean.id,
            devId,
            resType,
            shareMode,
            shareEndTime,
            object : IResultCallback {
                override fun onSuccess() {
                    // Copies the accepted values into the bean so isShareForever and getValidTime
                    // reflect them without a refetch.
                    shareUserInfoBean.shareMode = shareMode
                    shareUserInfoBean.endTime = shareEndTime
                    mView?.showSuccessToast()
                    ThingSdk.getEventBus()
                        .post(SharedUpdateEvent(shareUserInfoBean.id, shareMode, shareEndTime))
                }

                override fun onError(code: String, error: String) {
                    mView?.showErrorToast(error)
                }
            }
        )
    }

    /**
     * Returns nothing; the result reaches the view asynchronously. It stops with no view call when
     * the device is not in the cache or its productId is null.
     */
    fun isShowPermissionSetting() {
        val mDeviceBean =
            PluginManager.service(IThingDevicePlugin::class.java)?.devListCacheManager
                ?.getDev(devId) ?: return
        mDeviceBean.productId?.let {
            // The product id is sent as a one-element JSON array string, such as ["p1"] for id p1,
            // together with the share's gid.
            DeviceBusinessDataManager.getInstance().commonManager.getProductConfig(
                JSONArray.toJSONString(
                    ArrayList<String>().apply { add(it) }
                ), shareUserInfoBean.gid, object :
                    Business.ResultListener<ArrayList<ProductRefBean?>?> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: ArrayList<ProductRefBean?>?,
                        apiName: String?,
                    ) {
                        L.e("DevShareDetail", "get product Info fail: " + bizResponse?.errorMsg)
                        mView.isShowPermissionSetting(false)
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: ArrayList<ProductRefBean?>?,
                        apiName: String?,
                    ) {
                        // Hides the entry first so that every early return below leaves it hidden.
                        // It is then shown only if the first product's configMetas maps
                        // device_share_permission to the string "1" and getIsAdmin is true.
                        mView.isShowPermissionSetting(false)
                        if (bizResult == null || bizResult.isEmpty()) return
                        val metas = bizResult[0]?.configMetas
                        if (metas == null || !metas.containsKey("device_share_permission")) return
                        val hasPermission = metas["device_share_permission"] as? String
                        mView.isShowPermissionSetting(
                            hasPermission != null && TextUtils.equals(hasPermission, "1") && getIsAdmin()
                        )
                    }
                })
        }
    }
}
