/*
 * Asks for a reminder delay with an hour picker (0 to 23) and a minute picker (0 to 59). The
 * preset comes in as total minutes through newInstance's arguments and is split across the two
 * pickers. Saving turns the pickers back into total minutes and hands that number to the
 * activity-scoped RemindTimeViewModel, where the host activity can read it. On large screens shown
 * as a normal pad, onStart limits the dialog width.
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
import com.calverex.smart.message.base.activity.remind.viewmodel.RemindTimeViewModel
import com.calverex.smart.widget.ThingPicker

class RemindTimeDialogFragment : DialogFragment(){
    companion object {
        /**
         * Bundle key under which newInstance stores the preset minutes and onViewCreated reads
         * them back.
         */
        private const val DEFAULT_MINUTE = "minute"

        /**
         * Creates the remind time dialog
         *
         * @param defaultMinute Default minutes
         */
        @JvmStatic
        fun newInstance(defaultMinute: Int): RemindTimeDialogFragment {
            val fragment = RemindTimeDialogFragment()
            val bundle = Bundle()
            bundle.putInt(DEFAULT_MINUTE, defaultMinute)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to the host activity, so the value sent by setMinute reaches the activity and any
     * other fragment that shares this ViewModel.
     */
    private val viewModel: RemindTimeViewModel by activityViewModels()

    override fun onStart() {
        super.onStart()
        // The dialog window is ready by onStart, so the width is set here: the pad maximum across,
        // with the height wrapping the content.
        if(LargeScreen.showAsNormalPad(requireContext())){
            val specs = ThingPadUtil.getMaxWidthForDialogOnPad(requireContext())
            dialog?.window?.setLayout(specs, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.personal_remind_dialog_fragment, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 1 only when there are no arguments; if arguments exist without the key,
        // getInt gives 0.
        val defaultMinute = arguments?.getInt(DEFAULT_MINUTE) ?: 1
        // Split the preset into picker values, hours capped at 23
        val hour: Int = (defaultMinute / 60).run { if (this > 23) 23 else this }
        val munite: Int = defaultMinute % 60
        val hourStr = getString(R.string.thing_hour)
        val minuteStr = getString(R.string.thing_minute)
        requireView().findViewById<ThingPicker>(R.id.pickerHour).apply {
            // Each picker value is shown with its unit string, so 5 appears as 5 followed by the
            // hour label.
            setFormatter { value -> "$value $hourStr" }
            minValue = 0
            maxValue = 23
            setValue(hour)
            showItemCount = 3
        }

        requireView().findViewById<ThingPicker>(R.id.pickerMinute).apply {
            setFormatter { value -> "$value $minuteStr" }
            minValue = 0
            maxValue = 59
            setValue(munite)
            showItemCount = 3
        }
        // Tapping the root area around the content closes the dialog without saving.
        requireView().findViewById<FrameLayout>(R.id.rootView).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // Click to save
        requireView().findViewById<TextView>(R.id.tv_save).setOnClickListener {
            dismiss()
            // Combines the pickers back into total minutes, so 1 hour and 30 minutes gives 90.
            val target = requireView().findViewById<ThingPicker>(R.id.pickerHour).getValue() * 60 +
                    requireView().findViewById<ThingPicker>(R.id.pickerMinute).getValue()
            viewModel.setMinute(target)
        }
    }

    /**
     * The dialog uses the FullDialog style.
     */
    override fun getTheme(): Int {
        return R.style.FullDialog
    }
}
