/*
 * Lets the user pick one or more notification channels for a scene and turns the checked ones into
 * notifier actions. onCreate asks MessagePushViewModel to load the list, marking entries passed in
 * by the caller as preselected, then copies every emitted list into pushList and the adapter while
 * the screen is started. A row tap either goes to updatePushList or, for a non-message channel
 * with no uses left, opens ShoppingServiceFragment. The toolbar's Next action builds SceneAction
 * objects from the checked entries in pushList, saves them, and sends them as JSON to both router
 * services under the create and edit keys before finishing with RESULT_OK. Back reports failure
 * under the same keys instead.
 */
package com.calverex.smart.scene.action.push

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.protocol.b.usualimpl.NotifyActionBuilder
import com.calverex.smart.scene.action.databinding.MessagePushActivityBinding
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.getName
import com.calverex.smart.scene.business.extensions.reversePushMap
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.core.getMessageType
import com.calverex.smart.scene.model.action.PushItemData
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.PushType
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
/**
 * 消息推送 Activity 类
 */
class MessagePushActivity : Hilt_MessagePushActivity() {

    private lateinit var binding: MessagePushActivityBinding
    private val viewModel: MessagePushViewModel by viewModels()

    /**
     * Latest list emitted by the view model; it stays null until the first emission, and while it
     * is null the Next action ignores taps.
     */
    private var pushList: List<PushItemData>? = null

    companion object {

        private const val EXTRA_PUSH_CHECKED = "extra_push_checked"
        private const val EXTRA_IS_FROM_RN = "extra_is_from_rn"

        /**
         * With a launcher the caller gets RESULT_OK back after Next; without one the screen is
         * started plainly, so no result reaches the caller.
         */
        fun launchMessagePush(
            context: Context, resultLauncher: ActivityResultLauncher<Intent>? = null,
            checkedList: Array<String>? = null, isFromRn: Boolean = false
        ) {
            val intent = Intent(context, MessagePushActivity::class.java)
            intent.putExtra(EXTRA_PUSH_CHECKED, checkedList)
            intent.putExtra(EXTRA_IS_FROM_RN, isFromRn)
            if (resultLauncher != null) {
                resultLauncher.launch(intent)
            } else {
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MessagePushActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // May be null when the caller passed no checked list; the view model receives it
        // unchanged.
        val checkedListString = intent.getStringArrayExtra(EXTRA_PUSH_CHECKED)
        viewModel.loadPushList(checkedListString)

        binding.toolbar.setTitle(R.string.scene_select_notice_way)
            .addBackAction {
                onBackPressed()
            }
            .addRightAction(
                ToolbarBean(
                    ToolbarActionType.Text,
                    R.string.next,
                    TextType.Bold
                ) {
                    // Reads the cached pushList rather than the adapter, so the action set matches
                    // the last list collected from the view model.
                    val checkedPushes = pushList?.filter {
                        it.checked
                    } ?: return@ToolbarBean

                    if (checkedPushes.isEmpty()) {
                        UIUtil.showToast(this, getString(R.string.thing_scene_please_select_notice_way))
                    } else {
                        val pushActions = checkedPushes.map {
                            // reversePushMap turns a push type into the notifier action id; the !!
                            // throws if a checked type has no entry in that map.
                            val actionId = reversePushMap[it.pushType]!!
                            val action: ActionBase = SceneBuildUtil.buildAction(
                                "notifier",
                                NotifyActionBuilder(actionId)
                            )
                            val actionTemp =
                                SceneAction(action)
                            actionTemp.entityName = getString(it.getName())
                            // The expiry tip goes under both display keys only for channels other
                            // than plain message push, and only when unableTip is non-empty.
                            if (it.pushType != PushType.PUSH_TYPE_MESSAGE
                                && it.unableTip.isNullOrEmpty().not()
                            ) {
                                actionTemp.actionDisplayNew = mutableMapOf(
                                    "voice_package_has_expired" to listOf(it.unableTip),
                                    "package_has_expired" to listOf(it.unableTip)
                                )
                            }
                            actionTemp
                        }
                        // The actions are saved before the routers are notified, so the view model
                        // holds them by the time the callbacks run.
                        viewModel.savePushAction(pushActions)

                        // The same JSON goes to both router services under both the create and
                        // edit keys; a null service is skipped by the safe call.
                        MicroServiceUtil.rnRouterService?.callbackSuccess(
                            "key_create_action_router",
                            JSON.toJSONString(pushActions)
                        )
                        MicroServiceUtil.sceneRnRouterService?.callbackSuccess(
                            "key_create_action_router",
                            JSON.toJSONString(pushActions)
                        )
                        MicroServiceUtil.rnRouterService?.callbackSuccess(
                            "key_edit_action_router",
                            JSON.toJSONString(pushActions)
                        )
                        MicroServiceUtil.sceneRnRouterService?.callbackSuccess(
                            "key_edit_action_router",
                            JSON.toJSONString(pushActions)
                        )
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            )

        val messagePushAdapter = MessagePushAdapter { it ->
            when (it.pushType) {
                PushType.PUSH_TYPE_MESSAGE -> viewModel.updatePushList(
                    listOf(it.pushType)
                )

                else -> {
                    // Can be null for a type missing from reversePushMap, in which case the
                    // phone-binding check uses the fallback id "mobileVoiceSend".
                    val actionId = reversePushMap[it.pushType]
                    // 是否需要绑定手机
                    if (!ConfigUtil.isNeedToBindMobile(this, actionId ?: "mobileVoiceSend")) {
                        // Zero or negative remaining uses both open the purchase sheet instead of
                        // selecting the channel.
                        if (it.lastTimes <= 0) {
                            // 没有服务时，进入用量界面
                            ShoppingServiceFragment.newInstance(
                                it.pushType
                            )
                                .show(
                                    supportFragmentManager,
                                    ShoppingServiceFragment::class.java.name
                                )
                        } else {
                            viewModel.updatePushList(
                                listOf(it.pushType)
                            )
                        }
                    }
                }
            }
            // Logged for every tap, whichever branch ran above.
            AnalysisUtil.eventMap(
                "thing_jzcmdd4jt4osjurbhkgws99htg2i50jg",
                "position",
                it.pushType.getMessageType()
            )
        }

        binding.rvMessagePush.adapter = messagePushAdapter

        // Collection pauses while the activity is stopped and resumes when it starts again, so
        // list updates reach the adapter only while it is visible.
        lifecycleScope.launchWhenStarted {
            viewModel.pushList.collect {
                pushList = it
                messagePushAdapter.submitList(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 reloads mobile call status and 2 reloads SMS status; any other code is
        // ignored.
        when (requestCode) {
            1 -> viewModel.loadServiceStatus(
                PushType.PUSH_TYPE_MOBILE
            )

            2 -> viewModel.loadServiceStatus(
                PushType.PUSH_TYPE_SMS
            )
        }
    }

    /**
     * The toolbar back action also routes here, so every way of leaving without Next reports
     * failure on all four service and key pairs.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        MicroServiceUtil.rnRouterService?.callbackFailure(
            "key_create_action_router"
        )
        MicroServiceUtil.sceneRnRouterService?.callbackFailure(
            "key_create_action_router"
        )

        MicroServiceUtil.rnRouterService?.callbackFailure(
            "key_edit_action_router"
        )
        MicroServiceUtil.sceneRnRouterService?.callbackFailure(
            "key_edit_action_router"
        )
    }
}
