/*
 * Shows a modal confirmation dialog with a title, a message and up to two buttons, all built from
 * fragment arguments. A factory stores the texts in a Bundle, onCreate reads them over the
 * resource defaults, and onViewCreated fills the inflated layout and wires the buttons. Button
 * taps go to whatever OnButtonClickListener was set through setOnClickListener. The dialog cannot
 * be closed with back or an outside touch, so the buttons are the way out.
 */
package com.zenlanex.smart.gzlminiapp.core.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatButton
import com.zenlanex.smart.gzlminiapp.R

class CommonDialog : AppCompatDialogFragment() {
    companion object {
        private const val param_title = "title"
        private const val param_content = "content"
        private const val param_btn_cancel_title = "btn_cancel_title"
        private const val param_btn_ok_title = "btn_ok_title"

        @JvmStatic
        fun newInstance(title: String?, content: String?): CommonDialog {
            val dialog = CommonDialog()

            val args = Bundle()
            args.putString(param_title, title)
            args.putString(param_content, content)

            dialog.arguments = args
            return dialog
        }

        @JvmStatic
        fun newInstance(
            title: String?,
            content: String?,
            cancel: String?,
            ok: String?
        ): CommonDialog {
            val dialog = CommonDialog()

            val args = Bundle()
            args.putString(param_title, title)
            args.putString(param_content, content)
            // The keys are stored even when the value is null, so containsKey in onCreate is true.
            // For example, newInstance("A", "B", null, "OK") hides the cancel button instead of
            // falling back to the default.
            args.putString(param_btn_cancel_title, cancel)
            args.putString(param_btn_ok_title, ok)

            dialog.arguments = args
            return dialog
        }
    }

    private var title: String? = null
    private var content: String? = null
    private var btn_cancel_title: String? = null
    private var btn_ok_title: String? = null
    /**
     * Read only when a button is clicked, so it can be set any time before the user taps.
     */
    private var listener: OnButtonClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults come first and are overwritten only when the matching key exists in the
        // arguments.
        btn_cancel_title = getString(R.string.action_cancel)
        btn_ok_title = getString(R.string.thing_alert_confirm)
        val args = arguments
        if (args != null) {
            title = args.getString(param_title)
            content = args.getString(param_content)
            if (args.containsKey(param_btn_cancel_title)) {
                btn_cancel_title = args.getString(param_btn_cancel_title)
            }
            if (args.containsKey(param_btn_ok_title)) {
                btn_ok_title = args.getString(param_btn_ok_title)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_miniapp_common, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The transparent window background lets the inflated layout's own background and shape
        // show without the default dialog frame around it.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back press and outside taps are both blocked, so the dialog closes only through code run
        // by a button.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Must run here rather than in onCreate, because setButtonTitle looks up views through
        // requireView.
        setButtonTitle(btn_cancel_title, btn_ok_title)
        // Without content, the title is shown as the content instead
        if (TextUtils.isEmpty(content)) {
            // For example, title "Hi" with empty content ends as content "Hi" and title null,
            // which hides the title view below.
            content = title
            title = null
        }
        if (TextUtils.isEmpty(title)) {
            requireView().findViewById<TextView>(R.id.miniapp_common_title).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.miniapp_common_title).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.miniapp_common_title).text = title
        }

        if (TextUtils.isEmpty(content)) {
            requireView().findViewById<TextView>(R.id.miniapp_common_content).visibility =
                View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.miniapp_common_content).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.miniapp_common_content).text = content
        }
        // These handlers only forward to the listener and do not dismiss the dialog themselves.
        // With no listener set, a tap does nothing.
        requireView().findViewById<AppCompatButton>(R.id.miniapp_common_cancel)
            .setOnClickListener {
                listener?.onCancelClick()
            }
        requireView().findViewById<AppCompatButton>(R.id.miniapp_common_ok).setOnClickListener {
            listener?.onOkClick()
        }
    }

    fun setOnClickListener(listener: OnButtonClickListener) {
        this.listener = listener
    }

    /**
     * A null or empty title hides that button, and hiding either button also hides the divider
     * line between them.
     */
    private fun setButtonTitle(cancel: String?, ok: String?) {
        if (TextUtils.isEmpty(cancel)) {
            requireView().findViewById<AppCompatButton>(R.id.miniapp_common_cancel).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.miniapp_common_btn_line).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatButton>(R.id.miniapp_common_cancel).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatButton>(R.id.miniapp_common_cancel).text = cancel
        }
        if (TextUtils.isEmpty(ok)) {
            requireView().findViewById<AppCompatButton>(R.id.miniapp_common_ok).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.miniapp_common_btn_line).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatButton>(R.id.miniapp_common_ok).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatButton>(R.id.miniapp_common_ok).text = ok
        }
    }
}
