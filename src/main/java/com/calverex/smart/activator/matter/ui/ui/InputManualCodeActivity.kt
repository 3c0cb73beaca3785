/*
 * Lets the user type a setup code by hand and checks it before device setup continues. The
 * keyboard opens at once, and the Next button is enabled only while the field holds text. When
 * Next is tapped, the code must be 11 or 21 characters long and must get a non-null result from
 * `matterOperateManager.checkMatterCodeInvalid`. Only then is the activity held in
 * `ActivatorMatterUiApp.lauchContext` finished and cleared, and `MatterDeviceGuideActivity`
 * opened. The gateway id and source passed to `actionStart` travel as intent extras and are read
 * back at that point.
 */
package com.calverex.smart.activator.matter.ui.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.matter.ui.ActivatorMatterUiApp
import com.calverex.smart.activator.matter.ui.R
import com.calverex.smart.activator.matter.ui.databinding.ActivatorActivityInputManualCodeBinding
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.BaseActivityUtils

class InputManualCodeActivity : BaseActivity() {

    private lateinit var binding: ActivatorActivityInputManualCodeBinding
    private val TAG = "InputManualCodeActivity"

    /**
     * These keys are written by `actionStart` and read again from this activity's own intent in
     * the Next handler, so both sides must use the same strings.
     */
    companion object {
        private const val GATEWAY_ID = "gateway_id"
        private const val SOURCE_FROM = "source_from"

        @JvmStatic
        fun actionStart(activity: Activity, gwId: String?, openSourceFrom: String?) {
            val intent = Intent(activity, InputManualCodeActivity::class.java)
            intent.putExtra(GATEWAY_ID, gwId)
            intent.putExtra(SOURCE_FROM, openSourceFrom)
            BaseActivityUtils.startActivity(
                activity,
                intent,
                0,
                false
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivatorActivityInputManualCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    private  fun initView(){
        // Runs before the listeners are attached, so the input field has focus and the keyboard is
        // requested as soon as the screen opens.
        openSoftKeyboard()
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // `s?.isEmpty() != false` is true both for a null sequence and for an empty one,
                // so in either case Next is disabled.
                if (s?.isEmpty() != false) {
                    binding.btnNext.isEnabled = false
                    // Both branches hide the error, so any edit clears a stale length or format
                    // message from the last tap of Next.
                    binding.tvError.visibility = View.INVISIBLE
                } else {
                    binding.btnNext.isEnabled = true
                    binding.tvError.visibility = View.INVISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.btnNext.setOnClickListener {
            var editTextContent = binding.etInput.text.toString()
            // The parse runs before the length check, so it is done even for codes that are then
            // rejected for their length. A null result counts as an invalid code.
            val scanBean = ThingActivatorCoreKit.matterOperateManager.checkMatterCodeInvalid(editTextContent)
            // The length error takes priority. A 10-character code shows the length message
            // whatever the parse returned, and only codes of exactly 11 or 21 characters reach the
            // null check.
            if(!(editTextContent.length == 11 || editTextContent.length == 21)){
                binding.tvError.text =   getString(R.string.thing_act_setup_code_length_error_msg)
                binding.tvError.visibility = View.VISIBLE
            }else if(scanBean == null){
                binding.tvError.text =   getString(R.string.thing_act_setup_code_input_error_msg)
                binding.tvError.visibility = View.VISIBLE
            }else{
                logi("installCode parse result:productId = ${scanBean.productId},vendorId = ${scanBean.vendorId}")
                // The activity that began this flow is finished, and the shared reference is then
                // nulled so that a later pass does not finish it again or keep it alive.
                val currentActivity = ActivatorMatterUiApp.lauchContext as Activity?
                currentActivity?.finish()
                ActivatorMatterUiApp.lauchContext = null
                // The gateway id and source come from the extras set by `actionStart`.
                MatterDeviceGuideActivity.actionStart(
                    this,
                    scanBean,
                    intent.getStringExtra(GATEWAY_ID),
                    null,
                    intent.getStringExtra(SOURCE_FROM),
                    false,
                    true
                )
            }
        }
    }


    override fun getPageName(): String {
        return TAG
    }

    /**
     * 开启键盘
     */
    private fun openSoftKeyboard() {
        binding.etInput.requestFocus()
        // ALWAYS_VISIBLE asks for the keyboard whenever this window takes focus. It works together
        // with the `requestFocus` call above.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }


}
