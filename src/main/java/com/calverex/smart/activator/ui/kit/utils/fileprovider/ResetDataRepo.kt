package com.calverex.smart.activator.ui.kit.utils.fileprovider

/** Where the reset guide pages get their data: the product being paired (ActivatorContext). */
class ResetDataRepo {
    companion object {
        private val provider = NetworkResetDataProvider()

        @JvmStatic
        fun dataProvider(): NetworkResetDataProvider = provider
    }
}
