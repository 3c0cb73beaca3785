/*
 * Builds and shows an action sheet anchored to the bottom of the screen, with a title or a
 * caller-supplied title view, a list of options and a cancel button. Builder collects the
 * settings, and the secondary constructor copies them into the sheet's properties. show() builds
 * the Dialog on its first call and reuses it after that. createDialog lays out the content and
 * sizes the title and cancel rows to the option row height. It picks a custom adapter over the
 * default OptionsAdapter and sets the window attributes; selecting an option reports to
 * onSelectListener and dismisses, while every cancel path reports to onCancelListener.
 */
package com.calverex.smart.widget.common.action_sheet

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingButton
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.action_sheet.api.IThingCommonActionSheet

class ThingCommonActionSheet(val context: Context) : IThingCommonActionSheet {

    override var titleView: View? = null
    override var title: CharSequence? = null
    override var options =listOf<CharSequence>()
    override var isOptionsAllCaps: Boolean = false
    override var cancelButtonText: CharSequence? = null
    override var onSelectListener: IThingCommonActionSheet.OnSelectListener? = null
    override var onCancelListener: IThingCommonActionSheet.OnCancelListener? = null
    override var customOptionsAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null

    /**
     * Holds the Dialog built on the first show(); it stays null until then.
     */
    private var dialog: Dialog? = null

    class Builder(val context: Context) {
        internal var title: CharSequence? = null
        internal var titleView: View? = null
        internal var options: List<CharSequence> = listOf()
        internal var isOptionsAllCaps: Boolean = false
        internal var cancelButtonText: CharSequence? = null
        internal var onSelectListener: IThingCommonActionSheet.OnSelectListener? = null
        internal var onCancelListener: IThingCommonActionSheet.OnCancelListener? = null
        internal var customOptionsAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? =
            null

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setTitleView(view: View?): Builder {
            this.titleView = view
            return this
        }

        fun setTitle(titleResId: Int): Builder {
            this.title = context.getText(titleResId)
            return this
        }

        @JvmOverloads
        fun setOptions(
            options: List<CharSequence>,
            onSelectListener: IThingCommonActionSheet.OnSelectListener? = null
        ): Builder {
            this.options = options
            this.onSelectListener = onSelectListener
            return this
        }

        fun setOptionsAllCaps(isAllCaps: Boolean): Builder {
            this.isOptionsAllCaps = isAllCaps
            return this
        }

        fun setCustomOptionsAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?): Builder {
            this.customOptionsAdapter = adapter
            return this
        }

        fun setCancelButton(text: CharSequence?): Builder {
            this.cancelButtonText = text
            return this
        }

        fun setCancelButton(
            text: CharSequence?,
            onCancelListener: IThingCommonActionSheet.OnCancelListener
        ): Builder {
            this.cancelButtonText = text
            this.onCancelListener = onCancelListener
            return this
        }

        /**
         * Calling this with no argument clears a listener set earlier, including one set through
         * setCancelButton.
         */
        fun setOnCancelListener(onCancelListener: IThingCommonActionSheet.OnCancelListener? = null): Builder {
            this.onCancelListener = onCancelListener
            return this
        }

        fun create(): ThingCommonActionSheet {
            return ThingCommonActionSheet(this)
        }

        /**
         * Each call builds a new sheet and dialog, so calling it twice shows two separate sheets.
         */
        fun show() {
            create().show()
        }
    }

    /**
     * Copies every Builder field into the matching property, so a sheet built this way starts with
     * the Builder's values but can still be changed until its dialog is first created.
     */
    constructor(builder: Builder) : this(builder.context) {
        this.title = builder.title
        this.titleView = builder.titleView
        this.options = builder.options
        this.isOptionsAllCaps = builder.isOptionsAllCaps
        this.customOptionsAdapter = builder.customOptionsAdapter
        this.cancelButtonText = builder.cancelButtonText
        this.onSelectListener = builder.onSelectListener
        this.onCancelListener = builder.onCancelListener
    }

    override fun show() {
        // The dialog is built only once, so changes to title, options or listeners made after the
        // first show() do not appear in later shows.
        if (dialog == null) {
            dialog = createDialog()
        }

        dialog?.show()
    }

    private fun createDialog(): Dialog {
        // the sheet's own context, not the dialog's themed one
        val context = this.context
        return Dialog(context).apply {
            val contentView = View.inflate(context, R.layout.thing_common_actionsheet_content_layout, null)
            setContentView(contentView)

            // config title view
            val optionHeight = ThingThemeUtil.dp2px(context, ThingTheme.getDimen("T6.h") + 32f)
            val titleView = contentView.findViewById<ThingTextView>(R.id.titleView)
            // A custom title view replaces the built-in title and goes at the top of
            // contentLayout. Any earlier parent is let go first, since addView throws otherwise.
            if (this@ThingCommonActionSheet.titleView == null) {
                // A null or empty title hides the built-in title row; otherwise the row shows the
                // title.
                if (title.isNullOrEmpty()) {
                    titleView.visibility = View.GONE
                } else {
                    titleView.visibility = View.VISIBLE
                    titleView.text = title
                }

                // The title row gets the same pixel height as the option and cancel rows.
                titleView.layoutParams.apply {
                    height = optionHeight
                    titleView.layoutParams = this
                }
            } else {
                titleView.visibility = View.GONE

                val contentLayout = contentView.findViewById<LinearLayout>(R.id.contentLayout)
                this@ThingCommonActionSheet.titleView?.run {
                    if (layoutParams == null) {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                    (parent as? ViewGroup)?.removeView(this)
                    contentLayout.addView(this, 0)
                }
            }

            // config options
            val optionsView = contentView.findViewById<RecyclerView>(R.id.optionsView).apply {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(OptionDivider(context))
            }

            // A non-null custom adapter replaces the default one. Its taps then never reach
            // onSelectListener and do not close the sheet, and the options list is not used.
            customOptionsAdapter?.takeIf { it != null }?.run {
                optionsView.adapter = this
            } ?: OptionsAdapter(
                context,
                options,
                isOptionsAllCaps
            ).run {
                // Selection passes the sheet, the index and the text at that index, then calls
                // dismiss() rather than cancel(), so onCancelListener is not called when an option
                // is chosen.
                onItemClickListener = { index ->
                    onSelectListener?.onSelect(this@ThingCommonActionSheet, index, this@ThingCommonActionSheet.options[index])
                    dismiss()
                }

                optionsView.adapter = this
            }

            // config cancel button
            contentView.findViewById<ThingButton>(R.id.cancelButton).apply {
                // A null or empty cancel text keeps the text defined in the layout.
                if (!cancelButtonText.isNullOrEmpty()) {
                    text = cancelButtonText
                }
                // The cancel button follows the same all-caps setting as the options.
                setAllCaps(isOptionsAllCaps)
                setOnClickListener {
                    cancel()
                }

                layoutParams.apply {
                    height = optionHeight
                    layoutParams = this
                }
            }

            // config contentView
            (contentView.layoutParams as FrameLayout.LayoutParams).apply {
                val defaultWidth = ThingThemeUtil.dp2px(context, 351f)
                val margin = ThingThemeUtil.dp2px(
                    context,
                    ThingTheme.getDimen(DimenType.P3)
                )
                val widthPixels = context.resources.displayMetrics.widthPixels
                // Width is 351dp, reduced to fit the screen minus the P3 margin on each side. For
                // example, on a 1080px screen at density 3, 351dp is 1053px; with a 48px margin
                // the limit is 1080 - 96 = 984, so the width becomes 984.
                width = defaultWidth.coerceAtMost(widthPixels - margin * 2)
                height = FrameLayout.LayoutParams.WRAP_CONTENT
                bottomMargin = ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P3))
                // Together with the bottom margin, this keeps the card centered a little above the
                // bottom edge.
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                contentView.layoutParams = this
            }

            (contentView.parent as? ViewGroup)?.run {
                layoutParams.apply {
                    // The container holding contentView is set to two thirds of the screen height;
                    // for example, a 2400px screen gives 1600px.
                    height = context.resources.displayMetrics.heightPixels * 2 / 3
                    layoutParams = this
                }
                // A tap on the container outside the card cancels the sheet, just like the cancel
                // button.
                setOnClickListener {
                    cancel()
                }
            }

            // This runs for every cancel, whether from the cancel button, the outside area or the
            // back key, and it is not called on dismiss().
            setOnCancelListener {
                onCancelListener?.onCancel(this@ThingCommonActionSheet)
            }

            window?.run {
                (attributes as WindowManager.LayoutParams).apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    gravity = Gravity.BOTTOM
                    windowAnimations =  R.style.ThingCommonActionSheetAnimation
                    // The dim is the alpha channel of the theme color scaled into 0..1; for
                    // example, an alpha of 128 gives about 0.5.
                    dimAmount = ColorUtil.alpha(ThingTheme.B1().n8) / 255f
                    attributes = this

                }
                // A transparent background and a decor view with no padding let the full-width
                // window show only the content card and its margins.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                decorView.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Does nothing before the first show(), since no dialog exists yet.
     */
    override fun cancel() {
        dialog?.cancel()
    }

}
