/*
 * Builds the content view for a common dialog. It inflates a vertical layout and shows or hides
 * the close button, title, message and custom view depending on which of them the dialog has, then
 * adjusts the margins between the visible parts. If the subclass supplies a buttons layout, it
 * inflates it and wires up to three buttons to the dialog's listeners. Subclasses choose the
 * buttons layout, the close button, the divider and an optional fixed button height. Each button
 * click runs the button's own listener, then the shared listener, then the optional dismissal.
 */
package com.calverex.smart.widget.common.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingButton
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

/**
 * The base class does all the view binding; subclasses only answer the abstract properties and may
 * override the button height hook.
 */
abstract class BaseContentViewProvider(val dialog: IThingCommonDialog) : IContentViewProvider {
    /**
     * These three flags are set once, when the provider is constructed. A label set on the dialog
     * later still appears as text but does not change whether its button is visible.
     */
    internal val hasPositiveButton = !dialog.positiveButton.isNullOrEmpty()
    internal val hasNegativeButton = !dialog.negativeButton.isNullOrEmpty()
    internal val hasNeutralButton = !dialog.neutralButton.isNullOrEmpty()

    override fun getContentView(context: Context): View {
        val dialogView: LinearLayout
                = View.inflate(context, R.layout.thing_common_dialog_content_layout, null)
                    as LinearLayout

        val closeButton = dialogView.findViewById<ThingImageView>(R.id.closeButton)
        val titleView = dialogView.findViewById<ThingTextView>(R.id.titleView)
        val messageView = dialogView.findViewById<ThingTextView>(R.id.messageView)
        val messageScrollView = dialogView.findViewById<ScrollView>(R.id.messageScrollView)
        val customViewContainer
                = dialogView.findViewById<FrameLayout>(R.id.customViewContainer)

        val hasTitle = !dialog.title.isNullOrEmpty()
        val hasMessage = !dialog.message.isNullOrEmpty()
        val hasCustomView = dialog.customView != null

        if (showCloseButton) {
            closeButton.visibility = View.VISIBLE
        } else {
            closeButton.visibility = View.GONE
        }
        closeButton.setOnClickListener { dialog?.dismiss() }

        // The close button's visibility picks the top spacing: P3 when it is shown, P8 when it is
        // not. The same value is reused as the message's top margin when there is no title.
        val defaultTitleTopMargin: Int = ThingThemeUtil.dp2px(context,
            ThingTheme.getDimen(if (showCloseButton) DimenType.P3 else DimenType.P8))

        if (hasTitle) {
            titleView.visibility = View.VISIBLE
            titleView.text = dialog?.title
            val titleLayoutParams = (titleView.layoutParams as ViewGroup.MarginLayoutParams)
            titleLayoutParams.topMargin = defaultTitleTopMargin

            // A custom view takes priority: title with custom view gets a P4 bottom margin, title
            // alone gets P6, and title with only a message keeps the layout's own bottom margin.
            if (hasCustomView) {
                titleLayoutParams.bottomMargin = ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P4))
            } else if (!hasMessage) {
                titleLayoutParams.bottomMargin = ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P6))
            }
            titleView.layoutParams = titleLayoutParams
        } else {
            titleView.visibility = View.GONE
        }

        // The container is cleared first, so each build holds at most the dialog's single custom
        // view.
        customViewContainer.removeAllViews()
        if (hasCustomView) {
            customViewContainer.addView(dialog.customView)
        }

        // Gravity is applied even when the message is hidden.
        messageView.gravity = dialog.messageGravity
        if (hasMessage) {
            messageScrollView.visibility = View.VISIBLE
            messageView.text = dialog.message

            // For example, title, message and custom view give the message a P2 top margin. A
            // message with no title takes the title's top margin, so the first visible text keeps
            // the same spacing. Title and message alone keep the layout's margin.
            if (hasCustomView) {
                val messageLayoutParams = messageScrollView.layoutParams as ViewGroup.MarginLayoutParams
                messageLayoutParams.topMargin = ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P2))
                messageScrollView.layoutParams = messageLayoutParams
            } else if (!hasTitle) {
                val messageLayoutParams = messageScrollView.layoutParams as ViewGroup.MarginLayoutParams
                messageLayoutParams.topMargin = defaultTitleTopMargin
                messageScrollView.layoutParams = messageLayoutParams
            }
        } else {
            messageScrollView.visibility = View.GONE
        }

        val buttonsDivider: View = dialogView.findViewById(R.id.buttonsDivider)
        if (showDivider) {
            buttonsDivider.visibility = View.VISIBLE
        } else {
            buttonsDivider.visibility = View.GONE
        }

        // A value of -1 means no buttons row is added, though the divider above can still be
        // shown.
        val layoutId = buttonsLayoutId
        if (layoutId != -1) {
            // The dialog view is passed as parent only to resolve layout params; the row is
            // attached at the end, below the other content.
            val buttonsLayout: View = LayoutInflater.from(context)
                .inflate(layoutId, dialogView, false)

            // Button indices passed to the listeners: 0 positive, 1 negative, 2 neutral
            val positiveButton: ThingButton? = buttonsLayout.findViewById(R.id.positiveButton)
            // A layout may lack some buttons; those are null and skipped. A button without a label
            // stays wired but is set to GONE.
            positiveButton?.text = dialog?.positiveButton
            positiveButton?.setOnClickListener ({
                dialog?.let {
                    // Both listeners get the same index and run before any dismissal, so they
                    // still see an open dialog.
                    it.onPositiveButtonClickListener?.onClick(dialog, 0)
                    it.onButtonClickListener?.onClick(dialog, 0)
                    dismissOnAction()
                }
            })
            positiveButton?.visibility = if (hasPositiveButton) View.VISIBLE else View.GONE

            val negativeButton: ThingButton? = buttonsLayout.findViewById(R.id.negativeButton)
            negativeButton?.text = dialog?.negativeButton
            negativeButton?.setOnClickListener({
                dialog?.let {
                    it.onNegativeButtonClickListener?.onClick(dialog, 1)
                    it.onButtonClickListener?.onClick(dialog, 1)
                    dismissOnAction()
                }
            })
            negativeButton?.visibility = if (hasNegativeButton) View.VISIBLE else View.GONE

            val neutralButton: ThingButton? = buttonsLayout.findViewById(R.id.neutralButton)
            neutralButton?.text = dialog?.neutralButton
            neutralButton?.setOnClickListener ({
                dialog?.let {
                    it.onNeutralButtonClickListener?.onClick(dialog, 2)
                    it.onButtonClickListener?.onClick(dialog, 2)
                    dismissOnAction()
                }
            })
            neutralButton?.visibility = if (hasNeutralButton) View.VISIBLE else View.GONE

            // The height is applied in pixels to every button the layout contains, visible or not.
            val customButtonHeight = customButtonHeightPixels(context)
            if (customButtonHeight != -1) {
                positiveButton?.let {
                    val positiveButtonLayoutParams = it.layoutParams
                    positiveButtonLayoutParams.height = customButtonHeight
                    it.layoutParams = positiveButtonLayoutParams
                }
                negativeButton?.let {
                    val negativeButtonLayoutParams = it.layoutParams
                    negativeButtonLayoutParams.height = customButtonHeight
                    it.layoutParams = negativeButtonLayoutParams
                }
                neutralButton?.let {
                    val neutralButtonLayoutParams = it.layoutParams
                    neutralButtonLayoutParams.height = customButtonHeight
                    it.layoutParams = neutralButtonLayoutParams
                }
            }
            dialogView.addView(buttonsLayout)
        }
        return dialogView
    }

    /**
     * Only an explicit true dismisses; otherwise the dialog stays open and listeners must close
     * it.
     */
    private fun dismissOnAction() {
        if (dialog?.dismissOnAction == true)
            dialog?.dismiss()
    }

    /**
     * Layout resource for the buttons row, or -1 for no buttons.
     */
    abstract val buttonsLayoutId: Int

    abstract val showCloseButton: Boolean

    abstract val showDivider: Boolean

    /**
     * The default -1 keeps the heights defined in the buttons layout.
     */
    open fun customButtonHeightPixels(context: Context): Int {
        return -1
    }
}
