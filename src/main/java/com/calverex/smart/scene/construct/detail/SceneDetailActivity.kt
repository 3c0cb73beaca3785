/*
 * Drives a screen for creating or editing one scene. onCreate reads the scene id, source and an
 * optional serializable param from the intent, picks an operate scheme from the param's type,
 * builds the view model, adds the condition and action fragments, then starts loading the detail
 * and collects the view model's flows through collector objects that receive this activity. Saving
 * goes from the bottom button or toolbar action into validateSaveScene, which checks conditions
 * and delay rules before calling viewModel.saveScene, or asks for a name first. Name input is
 * capped at 60 characters by a watcher, a length filter and focus-loss checks. Back presses and
 * the cancel button go to viewModel.loadSceneChange instead of finishing directly.
 */
package com.calverex.smart.scene.construct.detail

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppEventBusService
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.base.R as RBase
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.scene.business.R as RBusiness
import com.calverex.smart.scene.business.extensions.getFilterZigbeeActions
import com.calverex.smart.scene.business.extensions.hasConditionConflict
import com.calverex.smart.scene.business.extensions.isComplexScene
import com.calverex.smart.scene.business.extensions.isZigbeeLocal
import com.calverex.smart.scene.business.service.SceneEventAction
import com.calverex.smart.scene.business.service.sceneAction
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.construct.R
import com.calverex.smart.scene.construct.databinding.SceneDetailActivityBinding
import com.calverex.smart.scene.construct.databinding.SceneNameCreateDialogViewBinding
import com.calverex.smart.scene.construct.effectscope.SceneEffectScopeSettingFragment
import com.calverex.smart.scene.construct.extension.CloseDialogCallback
import com.calverex.smart.scene.construct.extension.SceneExtensionInfoFragment
import com.calverex.smart.scene.construct.widget.DefaultPadStyleAdapter
import com.calverex.smart.scene.construct.zigbee.SceneValidatingDialogFragment
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.model.device.WirelessSwitchBean
import com.calverex.smart.scene.model.rn.RNCallbackActionEnum
import com.calverex.smart.scene.model.rn.WithoutGatewayParamBean
import com.calverex.smart.theme.R as RTheme
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.base.activity.PadStyleAdapter
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 场景详情页面。
 *
 * hasSame(actions) 判断动作相邻条件
 *
 * 若第二条是延时，则第一条不能是延时
 *
 * hasConditionConflict(normalScene) 检测条件冲突
 *
 * 若条件match_type是and，则不能有任何冲突条件
 */
@AndroidEntryPoint
class SceneDetailActivity : Hilt_SceneDetailActivity(), CloseDialogCallback {

    companion object {

        /**
         * Intent extra keys read in onCreate; EXTRA_PARAM's value also decides the operate scheme.
         */
        private const val EXTRA_SCENE_ID = "extra_scene_id"
        private const val EXTRA_SOURCE = "extra_source"
        private const val EXTRA_PARAM = "extra_param"
        /**
         * Compared with the literal values "delete" and "add" to decide the auto delete dialog and
         * the created-scene notification.
         */
        private const val BIZ_ACTION = "biz_action"

        /**
         * Log tag shared by this activity and its text watcher.
         */
        const val TAG = "EditScene_SceneDetail"

        // 输入上限
        const val SCENE_NAME_LIMIT_LENGTH = 60
        /**
         * Read together with BIZ_ACTION; only the value "ai_smart" triggers the special delete and
         * notify paths.
         */
        const val BIZ_TYPE = "biz_type"


        /**
         * 启动场景详情
         */
        fun launchSceneDetail(
            context: Context,
            sceneId: String? = null, source: String? = null,
            param: Serializable? = null,
            requestCode: Int? = null, bizType: String? = null, bizAction: String? = null
        ) {
            // The launch is wrapped in RelationUtil.adminWithRestrictionCheck, and all arguments
            // travel inside LaunchSceneDetailAction, so the screen is started by way of that
            // action rather than directly here.
            RelationUtil.adminWithRestrictionCheck(
                context,
                LaunchSceneDetailAction(
                    context,
                    source,
                    requestCode,
                    sceneId,
                    param,
                    bizType,
                    bizAction
                )
            )
        }
    }

    /**
     * Assigned first thing in onCreate; being lateinit, any access before that throws.
     */
    internal lateinit var binding: SceneDetailActivityBinding
    /**
     * Set once in onCreate from the param type, then passed to both fragments, the view model
     * factory and both bottom dialogs, so they all agree on the scheme.
     */
    internal lateinit var operateSchema: OperateSceneSchemeEnum

    //详情传值
    internal var sceneId: String? = null
    /**
     * After onCreate this is never null; a missing extra becomes an empty string.
     */
    internal lateinit var source: String
    /**
     * Internal, like the other fields here, so the collector objects given this activity can read
     * or set it.
     */
    internal var zigbeeValidatingDialog: SceneValidatingDialogFragment? = null

    /**
     * Created through createViewModel with the chosen scheme, so the scheme must be known before
     * this is assigned.
     */
    internal lateinit var viewModel: NormalSceneDetailViewModel

    /**
     * Returns the default pad adapter only when PadWrapperUtil.showAsNormalPad() is true; null
     * leaves the base activity's behaviour.
     */
    override fun getCustomPadStyleAdapter(): PadStyleAdapter? {
        if (PadWrapperUtil.showAsNormalPad()) {
            return DefaultPadStyleAdapter()
        }
        return null
    }

    override fun initSystemBarColor() {
        // Paints the system bar with the theme's b1 colour.
        UIUtil.initSystemBarColor(this, ContextCompat.getColor(this, RTheme.color.thing_theme_color_b1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SceneDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Null when there are no extras or no id; a non-empty id later switches initView into edit
        // mode.
        sceneId = intent.extras?.getString(EXTRA_SCENE_ID, null)
        // Both a missing bundle and a missing key end up as an empty string.
        source = intent.extras?.getString(EXTRA_SOURCE, "") ?: ""
        val param: Serializable? =
            intent.extras?.getSerializable(EXTRA_PARAM)
        // Only a WithoutGatewayParamBean selects the without-gateway scheme; any other type, or no
        // param at all, selects the normal one.
        operateSchema = when (param) {
            is WithoutGatewayParamBean -> OperateSceneSchemeEnum.SCHEME_WITHOUT_GATEWAY
            else -> OperateSceneSchemeEnum.SCHEMA_NORMAL
        }
        // Built before initView and the fragments, because listeners and the fragments' scheme
        // depend on it.
        viewModel =
            createViewModel(operateSchema, viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
        initView()
        initContentView(operateSchema)
        // Handed to the view model only when the intent carried one.
        param?.let {
            viewModel.putParam(it)
        }
        // Both calls run in order inside one coroutine, so the detail load for sceneId starts only
        // after initWithIntent returns.
        lifecycleScope.launch {
            viewModel.initWithIntent(intent)
            L.d(TAG, "init with intent finished.")
            viewModel.loadSceneDetail(sceneId)
        }
        // Collectors are registered after the load is launched; launchWhenStarted keeps them
        // suspended until the activity reaches STARTED.
        initSceneDetailFlowCollect()
    }

    /**
     * Each flow gets its own launchWhenStarted block, so one slow collector cannot hold up the
     * others, and every collector receives this activity to act on the UI.
     */
    private fun initSceneDetailFlowCollect() {
        lifecycleScope.launchWhenStarted {
            viewModel.nameEditing.collect(SceneNameEditCollector(this@SceneDetailActivity))
        }
        lifecycleScope.launchWhenStarted {
            // Only the first value is read: if it is true the channel is closed and a save is
            // validated once; a false first value or an empty flow does nothing and the flow is
            // not read again.
            if (viewModel.sceneAutoSave.firstOrNull() == true) {
                L.i(TAG, "sceneAutoSave once, then validateSaveScene.")
                viewModel.closeSceneAutoSaveChannel()
                validateSaveScene()
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.generateNameOnce.collect(EditNameIconCollector(this@SceneDetailActivity))
        }
        lifecycleScope.launchWhenStarted {
            viewModel.sceneDetailResult.collect(SceneDetailResultCollector(this@SceneDetailActivity))
        }

        lifecycleScope.launchWhenStarted {
            viewModel.sceneDetail.collect(NormalSceneCollector(this@SceneDetailActivity))
        }

        lifecycleScope.launchWhenStarted {
            viewModel.showZigbeeValidateDialog.collect(ZigbeeValidatingCollector(this@SceneDetailActivity))
        }

        lifecycleScope.launchWhenStarted {
            viewModel.saveResult.collect(SceneDetailFlowCollector7(this@SceneDetailActivity))
        }

        lifecycleScope.launchWhenStarted {
            viewModel.saveAsResult.collect(SceneDetailFlowCollector8(this@SceneDetailActivity))
        }

        lifecycleScope.launchWhenStarted {
            viewModel.sceneChange.collect(SceneDetailFlowCollector9(this@SceneDetailActivity))
        }

        lifecycleScope.launchWhenStarted {
            viewModel.showValidateResultDialog.collect(SceneValidateCollector(this@SceneDetailActivity))
        }

        lifecycleScope.launchWhenStarted {
            viewModel.deleteResult.collect(SceneDeleteResultCollector(this@SceneDetailActivity))
        }
    }

    /**
     * Only logs; the activity's intent is not replaced, so later reads of extras still see the
     * intent that started it.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        L.i(TAG, "onNewIntent")
    }

    /**
     * 根据情况，初始化条件Fragment和动作Fragment
     */
    private fun initContentView(operateSchema: OperateSceneSchemeEnum) {
        // Two separate transactions add the condition fragment and the action fragment into their
        // containers, each built with the same scheme; commit() runs them asynchronously.
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .add(
                R.id.fcv_detail_condition,
                SceneDetailConditionFragment.newInstance(operateSchema)
            ).commit()
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .add(
                R.id.fcv_detail_action,
                SceneDetailActionFragment.newInstance(operateSchema)
            ).commit()
    }


    /**
     * 初始化View
     */
    private fun initView() {
        // The left Cancel action routes through onBackPressed, so it follows the same
        // loadSceneChange path as the system back key.
        binding.toolbar.hideTitleBarLine().addLeftAction(
            ToolbarBean(
                ToolbarActionType.Text,
                RBusiness.string.cancel
            ) {
                onBackPressed()
            })
        // A non-empty id means an existing scene: the toolbar gets Save and the name becomes
        // tappable. Otherwise the bottom save button is shown and the name label loses its
        // drawables.
        if (!sceneId.isNullOrEmpty()) {
            initOnSceneEdit()
        } else {
            //未保存时设置场景名称
            binding.btnSave.visibility = View.VISIBLE
            binding.tvSceneName.apply {
                visibility = View.VISIBLE
                setCompoundDrawables(null, null, null, null)
            }
        }
        binding.etSceneName.apply {
            // This watcher has the alert view, so over-length errors appear inline instead of as
            // toasts.
            addEditTextChangedListener(MaxLengthTextWatcher(this, binding.tvNameAlert))
            // Losing focus finishes an edit: the keyboard is hidden, a blank name is restored and
            // editing ends, an over-long name shows the alert and leaves editing on, and a valid
            // name is pushed to the view model.
            setEditTextFocusChangeListener { v, hasFocus ->
                L.d(TAG, "hasFocus -> $hasFocus")
                if (!hasFocus) {
                    hideKeyboard(v.windowToken)
                    if (passVerifyBlankOnEdited(binding.etSceneName, viewModel)) return@setEditTextFocusChangeListener
                    if (passVerifyWordsLimitOnEdited(
                            binding.etSceneName,
                            binding.tvNameAlert
                        )
                    ) {
                        // showTop is true only for manual scenes; bindRoomIds converts room ids to
                        // Long, and becomes an empty list when the detail or its roomIds are null.
                        viewModel.updateSceneExtCondition(
                            sceneName = binding.etSceneName.editTextContent,
                            showTop = viewModel.sceneDetail.value?.sceneType() == SceneType.SCENE_TYPE_MANUAL,
                            bindRoomIds = viewModel.sceneDetail.value?.roomIds?.map { it.toLong() }
                                ?: ArrayList()
                        )
                        viewModel.enableNameEditing(false)
                    }
                }
            }
            editText?.apply {
                // The filter allows 61 characters, one past the limit, so the watcher can see the
                // overflow. Typing a 61st character raises the alert and the watcher trims back to
                // 60; a 62nd is blocked by the filter.
                filters = arrayOf(InputFilter.LengthFilter(SCENE_NAME_LIMIT_LENGTH + 1))
                setTypeface(null, Typeface.BOLD)
                //设置双主题文字的颜色
                setTextColor(resources.getColor(RTheme.color.thing_theme_color_b1_n1))
                setHintTextColor(resources.getColor(RTheme.color.thing_theme_color_b1_n4))
                inputType = InputType.TYPE_CLASS_TEXT
                imeOptions = EditorInfo.IME_ACTION_DONE
                // Done clears focus, which fires the focus listener above and so commits or
                // rejects the name.
                setOnEditorActionListener { v, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        v.clearFocus()
                        true
                    } else {
                        false
                    }
                }
                // Height comes from the theme's t11_h dimension, truncated to whole pixels.
                layoutParams = resources.getDimension(RTheme.dimen.thing_theme_dimen_t11_h).let {
                    layoutParams.apply {
                        this.height = it.toInt()
                    }
                }
            }
        }
        //效期范围
        binding.cellEffectScope.setOnClickListener {
            // Opens the effect scope bottom dialog for the current scheme.
            showEffectScopeDialog()
        }
        //扩展信息
        binding.cellMoreSetting.setOnClickListener {
            // needClose is false and needDelete is true here, so this dialog offers deletion; its
            // result returns through callBack.
            showExtensionDialog(
                needClose = false,
                needDelete = true,
                sceneName = viewModel.sceneDetail.value?.name
            )
        }
        // preventRepeatedClick guards against double taps starting two saves.
        UIUtil.preventRepeatedClick(binding.btnSave) {
            validateSaveScene()
        }
    }

    /**
     * 已经保存过的场景，设置样式与事件
     */
    private fun initOnSceneEdit() {
        // Existing scenes get a bold Save text action on the right of the toolbar.
        binding.toolbar.addRightAction(
            ToolbarBean(
                ToolbarActionType.Text,
                RBusiness.string.save,
                TextType.Bold
            ) {
                validateSaveScene()
            }
        )
        // The same right action at index 0 is wrapped again with the repeat-click guard, still
        // calling validateSaveScene.
        binding.toolbar.getRightAction(0)?.let {
            UIUtil.preventRepeatedClick(it) {
                validateSaveScene()
            }
        }
        // The bottom button is hidden because the toolbar carries Save in edit mode.
        binding.btnSave.visibility = View.GONE
        binding.tvSceneName.apply {
            visibility = View.VISIBLE
        }
        // Tapping the name only flips the view model's editing state; the nameEditing collector
        // reacts to it.
        UIUtil.preventRepeatedClick(binding.tvSceneName) {
            viewModel.enableNameEditing(true)
        }
    }

    /**
     * 自定义的输入框，所以需要手动隐藏输入法弹窗
     */
    private fun hideKeyboard(windowToken: IBinder?) {
        // A null token makes this a no-op; HIDE_NOT_ALWAYS leaves the keyboard up if the user
        // opened it explicitly.
        if (windowToken == null) return
        val imm =
            getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(
            windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * 输入框最大字数限制
     */
    private fun verifyWordsLimitOnEditing(s: CharSequence, alertTv: TextView?): Boolean {
        // Returns false when the text passes 60 characters. Without an alert view it toasts,
        // otherwise it shows and shakes the alert.
        if (s.length > SCENE_NAME_LIMIT_LENGTH) {
            val tipId = RBusiness.string.thing_scene_name_length_exceed_limit
            if (alertTv == null) {
                ThingToast.show(this, getString(tipId))
            } else {
                alertTv.visibility = View.VISIBLE
                startShakeByPropertyAnim(alertTv, tipId)
            }
            return false
        }
        return true
    }

    /**
     * Returns true when the name was blank and has been dealt with: the saved name, or an empty
     * string if there is none, is put back and editing ends, so the caller stops early.
     */
    private fun passVerifyBlankOnEdited(
        etSceneName: ThingCommonClearEditText,
        viewModel: NormalSceneDetailViewModel
    ): Boolean {
        if (etSceneName.editTextContent.isBlank()) {
            etSceneName.setEditTextStr(viewModel.sceneDetail.value?.name ?: "")
            viewModel.enableNameEditing(false)
            return true
        }
        return false
    }

    /**
     * Returns true when the name fits. toCharArray().size counts UTF-16 units, so a character
     * outside the basic plane counts as two.
     */
    private fun passVerifyWordsLimitOnEdited(
        etSceneName: ThingCommonClearEditText,
        alertTv: TextView?
    ): Boolean {
        if (etSceneName.editTextContent.toCharArray().size > SCENE_NAME_LIMIT_LENGTH) {
            val tipId = RBusiness.string.thing_scene_name_length_exceed_limit
            if (alertTv == null) {
                ThingToast.show(this, getString(tipId))
            } else {
                alertTv.visibility = View.VISIBLE
                startShakeByPropertyAnim(alertTv, tipId)
            }
            return false
        }
        return true
    }

    /**
     * 创建时认为名字不能为空
     */
    private fun passVerifyInfoOnCreated(
        editText: ThingCommonClearEditText,
        alertTv: TextView?
    ): Boolean {
        // Blank is checked before length, so an empty name reports the not-empty message rather
        // than a length error.
        if (editText.editTextContent.isBlank()) {
            val tipId = RBusiness.string.scene_edit_name_not_empty
            if (alertTv == null) {
                ThingToast.show(this, getString(tipId))
            } else {
                alertTv.visibility = View.VISIBLE
                startShakeByPropertyAnim(alertTv, tipId)
            }
            return false
        }
        // Same 60-unit limit as the other checks; the create-name dialog passes a null alert view,
        // so both errors here appear as toasts.
        if (editText.editTextContent.toCharArray().size > SCENE_NAME_LIMIT_LENGTH) {
            val tipId = RBusiness.string.thing_scene_name_length_exceed_limit
            if (alertTv == null) {
                ThingToast.show(this, getString(tipId))
            } else {
                alertTv.visibility = View.VISIBLE
                startShakeByPropertyAnim(alertTv, tipId)
            }
            return false
        }
        return true
    }

    /**
     * 显示错误提示并左右抖动
     */
    private fun startShakeByPropertyAnim(view: View?, errorRes: Int) {
        // A null view does nothing; the text is set only if the view is a TextView.
        if (view == null) return
        (view as? TextView)?.text = getString(errorRes)
        // Moves 5 px right to 5 px left over 50 ms, with 3 repeats in reverse mode, giving four
        // passes and about 200 ms of shaking.
        val animation = TranslateAnimation(5f, -5f, 0f, 0f)
        animation.interpolator = OvershootInterpolator()
        animation.duration = 50L
        animation.repeatCount = 3
        animation.repeatMode = Animation.REVERSE
        view.startAnimation(animation)
    }

    /**
     * Inner so it can call the activity's length check and toasts; with no alert view, errors are
     * shown as toasts.
     */
    inner class MaxLengthTextWatcher(
        private val etSceneName: ThingCommonClearEditText,
        private val tvNameAlert: TextView? = null
    ) : TextWatcher {

        /**
         * Set in onTextChanged when the new text is over the limit; afterTextChanged trims only
         * when this is true.
         */
        private var limitExceededAlert = false
        /**
         * True when the text was already over the limit before the change, so the alert is not
         * hidden on that change.
         */
        private var lengthTrim = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            L.d(TAG, "beforeTextChanged, s.length: ${s?.length}")
            // Example: with 61 characters before the edit, 61 > 60 sets this to true.
            lengthTrim = (s?.length ?: 0) > SCENE_NAME_LIMIT_LENGTH
        }

        /**
         * Runs the length check on every change, so the alert shows again as soon as the text
         * passes 60.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            L.d(TAG, "onTextChanged, s.length: ${s?.length}")
            s?.let {
                limitExceededAlert = verifyWordsLimitOnEditing(it, tvNameAlert).not()
            }
        }

        override fun afterTextChanged(s: Editable?) {
            L.d(TAG, "afterTextChanged")
            s?.let {
                // The alert is hidden only for non-blank text with neither flag set. Over-limit
                // text is cut to its first 60 characters; blank text leaves the alert as it was.
                if (it.toString().isBlank() || limitExceededAlert || lengthTrim) {
                    if (limitExceededAlert) {
                        etSceneName.setEditTextStr(
                            it.toString().substring(0, SCENE_NAME_LIMIT_LENGTH)
                        )
                    }
                } else {
                    tvNameAlert?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Every close path, including success and cancel, clears the view model's edit state before
     * the activity ends.
     */
    override fun finish() {
        viewModel.clearEdit()
        super.finish()
    }


    /**
     * Confirming reports TYPE_NO_OPERATE for sceneId and then finishes; the cancel callback is
     * null, so declining only closes the dialog.
     */
    fun showCancelEdit() {
        UIUtil.showConfirmDialog(this,
            getString(RBusiness.string.thing_scene_is_cancel_edit),
            null,
            RBusiness.string.thing_scene_is_cancel_yes,
            RBusiness.string.thing_scene_is_cancel_no,
            {
                viewModel.rnSaveCallback(sceneId, RNCallbackActionEnum.TYPE_NO_OPERATE)
                finish()
            },
            null
        )
    }

    /**
     * Shows the success toast and, for an ai_smart add, sends a sceneCreated event whose JSON
     * holds sceneId and automation; if no event bus service is found the event is skipped. The
     * screen finishes in both cases.
     */
    fun successFinish(sceneId: String?, automation: Boolean) {
        UIUtil.showToast(this@SceneDetailActivity, getString(RBusiness.string.save_success), ThingCommonToastStyleEnum.SUCCESS)
        if (shouldNotifySceneCreated()) {
            L.i(TAG, "notify mini app scene created:$sceneId")
            serviceOf(AbsMiniAppEventBusService::class)?.let {
                it.send("sceneCreated", JSONObject().also { jo ->
                    jo.put("sceneId", sceneId);jo.put(
                    "automation",
                    automation
                )
                }.toString())
            }
        }
        finish()
    }

    /**
     * For an ai_smart delete request this returns true only once: the first call marks
     * ever_show_auto_delete_dialog on the intent, and later calls see the mark and return false.
     */
    fun autoShowDeleteDialog(): Boolean {
        return if (intent.getStringExtra(BIZ_TYPE) == "ai_smart" &&
            intent.getStringExtra(
                BIZ_ACTION
            ) == "delete"
        ) {
            if (!intent.getBooleanExtra("ever_show_auto_delete_dialog", false)
            ) {
                intent.putExtra("ever_show_auto_delete_dialog", true)
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * True only when both extras match: biz type "ai_smart" and biz action "add".
     */
    private fun shouldNotifySceneCreated(): Boolean {
        return intent.getStringExtra(BIZ_TYPE) == "ai_smart" &&
                intent.getStringExtra(BIZ_ACTION) == "add"
    }

    /**
     * 验证代码
     */
    private fun validateSaveScene() {
        // All checks and the save run inside the admin restriction check.
        RelationUtil.adminWithRestrictionCheck(this) {
            // A null detail ends the check without any message.
            val saveScene = viewModel.sceneDetail.value as NormalScene? ?: return@adminWithRestrictionCheck
            // 条件集合
            val conditions = saveScene.conditions ?: emptyList()
            // 动作集合
            val actions = saveScene.actions ?: emptyList()
            // Checks run when editing an existing scene or once a name has been generated; a new,
            // unnamed scene opens the name dialog first, and generateNameOnce is read again on the
            // next attempt.
            if (!sceneId.isNullOrEmpty() || viewModel.generateNameOnce.value) {
                if (conditions.isEmpty()) {
                    UIUtil.showToast(
                        this,
                        getString(RBusiness.string.conditions_not_empty)
                    )
                    return@adminWithRestrictionCheck
                }
                if (actions.isEmpty()) {
                    UIUtil.showToast(
                        this,
                        getString(RBusiness.string.actions_not_empty)
                    )
                    return@adminWithRestrictionCheck
                }
                //检测条件冲突
                if (saveScene.matchType == ConditionMatch.MATCH_TYPE_AND.type
                    && saveScene.hasConditionConflict()
                ) {
                    UIUtil.showToast(
                        this,
                        getString(RBusiness.string.thing_scene_not_support_and_multi_condition)
                    )
                    return@adminWithRestrictionCheck
                }
                // Example: a single delay action is rejected here with the delay-only message
                // before the last-action check can fire.
                if (actions.size == 1 && actions.first().actionExecutor == "delay") {
                    UIUtil.showToast(
                        this,
                        getString(RBusiness.string.scene_action_delay_only)
                    )
                    return@adminWithRestrictionCheck
                }
                // Example: [switch, delay] ends with a delay and is rejected.
                if (actions.lastOrNull()?.actionExecutor == "delay") {
                    UIUtil.showToast(
                        this,
                        getString(RBusiness.string.scene_action_delay_lastone)
                    )
                    return@adminWithRestrictionCheck
                }
                // Example: [delay, delay, switch] has two neighbouring delays and is rejected.
                if (hasSame(actions)) {
                    UIUtil.showToast(
                        this,
                        getString(RBusiness.string.scene_action_delay_neighbour)
                    )
                    return@adminWithRestrictionCheck
                }
                // Both save controls are disabled and dimmed to 0.4 before saving, so a second
                // save cannot start while one is running.
                binding.btnSave.apply {
                    isClickable = false
                    alpha = 0.4f
                }
                binding.toolbar.getRightAction(0)?.apply {
                    isClickable = false
                    alpha = 0.4f
                }
                // The outcome arrives on saveResult, which is collected in
                // initSceneDetailFlowCollect.
                viewModel.saveScene()
            } else {
                showCreateNameDialog()
            }
        }
    }

    private fun showEffectScopeDialog() {
        // A new fragment is made on every call, so its dialog is null before show and the elvis
        // branch is the one that shows it.
        val sceneEffectScopeDialog = SceneEffectScopeSettingFragment.newInstance(operateSchema)
        sceneEffectScopeDialog.dialog?.let { dialog ->
            if (!dialog.isShowing) {
                sceneEffectScopeDialog.show(supportFragmentManager, SceneEffectScopeSettingFragment::class.java.name)
            }
        } ?: sceneEffectScopeDialog.show(supportFragmentManager, SceneEffectScopeSettingFragment::class.java.name)
    }

    private fun showExtensionDialog(
        needClose: Boolean,
        needDelete: Boolean,
        sceneName: String? = null
    ) {
        // Same show pattern as the effect scope dialog, passing the close and delete flags and the
        // scheme to the fragment.
        val sceneExtensionInfoDialog =
            SceneExtensionInfoFragment.newInstance(needClose, needDelete, sceneName, operateSchema)
        sceneExtensionInfoDialog.dialog?.let { dialog ->
            if (!dialog.isShowing) {
                sceneExtensionInfoDialog.show(supportFragmentManager, SceneExtensionInfoFragment::class.java.name)
            }
        } ?: sceneExtensionInfoDialog.show(supportFragmentManager, SceneExtensionInfoFragment::class.java.name)
    }

    private fun showCreateNameDialog() {
        val customView = SceneNameCreateDialogViewBinding.inflate(LayoutInflater.from(this))
        customView.etSceneName.apply {
            // This watcher gets no alert view, so length errors in the dialog appear as toasts.
            addEditTextChangedListener(MaxLengthTextWatcher(this))
            setEditTextFocusChangeListener { v, hasFocus ->
                L.d(
                    TAG,
                    "SceneNameCreateDialogViewBinding.etSceneName hasFocus -> $hasFocus"
                )
                // In this dialog losing focus only hides the keyboard; the name is checked when
                // the positive button is pressed.
                if (!hasFocus) {
                    hideKeyboard(v.windowToken)
                }
            }
            editText?.apply {
                // Same 61-character filter as the main name field, so the watcher can trim back to
                // 60.
                filters = arrayOf(InputFilter.LengthFilter(SCENE_NAME_LIMIT_LENGTH + 1))
                inputType = InputType.TYPE_CLASS_TEXT
                imeOptions = EditorInfo.IME_ACTION_DONE
                setOnEditorActionListener { v, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        v.clearFocus()
                        true
                    } else {
                        false
                    }
                }
            }
        }
        // Neither an outside touch nor a button tap dismisses the dialog by itself, so it stays
        // open until the name passes validation or cancel is handled.
        ThingCommonDialog.Builder(this)
            .setTitle(getString(R.string.scene_create_name_title))
            .setDismissOnTouchOutside(false)
            .setCustomView(customView.root)
            .setDismissOnAction(false)
            .setOnShowListener(SceneNameDialogShowListener(customView, this))
            .setPositiveButton(
                getString(RBusiness.string.thing_confirm),
                object : IThingCommonDialog.OnClickListener {
                    override fun onClick(dialog: IThingCommonDialog, which: Int) {
                        // Only a valid name goes to generatedSceneName and closes the dialog; an
                        // invalid one leaves the dialog open with a toast.
                        if (passVerifyInfoOnCreated(customView.etSceneName, null)) {
                            viewModel.generatedSceneName(customView.etSceneName.editTextContent)
                            dialog.dismiss()
                        }
                    }
                }
            )
            .setNegativeButton(
                getString(RBase.string.thing_cancel),
                CreateNameCancelListener()
            ).show()
    }

    /**
     * Returns true at the first pair of neighbouring actions that both use the given executor.
     * Index 0 is skipped because it has no predecessor; empty or one-item lists return false.
     */
    private fun hasSame(actions: List<SceneAction>, type: String = "delay"): Boolean {
        actions.forEachIndexed { index, sceneAction ->
            if (index < 1) return@forEachIndexed
            if (sceneAction.actionExecutor == type && actions[index - 1].actionExecutor == type) {
                return true
            }
        }
        return false
    }

    /**
     * super is not called, so back never finishes the screen here; whether it closes is left to
     * viewModel.loadSceneChange.
     */
    override fun onBackPressed() {
        //返回规则
        viewModel.loadSceneChange()
    }

    /**
     * needAutoClose wins when both are true; null is treated the same as false for each flag.
     */
    override fun callBack(needAutoClose: Boolean?, needEditDelete: Boolean?) {
        if (needAutoClose == true) {
            validateSaveScene()
        } else if (needEditDelete == true) {
            viewModel.deleteScene()
        }
    }

    /**
     * 上报场景操作结果，本地Zigbee场景附带无线开关信息
     */
    fun sendScenePanelAction(normalScene: NormalScene, actionType: String, result: Boolean) {
        // A delete action, or a scene that is not Zigbee local, sends no switch info.
        val info: WirelessSwitchBean? = if (!TextUtils.equals(
                actionType,
                SceneEventAction.SCENE_EVENT_TYPE_DELETE.action
            ) && normalScene.isZigbeeLocal
        ) {
            val standardSceneInfoList = ArrayList<StandardSceneInfo>()
            // Legal means not complex and every action passes the Zigbee filter (filtered size
            // equals action count); a null action list makes it false.
            val isLegalZigbeeLocalScene =
                !normalScene.isComplexScene && normalScene.actions?.let { actions -> normalScene.getFilterZigbeeActions().size == actions.size } == true
            if (isLegalZigbeeLocalScene) {
                normalScene.actions?.forEach {
                    // Only actions with extra properties and standard scene info contribute; the
                    // first three elements of that info build each StandardSceneInfo.
                    if (it.extraProperty != null && it.containStandardSceneInfo()) {
                        it.standardSceneInfo?.let { that ->
                            standardSceneInfoList.add(
                                StandardSceneInfo(
                                    that[0],
                                    that[1],
                                    that[2]
                                )
                            )
                        }
                    }
                }
            }
            // The first flag is the inverse of legality, so a non-legal local scene is sent with
            // an empty info list.
            WirelessSwitchBean(
                isLegalZigbeeLocalScene.not(),
                standardSceneInfoList
            )
        } else {
            null
        }
        // The scene is reported as "automation" for automation types and as "manual" for every
        // other type.
        sceneAction(
            actionType,
            result,
            normalScene.id,
            if (normalScene.sceneType() == SceneType.SCENE_TYPE_AUTOMATION) "automation" else "manual",
            info,
        )
    }

    /**
     * Runs under the admin restriction check; the message wraps the scene name in quotes, confirm
     * deletes through DeleteSceneConfirmAction, and the caller's cancel lambda runs on decline.
     */
    override fun showDeleteDialog(cancel: () -> Unit) {
        RelationUtil.adminWithRestrictionCheck(this) {
            UIUtil.showConfirmDialog(this,
                getString(RBusiness.string.thing_delete_scene_tips),
                String.format(
                    getString(RBusiness.string.thing_sure_delete_scene), "\"" +
                            viewModel.sceneDetail.value?.name + "\""
                ),
                confirmCallback = DeleteSceneConfirmAction(this),
                cancelCallback = cancel
            )
        }
    }
}
