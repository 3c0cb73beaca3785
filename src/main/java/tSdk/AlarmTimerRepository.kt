/*
 * Serves alarm timers for one device or group by delegating to an AbsTimerService. The constructor
 * fixes a single target id: for a positive group id it becomes the group id's string form,
 * otherwise the device id is kept. Listing, status updates and deletion all act on that stored id,
 * and the device type sent with them is derived from it through getDeviceTypeEnum.
 */
package tSdk

import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback
import com.calverex.smart.timer.sdk.data.AbsTimerService
import com.calverex.smart.timer.sdk.repository.api.AbsTimerRepository
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository

class AlarmTimerRepository(
    mService: AbsTimerService,
    mTaskName: String?,
    mDevId: String,
    mGroupId: Long
) : AbsTimerRepository(mService), ITimerRepository<AlarmTimerBean> {
    private val logTag: String = "NewDpTimerRepository"
    private val taskName:String? = mTaskName
    private var devId : String = mDevId
    private var groupId : Long = mGroupId

    init {
        // For a group, the group id is used in place of the device id
        if(groupId > 0){
            // The null check guards only the log line below; the id replacement runs whether or
            // not the group is found. For example, group id 42 makes devId "42".
            if(mService.getGroupBean(groupId) == null)
            L.e(logTag,"$groupId is not exit")
            devId = groupId.toString()
        }else{
            if(mService.getDeviceBean(devId) == null)
            L.e(logTag,"$devId is not exit")
        }

}

    override fun getBleManager(): IThingBleManager {
        TODO("Not yet implemented")
    }

    override fun getSchema(id: String): MutableMap<String, SchemaBean> {
        return getMService().getSchema(id)
    }

    override fun getCacheGroupBean(groupId: Long): GroupBean {
        return getMService().getGroupBean(groupId)
    }

    override fun getDeviceBean(groupId: String): DeviceBean? {
        return getMService().getDeviceBean(groupId)
    }

    override fun getUTCTimerList(
        devId: String,
        timerIds: MutableList<String>?,
        callback: IThingSmartResultCallback<BleTimerUTCBean>
    ) {
        TODO("Not yet implemented")
    }

    override fun getListData(
        gwid: String,
        callback: IThingSmartResultCallback<MutableList<AlarmTimerBean>>
    ) {
        // The gwid argument is not used; the timer list is fetched for the stored devId under
        // taskName.
        getMService().getTimerList(taskName, devId, getDeviceTypeEnum(devId), callback)
    }

    override fun updateTimerStatus(
        devId: String,
        ids: List<String>,
        status: TimerUpdateEnum,
        callback: IThingSmartResultCallback<Boolean>
    ) {
        // The devId parameter is ignored in favour of the id fixed at construction.
        getMService().updateTimerStatus(this.devId, getDeviceTypeEnum(this.devId), ids, status, callback)
    }

    override fun deleteTimers(
        devId: String,
        ids: List<String>,
        callback: IThingSmartResultCallback<Boolean>
    ) {
        // Deletion is a status update with DELETE for the given ids on the stored target.
        updateTimerStatus(this.devId,ids, TimerUpdateEnum.DELETE,callback)
    }

}
