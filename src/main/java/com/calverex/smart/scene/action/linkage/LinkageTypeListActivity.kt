/*
 * Shows the linkage action types that LinkageTypeViewModel emits, and sends each tap to a
 * different launcher based on the item's type string. Every launched screen that reports back uses
 * one shared result launcher, and an OK result is passed on to this activity's caller and closes
 * the screen. Intent extras written by launchLinkAgeTypeList steer the routing and, for automation
 * scenes, rebuild the first list item. A second view-model flow closes the screen whenever it
 * emits. Going back reports failure to both RN router services.
 */
package com.calverex.smart.scene.action.linkage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.action.databinding.LinkageTypeListActivityBinding
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.aircraft.SceneActionExtPlugUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.SceneUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.edit.plug.api.action.bean.ActionLinkeageBean
import com.calverex.smart.scene.edit.plug.api.action.bean.ExternalLinkageRouter
import com.calverex.smart.scene.edit.plug.api.action.protocol.IActionLinkageListContainer
import com.calverex.smart.scene.edit.plug.api.action.protocol.ILightSceneLinkageListContainer
import com.calverex.smart.scene.model.constant.SceneType
import dagger.hilt.android.AndroidEntryPoint

/**
 * @Description : 选择执行动作的类型：联动or联动中的子类型 <br/>
 */

@AndroidEntryPoint
class LinkageTypeListActivity : Hilt_LinkageTypeListActivity() {

    private val viewModel: LinkageTypeViewModel by viewModels()

    private lateinit var binding: LinkageTypeListActivityBinding

    /**
     * Set only on the non-RN light-trigger path, after handing off to
     * SceneUtil.launchCreateAction.
     */
    private var isOpenLightSceneMiniApp = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LinkageTypeListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered in onCreate because the Activity Result API requires registration before the
        // activity is started; results other than RESULT_OK are ignored and the list stays open.
        val linkageForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                L.d(TAG, "onActivityResult.")
                // Forwards success to whoever launched this screen, for example the resultLauncher
                // passed to launchLinkAgeTypeList.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        // onBackPressed already reports failure to the router services before the extra finish
        // call.
        binding.toolbar.setTitle(R.string.scene_execute_smart).addBackAction {
            onBackPressed()
            finish()
        }
        // Routing: "ruleEnable" and "ruleTrigger" go to the action service's chooser, with a
        // manual scene type for "ruleTrigger" and automation otherwise; "ruleLightTrigger" has its
        // own branch; any other type goes to the external action linkage container.
        val linkageTypeAdapter = LinkageTypeAdapter { _, itemData ->
            //规则启动或规则停用
            if (itemData.type == "ruleEnable" || itemData.type == "ruleTrigger") {
                // A disabled "ruleTrigger" only shows a toast, while a disabled "ruleEnable" still
                // launches the chooser.
                if (!itemData.enable && itemData.type == "ruleTrigger") {
                    UIUtil.showToast(
                        this,
                        getString(R.string.scene_manual_not_support_one_click_execute)
                    )
                    return@LinkageTypeAdapter
                }
                // If the action service is null, the tap does nothing.
                MicroServiceUtil.getActionService()?.launchChooseLinkageActivity(
                    this,
                    if (itemData.type == "ruleTrigger") SceneType.SCENE_TYPE_MANUAL else SceneType.SCENE_TYPE_AUTOMATION,
                    linkageForResult,
                    intent.getStringExtra(EXTRA_RN_PARAMS_ACTION_ARRAY),
                    false,
                    intent.getBooleanExtra(EXTRA_IS_FROM_RN, false)
                )
            } else if (itemData.type == "ruleLightTrigger") {
                // When opened from RN, the light container gets the shared launcher; otherwise
                // SceneUtil opens the creator without it, so no result comes back through this
                // screen.
                val isFromRn: Boolean = intent.getBooleanExtra(EXTRA_IS_FROM_RN, false)
                if (isFromRn) {
                    val linkageClickEvent: ILightSceneLinkageListContainer? =
                        SceneActionExtPlugUtil.mLightLinkageListContainer
                    linkageClickEvent?.launchExternalLinkageActivity(
                        this,
                        linkageForResult,
                        ExternalLinkageRouter(itemData.type, isFromRn = true)
                    )
                } else {
                    SceneUtil.launchCreateAction("ruleLightTrigger", this)
                    isOpenLightSceneMiniApp = true
                }
            } else {
                val linkageClickEvent: IActionLinkageListContainer? =
                    SceneActionExtPlugUtil.mActionLinkageListContainer
                linkageClickEvent?.launchExternalLinkageActivity(
                    this,
                    linkageForResult,
                    ExternalLinkageRouter(
                        itemData.type,
                        isFromRn = intent.getBooleanExtra(EXTRA_IS_FROM_RN, false)
                    )
                )
            }
        }
        binding.rvLinkageType.adapter = linkageTypeAdapter
        // Collection is suspended while the activity is below STARTED and resumes when it is
        // started again.
        lifecycleScope.launchWhenStarted {
            viewModel.linkageTypeList.collect {
                // Uses the automation-adjusted copy when one is produced, otherwise the list as
                // emitted.
                val adaptFroRn: MutableList<ActionLinkeageBean>? = linkageTypeListAdaptForRn(it)
                linkageTypeAdapter.submitList(adaptFroRn ?: it)
            }
        }
        lifecycleScope.launchWhenStarted {
            // Each emission closes the screen; its value is only logged.
            viewModel.sceneDetailChangeFlow
                .collect {
                    L.i(TAG, "finish when ACTION_TYPE_LIGHT count: $it" )
                    finish()
                }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Each of the four calls is skipped when its service is null, so both router services hear
        // about both the create and edit keys.
        MicroServiceUtil.getRnRouterService()?.callbackFailure("key_create_action_router")
        MicroServiceUtil.getSceneRnRouterService()?.callbackFailure("key_create_action_router")
        MicroServiceUtil.getRnRouterService()?.callbackFailure("key_edit_action_router")
        MicroServiceUtil.getSceneRnRouterService()?.callbackFailure("key_edit_action_router")
    }

    /**
     * Returns null unless the smart-type extra equals automation and the list is non-empty. A
     * missing extra defaults to manual, so it also yields null. For [A, B, C] under automation,
     * the result is [A', B, C], where A' copies A's name, number and type with true as the third
     * constructor argument; for [A] alone, subList(1, 1) is empty and the result is [A'].
     */
    internal fun linkageTypeListAdaptForRn(linkageTypeList: List<ActionLinkeageBean>?): MutableList<ActionLinkeageBean>? {
        var list: MutableList<ActionLinkeageBean>? = null
        if (intent.getIntExtra(
                EXTRA_RN_PARAMS_SMART_TYPE,
                SceneType.SCENE_TYPE_MANUAL.type
            ) == SceneType.SCENE_TYPE_AUTOMATION.type && !linkageTypeList.isNullOrEmpty()
        ) {
            L.d(TAG, "rn params: smartType is auto")
            list = linkageTypeList[0].run {
                mutableListOf(ActionLinkeageBean(name, number, true, type))
            }
            list.addAll(linkageTypeList.subList(1, linkageTypeList.size))
        }
        return list
    }

    companion object {
        private const val TAG = "LinkageTypeListActivity"
        private const val EXTRA_RN_PARAMS_ACTION_ARRAY = "extra_rn_params_action_array"
        private const val EXTRA_RN_PARAMS_SMART_TYPE = "extra_rn_params_smart_type"
        private const val EXTRA_IS_FROM_RN = "extra_is_from_rn"

        /**
         *  启动联动类型列表页面
         *  用于rn部分的联动支持区别自动化和手动打开联动列表页面
         *  @param context 上下文
         *  @param resultLauncher 回调对象
         *  @param rnCheckedActionArrayStr 选择的动作
         *  @param rnSmartType 场景类型
         *  @param isFromRn 是否是rn启动
         */
        fun launchLinkAgeTypeList(
            context: Context,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            rnCheckedActionArrayStr: String? = null,
            rnSmartType: SceneType? = null,
            isFromRn: Boolean = false
        ) {
            val intent = Intent(context, LinkageTypeListActivity::class.java)
            // Extras are written only when non-null, so an absent smart type later reads as
            // manual.
            rnCheckedActionArrayStr?.run {
                intent.putExtra(EXTRA_RN_PARAMS_ACTION_ARRAY, rnCheckedActionArrayStr)
            }
            rnSmartType?.run {
                intent.putExtra(EXTRA_RN_PARAMS_SMART_TYPE, rnSmartType.type)
            }
            intent.putExtra(EXTRA_IS_FROM_RN, isFromRn)
            // With a launcher the result reaches the caller; without one, startActivity is used
            // and no result is delivered.
            resultLauncher?.launch(intent) ?: context.startActivity(intent)
        }
    }
}
