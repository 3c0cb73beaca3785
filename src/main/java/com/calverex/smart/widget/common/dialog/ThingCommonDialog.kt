/*
 * Shows an alert dialog built from a Builder. create wraps the builder in a new ThingCommonDialog,
 * whose getters all read live from that builder. show makes the platform Dialog only on its first
 * call and reuses it afterwards; dismiss and isShowing do nothing or return false before then.
 * While creating the dialog, createRealDialog detaches any reused custom view, builds the body
 * through DefaultContentViewProvider and forwards show and dismiss events to the builder's
 * listeners. It then sizes and positions the window.
 */
package com.calverex.smart.widget.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

/**
 * The common alert dialog: title, message or custom view and up to three buttons, centred or from
 * the bottom. Built with [Builder]; the platform dialog is made on the first show.
 */
class ThingCommonDialog private constructor(private val builder: Builder) : IThingCommonDialog {
    private val context: Context = builder.context
    /**
     * Null until the first show; after that, builder changes reach the getters but not the
     * window's width, gravity or height.
     */
    private var realDialog: Dialog? = null

    /**
     * Delegates to the builder, so dialogs created from one builder report the same, current
     * values.
     */
    override fun getTitle(): CharSequence? = builder.title
    override fun getMessage(): CharSequence? = builder.message
    override fun getCustomView(): View? = builder.customView
    override fun getMessageGravity(): Int = builder.messageGravity
    override fun getPositiveButton(): CharSequence? = builder.positiveButton
    override fun getNegativeButton(): CharSequence? = builder.negativeButton
    override fun getNeutralButton(): CharSequence? = builder.neutralButton
    override fun getOnPositiveButtonClickListener(): IThingCommonDialog.OnClickListener? = builder.onPositiveButtonClickListener
    override fun getOnNegativeButtonClickListener(): IThingCommonDialog.OnClickListener? = builder.onNegativeButtonClickListener
    override fun getOnNeutralButtonClickListener(): IThingCommonDialog.OnClickListener? = builder.onNeutralButtonClickListener
    override fun getOnButtonClickListener(): IThingCommonDialog.OnClickListener? = builder.onButtonClickListener
    override fun getDismissOnAction(): Boolean = builder.dismissOnAction

    override fun show() {
        // Made once. Later shows, including after a dismiss, reuse the same Dialog and its content
        // view.
        if (realDialog == null) {
            realDialog = createRealDialog()
        }
        realDialog?.show()
    }

    override fun dismiss() {
        // Keeps realDialog, so a later show reopens the same Dialog.
        realDialog?.dismiss()
    }

    /**
     * "== true" turns a null dialog into false.
     */
    override fun isShowing(): Boolean = realDialog?.isShowing == true

    private fun createRealDialog(): Dialog {
        val dialog = Dialog(context)
        // A custom view shown before is taken out of its old parent so it can be added again.
        (builder.customView?.parent as? android.view.ViewGroup)?.removeView(builder.customView)
        // Passes this wrapper, so the provider reads texts and listeners through the getters
        // above.
        val provider = DefaultContentViewProvider(this, builder.dialogType,
            builder.doubleButtonsOrientation, builder.showCloseButton)
        val contentView = provider.getContentView(context)
        dialog.setContentView(contentView)
        dialog.setCancelable(builder.cancelable)
        // Back or cancel is allowed by default (cancelable true), but a tap outside is not
        // (dismissOnTouchOutside false).
        dialog.setCanceledOnTouchOutside(builder.dismissOnTouchOutside)
        // The listener is read from the builder when the event fires, and it receives this
        // wrapper, not the platform Dialog.
        dialog.setOnShowListener { builder.onShowListener?.onShow(this) }
        dialog.setOnDismissListener { builder.onDismissListener?.onDismiss(this) }

        // Without a window, no size, gravity, dim or background is set.
        dialog.window?.run {
            val lp = attributes
            val screenWidth = context.resources.displayMetrics.widthPixels
            if (builder.fromBottom) {
                // A bottom dialog spans the full width and slides with its own animation style.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.gravity = Gravity.BOTTOM
                lp.windowAnimations = R.style.ThingCommonDialogBottomAnimation
            } else {
                // A centred dialog takes five sixths of the screen width.
                lp.width = screenWidth * 5 / 6
                lp.gravity = Gravity.CENTER
            }
            // Measures the content only when a cap is set. MATCH_PARENT is -1 and fails lp.width >
            // 0, so a bottom dialog measures against screenWidth. For example, on a 1080 px screen
            // a centred dialog gets lp.width 900; content 1400 px tall with maxHeight 1200 gets
            // lp.height 1200, and shorter content keeps the default height.
            if (builder.maxHeight > 0) {
                contentView.measure(
                    View.MeasureSpec.makeMeasureSpec(if (lp.width > 0) lp.width else screenWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                if (contentView.measuredHeight > builder.maxHeight) {
                    lp.height = builder.maxHeight
                }
            }
            // Converts the alpha of the theme's n8 colour from 0–255 to 0–1; for example, alpha
            // 128 gives about 0.5.
            lp.dimAmount = ColorUtil.alpha(ThingTheme.B1().n8) / 255f
            attributes = lp
            // Clears the window's own background, so only the content view is drawn.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    /**
     * dialogType 0 is the classic alert (divider above the buttons), 1 the new one (no divider);
     * doubleButtonsOrientation places two buttons side by side or stacked.
     */
    private class DefaultContentViewProvider(
        dialog: IThingCommonDialog,
        dialogType: Int,
        orientation: Int,
        override val showCloseButton: Boolean
    ) : BaseContentViewProvider(dialog) {
        /**
         * Only type 0 gets the divider; every other value behaves as type 1.
         */
        override val showDivider: Boolean = dialogType == 0
        /**
         * -1 means no button layout when all three has-button flags are false. Only
         * LinearLayout.VERTICAL stacks the buttons; any other value places them side by side.
         */
        override val buttonsLayoutId: Int =
            if (!hasPositiveButton && !hasNegativeButton && !hasNeutralButton) -1
            else if (orientation == LinearLayout.VERTICAL) R.layout.thing_common_dialog_buttons_vertical
            else R.layout.thing_common_dialog_buttons_horizontal
    }

    /**
     * Collects settings through chained setters, each returning this builder. The dialog keeps a
     * reference to it rather than a copy.
     */
    class Builder(val context: Context) {
        internal var title: CharSequence? = null
        internal var message: CharSequence? = null
        internal var messageGravity: Int = Gravity.CENTER
        internal var customView: View? = null
        internal var positiveButton: CharSequence? = null
        internal var negativeButton: CharSequence? = null
        internal var neutralButton: CharSequence? = null
        internal var onPositiveButtonClickListener: IThingCommonDialog.OnClickListener? = null
        internal var onNegativeButtonClickListener: IThingCommonDialog.OnClickListener? = null
        internal var onNeutralButtonClickListener: IThingCommonDialog.OnClickListener? = null
        internal var onButtonClickListener: IThingCommonDialog.OnClickListener? = null
        internal var onShowListener: IThingCommonDialog.OnShowListener? = null
        internal var onDismissListener: IThingCommonDialog.OnDismissListener? = null
        /**
         * Defaults to true, so a button tap closes the dialog.
         */
        internal var dismissOnAction: Boolean = true
        internal var dismissOnTouchOutside: Boolean = false
        internal var cancelable: Boolean = true
        internal var dialogType: Int = 0
        /**
         * Matters only when there are two buttons.
         */
        internal var doubleButtonsOrientation: Int = LinearLayout.HORIZONTAL
        internal var showCloseButton: Boolean = false
        internal var fromBottom: Boolean = false
        /**
         * 0 means no height cap.
         */
        internal var maxHeight: Int = 0

        fun setTitle(title: CharSequence?): Builder = apply { this.title = title }

        fun setMessage(message: CharSequence?): Builder = apply { this.message = message }

        fun setMessageGravity(gravity: Int): Builder = apply { this.messageGravity = gravity }

        fun setCustomView(view: View?): Builder = apply { this.customView = view }

        @JvmOverloads
        fun setPositiveButton(text: CharSequence?, listener: IThingCommonDialog.OnClickListener? = null): Builder = apply {
            this.positiveButton = text
            this.onPositiveButtonClickListener = listener
        }

        @JvmOverloads
        fun setNegativeButton(text: CharSequence?, listener: IThingCommonDialog.OnClickListener? = null): Builder = apply {
            this.negativeButton = text
            this.onNegativeButtonClickListener = listener
        }

        @JvmOverloads
        fun setNeutralButton(text: CharSequence?, listener: IThingCommonDialog.OnClickListener? = null): Builder = apply {
            this.neutralButton = text
            this.onNeutralButtonClickListener = listener
        }

        fun setOnButtonClickListener(listener: IThingCommonDialog.OnClickListener?): Builder =
            apply { this.onButtonClickListener = listener }

        fun setOnShowListener(listener: IThingCommonDialog.OnShowListener?): Builder = apply { this.onShowListener = listener }

        fun setOnDismissListener(listener: IThingCommonDialog.OnDismissListener?): Builder =
            apply { this.onDismissListener = listener }

        /** False keeps the dialog open after a button tap (the listener closes it). */
        fun setDismissOnAction(dismissOnAction: Boolean): Builder = apply { this.dismissOnAction = dismissOnAction }

        fun setDismissOnTouchOutside(dismissOnTouchOutside: Boolean): Builder =
            apply { this.dismissOnTouchOutside = dismissOnTouchOutside }

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        fun setDialogType(dialogType: Int): Builder = apply { this.dialogType = dialogType }

        fun setDoubleButtonsOrientation(orientation: Int): Builder = apply { this.doubleButtonsOrientation = orientation }

        fun setShowCloseButton(showCloseButton: Boolean): Builder = apply { this.showCloseButton = showCloseButton }

        fun setFromBottom(fromBottom: Boolean): Builder = apply { this.fromBottom = fromBottom }

        /** Caps the dialog's height in pixels; 0 or less leaves it free. */
        fun setMaxHeight(maxHeight: Int): Builder = apply { this.maxHeight = maxHeight }

        /** Each call returns a new dialog. */
        fun create(): ThingCommonDialog = ThingCommonDialog(this)

        /**
         * Each call creates and shows a new dialog; earlier ones stay open.
         */
        fun show(): ThingCommonDialog = create().also { it.show() }
    }
}
