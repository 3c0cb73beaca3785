/*
 * Shared frame for debug-tool bottom sheets: each subclass supplies a content view and may
 * override the title, the button labels and the click handlers. onCreate fetches a DToolsViewModel
 * scoped to the hosting activity, so fragments of this kind in one activity share one instance.
 * onViewCreated inserts the subclass view into the container, wires the two buttons and applies
 * the texts. Subclasses that override it must call super before touching their own views.
 */
package com.zenlanex.smart.gzlminiapp.ide.dtools

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenlanex.smart.gzlminiapp.R

abstract class DToolsBaseFragment : BottomSheetDialogFragment() {
    protected lateinit var viewModel: DToolsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to requireActivity rather than the fragment keeps the state alive after this
        // sheet is dismissed and shares it with other fragments that use the same activity scope.
        viewModel = ViewModelProvider(requireActivity())[DToolsViewModel::class.java]

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 在这里加载你的布局文件
        return inflater.inflate(R.layout.fragment_d_tools_base, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot dismiss the sheet, so it closes only through the
        // two buttons.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // getContentView receives the inflated root as its parent, although the returned view is
        // added to the inner container.
        requireView().findViewById<FrameLayout>(R.id.miniapp_dtools_container)
            .addView(getContentView(view as ViewGroup))
        requireView().findViewById<AppCompatButton>(R.id.btn_miniapp_dtools_cancel).setOnClickListener {
            // A handler that returns false keeps the sheet open, for example after failed input
            // validation.
            if (onNegativeClick()) {
                dismiss()
            }
        }
        requireView().findViewById<AppCompatButton>(R.id.btn_miniapp_dtools_ok).setOnClickListener {
            if (onPositiveClick()) {
                dismiss()
            }
        }
        requireView().findViewById<AppCompatButton>(R.id.btn_miniapp_dtools_cancel).text =
            negativeButtonText
        requireView().findViewById<AppCompatButton>(R.id.btn_miniapp_dtools_ok).text =
            positiveButtonText
        // A null or empty title hides the title view instead of showing a blank row.
        if (TextUtils.isEmpty(title)) {
            requireView().findViewById<TextView>(R.id.dtools_tv_title).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.dtools_tv_title).text = title
            requireView().findViewById<TextView>(R.id.dtools_tv_title).visibility = View.VISIBLE
        }
    }

    abstract fun getContentView(parent: ViewGroup) : View

    open val title : String?
        get() {
            return null
        }
    open val negativeButtonText : String
        get() {
            return getString(R.string.dtools_miniapp_cancel)
        }
    open val positiveButtonText : String
        get() {
            return getString(R.string.dtools_miniapp_ok)
        }

    /**
     * Both default handlers return true, so without an override each button simply closes the
     * sheet.
     */
    open fun onPositiveClick() : Boolean {
        return true
    }

    open fun onNegativeClick() : Boolean {
        return true
    }

}
