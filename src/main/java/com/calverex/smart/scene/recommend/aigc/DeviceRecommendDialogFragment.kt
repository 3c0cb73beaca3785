/*
 * Shows a bottom dialog listing recommended scenes for one device and lets the user add one of
 * them or all of them. newInstance stores the device id and the scene list in the arguments.
 * onViewCreated passes the list to DeviceRecommendViewModel and starts four lifecycle-bound
 * coroutines: three collect displayList, addRet and batchAddRet, and one checks
 * activatingRecommendId. Items leave the dialog through evictDisplayedRecommend, and the dialog
 * closes once displayList emits an empty list. The dialog height is set only once, after the first
 * list is laid out, and is stretched to the height of three rows when fewer rows are shown.
 */
package com.calverex.smart.scene.recommend.aigc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.model.recommend.AIGCRecommendScene.RecommendSceneData
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.recommend.R
import com.calverex.smart.scene.recommend.databinding.DeviceRecommendDialogFragmentBinding
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import kotlinx.coroutines.launch

/**
 * Hilt injects this dialog fragment, so the view model obtained by viewModels can have injected
 * dependencies.
 */
@AndroidEntryPoint
class DeviceRecommendDialogFragment : Hilt_DeviceRecommendDialogFragment() {
    private val viewModel by viewModels<DeviceRecommendViewModel>()
    private lateinit var startActivityForResult: ActivityResultLauncher<Intent>

    internal lateinit var binding: DeviceRecommendDialogFragmentBinding

    /**
     * A value of -1 or below means the height has not been measured yet. The list collector sets
     * this field once and then stops recalculating it.
     */
    internal var dialogInitialHeight: Int = -1

    /**
     * After onCreateView this is never null, because a missing argument becomes an empty string.
     * That is why the later non-null assertions on it hold.
     */
    private var deviceId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.calverex.smart.scene.business.R.style.DialogActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If no device id was passed, this falls back to an empty string instead of null.
        deviceId = arguments?.getString(KEY_DEVICE_ID) ?: ""
        binding = DeviceRecommendDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.scene_dev_recommend_dialog_bg)
        // The result callback handles RESULT_OK and RESULT_FIRST_USER the same way: it removes the
        // recommendation whose id is in the returned extra. Any other result code, or a missing
        // extra, changes nothing.
        startActivityForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    result.data?.getStringExtra(RESULT_EXTRA_RECOMMEND_STRING_ID)?.let {
                        viewModel.evictDisplayedRecommend(recommendId = it)
                    }
                }

                Activity.RESULT_FIRST_USER -> {
                    result.data?.getStringExtra(RESULT_EXTRA_RECOMMEND_STRING_ID)?.let {
                        viewModel.evictDisplayedRecommend(recommendId = it)
                    }
                }
            }
        }
        initView()

        // If the argument is missing or is not a List, the safe cast yields null, and initWithData
        // receives null.
        @Suppress("UNCHECKED_CAST")
        val recommendSceneList =
            arguments?.getSerializable(KEY_RECOMMEND_DATA) as? List<RecommendSceneData>
        viewModel.initWithData(recommendSceneList)

        // 监听列表
        lifecycleScope.launch {
            // Collection starts each time the fragment reaches STARTED and is cancelled when it
            // drops below that state, so it resubscribes to displayList after every restart.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                L.d(TAG, "recommend list collect when OnStart")
                viewModel.displayList.collect { rl: List<RecommendSceneData>? ->
                    rl?.let {
                        L.d(TAG, "collect recommend list: $rl")
                        // An empty list means every recommendation has been added or evicted, so
                        // the dialog closes itself. A null emission is ignored.
                        if (rl.isEmpty()) {
                            dismissAllowingStateLoss()
                            return@collect
                        }

                        // The "add all" button appears only when no item has payment == true; null
                        // and false both count as unpaid. For example, the list [null, false]
                        // shows the button, while [false, true] hides it.
                        val openOnce = rl.any { it.payment == true }.not()
                        binding.tvAddAll.visibility = if (openOnce) View.VISIBLE else View.GONE
                        // When "add all" is visible, the end of the "later" button is pinned to
                        // the centre guideline with a 6dp margin so the two buttons share the row.
                        // Otherwise it is pinned to the parent end and fills the width.
                        if (binding.tvAddAll.visibility == View.VISIBLE) {
                            val set = ConstraintSet()
                            set.clone(binding.clOperate)
                            val spacing = resources.getDimensionPixelSize(com.calverex.dimencompat.R.dimen.thing_dp_6)
                            set.connect(
                                R.id.tv_later,
                                ConstraintSet.END,
                                R.id.gl_vertical_center,
                                ConstraintSet.END,
                                spacing
                            )
                            set.applyTo(binding.clOperate)
                        } else {
                            val set = ConstraintSet()
                            set.clone(binding.clOperate)
                            set.connect(
                                R.id.tv_later,
                                ConstraintSet.END,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.END,
                                0
                            )
                            set.applyTo(binding.clOperate)
                        }

                        with(binding.rvRecommendList) {
                            adapter?.run {
                                val dataList = rl.mapToUIDataList()
                                (this as AIGCRecommendAdapter).submitList(dataList)
                                // Height is computed only on the first submission. Later
                                // submissions, after items are evicted, keep the dialog from
                                // shrinking.
                                if (dialogInitialHeight <= 0) {
                                    // complete after commit
                                    post {
                                        var dialogOriHeight = -1
                                        val calculateHeight: Int
                                        // With fewer than three rows, the dialog is made taller by
                                        // the missing rows. Example: two rows in a 400px list
                                        // inside a 500px root give 200px per row, so the height
                                        // becomes 500 + 200 × 1 = 700.
                                        if (dataList.size < 3) {
                                            val rvOriHeight = this@with.height
                                            L.d(TAG, "rvRecommendList.height: $rvOriHeight")
                                            val elementHeight = rvOriHeight / dataList.size
                                            dialogOriHeight = binding.root.height
                                            calculateHeight =
                                                dialogOriHeight + elementHeight * (3 - dataList.size)
                                            L.d(TAG, "dialog.calculateHeight:$calculateHeight")
                                        } else {
                                            dialogOriHeight = binding.root.height
                                            calculateHeight = dialogOriHeight
                                            L.d(TAG, "dialog.oriHeight: $dialogOriHeight")
                                        }
                                        dialogInitialHeight = calculateHeight
                                        dialog?.window?.attributes?.let {
                                            // The window attributes are written back only when the
                                            // measured height is positive and differs from the
                                            // current one.
                                            if (dialogInitialHeight > 0 && it.height != dialogInitialHeight) {
                                                it.height = dialogInitialHeight
                                                dialog?.window?.attributes = it
                                                L.i(TAG, "reset dialog height: $dialogInitialHeight")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // 监听添加结果
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                L.d(TAG, "add result collect when OnStart")
                viewModel.addRet.collect {
                    L.d(TAG, "collect add result pair: $it, result.javaClass? ${it.second.javaClass.simpleName}.")
                    val templateId = it.first
                    when (val result = it.second) {
                        is Result.Success -> {
                            val data = result.data
                            val ruleId: String? = data?.ruleId
                            // A non-empty ruleId means the scene is activated. The user gets a
                            // toast, and that template is removed from the list.
                            if (ruleId.isNullOrEmpty().not()) {
                                UIUtil.showTextToast(
                                    requireContext(),
                                    requireContext().getString(R.string.dev_scene_recommend_activated)
                                )
                                viewModel.evictDisplayedRecommend(templateId)
                            } else {
                                // Only an explicit false credentialStatus asks the user to pay. A
                                // null or true status with an empty ruleId shows nothing.
                                if (data?.credentialStatus == false) {
                                    UIUtil.showConfirmDialog(
                                        requireContext(),
                                        requireContext().getString(R.string.dev_scene_recommend_paid_desc),
                                        confirmResId = R.string.dev_scene_recommend_go_activate,
                                        confirmCallback = {
                                            data?.let {
                                                val jumpUrl = data.jumpUrl
                                                // The template id is recorded before the payment
                                                // page opens, so the RESUMED check below can react
                                                // when the user comes back.
                                                if (jumpUrl != null) {
                                                    viewModel.recordActivatingRecommend(templateId)
                                                    RouterManager.launchUrlInUnified(
                                                        requireActivity(),
                                                        jumpUrl
                                                    )
                                                }
                                            }
                                        }
                                    )
                                }
                            }
                        }

                        is Result.Error -> {
                            // An error whose exception has no message shows no toast.
                            result.exception.message?.let { message ->
                                UIUtil.showToast(
                                    requireContext(),
                                    message,
                                    ThingCommonToastStyleEnum.ERROR
                                )
                            }
                        }

                        else -> {
                        }
                    }
                }
            }
        }

        // 监听全部添加结果
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                L.d(TAG, "batch add result collect when OnStart")
                viewModel.batchAddRet.collect {
                    L.d(TAG, "collect batch add result: $it")
                    // A batch that succeeds closes the whole dialog. A failure shows a generic
                    // system error and keeps the dialog open.
                    if (it) {
                        UIUtil.showTextToast(
                            requireContext(),
                            requireContext().getString(R.string.dev_scene_recommend_batch_activating)
                        )
                        dismissAllowingStateLoss()
                    } else {
                        UIUtil.showToast(
                            requireContext(),
                            requireContext().getString(com.calverex.smart.base.R.string.system_error),
                            ThingCommonToastStyleEnum.ERROR
                        )
                    }
                }
            }
        }

        // 检测跳转付费页后状态
        lifecycleScope.launch {
            // This block runs on every resume, including the return from the payment page. It
            // shows the status-check hint and then erases the recorded id, so the hint appears
            // only once per activation attempt.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                L.d(TAG, "activating status check when OnResume")
                viewModel.activatingRecommendId?.let {
                    UIUtil.showTintDialog(
                        context = requireContext(),
                        content = requireContext().getString(R.string.dev_scene_recommend_activate_status_check),
                        confirmResId = com.calverex.smart.scene.business.R.string.got_it
                    )
                    viewModel.eraseActivatingRecommend()
                }
            }
        }
    }

    private fun initView() {
        val rvRecommendList = binding.rvRecommendList
        rvRecommendList.run {
            layoutManager = LinearLayoutManager(context)
            // Only onAdd is acted on here; the other callbacks of the listener are left empty.
            adapter = AIGCRecommendAdapter(object : OnAIGCClickListener {
                override fun onFilter() {
                    // nothing
                }

                override fun onChangeNext() {
                    // nothing
                }

                override fun onClick(
                    index: Int,
                    data: AIGCComprehensiveUIItemData
                ) {
                    // nothing
                }

                override fun onAdd(index: Int, data: AIGCComprehensiveUIItemData) {
                    // This requires each item to carry aigcNormalData with a non-null recommendId;
                    // otherwise the assertion throws a NullPointerException.
                    viewModel.add(deviceId!!, data.aigcNormalData?.recommendId!!)
                }

                override fun onAddDevice() {
                    // nothing
                }
            })
        }
        binding.tvLater.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.tvAddAll.setOnClickListener {
            // The batch covers the template ids of the items currently displayed. If displayList
            // holds null, the click does nothing.
            viewModel.displayList.value?.let { dataList ->
                viewModel.batchAdd(
                    deviceId!!, // 断言OK
                    dataList.map { it.templateId }
                )
            }
        }
    }

    /**
     * Window settings are reapplied on every start. The dialog sits at the bottom, takes the pad
     * popup width on pads (with 20dp bottom padding) or the full width elsewhere, and cannot be
     * dismissed by an outside touch or by back.
     */
    override fun onStart() {
        super.onStart()
        L.d(TAG, "OnStart")
        dialog?.window?.let { window ->
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            if (PadWrapperUtil.showAsNormalPad()) {
                params.width =
                    PadWrapperUtil.getPadPopupSizeSpec(requireContext())[0]
                window.decorView.setPadding(0, 0, 0, UIUtil.dp2px(requireContext(), 20f))
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                window.decorView.setPadding(0, 0, 0, 0)
            }
            window.attributes = params
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)
            window.setWindowAnimations(com.calverex.smart.uicommoncomponents.R.style.ThingCommonDialogBottomAnimation)
        }
    }

    override fun onResume() {
        super.onResume()
        L.d(TAG, "onResume")
    }

    /**
     * An existing fragment with the same tag is removed first, so a repeated show replaces the
     * dialog instead of stacking a second copy.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val existingFragment = manager.findFragmentByTag(tag)
        if (existingFragment != null) {
            val fragmentTransaction = manager.beginTransaction()
            fragmentTransaction.remove(existingFragment)
            fragmentTransaction.commitAllowingStateLoss()
        }
        // An IllegalStateException from showing, for example after the host state has been saved,
        // is logged instead of crashing.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            L.e(TAG, e.message, e)
        }
    }

    companion object {
        private const val TAG = "DeviceRecommendDialogFragment"
        private const val KEY_DEVICE_ID = "deviceId"
        private const val KEY_RECOMMEND_DATA = "recommendData"
        private const val RESULT_EXTRA_RECOMMEND_STRING_ID = "extra_recommend_string_id"
        fun newInstance(
            devId: String,
            recommendSceneList: List<RecommendSceneData>
        ): DeviceRecommendDialogFragment {
            val dialog = DeviceRecommendDialogFragment()
            val arg = Bundle()
            // The list is stored as Serializable, so the runtime list must implement Serializable
            // or this cast throws ClassCastException.
            arg.putSerializable(KEY_RECOMMEND_DATA, recommendSceneList as Serializable)
            arg.putString(KEY_DEVICE_ID, devId)
            dialog.arguments = arg
            return dialog
        }
    }
}
