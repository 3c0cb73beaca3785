/*
 * Shows a subscription prompt dialog whose buttons act on a view model shared with the host
 * activity. Subscribe calls openServer and then dismisses, tapping the root layout only dismisses,
 * and finish dismisses and then calls finish on the view model. When the screen counts as a normal
 * pad, the window is narrowed to a pad maximum width.
 */
package com.calverex.smart.message.base.activity.remind.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.message.R
import com.calverex.smart.message.base.activity.remind.viewmodel.SubscribeServiceViewModel
import kotlin.jvm.JvmStatic

class SubscribeServiceDialogFragment : DialogFragment() {

    /**
     * Scoped to the activity, so these calls reach the same view model instance the activity
     * holds.
     */
    private val viewModel: SubscribeServiceViewModel by activityViewModels()

    override fun onStart() {
        super.onStart()
        // Only pad layouts change the window size; other screens keep the size given by the dialog
        // theme.
        if (LargeScreen.showAsNormalPad(requireContext())) {
            val specs = ThingPadUtil.getMaxWidthForDialogOnPad(requireContext())
            dialog?.window?.setLayout(specs, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.personal_subcribe_service_dialog_fragment, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvSubscribe).setOnClickListener {
            viewModel.openServer()
            dismiss()
        }
        // The root layout fills the dialog, so a tap anywhere not handled by a button closes it.
        requireView().findViewById<FrameLayout>(R.id.rootView).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            dismiss()
            viewModel.finish()
        }
    }

    /**
     * Supplies the FullDialog style as this dialog's theme.
     */
    override fun getTheme(): Int {
        return R.style.FullDialog
    }

    companion object {
        /**
         * Creates a new instance of this fragment.
         *
         * @return A new instance of fragment SubscribeServiceDialogFragment.
         */
        @JvmStatic
        fun newInstance() = SubscribeServiceDialogFragment()
    }
}
