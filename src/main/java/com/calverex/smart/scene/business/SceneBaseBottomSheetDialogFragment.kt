/*
 * Base bottom sheet for scene screens that, once its view exists, sets the dialog window's status
 * bar icon style from whether ThingTheme.b1 is a light color.
 */
package com.calverex.smart.scene.business

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.theme.ThingTheme

open class SceneBaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.d(TAG, "forceEdge2Edge, so ${javaClass.simpleName} adapt statusBar.")
        // This runs only when the dialog and its window exist. A light b1 turns on
        // light-appearance status bars, which draws dark icons so they stay readable.
        dialog?.window?.let {
            // 确定黑色背景还白色背景
            WindowCompat.getInsetsController(it, it.decorView)
                ?.let { windowInsetsController ->
                    val isLight = ThingTheme.isLightColor(ThingTheme.b1)
                    L.d(TAG, "B1 isLight: $isLight")
                    windowInsetsController.isAppearanceLightStatusBars =
                        isLight
                }
        }
    }

    companion object {
        private const val TAG = "SceneBaseBottomSheetDialogFragment"
    }
}
