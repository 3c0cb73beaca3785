package com.calverex.smart.message.base.view

import com.calverex.smart.home.sdk.bean.HomeBean

/**
 * The page that picks, home by home, the devices to push to LINE.
 */
interface ILineFamilyDeviceView {
    fun getFamilyHomeIds(homeBeans: MutableList<HomeBean>)
    fun savePushDeviceSuccess()
}
