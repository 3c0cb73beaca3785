/*
 * Drives the AP-mode screen. It forwards user actions to a CameraAPModel built around the
 * presenter's own mHandler and turns the model's 2104 and 2105 messages back into view calls. A
 * typical path starts with checkAPModel, which shows loading and asks the device for its state;
 * handleMessage then hides loading and shows the on, off or unknown view. apmodelAction reads the
 * cached APBean and either closes the camera, validates and enables AP, opens the system Wi-Fi
 * settings, or disables AP. onDestroy tears down the base presenter and then the model.
 */
package com.calverex.smart.ipc.ap.presenter

import android.content.Context
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.camera.base.utils.UrlRouterUtils
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.utils.ActivityUtils
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.ipc.ap.bean.APBean
import com.calverex.smart.ipc.ap.model.CameraAPModel
import com.calverex.smart.ipc.ap.model.ICameraAPModel
import com.calverex.smart.ipc.ap.view.ICameraAPView
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panel.api.dialog.IDialog
import java.util.regex.Pattern

class CameraAPPresenter(context: Context, devId: String, view: ICameraAPView) :
    BasePresenter(context) {
    private var mContext: Context? = null
    private var mView: ICameraAPView? = null
    private var mModel: ICameraAPModel? = null
    /**
     * Password rule: 8 to 32 ASCII letters or digits, nothing else.
     */
    private val pattern = "^[0-9A-Za-z]{8,32}\$"

    init {
        mContext = context
        mView = view
        // Passing mHandler makes the model's replies arrive in handleMessage below.
        mModel = CameraAPModel(context, devId, mHandler)
    }

    fun checkAPModel(){
        mView?.showLoading()
        mModel?.checkAPModel()
    }

    /**
     * Builds a request bean from the arguments; the result comes back later as message 2105.
     */
    fun enableAPModel(apEnable:Int,ssid:String,pwd:String){
        var apBean = APBean()
        apBean.apEnable = apEnable
        apBean.apssid = ssid
        apBean.appwd = pwd
        mModel?.enableAPModel(apBean)
    }

    fun checkAPWifi(info: String?):Boolean{
        var apBean =  mModel?.getAPModel()
        // Plain equality on the cached SSID: if info is null and no state has been fetched yet,
        // both sides are null and this returns true.
        if (info == apBean?.apssid){
            return true
        }
        return false
    }

    fun getSSid():String?{
        val apModel = mModel?.getAPModel()
        return apModel?.apssid
    }

    fun getPattern(): String?{
        return pattern
    }

    fun apmodelAction(ssid:String,pwd:String) {
        val apBean: APBean? = mModel?.getAPModel()
        // Nothing happens when no state has been fetched yet or when isAp is neither 0 nor 1.
        if (apBean != null && apBean.isAp == 0) {
            // apStatus 3 is what the model sets after a successful switch-off, so in that case the
            // camera screen is closed instead of enabling AP again.
            if (apBean.apEnable == 0 && apBean.apStatus == 3) {
                ActivityUtils.finishCamera()
            } else {
                mView?.showLoading()
                if (TextUtils.isEmpty(ssid)) {
                    mView?.hideLoading()
                    return
                }
                // Checks run in order: ssid, minimum length, maximum length, then pattern. Each
                // failure hides the loading indicator and stops, and an empty ssid stops without
                // any message.
                if (TextUtils.isEmpty(pwd) || pwd.length < 8) {
                    mView?.hideLoading()
                    CameraToastUtil.shortToast(mContext, R.string.ipc_errmsg_pwd_lower_limit)
                    return
                }
                if (pwd.length > 60) {
                    mView?.hideLoading()
                    CameraToastUtil.shortToast(mContext, R.string.ipc_errmsg_pwd_upper_limit)
                    return
                }
                // Because the pattern caps at 32 characters, a 40-letter password passes the
                // 60-character check but fails here and gets the illegal-password dialog.
                val isInstruction = Pattern.matches(pattern, pwd)
                if (!isInstruction) {
                    mView?.hideLoading()
                    val confirmDialog: IDialog? = CameraDialogUtil.getInstance().getConfirmDialog(mContext!!,
                        mContext!!.getString(R.string.ipc_errmsg_ap_pwd_illegal),
                        mContext!!.getString(R.string.ipc_errmsg_ap_pwd_illegal_body),
                        mContext!!.getString(R.string.thing_confirm), true, false, null
                    )
                    confirmDialog?.show()
                    return
                }
                // Devices that support AP time sync go through the view's dialog first, which
                // receives ssid and pwd; otherwise AP is enabled directly with apEnable 1.
                if (mModel?.isSupportApSyncTime()!!) {
                    mView?.showAPSyncTimeDialog(ssid,pwd)
                } else {
                    enableAPModel(1,ssid,pwd)
                }
            }
        } else if (apBean != null && apBean.isAp == 1) {
            // apStatus 2 is set by the model after a successful switch-on, and in that case the
            // user is sent to the Wi-Fi settings; otherwise AP is turned off with empty
            // credentials.
            if (apBean.apStatus == 2) {
                UrlRouterUtils.gotoOtherSettingWifi(AppUtils.getContext())
            } else {
                enableAPModel(0,"","")
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            2104 -> {
                mView?.hideLoading()
                // arg1 0 means the model parsed a state into its bean, and the view shown then
                // follows isAp.
                if (msg.arg1 == 0) {
                    val apBean = mModel?.getAPModel()
                    if (apBean != null && apBean.isAp == 1) {
                        mView?.showDeviceAPModel()
                    } else if (apBean != null && apBean.isAp == 0) {
                        mView?.showDeviceUnAPModel(apBean.apssid)
                    }
                } else {
                    mView?.showUnDeviceStatus()
                }
            }
            2105 -> {
                mView?.hideLoading()
                try {
                    // A null obj comes from a switch reply that failed to parse, which shows
                    // neither success nor failure.
                    if (msg.obj != null) {
                        val apBean = JSONObject.parseObject(
                            msg.obj.toString(),
                            APBean::class.java
                        )
                        // The reply's apEnable tells which direction was requested and errcode
                        // whether it worked; for example, apEnable 1 with errcode 0 shows start
                        // success.
                        if (apBean != null && apBean.apEnable == 1) {
                            if (apBean.errcode == 0) {
                                mView?.showStartDeviceAPModelSuccess()
                            } else {
                                mView?.showStartDeviceAPModelFail()
                            }
                        } else if (apBean != null && apBean.apEnable == 0) {
                            if (apBean.errcode == 0) {
                                mView?.showStopDeviceAPModelSuccess()
                            } else {
                                mView?.showStopDeviceAPModelFail()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The model is destroyed after the base presenter, which clears its cached APBean.
        mModel?.onDestroy()
    }


}
