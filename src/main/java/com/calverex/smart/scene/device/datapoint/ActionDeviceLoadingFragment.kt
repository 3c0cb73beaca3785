/*
 * Shows a transparent loading sheet at the bottom of the screen, which the host can switch into a
 * timeout error state that closes itself. onCreateView styles the dialog window and inflates the
 * binding. onViewCreated then fits the sheet to landscape pads, lets a tap anywhere finish the
 * activity, and applies any error that was flagged earlier. isNetError lets setErrorView be called
 * before the view exists: the flag is read later in onViewCreated. Both error paths end in
 * closeAfterError, which schedules the close on a main-thread handler.
 */
package com.calverex.smart.scene.device.datapoint

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.device.databinding.DeviceActionLoadingFragmentBinding
import com.calverex.smart.uispecs.component.util.DisplayUtil
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActionDeviceLoadingFragment : Hilt_ActionDeviceLoadingFragment() {

    /**
     * Assigned in onCreateView; setErrorView touches it only while the fragment is visible, so it
     * is never read before inflation.
     */
    private lateinit var binding: DeviceActionLoadingFragmentBinding

    // Set when loading failed; the error state is applied once the view is created
    private var isNetError = false

    /**
     * Main-looper handler, so the delayed close runs on the UI thread where dismiss and finish are
     * allowed.
     */
    private var handler = Handler(Looper.getMainLooper())

    companion object {
        // Creates an instance with no arguments, which starts in the loading state until
        // setErrorView is called.
        @JvmStatic
        fun newInstance(): ActionDeviceLoadingFragment {
            return ActionDeviceLoadingFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window styling is skipped entirely when there is no dialog; otherwise it removes dim,
        // padding and background.
        dialog?.window?.run {
            setDimAmount(0f)
            decorView?.setPadding(0, 0, 0, 0)
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes?.apply {
                val height = UIUtil.dp2px(requireActivity(), 650f)
                this.height = height
                width = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
                // Assigning the attributes back to the window is what makes the new size and
                // gravity take effect.
                dialog?.window?.attributes = this
            }
        }
        binding = DeviceActionLoadingFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation so binding.root already has layout params from its parent.
        fitPad()
        binding.apply {
            // A tap on the sheet finishes the host activity in both the loading and the error
            // state.
            root.setOnClickListener {
                requireActivity().finish()
            }

            // Covers setErrorView having been called before this view was created.
            if (isNetError) {
                ivError.visibility = View.VISIBLE
                pbSceneExecute.visibility = View.GONE
                tvMessage.text =
                    MicroContext.application.getString(R.string.thing_scnene_fetching_dp_list_overtime)
                closeAfterError()
            }
        }
    }

    private fun closeAfterError() {
        handler.apply {
            // Clearing every pending post first means repeated errors leave only one scheduled
            // close.
            removeCallbacksAndMessages(null)
            // After an error, closes the dialog and the activity after one second, unless the
            // activity is already gone, finishing or destroyed.
            postDelayed({
                // activity is checked before requireActivity because requireActivity throws once
                // the fragment is detached.
                if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    dismiss()
                    requireActivity().finish()
                }
            }, 1000L)

        }
    }

    private fun fitPad() {
        if (!isAdded) return
        // Outside landscape in normal pad mode the sheet keeps the fixed height set in
        // onCreateView.
        if (!PadWrapperUtil.showAsNormalPad() || !DisplayUtil.isLandscape(context)) {
            return
        }
        val layoutParams = binding.root.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val size = PadWrapperUtil.getPadPopupSizeSpec(requireContext())
        // Width comes from the first value of the pad popup spec, and height wraps content on both
        // the window and the root.
        dialog!!.window!!.setLayout(size[0], ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.root.layoutParams = layoutParams
    }

    fun setErrorView() {
        isNetError = true
        // While not visible only the flag is recorded, and onViewCreated applies the error state
        // later.
        if (!isVisible) {
            return
        }

        binding.apply {
            ivError.visibility = View.VISIBLE
            pbSceneExecute.visibility = View.GONE
            tvMessage.text =
                MicroContext.application.getString(R.string.thing_scnene_fetching_dp_list_overtime)
        }

        closeAfterError()
    }
}
