package com.calverex.smart.device.list.service

import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailObserver
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.data.OnDeviceDataReadyCallback
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device_detail.utils.ElectionGatewayUtils
import com.calverex.smart.home.sdk.bean.HomeBean
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The current home's devices as the device list holds them (route table): the gateways that take part
 * in gateway election, and the listeners told each time the home's devices and groups arrive from the
 * cloud (at once when they are loaded already).
 */
class DeviceDataServiceImpl : AbsDeviceDataService() {

    private val listeners = CopyOnWriteArrayList<OnDeviceDataReadyCallback>()

    private val familyService: AbsFamilyService?
        get() = MicroContext.findServiceByInterface(AbsFamilyService::class.java.name)

    private val homeObserver = OnFamilyDetailObserver { home -> listeners.forEach { tell(it, home) } }

    /** The home's devices that can be its gateway: they support the dynamic gateway and reach the cloud themselves. */
    override val dataApi: IDeviceDataApi = IDeviceDataApi {
        familyService?.currentHomeBean?.deviceList.orEmpty().filter {
            ElectionGatewayUtils.isSupportDynamicGateway(it) && !ElectionGatewayUtils.isElectionSubDevice(it)
        }.toMutableList()
    }

    override fun addDeviceDataListener(callback: OnDeviceDataReadyCallback) {
        if (!listeners.addIfAbsent(callback)) return
        familyService?.let { family ->
            family.registerFamilyDetailObserver(homeObserver)
            family.currentHomeBean?.let { tell(callback, it) }
        }
    }

    override fun removeDeviceDataListener(callback: OnDeviceDataReadyCallback) {
        listeners.remove(callback)
        if (listeners.isEmpty()) familyService?.unregisterFamilyDetailObserver(homeObserver)
    }

    private fun tell(callback: OnDeviceDataReadyCallback, home: HomeBean) {
        callback.onDeviceReady(home.deviceList.orEmpty(), home.groupList.orEmpty())
    }
}
