/*
 * Shows a bottom sheet for picking Celsius or Fahrenheit: either choice is reported to
 * unitCallBack and then closes the sheet, while cancel closes it without a report.
 */
package com.ty.treeow.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calverex.smart.sdk.enums.TempUnitEnum
import com.ty.treeow.databinding.DialogTempUnitBinding

class TempUnitSettingDialog(context: Context) :
    BottomSheetDialog(context) {
    @set:JvmName("unitCallBackValue")
    var unitCallBack: SettingUnitCallBack? = null
    fun setUnitCallBack(value: SettingUnitCallBack?) { unitCallBack = value }

    /**
     * Inflated at construction with the constructor context, unlike the lateinit bindings in the
     * other dialogs, so the views exist before the sheet is first shown.
     */
    var binding = DialogTempUnitBinding.inflate(LayoutInflater.from(context))
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initListener()
    }

    private fun initListener() {
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvCUnit.setOnClickListener {
            unitCallBack?.settingUnit(TempUnitEnum.Celsius)
            dismiss()
        }
        binding.tvFUnit.setOnClickListener {
            unitCallBack?.settingUnit(TempUnitEnum.Fahrenheit)
            dismiss()
        }
    }
}
