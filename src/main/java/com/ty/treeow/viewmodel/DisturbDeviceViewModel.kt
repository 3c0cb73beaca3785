/*
 * Fetches the do-not-disturb device list from the SDK's message service and keeps it in two
 * places: deviceList for direct reads and deviceListResult for observers. Both are set only in the
 * success callback, so deviceList stays null until the first successful fetch. A read made right
 * after calling getDNDDeviceList still sees the earlier value.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean
import com.ty.treeow.utlis.ToastTools
import java.util.ArrayList

class DisturbDeviceViewModel : ViewModel() {

    var deviceList: ArrayList<NodisturbDevicesBean>? = null
    var deviceListResult = MutableLiveData<ArrayList<NodisturbDevicesBean>>()

    /**
     * 获取消息免打扰设备列表
     */
    fun getDNDDeviceList() {
        ThingHomeSdk.getMessageInstance().getDNDDeviceList(object :
            IThingDataCallback<ArrayList<NodisturbDevicesBean>> {
            override fun onSuccess(result: ArrayList<NodisturbDevicesBean>?) {
                // A null result is stored and posted as it is, which replaces any earlier list.
                deviceList = result
                deviceListResult.postValue(result)
            }

            // An error is toasted; deviceList and deviceListResult keep their previous values.
            override fun onError(errorCode: String, errorMessage: String) {
                ToastTools.showShort(errorMessage)
            }

        })
    }

}
