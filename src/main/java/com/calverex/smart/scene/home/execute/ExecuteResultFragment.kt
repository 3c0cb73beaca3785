/*
 * Shows the results of running one scene, one row per action, in a dialog. newInstance puts the
 * scene id in the arguments, and onCreateView reads it back. onViewCreated asks
 * ExecuteResultViewModel to monitor that id, then collects its result list into an
 * ExecuteResultAdapter and its scene name into the title. The content width is reset on pads each
 * time the dialog starts, and dismissing releases the view model's monitoring.
 */
package com.calverex.smart.scene.home.execute

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.home.databinding.ExecuteResultFragmentBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/**
 * 执行结果的DialogFragment
 */
@AndroidEntryPoint
class ExecuteResultFragment : Hilt_ExecuteResultFragment() {

    companion object {
        private const val EXTRA_MANUAL_ID = "extra_manual_id"
        const val TAG = "ExecuteResult_Fragment"

        @JvmStatic
        fun newInstance(sceneId: String) : ExecuteResultFragment {
            val frag = ExecuteResultFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_MANUAL_ID, sceneId)
            frag.arguments = bundle
            return frag
        }
    }

    lateinit var binding: ExecuteResultFragmentBinding
    private lateinit var sceneId: String
    private val viewModel: ExecuteResultViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // orEmpty keeps the lateinit assigned even without arguments, because onViewCreated reads
        // sceneId right away.
        sceneId = arguments?.getString(EXTRA_MANUAL_ID).orEmpty()
        binding = ExecuteResultFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate, hash: ${Integer.toHexString(System.identityHashCode(this@ExecuteResultFragment))}, saveInstanceState is null: ${savedInstanceState == null}")
        // The back key and outside taps no longer close the dialog, so the OK button's dismiss is
        // the way out here.
        isCancelable = false
        // setStyle only takes effect if called before the dialog is built, which is why it sits in
        // onCreate.
        setStyle(STYLE_NO_TITLE, com.calverex.smart.scene.business.R.style.DialogActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = ExecuteResultAdapter()
        binding.rvExecuteResult.apply {
            // Caps the list height at the thing_dp_300 dimension.
            setMaxHeight(resources.getDimensionPixelSize(com.calverex.dimencompat.R.dimen.thing_dp_300))
            this.adapter = adapter
        }
        binding.tvExecuteOk.setOnClickListener {
            dismiss()
        }

        // Monitoring starts before the collectors below. onDismiss is where it is released.
        viewModel.monitorExecuteResult(sceneId)

        // Collection is suspended while the fragment is below STARTED. collectLatest cancels a
        // pending delay when a newer list arrives. For example, lists arriving at 0 ms and 30 ms
        // lead to only the second being submitted, at 80 ms.
        lifecycleScope.launchWhenStarted {
            viewModel.executeResultList.collectLatest {
                delay(50)
                // Empty lists are skipped, so the last non-empty list stays on screen.
                if (it.isNotEmpty()) {
                    L.i(
                        TAG,
                        "executeResultList on collect #4, after delay(50) to submit size: ${it.size}, hashId: ${
                            Integer.toHexString(System.identityHashCode(it))
                        }, data: $it"
                    )
                    adapter.submitList(it)
                }
            }
        }

        // 每次收集到场景时更新场景名称
        lifecycleScope.launchWhenStarted {
            viewModel.manualScene.collect {
                // A null scene or name leaves the previous title text in place.
                it?.name?.let {
                    binding.tvExecuteSceneName.text = it
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after onCreateView has set binding.
        resetContentLayoutWidth()
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume, hash: ${Integer.toHexString(System.identityHashCode(this@ExecuteResultFragment))}")
    }

    private fun resetContentLayoutWidth() {
        binding.clContent.layoutParams.apply {
            if (PadWrapperUtil.showAsNormalPad()) {
                // Only the first value of the size spec is used, as the width. An empty spec
                // leaves the width unchanged.
                PadWrapperUtil.getPadPopupSizeSpec(requireActivity()).firstOrNull()?.also {
                    width = it
                    // Assigning the params back makes the view request a new layout with the
                    // changed width.
                    binding.clContent.layoutParams = this@apply
                    L.d(TAG, "width = ${it}, screen width = ${UIUtil.getScreenWidth(requireActivity())}")
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Monitoring is released before super, while the fragment is still being dismissed.
        viewModel.releaseDeviceMonitor()
        super.onDismiss(dialog)
    }
}
