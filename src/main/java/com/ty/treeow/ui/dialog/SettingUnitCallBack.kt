/*
 * Receives the temperature unit chosen in TempUnitSettingDialog.
 */
package com.ty.treeow.ui.dialog

import com.calverex.smart.sdk.enums.TempUnitEnum

interface SettingUnitCallBack {
    fun settingUnit(unit: TempUnitEnum)
}
