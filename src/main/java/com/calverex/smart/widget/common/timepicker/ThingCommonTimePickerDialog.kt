/*
 * Shows a time picker inside an Android Dialog with cancel and done buttons, either anchored to
 * the bottom edge or centered. Builder collects button texts, listeners and layout flags, and
 * create hands them to the private constructor; the public constructor lets callers set the same
 * properties directly instead. The Dialog is built on the first show and reused afterwards, so
 * changes to button texts, fromBottom or dismissOnTouchOutside after that point never reach the
 * window. Click listeners are read at click time, so replacing them still takes effect.
 */
package com.calverex.smart.widget.common.timepicker

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.uicommoncomponents.Density
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean

class ThingCommonTimePickerDialog : IThingCommonTimePickerDialog {
    private val context: Context

    override var onShowListener: OnShowListener? = null
    override var onDismissListener: OnDismissListener? = null
    override var fromBottom: Boolean = true
    override var dismissOnTouchOutside: Boolean= false
    override var cancelButton: CharSequence? = null
    override var positiveButton: CharSequence?  = null
    override var oncancelButtonClickListener: OnTimePickerClickListener? = null

    override var onPositiveClickListener: OnTimePickerClickListener? = null

    /**
     * Stays null until the first show, so calling dismiss before that does nothing.
     */
    private var realDialog: Dialog? = null


    constructor(context: Context) {
        this.context = context;
    }

    /**
     * Delegates to the public constructor for the context, then copies every Builder field; only
     * Builder.create can call it.
     */
    private constructor(builder: ThingCommonTimePickerDialog.Builder) : this(builder.context) {
        this.positiveButton = builder.positiveButton
        this.onPositiveClickListener = builder.onPositiveButtonClickListener
        this.cancelButton = builder.cancelButton
        this.oncancelButtonClickListener = builder.oncancelButtonClickListener
        this.onShowListener = builder.onShowListener
        this.onDismissListener = builder.onDismissListener
        this.fromBottom = builder.fromBottom
        this.dismissOnTouchOutside = builder.dismissOnTouchOutside
    }


    /**
     * Builds the dialog only once, so repeated calls re-show the same window and keep the picker's
     * current selection.
     */
    override fun show() {
        if (realDialog == null) {
            realDialog = createRealDialog()
        }
        realDialog?.show()
    }

    override fun dismiss() {
        realDialog?.dismiss()
    }

    /**
     * These view references are set by createRealDialog and are null until the first show.
     */
    private var thingTvCancel: ThingTextView? = null
    private var thingTvDone: ThingTextView? = null
    private var thingTimePicker: ThingCommonTimePicker? = null


    private fun createRealDialog(): Dialog {
        val dialog = Dialog(context)
       val view = LayoutInflater.from(context).inflate(
            R.layout.thing_common_timepicker_dialog_view,
           null,
            false,
        )
        thingTvCancel = view.findViewById(R.id.thing_tv_cancel)
        thingTvDone = view.findViewById(R.id.thing_tv_done)
        thingTimePicker = view.findViewById(R.id.thing_time_picker)

        // Clears the picker before reporting, and passes a newly built bean rather than the
        // picker's selection, so the cancel listener never sees the chosen time.
        thingTvCancel?.setOnClickListener {
            thingTimePicker?.setPickerTime(null)
            oncancelButtonClickListener?.timePickerCallback(ThingCommonTimePickerBean())
            this.dismiss()
        }


        // If the layout has no picker view, no callback is made, but the dialog is still
        // dismissed.
        thingTvDone?.setOnClickListener {
            thingTimePicker?.let {
                onPositiveClickListener?.timePickerCallback(it.pickerTimeBean)
            }
            this.dismiss()
        }



        thingTvCancel?.text = cancelButton
        thingTvDone?.text = positiveButton

        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside)

        // Both callbacks receive this wrapper rather than the Android Dialog, so listeners can
        // call the wrapper's dismiss.
        dialog.setOnShowListener {
            onShowListener?.onShow(this)
        }

        dialog.setOnDismissListener {
            onDismissListener?.onDismiss(this)
        }

        // Full-width window, anchored to the bottom or centered, with a transparent background
        val window = dialog.window
        window?.run {
            val windowLP = this.attributes
            windowLP.width = WindowManager.LayoutParams.MATCH_PARENT


            // In bottom mode the window is lifted 46 dp above the bottom edge, converted to pixels
            // for the current screen, and uses the bottom slide animation. Centered mode keeps the
            // default animation and has no offset.
            if (fromBottom) {
                windowLP.gravity = Gravity.BOTTOM
                windowLP.y = Density.dp2px(46f, this@ThingCommonTimePickerDialog.context).toInt()
                windowLP.windowAnimations = R.style.ThingCommonDialogBottomAnimation
            } else {
                windowLP.gravity = Gravity.CENTER
            }

            // dimAmount takes a fraction from 0 to 1, so the theme color's alpha, which runs from
            // 0 to 255, is divided by 255f. For example, an alpha of 51 gives a dim of 0.2.
            windowLP.dimAmount = ColorUtil.alpha(ThingTheme.B1().n8) / 255f;
            // The attributes object is assigned back so that the window applies the width,
            // gravity, offset and dim changes.
            this.attributes = windowLP
            // A transparent background lets only the inflated layout's own background show,
            // instead of the default dialog frame.
            this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog

    }
    class Builder(val context: Context) {
        internal var positiveButton: CharSequence? = null

        internal var cancelButton: CharSequence? = null

        internal var onPositiveButtonClickListener: OnTimePickerClickListener? = null
        internal var oncancelButtonClickListener: OnTimePickerClickListener? = null
        internal var onShowListener: OnShowListener? = null
        internal var onDismissListener: OnDismissListener? = null

        internal var fromBottom: Boolean = true


        internal var dismissOnTouchOutside: Boolean= false


        fun setPositiveButton(
            text: CharSequence?,
            listener: OnTimePickerClickListener? = null
        ): Builder {
            this.positiveButton = text
            this.onPositiveButtonClickListener = listener
            return this
        }
        /**
         * These single-argument overloads let Java callers skip the listener, because Kotlin
         * default parameters are not visible from Java.
         */
        fun setPositiveButton(text: CharSequence?): Builder{
            return setPositiveButton(text, null)
        }

        fun setCancelButton(
            text: CharSequence?,
            listener: OnTimePickerClickListener? = null
        ): Builder {
            this.cancelButton = text
            this.oncancelButtonClickListener = listener
            return this
        }
        fun setCancelButton(text: CharSequence?): Builder{
            return setCancelButton(text, null)
        }
        fun setOnShowListener(listener: OnShowListener?): Builder {
            this.onShowListener = listener
            return this
        }


        fun setOnDismissListener(listener: OnDismissListener?): Builder {
            this.onDismissListener = listener
            return this
        }

        fun setFromBottom(fromBottom: Boolean): Builder {
            this.fromBottom = fromBottom
            return this
        }

        fun setDismissOnTouchOutside(dismissOnTouchOutside: Boolean): Builder{
            this.dismissOnTouchOutside = dismissOnTouchOutside
            return this
        }

        /**
         * Each call builds a new, independent dialog wrapper from the Builder's current values.
         */
        fun create(): ThingCommonTimePickerDialog = ThingCommonTimePickerDialog(this)


        /**
         * The created wrapper is not returned, so it can be closed only by its buttons, by
         * touching outside when allowed, or through the wrapper passed to the show and dismiss
         * listeners.
         */
        fun show() {
            create().show()
        }
    }
}
