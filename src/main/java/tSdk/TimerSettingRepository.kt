/*
 * Adapts an AbsTimerService to the timer-settings repository interface used by the timer SDK.
 * Operations forward their arguments to the service from getMService(), adding only values the
 * service needs: the device type or timer type derived from the device id, or a list built from a
 * single timer id. The class keeps no state of its own beyond the service, so calls may come in
 * any order.
 */
package tSdk

import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.device.builder.ThingTimerBuilder
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback
import com.calverex.smart.timer.sdk.data.AbsTimerService
import com.calverex.smart.timer.sdk.repository.api.AbsTimerRepository
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository

class TimerSettingRepository(mService: AbsTimerService) : AbsTimerRepository(mService), ITimerSettingRepository {
    override fun deleteTimer(
        devId: String,
        timerId: String,
        callback: IThingSmartResultCallback<Boolean>
    ) {
        // A single deletion is sent as a DELETE status update for a one-element id list, the same
        // service call used for batch status changes.
        getMService().updateTimerStatus(
            devId,
            getDeviceTypeEnum(devId),
            listOf(timerId),
            TimerUpdateEnum.DELETE,
            callback
        )
    }

    override fun updateDevTimeZone(devId: String) {
        getMService().updateDevTimeZone(devId)
    }

    override fun getUTCTimerList(
        devId: String,
        timerIds: MutableList<String>?,
        callback: IThingSmartResultCallback<BleTimerUTCBean>
    ) {
        TODO("not implemented")
    }

    override fun addNewTimer(
        builder: ThingTimerBuilder,
        callback: IThingSmartResultCallback<String>
    ) {
        getMService().addTimer(builder, callback)
    }

    override fun isSupportTimerNotice(
        devId: String,
        callback: IThingSmartResultCallback<Boolean>
    ) {
        // The timer type passed along is looked up from the device id through getTimerTypeEnum.
        getMService().isSupportTimerNotice(devId, getTimerTypeEnum(devId), callback)
    }

    override fun getTimezoneId(): String {
        return getMService().getTimezoneId()
    }

    override fun updateTimeZone(timezoneId: String, callback: IThingSmartResultCallback<Boolean>?) {
        // The callback may be null and is passed to the service as is.
        getMService().updateTimeZone(timezoneId, callback)
    }

    override fun getBleManager(): IThingBleManager {
        TODO("not implemented")
    }

    override fun getSchema(id: String): MutableMap<String, SchemaBean> {
        return getMService().getSchema(id)
    }

    override fun getProductBean(id: String?): ProductBean {
        return getMService().getProductBean(id)
    }

    override fun getCacheGroupBean(groupId: Long): GroupBean {
        return getMService().getGroupBean(groupId)
    }

    override fun getDeviceBean(id: String): DeviceBean? {
        return getMService().getDeviceBean(id)
    }

    override fun updateTimer(
        builder: ThingTimerBuilder,
        callback: IThingSmartResultCallback<Boolean>
    ) {
        // Edits an existing timer described by the builder, whereas addNewTimer creates one and
        // reports a String result.
        getMService().updateTimer(builder, callback)
    }


}
