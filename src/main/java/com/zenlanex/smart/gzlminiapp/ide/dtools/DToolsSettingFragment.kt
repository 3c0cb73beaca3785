/*
 * Holds the debug toolbar's settings for the memory cache switch, the JS engine type and the
 * container version. addObserver copies viewModel LiveData into the radio buttons and the text
 * field. The radio group listeners post the user's choices back through the matching viewModel
 * post methods. The positive button saves the typed container version and then ends the process,
 * and the negative button only shows a hint toast.
 */
package com.zenlanex.smart.gzlminiapp.ide.dtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType
import com.zenlanex.smart.gzlminiapp.core.utils.ToastUtils
import kotlin.system.exitProcess

/***
 * debug 工具栏设置
 */
class DToolsSettingFragment : DToolsBaseFragment() {
    override fun getContentView(parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(R.layout.dtools_layout_setting, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addObserver()

        // The three buttons map to a tri-state value: off posts false, on posts true, and any
        // other id posts null, which the memCacheLD observer shows as the default button.
        requireView().findViewById<RadioGroup>(R.id.dtools_mem_switch).setOnCheckedChangeListener { group, checkId ->
            if (checkId == R.id.dtools_mem_off) {
                viewModel.postMemCacheSwitch(false)
            } else if (checkId == R.id.dtools_mem_on) {
                viewModel.postMemCacheSwitch(true)
            } else {
                viewModel.postMemCacheSwitch(null)
            }
        }
        // J2V8 and WrapperV8 each have their own button, and every other id posts
        // JSEngineType.NONE.
        requireView().findViewById<RadioGroup>(R.id.dtools_js_engine)
            .setOnCheckedChangeListener { group, checkId ->
                when (checkId) {
                    R.id.dtools_jsengine_v8 -> {
                        viewModel.postJSEngineType(JSEngineType.J2V8)
                    }
                    R.id.dtools_jsengine_wrapper_V8 -> {
                        viewModel.postJSEngineType(JSEngineType.WrapperV8)
                    }
                    else -> {
                        viewModel.postJSEngineType(JSEngineType.NONE)
                    }
                }
            }
    }

    private fun addObserver() {
        viewModel.jsEngineTypeLD.observe(this) {
            when (it) {
                JSEngineType.J2V8 -> {
                    requireView().findViewById<RadioButton>(R.id.dtools_jsengine_v8).isChecked = true
                }
                JSEngineType.WrapperV8 -> {
                    requireView().findViewById<RadioButton>(R.id.dtools_jsengine_wrapper_V8).isChecked = true
                }
                else -> {
                    // Any value other than J2V8 or WrapperV8, including NONE or null, selects the
                    // default button, matching the else branch of the listener.
                    requireView().findViewById<RadioButton>(R.id.dtools_jsengine_default).isChecked = true
                }
            }
        }
        viewModel.memCacheLD.observe(this) {
            if (it == true) {
                requireView().findViewById<RadioButton>(R.id.dtools_mem_on).isChecked = true
            } else if (it == false) {
                requireView().findViewById<RadioButton>(R.id.dtools_mem_off).isChecked = true
            } else {
                requireView().findViewById<RadioButton>(R.id.dtools_mem_default).isChecked = true
            }
        }
        viewModel.containerVersionLD.observe(this) {
            requireView().findViewById<EditText>(R.id.dtools_miniapp_container_version).setText(it)
        }
    }

    /**
     * Nothing after exitProcess runs, so the version must be posted before it, and this method
     * never actually returns a Boolean.
     */
    override fun onPositiveClick(): Boolean {
        viewModel.postContainerVersion(
            requireView().findViewById<EditText>(R.id.dtools_miniapp_container_version).text.toString()
        )
        exitProcess(0)
    }

    override fun onNegativeClick(): Boolean {
        ToastUtils.show(R.string.dtools_miniapp_alter_Js_engine_tips)
        return true
    }

    /**
     * Unlike title in the sibling fragment, this label is a fixed string and is not read from
     * resources.
     */
    override val positiveButtonText: String
        get() = "restart app"
}
