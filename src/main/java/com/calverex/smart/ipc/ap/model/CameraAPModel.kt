/*
 * Fetches and toggles a camera's access-point (AP) mode over the MQTT channel inherited from
 * BaseMqttModel, and keeps the last-known AP state in apBean. Requests go out through mMQTTCamera.
 * Replies come back as CameraNotifyModel events on the main thread. They are parsed into APBean
 * and passed to the handler as message 2104 (state query) or 2105 (switch result), with arg1 0 for
 * success and 1 for failure. Switch replies only patch an existing bean, so a successful
 * checkAPModel reply must arrive first for them to change apBean.
 */
package com.calverex.smart.ipc.ap.model

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.model.BaseMqttModel
import com.calverex.smart.camera.base.utils.MessageUtil
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.event.CameraNotifyEvent
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel
import com.calverex.smart.ipc.ap.bean.APBean

class CameraAPModel(ctx: Context, devId: String, handler: SafeHandler) :
    BaseMqttModel(ctx, devId, handler), CameraNotifyEvent, ICameraAPModel {
    /**
     * Last state parsed from an IPC_AP_MODE reply; null until one arrives and again after
     * onDestroy, and while null, switch replies leave it untouched.
     */
    private var apBean: APBean? = null
    private var TAG: String = "CameraAPModel"

    override fun checkAPModel() {
        // When offline the query is not sent and the failure reply 2104 with arg1 1 is posted at
        // once, so the caller still gets an answer.
        if (!inOnline()) {
            mHandler.sendMessage(MessageUtil.getMessage(2104, 1))
        } else {
            mMQTTCamera?.getAPModel()
        }
    }

    override fun enableAPModel(apBean: APBean) {
        // Only these three fields are sent; the device's answer arrives later as an IPC_AP_SWITCH
        // event.
        val jsonObject = JSONObject()
        jsonObject["ap_enable"] = apBean.apEnable
        jsonObject["ap_ssid"] = apBean.apssid
        jsonObject["ap_pwd"] = apBean.appwd
        mMQTTCamera?.enableAPSwitch(jsonObject.toJSONString())
    }

    override fun isConnect(): Boolean {
        return false
    }

    override fun isInitCamera(): Boolean {
        return false
    }

    override fun getAPModel(): APBean? {
        return apBean
    }

    override fun onEventMainThread(resultModel: CameraNotifyModel?) {
        // Only handle events addressed to this model instance
        if (resultModel == null || resultModel.hashCode != System.identityHashCode(this)) return
        val obj = resultModel.getObj()
        when (resultModel.action) {
            CameraNotifyModel.ACTION.IPC_AP_MODE -> {
                // An absent or empty payload is reported as a failed query and leaves apBean
                // unchanged.
                if (obj == null || TextUtils.isEmpty(obj.toString())) {
                    mHandler.sendMessage(MessageUtil.getMessage(2104, 1))
                } else {
                    // The cached bean is replaced on each successful query, and the raw payload is
                    // forwarded as the message obj.
                    apBean = JSONObject.parseObject(obj.toString(), APBean::class.java)
                    mHandler.sendMessage(MessageUtil.getMessage(2104, 0, obj))
                }
            }

            CameraNotifyModel.ACTION.IPC_AP_SWITCH -> {
                L.d(TAG, obj.toString())
                if (!TextUtils.isEmpty(obj.toString())) {
                    try {
                        val resJson = JSONObject.parseObject(obj.toString(), APBean::class.java)
                        // A reply with apEnable 0 and errcode 0 marks the bean as AP off with
                        // apStatus 3, and apEnable 1 with errcode 0 marks AP on with apStatus 2;
                        // the presenter reads these values to pick its next action. An apEnable
                        // other than 0 or 1 sends no message at all.
                        if (resJson.apEnable == 0) {
                            if (resJson.errcode == 0) {
                                apBean?.isAp = 0
                                apBean?.apStatus = 3
                                mHandler.sendMessage(MessageUtil.getMessage(2105, 0, obj))
                            } else {
                                mHandler.sendMessage(MessageUtil.getMessage(2105, 1, obj))
                            }
                        } else if (resJson.apEnable == 1) {
                            if (resJson.errcode == 0) {
                                apBean?.isAp = 1
                                apBean?.apStatus = 2
                                mHandler.sendMessage(MessageUtil.getMessage(2105, 0, obj))
                            } else {
                                mHandler.sendMessage(MessageUtil.getMessage(2105, 1, obj))
                            }
                        }
                    } catch (e: Exception) {
                        // This failure message carries no obj, so the presenter only hides its
                        // loading state for it.
                        mHandler.sendMessage(MessageUtil.getMessage(2105, 1))
                    }
                }
            }

            else -> {}
        }
        // Runs after the local handling, so the base model still sees every event, including ones
        // addressed elsewhere.
        super.onEventMainThread(resultModel)
    }

    override fun isSupportApSyncTime(): Boolean? {
        return mMQTTCamera?.isSupportAPsyncTime
    }

    override fun onDestroy() {
        // Cleared before the base teardown so getAPModel returns null afterwards.
        apBean = null
        super.onDestroy()
    }


}
