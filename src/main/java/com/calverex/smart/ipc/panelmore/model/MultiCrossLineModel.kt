/*
 * Loads a camera's detection regions from one data point, holds them as LiveData for an editing
 * screen, and publishes the edited set back. getData reads the data point's JSON array through
 * mMQTTCamera, turns each entry into a region scaled to the given view size and publishes the
 * list. addItem, removeItem and selectItem change that same list in place and set it again so
 * observers redraw. save turns the regions back into JSON, publishes them and reports the outcome
 * through multiMotionAreaUpdated. getBackgroundBitmap separately loads a stored snapshot to draw
 * under the regions.
 */
package com.calverex.smart.ipc.panelmore.model

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.panelimpl.base.vm.BaseMQTTViewModel
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.ImageEncryptionUtil
import com.calverex.smart.camera.utils.ImageUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panelmore.bean.CameraMotionRegionBean
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import kotlinx.coroutines.launch

class MultiCrossLineModel(devId:String): BaseMQTTViewModel(devId) {

    companion object{
        private const val TAG = "MultiCrossLineModel"
    }

    private val _mItems = MutableLiveData<List<CameraPolygonDetectionAreaBean>>()

    val mItems: LiveData<List<CameraPolygonDetectionAreaBean>>
        get() = _mItems

    private val _isSupportMultipleDetectionAreas = MutableLiveData<Boolean>()

    val isSupportMultipleDetectionAreas: LiveData<Boolean>
        get() = _isSupportMultipleDetectionAreas

    private val _backgroundBitmap = MutableLiveData<Bitmap>()

    val backgroundBitmap: LiveData<Bitmap>
        get() = _backgroundBitmap

    private val _multiMotionAreaUpdated = MutableLiveData<Boolean>()

    val multiMotionAreaUpdated: LiveData<Boolean>
        get() = _multiMotionAreaUpdated

    /**
     * Set by getData; while they are still zero, addItem does nothing.
     */
    private var mWidth:Int = 0
    private var mHeight:Int = 0

    private val isPolygon = true

    /**
     * Data point used for both reading and saving; setDpCode has to be called before getData for
     * another code to apply.
     */
    private var dpCode: String = "out_bounds_mro_set"

    fun setDpCode(_dpCode:String){
        dpCode = _dpCode
    }

    fun getBackgroundBitmap() {
        // Decoding runs on a background thread, and the result is set on the UI thread because the
        // LiveData value setter needs the main thread.
        ThreadEnv.computation().execute {
            // 优先使用加密快照
            val encryptImagePath = IPCCameraUtils.silenceSnapshotPath(mDevId) + "encrypt_thing_camera.jpg"
            val key = ImageEncryptionUtil.getK(mDevId)
            var bitmap = ImageEncryptionUtil.decryptImage(encryptImagePath, key)

            // decryptImage returning null sends the code to the plain snapshot, which may also
            // give null, and that null is still posted.
            if (bitmap == null) {
                // 如果解密失败，使用非加密快照作为后备
                val imagePath = IPCCameraUtils.silenceSnapshotPath(mDevId) + "thing_camera.jpg"
                bitmap = ImageUtils.getImage(imagePath)
            }

            ThreadEnv.ui().execute {
                _backgroundBitmap.value = bitmap
            }
        }
    }

    fun getData(width:Int,height:Int){

        mWidth = width
        mHeight = height

        // 解析返回数据
        val newItems = mutableListOf<CameraPolygonDetectionAreaBean>()

        // An unsupported data point gives an empty list and no default region, unlike the
        // empty-data case below.
        if (mMQTTCamera?.querySupportByDPCode(dpCode) != true) {
            _isSupportMultipleDetectionAreas.value = false
            _mItems.value = newItems
            return
        }

        try {
            val jsonArray = mMQTTCamera?.queryValueByDPCode(dpCode, JSONArray::class.java)
                L.i(
                    TAG,
                    "getData: ${jsonArray}, isPolygon: $isPolygon, isMultiple: ${isSupportMultipleDetectionAreas()}"
                )

            // Each element is turned back into a string and parsed into the bean; entries for
            // which initWithSize returns null are skipped. Only the element at the last index is
            // marked selected, e.g. with 3 entries, index 2.
            jsonArray?.forEachIndexed { index, it->
                val motionRegionBean = JSONObject.parseObject(it.toString(), CameraMotionRegionBean::class.java)
                motionRegionBean.ispoly = if(isPolygon) 1 else 0

                CameraPolygonDetectionAreaBean.initWithSize(width,height,motionRegionBean)?.let {
                    it.isSelected = index == jsonArray.size - 1
                    newItems.add(it)
                }
            }

        } catch (e:Exception){
            L.i(TAG,"getData json parse error")
            e.printStackTrace()
        }

        // With no usable regions, one default region is added and selected, so the editor has
        // something to show.
        if (newItems.size == 0) {
            val motionRegionBean = CameraMotionRegionBean()
            motionRegionBean.ispoly = if(isPolygon) 1 else 0

            CameraPolygonDetectionAreaBean.initWithSize(width,height,motionRegionBean)?.let {
                it.isSelected = true
                newItems.add(it)
            }
        }

        _isSupportMultipleDetectionAreas.value = isSupportMultipleDetectionAreas()
        _mItems.value = newItems

    }


    /**
     * Returns a constant, so the published flag is true whenever the data point is supported.
     */
    private fun isSupportMultipleDetectionAreas():Boolean{
        return true
    }

    fun addItem() {
        if (mWidth <= 0 || mHeight <= 0) return
        // No more than four regions are allowed.
        if ((_mItems.value?.size ?: 0) >= 4) return

        val motionRegionBean = CameraMotionRegionBean()
        motionRegionBean.ispoly = if(isPolygon) 1 else 0

        CameraPolygonDetectionAreaBean.initWithSize(mWidth,mHeight,motionRegionBean)?.let {
            // The current list is changed in place and then assigned again; setting the value
            // notifies observers even though it is the same list.
            val newList = _mItems.value as MutableList<CameraPolygonDetectionAreaBean>

            newList.add(it)
            // 选中新添加的项，取消其他项的选中状态
            newList.forEach { item ->
                item.isSelected = (item == it)
            }
            // 触发 LiveData 更新
            _mItems.value = newList
        }
    }

    fun removeItem() {
        // At least one region always stays.
        if ((_mItems.value?.size ?: 0) <= 1) return

        val newList = _mItems.value as MutableList<CameraPolygonDetectionAreaBean>

        // 找到当前选中的项，删除它
        newList.find { it.isSelected == true }?.let {
            newList.remove(it)
            // The list had two or more items before the removal, so one is left to select, e.g.
            // removing the middle of 3 selects the old third. If nothing was selected, nothing
            // changes.
            newList[newList.size - 1].isSelected = true

            // 触发 LiveData 更新
            _mItems.value = newList
        }
    }

    fun selectItem(item: CameraPolygonDetectionAreaBean?) {
        if (item == null) return

        val newList = _mItems.value as MutableList<CameraPolygonDetectionAreaBean>? ?: return

        // 更新所有项的选中状态，只选中当前项
        newList.forEach { it.isSelected = (it == item) }

        // 触发 LiveData 更新
        _mItems.value = newList
    }

    fun save(){
        val items = _mItems.value as MutableList<CameraPolygonDetectionAreaBean>? ?: return

        // Only publishes when the data point is supported and there is at least one region;
        // regions whose getCameraMotionRegionBean is null are left out of the array.
        if (mMQTTCamera?.querySupportByDPCode(dpCode) == true && items.size>0) {
            // Each bean is written with fastjson and read back into org.json objects so the
            // array's string form can be published.
            val mArray = org.json.JSONArray()
            items.forEach {
                it.getCameraMotionRegionBean()?.let {bean->
                    val jsonStr = JSONObject.toJSONString(bean)
                    mArray.put(org.json.JSONObject(jsonStr))
                }
            }

            L.i(TAG,"save:$mArray")
            mMQTTCamera?.publishDP(dpCode, mArray.toString(), object :
                IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    // The callback thread is not known, so the result is set in viewModelScope,
                    // which runs on the main thread.
                    this@MultiCrossLineModel.viewModelScope.launch {
                        _multiMotionAreaUpdated.value = true
                    }
                }

                override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                    this@MultiCrossLineModel.viewModelScope.launch {
                        _multiMotionAreaUpdated.value = false
                    }
                }

            } )
        }

    }

}
