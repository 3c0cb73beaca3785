/*
 * Shows a dialog that the user cannot cancel, listing the offline devices of one scene and
 * offering a help page. The scene id goes into the arguments in newInstance and is read in
 * onCreateView. onViewCreated passes it to the view model's load call, then collects the view
 * model's list flow while the fragment is started. Each non-empty list resizes the content on pad
 * layouts and goes to the adapter. The help action fetches a URL on the IO dispatcher, opens it,
 * and then closes the dialog.
 */
package com.calverex.smart.scene.home.offline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.home.databinding.SceneDialogFragmentOfflineDeviceListBinding
import com.calverex.smart.widget.toast.ThingToastManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class SceneOfflineDeviceListDialogFragment: Hilt_SceneOfflineDeviceListDialogFragment() {

    private lateinit var binding: SceneDialogFragmentOfflineDeviceListBinding

    private val viewModel: OfflineDeviceListModel by viewModels()

    private lateinit var sceneId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(
            "SceneOfflineDeviceListDialogFragment",
            "onCreate, hash: ${Integer.toHexString(System.identityHashCode(this))}, saveInstanceState is null: ${savedInstanceState == null}"
        )
        // Back presses and outside taps cannot close the dialog, so it closes only through the
        // cancel text or a successful help launch.
        isCancelable = false
        setStyle(STYLE_NO_TITLE, com.calverex.smart.scene.business.R.style.DialogActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing argument gives an empty id, and that empty id is still passed to
        // loadOfflineDevice.
        sceneId = arguments?.getString(EXTRA_SCENE_ID) ?: ""
        binding = SceneDialogFragmentOfflineDeviceListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvHelp.setOnClickListener { gotoWeb() }
        val adapter = SceneOfflineDeviceListAdapter()
        binding.rvOfflineDevice.adapter = adapter
        viewModel.loadOfflineDevice(sceneId)
        // launchWhenStarted pauses the block while the lifecycle is below STARTED, so emissions
        // are handled only while the dialog is started.
        lifecycleScope.launchWhenStarted {
            viewModel.invalidManualList.collect {
                // An empty emission is ignored, so the list and layout shown before stay
                // unchanged.
                if (it.isNotEmpty()) {
                    resetContentLayoutHeight()
                    adapter.submitList(it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        L.i("SceneOfflineDeviceListDialogFragment", "onResume, hash: ${Integer.toHexString(System.identityHashCode(this))}")
    }


    /**
     * The width is replaced only in normal pad mode and only when the size spec has a first
     * element. Otherwise the same params are assigned back unchanged.
     */
    private fun resetContentLayoutHeight() {
        val params = binding.rlContent.layoutParams
        val showAsNormalPad = PadWrapperUtil.showAsNormalPad()
        if (showAsNormalPad) {
            val matchParent = PadWrapperUtil.getPadPopupSizeSpec(requireActivity()).firstOrNull()
            if (matchParent != null) {
                params.width = matchParent
                L.d(
                    "SceneOfflineDeviceListDialogFragment",
                    "width = ${matchParent}, screen width = ${
                        UIUtil.getScreenWidth(
                            requireActivity()
                        )
                    }"
                )
            }
        }

        binding.rlContent.layoutParams = params
    }

    private fun gotoWeb() {
        lifecycleScope.launchWhenCreated {
            // Any exception shows its message as a toast when it has one, then gives an empty
            // string. The blank check below then skips the launch and leaves the dialog open.
            val webUrl = try {
                withContext(Dispatchers.IO) {
                    RelationUtil.getDeviceHelpUrl()
                }
            } catch (ex: Exception) {
                ex.message?.let {
                    ThingToastManager.newBuilder(requireActivity())
                        .content(it)
                        .show()
                }
                ""
            }
            if (webUrl.isNotBlank()) {
                RouterManager.launchWebContent(requireContext(), webUrl)
                dismiss()
            }
        }
    }

    companion object {
        const val TAG = "SceneOfflineDeviceListDialogFragment"
        private const val EXTRA_SCENE_ID = "extra_scene_id"

        /**
         * JvmStatic lets Java callers call newInstance on the class without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(sceneId: String) = SceneOfflineDeviceListDialogFragment().apply {
            arguments = bundleOf(EXTRA_SCENE_ID to sceneId)
        }
    }
}
