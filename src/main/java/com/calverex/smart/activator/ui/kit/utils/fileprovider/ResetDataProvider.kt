package com.calverex.smart.activator.ui.kit.utils.fileprovider

import com.calverex.smart.activator.core.kit.bean.LinkModeStepBean
import com.calverex.smart.activator.core.kit.bean.SingleLeadBean

/**
 * What the device reset guide pages show for a pairing way (ConfigModeEnum number) of the product
 * being paired: texts, pictures, video, steps, help pages and the electronic manual.
 */
interface ResetDataProvider {
    fun getFullDesc(mode: Int): String
    fun getFullIconUrl(mode: Int): String
    fun getStepData(linkmode: Int): List<LinkModeStepBean>
    fun getVideoUrl(mode: Int): String
    fun isUseFullReset(mode: Int): Boolean
    fun isHasStepReset(mode: Int): Boolean
    fun isScanActiveShowNewGuideData(mode: Int): Boolean
    fun isShowFullPageElectronicManual(): Boolean
    fun isShowStepPageElectronicManual(): Boolean
    fun getElectronicManualUrl(): String
    fun getSingleLead(linkmode: Int): SingleLeadBean?
    fun getOldH5Url(mode: Int): String
    fun getBtnText(mode: Int): String
}
