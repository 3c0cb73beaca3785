/*
 * Reads the device's current "induction_bind_status" data-point string through an outdoor
 * device-manager use case and splits it into BtPairInfoTabBean entries. Callers use this to learn
 * whether any paired Bluetooth unlock records are reported. The use case is looked up once, when
 * the object is first used. getBtPairInfoTabList does the parsing, and reportDataIsExit only
 * checks whether that parse gave any entry.
 */
package com.calverex.smart.device.remove.util

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.device.remove.bean.BtPairInfoTabBean
import com.calverex.smart.outdoor.domain.api.AbsOutdoorDomainService
import com.calverex.smart.outdoor.domain.api.usecase.IOutdoorDeviceManagerUseCase

object OdBtUnlockUtil {
    private const val TAG = "OdBtUnlockUtil"
    /**
     * This is resolved a single time, when the object is initialised. If the domain service is not
     * registered it stays null, so every later lookup gets no value and the parse returns an empty
     * list.
     */
    private val deviceManagerUseCase: IOutdoorDeviceManagerUseCase? = run {
        val microService = MicroServiceManager.getInstance()
                .findServiceByInterface<AbsOutdoorDomainService>(
                        AbsOutdoorDomainService::class.java.name
                )
        microService?.getOutdoorDeviceManagerUseCase()
    }

    /**
     * A null or empty value, or one too short to hold a full group, gives an empty list. Only
     * whole 30-character groups are read and any remainder is dropped. For a 62-character value,
     * the first character becomes totalNum, the other 61 give groupNum 2, and the last character
     * is ignored.
     */
    private fun getBtPairInfoTabList(devId: String): List<BtPairInfoTabBean> {
        var totalNum = "0"
        var tabInfo = ""
        //induction_bind_status
        //第1位为 num
        //之后每30位一组：前2位为 distance，后28位为关联锁蓝牙key
        val btPairInfo =
            deviceManagerUseCase?.getCurrentDPValue(devId, "induction_bind_status", String::class.java)
        L.d(TAG, "getBtPairInfoTabList  btPairInfo.length=${btPairInfo?.length}")
        if (!TextUtils.isEmpty(btPairInfo)) {
            if (btPairInfo!!.isNotEmpty()) {
                totalNum = btPairInfo.substring(0, 1)
            }
        }
        if (!TextUtils.isEmpty(btPairInfo)) {
            if (btPairInfo!!.isNotEmpty()) {
                tabInfo = btPairInfo.substring(1)
            }
        }
        if (tabInfo.isEmpty()) {
            return emptyList()
        }
        val groupNum = tabInfo.length / 30
        L.d(TAG, "getBtPairInfoTabList  tabInfo.length=${tabInfo.length},groupNum=${groupNum},totalNum=${totalNum}")
        val btPairInfoList = ArrayList<BtPairInfoTabBean>()
        for (index in 0 until groupNum) {
            //按30个字符一组截取
            val distanceAndKey = tabInfo.substring(index * 30, index * 30 + 30)
            val distance = distanceAndKey.substring(0, 2)
            val btUnlockKey = distanceAndKey.substring(2)
            val btPairInfoBean = BtPairInfoTabBean(totalNum, distance, btUnlockKey)
            L.i(
                    TAG,
                    "getBtPairInfoTabList  totalNum=${totalNum},distance=${distance}"
            )
            btPairInfoList.add(btPairInfoBean)
        }
        return btPairInfoList
    }

    /**
     * Returns true only when at least one full 30-character group was parsed. A value holding just
     * the first count character, whatever its digit, gives false.
     */
    fun reportDataIsExit(context: Context, devId: String): Boolean {
        val btPairInfoTabList = getBtPairInfoTabList(devId)
        L.d(TAG, "reportDataIsExit  btPairInfoTabList.isEmpty=${btPairInfoTabList.isEmpty()}")
        return btPairInfoTabList.isNotEmpty()
    }
}
