/*
 * Reads the camera's single polygon area from the out_off_bounds_set dp and publishes an edited
 * one back. getData must run before save. It parses the dp's JSON, or starts from an empty region
 * when the value is blank or unparsable, sets the polygon flag, scales the area to the picture
 * size and keeps the result in mItem. save later turns mItem back into a region and publishes it.
 * The outcome of a save reaches the presenter only as a handler message.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panelmore.bean.CameraMotionRegionBean
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import com.calverex.smart.ipc.panelmore.model.BasePanelMoreModel

/**
 * The cross-line detection area of a camera with one area: dp out_off_bounds_set, a polygon
 * {"ispoly":1,"points":[x0,y0,x1,y1,...]} in percent of the picture. Saving answers
 * [MSG_SAVE_SUCCESS] or [MSG_SAVE_FAIL].
 */
class CameraOutOffBoundsSetModel(
    ctx: Context?,
    devId: String?,
    handler: SafeHandler?,
) : BasePanelMoreModel(ctx, devId, handler) {

    /**
     * The one area shown and edited. It is null until getData has run, or when initWithSize
     * returned null; in both cases save reports MSG_SAVE_FAIL without publishing.
     */
    private var mItem: CameraPolygonDetectionAreaBean? = null

    companion object {
        private const val TAG = "CameraOutOffBoundsSetModel"
        private const val DP = "out_off_bounds_set"
        const val MSG_SAVE_SUCCESS = 1701
        const val MSG_SAVE_FAIL = 1702
    }

    /** The camera's area for a picture of width x height (a default one when it keeps none). */
    fun getData(width: Int, height: Int): List<CameraPolygonDetectionAreaBean> {
        val value = mMQTTCamera?.queryValueByDPCode(DP, String::class.java)
        var region: CameraMotionRegionBean? = null
        if (!TextUtils.isEmpty(value)) {
            try {
                region = JSONObject.parseObject(value, CameraMotionRegionBean::class.java)
            } catch (e: Exception) {
                // A malformed value is only logged; region stays null, so the empty default region
                // below is used instead.
                L.e(TAG, "out_off_bounds_set is not json: $value")
            }
        }
        val bean = region ?: CameraMotionRegionBean()
        // Set to 1 even on a parsed value, so the bean handed to initWithSize is marked as a
        // polygon.
        bean.ispoly = 1
        mItem = CameraPolygonDetectionAreaBean.initWithSize(width, height, bean)?.also { it.isSelected = true }
        return listOfNotNull(mItem)
    }

    fun save() {
        val region = mItem?.getCameraMotionRegionBean()
        if (mMQTTCamera == null || region == null) {
            mHandler.sendEmptyMessage(MSG_SAVE_FAIL)
            return
        }
        mMQTTCamera.publishDP(DP, JSONObject.toJSONString(region), object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                mHandler.sendEmptyMessage(MSG_SAVE_SUCCESS)
            }

            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                mHandler.sendEmptyMessage(MSG_SAVE_FAIL)
            }
        })
    }
}
