package com.calverex.smart.ipc.panel.api.doorbell

import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter

/**
 * The picture door bell's call: set up once the page is, then answered (the device's panel opens)
 * or refused.
 */
interface IDoorBellPresenter : IBasePresenter<IDoorBellModel, IDoorBellView> {
    override fun getModel(): IDoorBellModel

    override fun onCreate()

    fun answer()

    fun refuse()
}
