/*
 * Shows a fixed help screen and keeps no state: the layout comes from view binding, the title and
 * body are set from fixed string resources, and nothing is read from the intent.
 */
package com.calverex.smart.activator.device.guide.ui.activity

import android.os.Bundle
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.ActivatorActivityQcConfigHelpBinding
import com.calverex.stencil.base.activity.BaseActivity

/** The camera QR pairing's help: how to hold the code before the camera's lens. */
class CameraConfigHelpActivity : BaseActivity() {

    override fun getPageName(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivatorActivityQcConfigHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvHelpTitle.setText(R.string.thing_activator_qc_help_title)
        binding.tvHelpContent.setText(R.string.thing_activator_qc_help_content)
        // The whole action bar row closes the page, not only a back icon inside it.
        binding.llActionBarLayout.setOnClickListener { finish() }
    }
}
