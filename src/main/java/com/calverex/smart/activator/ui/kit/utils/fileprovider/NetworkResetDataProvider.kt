/*
 * Supplies the texts, icon, video and help links, button labels and step lists for the device
 * reset guidance screens, all read from ActivatorContext.targetActivatorCategory. Most per-mode
 * lookups compare the integer mode against ConfigModeEnum type values in order and take the
 * matching field from the category's display object. The step, manual and Wi-Fi checks read the
 * category's linkModes list instead. The class keeps no state of its own, so every call re-reads
 * the shared context and reflects whichever category is set there at that moment.
 */
package com.calverex.smart.activator.ui.kit.utils.fileprovider

import com.calverex.smart.activator.core.kit.bean.LinkModeStepBean
import com.calverex.smart.activator.core.kit.bean.SingleLeadBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext

class NetworkResetDataProvider : ResetDataProvider {
    companion object {
        /**
         * Fallback for the String lookups, so a missing category, display, unlisted mode or null
         * field still gives callers a non-null value.
         */
        const val EMPTY_STRING = ""
    }

    /**
     * The when branches are tried top to bottom and the first match wins; an unlisted mode gives
     * null, as does a null tip field, and either falls through to EMPTY_STRING. For example, if
     * mode equals ConfigModeEnum.AP.type and apTip is null, the result is "".
     */
    override fun getFullDesc(mode: Int): String {
        return ActivatorContext.targetActivatorCategory?.display?.let { display ->
            when {
                mode == ConfigModeEnum.EZ.type -> {
                    display.ezTip
                }

                mode == ConfigModeEnum.AP.type -> {
                    display.apTip
                }

                mode == ConfigModeEnum.ZIGSUB.type -> {
                    display.zigsubTip
                }

                mode == ConfigModeEnum.QC.type -> {
                    display.qcTip
                }

                mode == ConfigModeEnum.NB.type -> {
                    display.nbTip
                }

                mode == ConfigModeEnum.GPRS.type -> {
                    display.gprsTip
                }

                mode == ConfigModeEnum.BT.type -> {
                    display.btTip
                }

                mode == ConfigModeEnum.WN.type -> {
                    // WN mode reads the wc-prefixed fields here, and it does so in every other
                    // per-mode lookup too.
                    display.wcTip
                }

                mode == ConfigModeEnum.SUB433.type -> {
                    display.sub433Tip
                }

                mode == ConfigModeEnum.QRCODE.type -> {
                    display.qrTip
                }

                mode == ConfigModeEnum.QC_NO_WIFI.type -> {
                    display.qccellularTip
                }

                mode == ConfigModeEnum.WA.type -> {
                    display.waTip
                }

                mode == ConfigModeEnum.ROUTER_BOARDBAND.type -> {
                    display.routerTip
                }

                mode == ConfigModeEnum.BT_QRCODE.type -> {
                    display.bt_qrTip
                }

                mode == ConfigModeEnum.THING_4G_GW.type -> {
                    display.thing4GGatewayTip
                }
                else -> null
            }
        } ?: EMPTY_STRING
    }

    /**
     * Same matching and empty-string fallback as getFullDesc, applied to the icon URL fields.
     */
    override fun getFullIconUrl(mode: Int): String {
        return ActivatorContext.targetActivatorCategory?.display?.let { display ->
            when {
                mode == ConfigModeEnum.EZ.type -> display.ezTipIconUrl
                mode == ConfigModeEnum.AP.type -> display.apTipIconUrl
                mode == ConfigModeEnum.ZIGSUB.type -> display.zigsubTipIconUrl
                mode == ConfigModeEnum.QC.type -> display.qcTipIconUrl
                mode == ConfigModeEnum.NB.type -> display.nbTipIconUrl
                mode == ConfigModeEnum.GPRS.type -> display.gprsTipIconUrl
                mode == ConfigModeEnum.BT.type -> display.btTipIconUrl
                mode == ConfigModeEnum.WN.type -> display.wcTipIconUrl
                mode == ConfigModeEnum.SUB433.type -> display.sub433TipIconUrl
                mode == ConfigModeEnum.QRCODE.type -> display.qrTipIconUrl
                mode == ConfigModeEnum.QC_NO_WIFI.type -> display.qccellularTipIconUrl
                mode == ConfigModeEnum.WA.type -> display.waTipIconUrl
                mode == ConfigModeEnum.ROUTER_BOARDBAND.type -> display.routerTipIconUrl
                mode == ConfigModeEnum.BT_QRCODE.type -> display.bt_qrTipIconUrl
                mode == ConfigModeEnum.THING_4G_GW.type -> display.thing4GGatewayTipIconUrl
                else -> null
            }
        } ?: EMPTY_STRING
    }

    /**
     * Returns the leadList of the first linkModes entry whose linkMode equals linkmode. The return
     * inside forEach leaves the whole function, so later entries with the same linkMode are never
     * read.
     */
    override fun getStepData(linkmode: Int): List<LinkModeStepBean> {
        ActivatorContext.targetActivatorCategory?.let { category ->
            category.linkModes?.forEach { linkModeBean ->
                if (linkModeBean.linkMode == linkmode) {
                    return linkModeBean.leadList
                }
            }
        }
        // Reached when there is no category, linkModes is null, or no entry matches.
        return emptyList()
    }

    /**
     * WA and ROUTER_BOARDBAND have no branch here, so they always produce EMPTY_STRING.
     */
    override fun getVideoUrl(mode: Int): String {
        return ActivatorContext.targetActivatorCategory?.display?.let { display ->
            when {
                mode == ConfigModeEnum.EZ.type -> display.ezVideoUrl
                mode == ConfigModeEnum.AP.type -> display.apVideoUrl
                mode == ConfigModeEnum.ZIGSUB.type -> display.zigsubVideoUrl
                mode == ConfigModeEnum.QC.type -> display.qcVideoUrl
                mode == ConfigModeEnum.NB.type -> display.nbVideoUrl
                mode == ConfigModeEnum.GPRS.type -> display.gprsVideoUrl
                mode == ConfigModeEnum.BT.type -> display.btVideoUrl
                mode == ConfigModeEnum.WN.type -> display.wcVideoUrl
                mode == ConfigModeEnum.SUB433.type -> display.sub433VideoUrl
                mode == ConfigModeEnum.QRCODE.type -> display.qrVideoUrl
                mode == ConfigModeEnum.QC_NO_WIFI.type -> display.qccellularVideoUrl
                mode == ConfigModeEnum.BT_QRCODE.type -> display.bt_qrVideoUrl
                mode == ConfigModeEnum.THING_4G_GW.type -> display.thing4GGatewayVideoUrl
                else -> null
            }
        } ?: EMPTY_STRING
    }

    /**
     * With no category, the first test is null == false, which is false, and getStepData returns
     * an empty list, so the result is true. With a category, either isEnableLead being false or an
     * empty step list is enough.
     */
    override fun isUseFullReset(mode: Int): Boolean {
        return ActivatorContext.targetActivatorCategory?.isEnableLead == false
                || getStepData(mode).isEmpty()
    }

    /**
     * This is not the exact negation of isUseFullReset. When isEnableLead is false and steps
     * exist, both methods return true.
     */
    override fun isHasStepReset(mode: Int): Boolean {
        return ActivatorContext.targetActivatorCategory != null && !getStepData(mode).isEmpty()
    }

    /**
     * Takes the updatedTag of the first matching link mode. A missing category, missing list, no
     * match or a null tag all give false.
     */
    override fun isScanActiveShowNewGuideData(mode: Int): Boolean {
        return ActivatorContext.targetActivatorCategory?.linkModes?.run {
            firstOrNull {
                it.linkMode == mode
            }
        }?.updatedTag?.let { it }
            ?: false
    }

    override fun isShowFullPageElectronicManual(): Boolean {
        // An empty or missing manual URL disables the manual before manualType is read, so the bit
        // alone cannot turn it on.
        if (ActivatorContext.targetActivatorCategory?.manualUrl.isNullOrEmpty()) {
            return false
        }

        // bit 0 of manualType enables the manual on the full reset page
        return ActivatorContext.targetActivatorCategory?.let {
            // The infix and binds tighter than ==, so this reads (manualType and 1) == 1. A
            // manualType of 3 enables both pages, 2 enables only the step page, and 1 enables only
            // this one.
            it.manualType and 0x01 == 1
        } ?: false
    }

    override fun isShowStepPageElectronicManual(): Boolean {
        if (ActivatorContext.targetActivatorCategory?.manualUrl.isNullOrEmpty()) {
            return false
        }

        // bit 1 of manualType enables the manual on the step reset page
        return ActivatorContext.targetActivatorCategory?.let {
            (it.manualType shr 1) and 0x01 == 1
        } ?: false
    }

    /**
     * Does not consult manualType. It returns the URL even when neither page would show the
     * manual.
     */
    override fun getElectronicManualUrl(): String {
        return ActivatorContext.targetActivatorCategory?.manualUrl ?: EMPTY_STRING
    }

    /**
     * Like getStepData, this uses the first entry whose linkMode matches and returns null when the
     * category, list, match or singleLead is absent.
     */
    override fun getSingleLead(linkmode: Int): SingleLeadBean? {
        return ActivatorContext.targetActivatorCategory?.run {
            linkModes?.find {
                it.linkMode == linkmode
            }
        }?.singleLead
    }

    /**
     * WA has no help URL branch and falls back to EMPTY_STRING.
     */
    override fun getOldH5Url(mode: Int): String {
        return ActivatorContext.targetActivatorCategory?.display?.let { display ->
            when {
                mode == ConfigModeEnum.EZ.type -> display.ezHelpUrl
                mode == ConfigModeEnum.AP.type -> display.apHelpUrl
                mode == ConfigModeEnum.ZIGSUB.type -> display.zigsubHelpUrl
                mode == ConfigModeEnum.QC.type -> display.qcHelpUrl
                mode == ConfigModeEnum.NB.type -> display.nbHelpUrl
                mode == ConfigModeEnum.GPRS.type -> display.gprsHelpUrl
                mode == ConfigModeEnum.BT.type -> display.btHelpUrl
                mode == ConfigModeEnum.WN.type -> display.wcHelpUrl
                mode == ConfigModeEnum.SUB433.type -> display.sub433HelpUrl
                mode == ConfigModeEnum.QRCODE.type -> display.qrHelpUrl
                mode == ConfigModeEnum.QC_NO_WIFI.type -> display.qccellularHelpUrl
                mode == ConfigModeEnum.ROUTER_BOARDBAND.type -> display.routerHelpUrl
                mode == ConfigModeEnum.BT_QRCODE.type -> display.bt_qrHelpUrl
                mode == ConfigModeEnum.THING_4G_GW.type -> display.thing4GGatewayHelpUrl
                else -> null
            }
        } ?: EMPTY_STRING
    }

    override fun getBtnText(mode: Int): String {
        // a non-empty confirm text takes precedence over the add button text
        return ActivatorContext.targetActivatorCategory?.display?.let { display ->
            when {
                // takeIf keeps the add-button text only while the confirm text is null or empty;
                // otherwise it yields null and the elvis returns the confirm text. For example,
                // with ezTipConfirm "Next" and ezAddBtText "Add", the result is "Next"; with
                // ezTipConfirm empty, it is "Add".
                mode == ConfigModeEnum.EZ.type -> display.ezAddBtText.takeIf {
                    display.ezTipConfirm.isNullOrEmpty()
                } ?: display.ezTipConfirm
                mode == ConfigModeEnum.AP.type -> display.apAddBtText.takeIf {
                    display.apTipConfirm.isNullOrEmpty()
                } ?: display.apTipConfirm
                // Only EZ, AP, QC, WN and QC_NO_WIFI consult a confirm text; the other modes
                // return their add-button text directly.
                mode == ConfigModeEnum.ZIGSUB.type -> display.zigsubAddBtText
                mode == ConfigModeEnum.QC.type -> display.qcAddBtText.takeIf {
                    display.qcTipConfirm.isNullOrEmpty()
                } ?: display.qcTipConfirm
                mode == ConfigModeEnum.NB.type -> display.nbAddBtText
                mode == ConfigModeEnum.GPRS.type -> display.gprsAddBtText
                mode == ConfigModeEnum.BT.type -> display.btAddBtText
                mode == ConfigModeEnum.WN.type -> display.wcAddBtText.takeIf {
                    display.wcTipConfirm.isNullOrEmpty()
                } ?: display.wcTipConfirm
                mode == ConfigModeEnum.SUB433.type -> display.sub433AddBtText
                mode == ConfigModeEnum.QRCODE.type -> display.qrAddBtText
                mode == ConfigModeEnum.QC_NO_WIFI.type -> display.qccellularAddBtText.takeIf {
                    display.qccellularTipConfirm.isNullOrEmpty()
                } ?: display.qccellularTipConfirm
                mode == ConfigModeEnum.ROUTER_BOARDBAND.type -> display.routerAddBtText
                mode == ConfigModeEnum.BT_QRCODE.type -> display.bt_qrAddBtText
                mode == ConfigModeEnum.THING_4G_GW.type -> display.thing4GGatewayAddBtText
                else -> null
            }
        } ?: EMPTY_STRING
    }

    /**
     * Only EZ and AP have a status title, and every other mode gets EMPTY_STRING. The return
     * inside let exits the function, so the final return runs only when the category or display is
     * null.
     */
    fun getStatusTitle(mode: Int): String? {
        ActivatorContext.targetActivatorCategory?.display?.let { display ->
            return when {
                mode == ConfigModeEnum.EZ.type -> display.ezStatusTitle
                mode == ConfigModeEnum.AP.type -> display.apStatusTitle
                else -> EMPTY_STRING
            }
        }
        return EMPTY_STRING
    }

    /**
     * Follows the same EZ/AP-only rule and exit path as getStatusTitle.
     */
    fun getStatusIconUrl(mode: Int): String? {
        ActivatorContext.targetActivatorCategory?.display?.let { display ->
            return when {
                mode == ConfigModeEnum.EZ.type -> display.ezStatusIconUrl
                mode == ConfigModeEnum.AP.type -> display.apStatusIconUrl
                else -> EMPTY_STRING
            }
        }
        return EMPTY_STRING
    }

    /**
     * True only when the link modes include both an EZ entry and an AP entry.
     */
    fun containsEzAndAp(): Boolean {
        val wifiarr = containWifi()
        return wifiarr[0] == true && wifiarr[1] == true
    }

    /**
     * True when at least one EZ or AP entry is present among the link modes.
     */
    fun containsEzOrAp(): Boolean {
        val wifiarr = containWifi()
        return wifiarr[0] == true || wifiarr[1] == true
    }

    // [0]: EZ mode supported, [1]: AP mode supported
    private fun containWifi(): Array<Boolean?> {
        // Both slots are set to false first, so a mode that is absent reads as false rather than
        // null in the == true checks.
        val arr = arrayOfNulls<Boolean>(2)
        arr[0] = false
        arr[1] = false
        // Repeated entries for the same mode just set the slot to true again. A null list leaves
        // both slots false.
        ActivatorContext.targetActivatorCategory?.linkModes?.forEach { linkModeBean ->
            if (linkModeBean.linkMode == ConfigModeEnum.EZ.type) arr[0] = true
            if (linkModeBean.linkMode == ConfigModeEnum.AP.type) arr[1] = true
        }
        return arr
    }

    /**
     * Checks the list size together with EZ/AP presence. For example, [EZ, AP] gives true, [EZ]
     * gives true, [EZ, EZ] gives false because AP is missing, and [EZ, BT] gives false. An empty
     * list gives false as well.
     */
    fun onlySupportWifi(): Boolean {
        ActivatorContext.targetActivatorCategory?.linkModes?.let {
            return (it.size == 2 && containsEzAndAp())
                    || (it.size == 1 && containsEzOrAp())
        }
        // Reached only when the category or its linkModes is null.
        return false
    }

    /**
     * Unlike the other lookups, this returns null rather than EMPTY_STRING when the category or
     * display is missing.
     */
    fun getWifiIconUrl(): String? = ActivatorContext.targetActivatorCategory?.display?.wifiIconUrl
}
