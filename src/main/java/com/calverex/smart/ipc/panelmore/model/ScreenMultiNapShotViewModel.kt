/*
 * Backs a screen for editing up to four motion-detection areas drawn over a camera snapshot.
 * loadBackgroundBitmap decodes the stored snapshot off the main thread and publishes it through
 * backgroundBitmap. getData reads the device's multi_motion_area value, turns each entry into a
 * sized area item and publishes the list. addItem, removeItem and selectItem edit that same list
 * in place, move the selection and publish it again, and save sends the list back to the device,
 * reporting the outcome through multiMotionAreaUpdated. getData must run first, since it records
 * the size addItem needs and creates the mutable list the edit methods cast to.
 */
package com.calverex.smart.ipc.panelmore.model

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.panelimpl.base.vm.BaseMQTTViewModel
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.ImageEncryptionUtil
import com.calverex.smart.camera.utils.ImageUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panelmore.bean.CameraMotionRegionBean
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import kotlinx.coroutines.launch

class ScreenMultiNapShotViewModel(devId: String) : BaseMQTTViewModel(devId) {

    /**
     * Detection areas shown on screen; getData creates the backing list as a mutable list, which
     * the edit methods rely on when they cast and mutate it.
     */
    private val _mItems = MutableLiveData<List<CameraPolygonDetectionAreaBean>>()
    val mItems: LiveData<List<CameraPolygonDetectionAreaBean>> = _mItems

    private val _isSupportMultipleDetectionAreas = MutableLiveData<Boolean>()
    val isSupportMultipleDetectionAreas: LiveData<Boolean> = _isSupportMultipleDetectionAreas

    private val _backgroundBitmap = MutableLiveData<Bitmap?>()
    val backgroundBitmap: LiveData<Bitmap?> = _backgroundBitmap

    private val _multiMotionAreaUpdated = MutableLiveData<Boolean>()
    val multiMotionAreaUpdated: LiveData<Boolean> = _multiMotionAreaUpdated

    /**
     * Snapshot view size recorded by getData; both stay zero until then, and addItem does nothing
     * while either is zero.
     */
    private var mWidth = 0
    private var mHeight = 0

    /**
     * Evaluated once on first use, and the result is copied into every region bean created here; a
     * false caused by a missing camera at that moment stays cached.
     */
    private val isPolygon: Boolean by lazy {
        mMQTTCamera?.querySupportByDPCode("ipc_polygon_switch") ?: false
    }

    companion object {
        private const val TAG = "ScreenMultiNapShotModel"
    }

    /**
     * 加载背景图
     */
    fun loadBackgroundBitmap() {
        // Decryption and file reading run on the computation executor; only the LiveData write is
        // posted back to the UI executor, since setting value requires the main thread.
        ThreadEnv.computation().execute {
            var bitmap = ImageEncryptionUtil.decryptImage(
                IPCCameraUtils.silenceSnapshotPath(mDevId) + "encrypt_thing_camera.jpg",
                ImageEncryptionUtil.getK(mDevId)
            )
            // Falls back to the unencrypted snapshot in the same directory when decryption yields
            // nothing; bitmap may still be null, and null is published as is.
            if (bitmap == null) {
                bitmap = ImageUtils.getImage(IPCCameraUtils.silenceSnapshotPath(mDevId) + "thing_camera.jpg")
            }
            
            ThreadEnv.ui().execute {
                _backgroundBitmap.value = bitmap
            }
        }
    }

    /**
     * 获取多区域数据
     * @param width miniImageWidth
     * @param height miniImageHeight
     */
    fun getData(width: Int, height: Int) {
        mWidth = width
        mHeight = height

        val datas = mutableListOf<CameraPolygonDetectionAreaBean>()

        val device = mMQTTCamera
        // Without multi_motion_area support an empty list is published and no default area is
        // created, unlike the supported path below.
        if (device?.querySupportByDPCode("multi_motion_area") != true) {
            _isSupportMultipleDetectionAreas.value = false
            _mItems.value = datas
            return
        }

        try {
            val areaBean = mMQTTCamera?.queryValueByDPCode(
                "multi_motion_area",
                JSONArray::class.java
            )

            L.i(TAG, "getData: $areaBean, isPolygon: $isPolygon, isMultiple: ${isSupportDetectionArea()}")

            if (areaBean != null) {
                // Each element is re-serialized, parsed into a region bean and scaled to the view
                // size; for a three-entry array only index 2 starts selected.
                for ((index, item) in areaBean.withIndex()) {
                    val itemValue = item.toString()
                    val bean = JSONObject.parseObject(itemValue, CameraMotionRegionBean::class.java)
                    bean.setIspoly(if (isPolygon) 1 else 0)
                    
                    val areaItem = CameraPolygonDetectionAreaBean.initWithSize(width, height, bean)
                    if (areaItem != null) {
                        // 默认只渲染最后一个
                        areaItem.isSelected = index == areaBean.size - 1
                        datas.add(areaItem)
                    }
                }
            }
        } catch (e: Exception) {
            L.i(TAG, "getData json parse error")
            e.printStackTrace()
        }

        // Ensures at least one selected area when the device has no stored areas or none could be
        // built.
        if (datas.isEmpty()) {
            val bean = CameraMotionRegionBean()
            bean.setIspoly(if (isPolygon) 1 else 0)
            val areaItem = CameraPolygonDetectionAreaBean.initWithSize(width, height, bean)
            if (areaItem != null) {
                areaItem.isSelected = true
                datas.add(areaItem)
            }
        }

        _isSupportMultipleDetectionAreas.value = isSupportDetectionArea()
        _mItems.value = datas
    }

    /**
     * add area
     */
    fun addItem() {
        if (mWidth <= 0 || mHeight <= 0) return
        
        val currentItems = _mItems.value ?: emptyList()
        if (currentItems.size >= 4) return
        
        val bean = CameraMotionRegionBean()
        bean.setIspoly(if (isPolygon) 1 else 0)
        val areaItem = CameraPolygonDetectionAreaBean.initWithSize(mWidth, mHeight, bean)
        if (areaItem != null) {
            // Mutates the published list in place and sets the same instance again; LiveData still
            // notifies observers on each setValue.
            val newItems = _mItems.value as MutableList<CameraPolygonDetectionAreaBean>
            newItems.add(areaItem)
            // 选中新添加的
            newItems.forEach { it.isSelected = it == areaItem }
            _mItems.value = newItems
        }
    }

    /**
     * remove area
     */
    fun removeItem() {
        val currentItems = _mItems.value ?: emptyList()
        // At least one area always remains.
        if (currentItems.size <= 1) return
        
        val newItems = _mItems.value as MutableList<CameraPolygonDetectionAreaBean>
        // Only the first selected item is removed; if none is selected, nothing changes and no
        // update is emitted.
        val selectedItem = newItems.find { it.isSelected }
        if (selectedItem != null) {
            newItems.remove(selectedItem)
            // 选中最后一个
            newItems.last().isSelected = true
            _mItems.value = newItems
        }
    }

    /**
     * select area
     */
    fun selectItem(item: CameraPolygonDetectionAreaBean?) {
        if (item == null) return
        // Selection is by equality with the given item, so an item not in the list leaves every
        // area unselected.
        val currentItems = _mItems.value as MutableList<CameraPolygonDetectionAreaBean>? ?: return
        
        currentItems.forEach { it.isSelected = it == item }
        _mItems.value = currentItems
    }

    /**
     * save data
     */
    fun save() {
        // Nothing is published when the device lacks multi_motion_area or the list is empty.
        val items = _mItems.value as MutableList<CameraPolygonDetectionAreaBean>? ?: return
        val device = mMQTTCamera
        if (device?.querySupportByDPCode("multi_motion_area") == true && items.isNotEmpty()) {
            val array = org.json.JSONArray()
            for (item in items) {
                val areaBean = item.getCameraMotionRegionBean()
                if (areaBean != null) {
                    // Each bean is serialized with fastjson and re-parsed into an org.json object
                    // so the array can be built with org.json and sent as one JSON string.
                    val obj = JSONObject.toJSONString(areaBean)
                    array.put(org.json.JSONObject(obj))
                }
            }
            
            L.i(TAG, "save:$array")
            
            mMQTTCamera?.publishDP("multi_motion_area", array.toString(), object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    // The callback thread isn't fixed here; launching in viewModelScope sets the
                    // flag on the main dispatcher, true on success and false on failure.
                    viewModelScope.launch {
                        _multiMotionAreaUpdated.value = true
                    }
                }

                override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                    viewModelScope.launch {
                        _multiMotionAreaUpdated.value = false
                    }
                }
            })
        }
    }

    /**
     * Drives isSupportMultipleDetectionAreas and checks ipc_detection_area, a capability separate
     * from multi_motion_area.
     */
    private fun isSupportDetectionArea(): Boolean {
        return mMQTTCamera?.querySupportByDPCode("ipc_detection_area") == true
    }
}
