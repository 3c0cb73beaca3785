/*
 * Renders each NormalScene emitted by a flow into SceneDetailActivity's views: the name, the
 * effective-time label, the effect-scope cell and a local/LAN linkage tip that opens an info
 * dialog when tapped. The collector reads the activity's viewModel (nameEditing, localParam) and
 * writes straight into activity.binding, so it must be collected only while that binding exists.
 * Emissions that arrive once the activity is finishing are dropped, and a null scene leaves every
 * view as it was.
 */
package com.calverex.smart.scene.construct.detail

import android.view.View
import com.calverex.smart.scene.business.extensions.effectiveTime
import com.calverex.smart.scene.business.extensions.isAlreadyBoundPanel
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.construct.R
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.LinkageType
import com.calverex.smart.scene.model.constant.PanelType
import com.calverex.smart.scene.model.constant.SceneType
import kotlinx.coroutines.flow.FlowCollector

internal class NormalSceneCollector(private val activity: SceneDetailActivity) :
    FlowCollector<NormalScene?> {
    override suspend fun emit(value: NormalScene?) {
        if (activity.isFinishing) return
        when (value) {
            is NormalScene -> {
                if (activity.autoShowDeleteDialog()) {
                    activity.showDeleteDialog(showDeleteDialogAction(activity))
                }
                // True when nameEditing is false or unset; this flag gates whether the tip and the
                // effective-time label may be shown.
                val isNameEditing =
                    activity.viewModel.nameEditing.value == false || activity.viewModel.nameEditing.value == null
                activity.binding.run {
                    // A null name leaves both the edit field and the label holding their previous
                    // text.
                    value.name?.let {
                        etSceneName.setEditTextStr(it)
                        tvSceneName.text = it
                    }
                    tvEffectiveTime.text = value.effectiveTime(activity)
                    // This label is only ever switched to visible here, and only when its text is
                    // non-empty and the flag above is true.
                    if (tvEffectiveTime.text?.isNotEmpty() == true && isNameEditing) {
                        tvEffectiveTime.visibility = View.VISIBLE
                    }
                    cellEffectScope.visibility =
                        if (value.sceneType() == SceneType.SCENE_TYPE_AUTOMATION) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    // Only automation scenes fill the cell; for example, 3 status conditions give
                    // the count string formatted with 3, and none give an empty info text.
                    if (cellEffectScope.visibility == View.VISIBLE) {
                        cellEffectScope.setInfoText(
                            if (value.statusConditions?.isNotEmpty() == true) {
                                activity.getString(
                                    R.string.scene_status_condition_count,
                                    value.statusConditions!!.size
                                )
                            } else {
                                ""
                            }
                        )
                        cellEffectScope.setInfoTextEllipsizeEnd(true)
                    }
                }

                // Text for the tip's dialog, set by whichever branch below matches; it stays empty
                // if none does.
                var infoText = ""
                // The panel check comes first, so a bound panel or a local param with panelType
                // equal to the NOT_ALL_DEVICES ordinal shows the local-manual tip even when
                // linkageType is LOCAL or LAN.
                if ((value.isAlreadyBoundPanel() || activity.viewModel.localParam != null) &&
                    value.panelType == PanelType.NOT_ALL_DEVICES.ordinal
                ) {
                    activity.binding.run {
                        tvLocalTip.text =
                            activity.getString(com.calverex.smart.scene.business.R.string.scene_local_manual)
                        tvLocalTip.visibility = if (isNameEditing) View.VISIBLE else View.GONE
                        // The spacer appears only when both the tip and the effective-time label
                        // are visible.
                        viewEffectiveTipSpace.visibility =
                            if (tvLocalTip.visibility == View.VISIBLE && tvEffectiveTime.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                    }
                    infoText =
                        activity.getString(com.calverex.smart.scene.business.R.string.scene_local_manual_info)
                } else if (value.linkageType == LinkageType.LOCAL.value) {
                    activity.binding.run {
                        tvLocalTip.text =
                            activity.getString(com.calverex.smart.scene.business.R.string.scene_local_smart)
                        tvLocalTip.visibility = if (isNameEditing) View.VISIBLE else View.GONE
                        viewEffectiveTipSpace.visibility =
                            if (tvLocalTip.visibility == View.VISIBLE && tvEffectiveTime.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                    }
                    infoText =
                        activity.getString(com.calverex.smart.scene.business.R.string.scene_local_smart_info)
                } else if (value.linkageType == LinkageType.LAN.value) {
                    activity.binding.run {
                        tvLocalTip.text = activity.getString(com.calverex.smart.scene.business.R.string.scene_lan_linkage)
                        tvLocalTip.visibility = if (isNameEditing) View.VISIBLE else View.GONE
                        viewEffectiveTipSpace.visibility =
                            if (tvLocalTip.visibility == View.VISIBLE && tvEffectiveTime.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                    }
                    infoText =
                        activity.getString(com.calverex.smart.scene.business.R.string.scene_lan_linkage_info)
                }
                // The listener is attached only when the tip has text; the lambda reads infoText
                // after the branch above has assigned it.
                if (activity.binding.tvLocalTip.text?.isNotEmpty() == true) {
                    activity.binding.tvLocalTip.setOnClickListener {
                        UIUtil.showTintDialog(
                            activity,
                            infoText
                        )
                    }
                }
            }

            null -> {}
        }
    }
}
