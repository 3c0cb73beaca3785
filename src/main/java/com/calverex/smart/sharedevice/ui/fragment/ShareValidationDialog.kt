/*
 * Shows a bottom sheet where the user picks how long a device share stays valid: forever, or until
 * a chosen date. onCreateView reads the presenter's forever flag and end time, then uses them to
 * set the checkboxes, the date label and the DatePicker. The two rows switch between the modes
 * through set4EverChecked. The finish button passes the checkbox state and the picked date to
 * presenter.editShareDate. onStart sizes and places the window once the dialog exists.
 */
package com.calverex.smart.sharedevice.ui.fragment

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.calverex.smart.sharedevice.R
import com.calverex.smart.sharedevice.presenter.DevShareDetailPresenter
import com.calverex.smart.sharedevice.ui.DevShareDetailActivity
import com.calverex.smart.sharedevice.utils.TimeUtil
import com.calverex.smart.uispecs.component.CheckBoxWithAnim
import com.calverex.smart.uispecs.component.util.Utils
import com.calverex.stencil.utils.PadUtil

class ShareValidationDialog() : DialogFragment() {

    /**
     * Supplies the current validity and receives the edit; it must be set before onCreateView
     * reads it, either by the secondary constructor or by the fallback there.
     */
    private lateinit var presenter: DevShareDetailPresenter

    /**
     * Used when the dialog is shown from code; the system recreates fragments through the empty
     * constructor, which leaves presenter unset.
     */
    constructor(presenter: DevShareDetailPresenter) : this() {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FamilyDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Recreated by the system (rotation, restored process), the sheet uses its page's presenter.
        if (!::presenter.isInitialized) {
            // The cast throws ClassCastException if the sheet is hosted by any other activity.
            presenter = (requireActivity() as DevShareDetailActivity).mPresenter
        }

        val view = inflater.inflate(R.layout.sharedevice_layout_dev_share_detail, container, false)

        // init validate date
        val share4Ever = presenter.isShareForever()

        set4EverChecked(view, share4Ever)
        val tvValidDate: TextView? = view.findViewById(R.id.tv_valid_date)
        val datePicker: DatePicker? = view.findViewById(R.id.datePicker)

        val endTime = if (share4Ever) {
            ""
        } else {
            // Only read in dated mode; the parsing below expects the year in characters 0-3, the
            // month in 5-6 and the day in 8-9, and throws if the string is shorter or those parts
            // aren't numeric.
            presenter.getValidTime()
        }

        val year = if (share4Ever) {
            // In forever mode the picker and label start at today's date, so switching to dated
            // mode offers today first.
            TimeUtil.getCurrentYear()
        } else {
            endTime.substring(0, 4).toInt()

        }

        val month = if (share4Ever) {
            TimeUtil.getCurrentMonth()
        } else {
            endTime.substring(5, 7).toInt()
        }

        val day = if (share4Ever) {
            TimeUtil.getCurrentDay()
        } else {
            endTime.substring(8, 10).toInt()
        }

        // Numbers aren't zero-padded, so month 3 and day 5 show as year.3.5.
        tvValidDate?.text = "$year.$month.$day"

        datePicker?.let {
            // DatePicker months are zero-based: month 4 is passed as 3, and the listener and the
            // finish button add 1 back; the listener keeps the label in step with every picker
            // change.
            it.init(
                year,
                month - 1,
                day
            ) { _, y, monthOfYear, dayOfMonth ->
                tvValidDate?.text = "$y.${monthOfYear + 1}.$dayOfMonth"
            }

            setDatePickerDividerColor(it)
        }

        // checkBoxItem
        view.findViewById<CheckBoxWithAnim?>(R.id.cb_valid_forever)?.isClickable = false
        view.findViewById<CheckBoxWithAnim?>(R.id.cb_valid_date)?.isClickable = false

        view.findViewById<View?>(R.id.tv_cancel)?.setOnClickListener {
            dismiss()
        }


        view.findViewById<View?>(R.id.tv_finish)?.setOnClickListener {
            // The views are looked up through the dialog's window, where the inflated content
            // lives; the !! throws if the dialog or its window is gone.
            val cb4Ever = dialog!!.window!!.findViewById<CheckBoxWithAnim>(R.id.cb_valid_forever)
            val datePick = dialog!!.window!!.findViewById<DatePicker>(R.id.datePicker)
            presenter.editShareDate(
                cb4Ever.isChecked,
                datePick.year,
                datePick.month + 1,
                datePick.dayOfMonth
            )
        }

        view.findViewById<View?>(R.id.ll_valid_forever)?.setOnClickListener {
            set4EverChecked(true)
        }

        view.findViewById<View?>(R.id.rl_valid_date)?.setOnClickListener {
            set4EverChecked(false)
        }

        view.findViewById<View?>(R.id.ll_sheet)?.setBackgroundResource(R.drawable.uispecs_bg_dialog)


        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setWindowAnimations(R.style.dialogBottomAnimation)
            // On tablets the sheet takes PadUtil's popup width, wraps its content and sits at the
            // bottom, lifted by a theme margin; elsewhere it spans the full width and the screen
            // height.
            if (PadUtil.isPad()) {
                val lp = it.attributes
                lp.width = PadUtil.getPadPopupSizeSpec(it.context)[0]
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                lp.gravity = Gravity.BOTTOM
                lp.y = resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p3)
                it.attributes = lp
            }
            else{
                it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, Utils.getScreenHeight(it.context))
            }
        }
    }

    /**
     * Relies on DatePicker's internal layout: the first child's first child holds the spinner
     * NumberPickers, and the casts throw if the layout differs, as in calendar mode.
     */
    private fun setDatePickerDividerColor(datePicker: DatePicker) {
        // Divider changing:
        val llFirst = datePicker.getChildAt(0) as LinearLayout
        val mSpinners = llFirst.getChildAt(0) as LinearLayout
        val childCount = mSpinners.childCount
        for (i in 0 until childCount) {
            val picker = mSpinners.getChildAt(i) as NumberPicker
            // setTextSize, textColor and selectionDividerHeight only exist from API 29, so older
            // devices keep the default styling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextSize(resources.getDimension(R.dimen.thing_dp_24))
                picker.textColor = resources.getColor(R.color.thing_theme_color_b6_n1)
                // A zero height hides the lines around the selected row.
                picker.selectionDividerHeight = 0
            }
        }
    }

    private fun set4EverChecked(view: View?, share4Ever: Boolean) {

        view?.findViewById<CheckBoxWithAnim?>(R.id.cb_valid_forever)?.isChecked = share4Ever
        view?.findViewById<CheckBoxWithAnim?>(R.id.cb_valid_date)?.isChecked = !share4Ever
        // INVISIBLE rather than GONE keeps the picker's space, so the sheet's height doesn't jump
        // when switching modes.
        view?.findViewById<View?>(R.id.rl_date_pick)?.visibility =
            if (share4Ever) View.INVISIBLE else View.VISIBLE
        view?.findViewById<TextView?>(R.id.tv_valid_date)?.visibility =
            if (!share4Ever) View.VISIBLE else View.INVISIBLE
    }

    private fun set4EverChecked(share4Ever: Boolean) {
        // Uses the fragment's current view, which is null before onCreateView and after the view
        // is destroyed; nothing changes then.
        set4EverChecked(view, share4Ever)
    }


}
