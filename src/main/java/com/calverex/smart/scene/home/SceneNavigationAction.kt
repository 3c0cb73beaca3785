/*
 * Models one-shot navigation requests as a sealed hierarchy, and navigation carries out each one
 * against a Context and FragmentManager. A result request shows a success toast for custom-role
 * users and a result dialog for everyone else. A detail request opens the scene detail screen
 * through the construct service. For automations that happens only after an admin restriction
 * check and a geofence check. A warning request shows a tint dialog with the resolved string. An
 * offline request shows a two-option action sheet that either lists offline devices or calls
 * operate.
 */
package com.calverex.smart.scene.home

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.calverex.smart.scene.business.extensions.validateGeoFencing
import com.calverex.smart.scene.business.service.SceneConstructService
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.home.execute.ExecuteResultFragment
import com.calverex.smart.scene.home.offline.SceneOfflineDeviceListDialogFragment
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.widget.common.action_sheet.ThingCommonActionSheet
import com.calverex.smart.widget.common.action_sheet.api.IThingCommonActionSheet

sealed class SceneNavigationAction {
    class NavigationToDetail(val normalScene: NormalScene) : SceneNavigationAction()
    class NavigationToWarning(val resId: Int) : SceneNavigationAction()
    class NavigationToResult(val sceneId: String) : SceneNavigationAction()
    /**
     * operate receives sceneId when the user picks the second option of the offline action sheet.
     */
    class NavigationToOffline(
        val sceneId: String,
        val type: SceneType,
        val operate: (String) -> Unit
    ) : SceneNavigationAction()

    fun navigation(context: Context, fragmentManager: FragmentManager) {
        when (this) {
            is NavigationToResult -> {
                if (RelationUtil.isCustomRole) {
                    ThingToast.showIcon(
                        context,
                        context.getString(R.string.success),
                        com.calverex.smart.uicommoncomponents.R.drawable.thing_common_toast_icon_success
                    )
                } else {
                    // The fragment's class name is used as the FragmentManager tag for the dialog.
                    ExecuteResultFragment.newInstance(sceneId).show(
                        fragmentManager,
                        ExecuteResultFragment::class.java.name
                    )
                }
            }

            is NavigationToDetail -> {
                if (normalScene.sceneType() == SceneType.SCENE_TYPE_AUTOMATION) {
                    // For automations, the geofence validation runs inside the restriction-check
                    // callback, and the detail screen opens only when that validation returns
                    // true.
                    RelationUtil.adminWithRestrictionCheck(context) {
                        if (normalScene.conditions.validateGeoFencing(context)) {
                            // getConstructService is called with a safe call, so a null service
                            // means no screen opens and no error is raised.
                            MicroServiceUtil.getConstructService()
                                ?.launchSceneDetailActivity(context, normalScene.id)
                        }
                    }
                } else {
                    MicroServiceUtil.getConstructService()
                        ?.launchSceneDetailActivity(context, normalScene.id)
                }
            }

            is NavigationToWarning -> {
                val warning = context.getString(resId)
                UIUtil.showTintDialog(context, warning)
            }

            is NavigationToOffline -> {
                // The list order fixes the option positions: index 0 is the offline-device entry
                // and index 1 is the execute or trigger entry, matching the positions handled in
                // onSelect.
                val arr = listOf(
                    context.getString(com.calverex.smart.scene.business.R.string.thing_scene_view_offline_device),
                    context.getString(
                        if (type == SceneType.SCENE_TYPE_MANUAL) {
                            com.calverex.smart.scene.business.R.string.thing_exe
                        } else {
                            com.calverex.smart.scene.business.R.string.thing_touch
                        }
                    )
                )
                ThingCommonActionSheet.Builder(context)
                    .setOptionsAllCaps(false)
                    .setOptions(arr, object : IThingCommonActionSheet.OnSelectListener {
                        override fun onSelect(
                            view: IThingCommonActionSheet,
                            position: Int,
                            name: CharSequence
                        ) {
                            // Only positions 0 and 1 act, and any other position is ignored.
                            when (position) {
                                0 -> {
                                    SceneOfflineDeviceListDialogFragment.newInstance(sceneId)
                                        .show(
                                            fragmentManager,
                                            SceneOfflineDeviceListDialogFragment::class.java.name
                                        )
                                }

                                1 -> {
                                    operate(sceneId)
                                }
                            }
                        }
                    })
                    .show()
            }
        }
    }
}
