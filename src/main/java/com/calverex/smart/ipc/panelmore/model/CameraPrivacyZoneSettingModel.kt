/*
 * Loads, edits and saves up to four camera privacy zones. getData reads the "multi_privacy_area"
 * value as a JSON array and turns each entry into a zone sized to the given width and height,
 * selecting the last one. When nothing usable comes back, it creates one blank zone instead. It
 * also stores the size, which addItem needs later. addItem and removeItem move the selection to
 * the new or last zone. save serializes the zones back and reports success to the handler with
 * MSG_SCREENSHOT_SET.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panelmore.bean.CameraMotionRegionBean
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import com.calverex.smart.ipc.panelmore.contract.CameraMultiScreenNapShotContract

class CameraPrivacyZoneSettingModel(
    ctx: Context,
    devId: String,
    handler: SafeHandler,
) : BasePanelMoreModel(ctx, devId, handler),
    CameraMultiScreenNapShotContract.Model {

    /**
     * Zero until getData runs; addItem refuses to work while either dimension is zero or negative.
     */
    private var mWidth = 0

    private var mHeight = 0

    private val mItems = ArrayList<CameraPolygonDetectionAreaBean>()

    /**
     * Evaluated once when the model is built and copied into every zone's ispoly flag as 1 or 0.
     */
    private var isPolygon =
        mMQTTCamera?.querySupportByDPCode("ipc_privacy_polygon") == true


    override fun isSupportMultipleDetectionAreas(): Boolean = true

    override fun getData(
        width: Int,
        height: Int,
        callback: (Boolean, List<CameraPolygonDetectionAreaBean>) -> Unit,
    ) {
        mWidth = width
        mHeight = height
        mItems.clear()

        // On an unsupported camera the size is already stored, and the callback gets false with an
        // empty list.
        if (mMQTTCamera?.querySupportByDPCode(
                "multi_privacy_area"
            ) != true
        ) {
            callback.invoke(false, mItems)
            return
        }

        try {
            val jsonArray = mMQTTCamera?.queryValueByDPCode(
                "multi_privacy_area", JSONArray::class.java
            )
            L.i(
                TAG,
                "getData: $jsonArray, isPolygon: $isPolygon, isMultiple: ${isSupportMultipleDetectionAreas()}"
            )
            // Each element is reparsed from its string form, and entries for which initWithSize
            // returns null are skipped. With three entries, the one at index 2 is selected.
            jsonArray
                ?.forEachIndexed { index, obj ->
                    JSONObject.parseObject(obj.toString(), CameraMotionRegionBean::class.java)
                        .also {
                            it.ispoly = if (isPolygon) 1 else 0
                            val areaBean = CameraPolygonDetectionAreaBean
                                .initWithSize(width, height, it)
                            areaBean?.let { item ->
                                item.isSelected = index == (jsonArray.size - 1)
                                mItems.add(item)
                            }
                        }
                }
        } catch (e: Exception) {
            // Zones added before the failure stay in the list, and the blank-zone fallback below
            // applies only if none were added.
            L.i(TAG, "getData json parse error")
            e.printStackTrace()
        }

        // The fallback gives the screen one selected zone to edit when the device has none.
        if (mItems.size == 0) {
            val motionRegionBean = CameraMotionRegionBean()
            motionRegionBean.ispoly = if (isPolygon) 1 else 0

            val areaBean: CameraPolygonDetectionAreaBean? =
                CameraPolygonDetectionAreaBean.initWithSize(width, height, motionRegionBean)
            areaBean?.also {
                it.isSelected = true
                mItems.add(it)
            }
        }
        callback.invoke(isSupportMultipleDetectionAreas(), mItems)
    }

    override fun addItem(): Boolean {
        if (mWidth <= 0 || mHeight <= 0) {
            return false
        }
        // Caps the list at four zones.
        if (mItems.size >= 4) {
            return false
        }

        val motionRegionBean = CameraMotionRegionBean()
        motionRegionBean.ispoly = if (isPolygon) 1 else 0
        val bean =
            CameraPolygonDetectionAreaBean.initWithSize(mWidth, mHeight, motionRegionBean)
                ?: return false
        mItems.add(bean)
        // Deselects every other zone so that only the new one is marked.
        for (it in mItems) {
            it.isSelected = it == bean
        }
        return true
    }

    override fun canRemoveItem(): Boolean {
        if (mItems.isEmpty()) {
            return false
        }
        // At least one zone must remain, so removal needs two or more.
        return mItems.size > 1
    }

    override fun removeItem(): Boolean {
        if (!canRemoveItem()) {
            return false
        }
        val matchItem = mItems.firstOrNull { it.isSelected }

        return if (matchItem == null) {
            false
        } else {
            mItems.remove(matchItem)
            // canRemoveItem required at least two zones, so one remains here and the last one
            // takes the selection.
            mItems[mItems.size - 1].isSelected = true
            true
        }
    }

    override fun save() {
        if (mMQTTCamera?.querySupportByDPCode(
                "multi_privacy_area"
            ) == true && mItems.size > 0
        ) {
            // Each bean goes through fastjson to a string and is then reparsed into org.json.
            // Zones whose getCameraMotionRegionBean returns null are left out of the published
            // array.
            val jsonArray = org.json.JSONArray()
            for (it in mItems) {
                it.getCameraMotionRegionBean()?.also {
                    val obj = JSONObject.toJSONString(it)
                    jsonArray.put(org.json.JSONObject(obj))
                }
            }
            L.i(TAG, "save:$jsonArray")

            mMQTTCamera?.publishDP(
                "multi_privacy_area",
                jsonArray.toString(),
                object : IPublishDpsCallback {
                    override fun onPublishDpsSuccess() {
                        resultSuccess(MSG_SCREENSHOT_SET, null)
                    }

                    // A failed publish sends nothing to the handler.
                    override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                    }

                }
            )
        }
    }

    companion object {
        const val MSG_SCREENSHOT_SET = 0x2711

        private const val TAG = "CameraPrivacyZoneSettingModel"
    }
}
