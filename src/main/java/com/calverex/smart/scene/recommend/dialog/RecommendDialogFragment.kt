/*
 * Shows a bottom-anchored dialog with a horizontal list of recommended scenes passed in the
 * arguments under "scene_bean". onCreate records whether pad mode is on. Both the card width
 * computed in initView and the window sizing in onStart depend on that flag. Tapping a card asks
 * the recommend service to open that scene's detail through the result launcher and logs the tap.
 * An accepted result opens the scene tab and closes the dialog.
 */
package com.calverex.smart.scene.recommend.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.recommend.databinding.RecommendDialogFragmentBinding
import com.calverex.smart.scene.recommend.list.RecommendListAdapter
import com.calverex.smart.scene.recommend.service.RecommendAnalysisUtil
import com.calverex.smart.scene.recommend.widget.HorizontalItemDecoration

@Deprecated("No longer used in versions 5.18.0 and later, use DeviceRecommendDialogFragment instead")
class RecommendDialogFragment : DialogFragment() {

    private lateinit var binding: RecommendDialogFragmentBinding
    /**
     * Read from the arguments in onCreateView, and initView requires it to be non-null.
     */
    private var smartSceneBeans: List<RecommendScene>? = null
    /**
     * Set once in onCreate, which runs before onCreateView and onStart read it.
     */
    private var pad = false
    private lateinit var startForResult: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.calverex.smart.scene.business.R.style.DialogActivity)
        pad = PadWrapperUtil.isPadMode()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecommendDialogFragmentBinding.inflate(inflater, container, false)
        smartSceneBeans = arguments?.getSerializable("scene_bean") as List<RecommendScene>?
        initView()
        // Registered after initView, which works because the card click lambda reads this launcher
        // only when a card is tapped, and by then it is initialized.
        startForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            when (result.resultCode) {
                // Result code 1 is handled the same as RESULT_OK. Any other code, including
                // RESULT_CANCELED, leaves the dialog open.
                1, Activity.RESULT_OK -> {
                    RouterManager.launchSceneTab(requireContext())
                    dismissAllowingStateLoss()
                }
            }
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // If the dialog has no window, sizing, padding and animation are all skipped.
        val window = dialog?.window ?: return
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        // On a pad the width is the first entry of the pad popup size spec, with 20dp bottom
        // padding. Otherwise the window spans the screen with 14dp padding on the left, right and
        // bottom.
        if (pad) {
            val sizeSpec = PadWrapperUtil.getPadPopupSizeSpec(requireContext())
            params.width = sizeSpec[0]
            window.decorView.setPadding(0, 0, 0, UIUtil.dp2px(requireContext(), 20f))
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.decorView.setPadding(
                UIUtil.dp2px(requireContext(), 14f),
                0,
                UIUtil.dp2px(requireContext(), 14f),
                UIUtil.dp2px(requireContext(), 14f)
            )
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
        // Outside taps do not dismiss, so the close icon wired in initView is the explicit way
        // out.
        dialog?.setCanceledOnTouchOutside(false)
        window.setWindowAnimations(com.calverex.smart.uicommoncomponents.R.style.ThingCommonDialogBottomAnimation)
    }

    private fun initView() {
        val recyclerView = binding.rvCard
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        // Throws if "scene_bean" was not supplied, so callers must always pass the list.
        val beanList = smartSceneBeans!!
        // A single card is centered in the RelativeLayout without spacing. Any other count,
        // including zero, gets the horizontal item decoration instead.
        if (beanList.size == 1) {
            val layoutParams = recyclerView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RecyclerView.LayoutParams.MATCH_PARENT)
        } else {
            recyclerView.addItemDecoration(HorizontalItemDecoration(recyclerView.context))
        }
        val width: Int
        // Card width is the available width minus 76dp. For example, a 1080px screen at density 3
        // gives 1080 - 228 = 852px per card.
        width = if (pad) {
            PadWrapperUtil.getPadPopupSizeSpec(requireContext())[0] - UIUtil.dp2px(requireContext(), 76f)
        } else {
            UIUtil.getScreenWidth(requireActivity()) - UIUtil.dp2px(recyclerView.context, 76f)
        }
        // The click callback ignores the position. If the recommend service is unavailable no
        // detail opens, but the click is still recorded for analysis.
        val mAdapter = RecommendListAdapter(width, { recommend: RecommendScene, _: Int ->
            val sceneRecommendService = MicroServiceUtil.getRecommendService()
            sceneRecommendService?.launchRecommendDetailForResult(
                startForResult, requireContext(),
                recommend.recommendId, "home_dialog", recommend
            )
            RecommendAnalysisUtil.recommendDialogClick(recommend)
        })
        mAdapter.submitList(beanList)
        recyclerView.adapter = mAdapter
        // The close icon dismisses with state loss allowed, so it also works after state has been
        // saved.
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // 避免重复添加到同一个FragmentManager
        manager.findFragmentByTag(tag)?.let {
            manager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        // An IllegalStateException from super.show, such as when the manager has already saved its
        // state, is only printed, and no dialog appears.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
