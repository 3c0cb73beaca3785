package com.calverex.netdiagnosis.dialog

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/** The share sheet of the diagnosis log. */
class MyBottomSheetDialog(context: Context) : BottomSheetDialog(context)
