/*
 * Collects a Wi-Fi password for the network name passed in the arguments and hands both values to
 * ActivatorInputWifiManager.quit. onViewCreated reads the arguments in initData before
 * setupToolbar and initView, because initView uses givenSsid and fromFreqType for its texts. Two
 * text watchers on the password field keep the lock and eye icons, the too-long warning and the
 * Next button in step with the text. mIsShowPassword is shared by the eye-icon click handler and
 * updateIvSwitchStatus. The toolbar's left icon and the system back press both pop the navigation
 * back stack.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.databinding.ActivatorFragmentWifiPasswordInputBinding
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.theme.isDarkActivatorColor
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.DrawableUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

class WifiPasswordInputFragment : Fragment() {
    private lateinit var binding: ActivatorFragmentWifiPasswordInputBinding

    /**
     * Scoped to the host activity, so its fullScreenStyle flag is the same value the activity and
     * sibling fragments see; it decides whether the page is drawn as a card or full screen.
     */
    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()

    /**
     * Null until initData runs; if it stays null or empty, the Next click hides the keyboard and
     * then does nothing.
     */
    private var givenSsid: String? = null
    /**
     * True only when the "from" argument equals "freqType"; in that case initView shows a
     * different title and subtitle.
     */
    private var fromFreqType: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ActivatorFragmentWifiPasswordInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        setupToolbar()
        initView()
        initListeners()
    }

    private fun initListeners() {
        registerBackPressCallback()
    }

    private fun initData() {
        // When there are no arguments, givenSsid stays null and fromFreqType stays false.
        givenSsid = arguments?.getString("ssid")
        fromFreqType = TextUtils.equals(arguments?.getString("from"), "freqType")
    }

    private fun initView() {
        // Card mode. It sets a card background and a transparent window, then shifts the card down
        // and tints the text, divider and eye icon with theme colours.
        if (!activityViewModel.fullScreenStyle) {
            binding.container.setBackgroundResource(R.drawable.bleconfig_bg_device_not_find)
            // ColorDrawable(0) is fully transparent, so whatever lies behind the activity window
            // shows around the card.
            requireActivity().window.setBackgroundDrawable(ColorDrawable(0))
            val lp = binding.container.layoutParams as FrameLayout.LayoutParams
            // Top margin in pixels is thing_dp_50 minus thing_theme_dimen_c2, truncated toward
            // zero by toInt.
            lp.topMargin = (resources.getDimension(R.dimen.thing_dp_50) - resources.getDimension(R.dimen.thing_theme_dimen_c2)).toInt()
            binding.container.layoutParams = lp

            binding.etPassword.setTextColor(ThingTheme.B4().n1)
            binding.etPassword.setHintTextColor(ThingTheme.B4().n4)
            binding.dividerLine.setBackgroundColor(ThingTheme.B4().n7)
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.config_choose_wifi_input_password_look)!!
            val drawableSwitch = DrawableUtils.tintDrawable(drawable, ThingTheme.M1().n1)
            binding.ivSwitch.setImageDrawable(drawableSwitch)

        } else {
            CommonUtil.initSystemBarColor(requireActivity(), requireContext().getActivatorColor(), true, requireContext().isDarkActivatorColor())
        }

        logd("mIsShowPassword：${mIsShowPassword}")
        // Starts with the text shown plainly, matching mIsShowPassword's initial value of true.
        binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()

        givenSsid?.let {
            binding.tvSubtitle.text = getString(R.string.thing_activator_passwd_input_desc, it)
        }
        // Runs after the block above, so in the freqType case this subtitle replaces the one
        // already set from givenSsid.
        if (fromFreqType) {
            binding.tvTitle.text = getString(R.string.config_wifi_input_wifi_password_tip)
            binding.tvSubtitle.text = String.format(getString(R.string.current_wifi_name), givenSsid)
        }
        // First watcher: redraws the lock and eye icons and the length warning after every edit.
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateIvSwitchStatus(s)
            }
        })
        // Next starts disabled; the second watcher enables it once the text has at least one
        // character and disables it again when the field is cleared.
        binding.btnNext.isEnabled = false
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.btnNext.isEnabled = !(s == null || s.isEmpty())
            }
        })
        binding.btnNext.setOnClickListener {
            closeKeyboard()
            val pwd = binding.etPassword.text.toString()
            // The keyboard has already been closed, so a missing SSID leaves the page open and
            // unchanged.
            if (givenSsid == null || givenSsid!!.isEmpty()) {
                return@setOnClickListener
            }

            // An empty password is not sent directly; the dialog asks for confirmation first.
            if (TextUtils.isEmpty(pwd)) {
                showEmptyPwdDialog()
            } else {
                jumpToDispatchNavigation(pwd)
            }
        }

        binding.ivSwitch.setOnClickListener {
            // Tests the state before the toggle, because the flag is flipped only at the end.
            // Shown text becomes masked with the hide icon, and masked text becomes plain with the
            // look icon.
            if (mIsShowPassword) {
                binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.ivSwitch.setImageResource(R.drawable.config_choose_wifi_input_password_hide)
            } else {
                binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.ivSwitch.setImageResource(R.drawable.config_choose_wifi_input_password_look)
            }
            // Moves the caret to the end of the current text after the display mode changes.
            binding.etPassword.text?.length?.apply {
                binding.etPassword.setSelection(this)
            }
            mIsShowPassword = !mIsShowPassword
        }

        // Brings the icons and warning in line with any text the field already holds before the
        // user types.
        updateIvSwitchStatus(binding.etPassword.text)
    }


    /**
     * True means the password is displayed as plain text; updateIvSwitchStatus reads it to choose
     * the eye icon.
     */
    private var mIsShowPassword: Boolean = true


    private fun setupToolbar() {
        with(binding.leftActionIcon) {
            // Only card mode retints the back icon; full-screen mode keeps the drawable as it is.
            if (!activityViewModel.fullScreenStyle) {
                drawable?.let {
                    this.setImageDrawable(DrawableUtils.tintDrawable(it, ThingTheme.B4().n6))
                }
            }
            this.setOnClickListener {
                exitPage()
            }
        }
    }


    private fun registerBackPressCallback() {
        // Enabled from the start and bound to viewLifecycleOwner, so the callback is removed
        // together with the fragment's view; the view?.let check skips exitPage when there is no
        // view.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                view?.let {
                    exitPage()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }


    /**
     * Empty text tints the lock with activator colour 4 and hides the eye icon. Non-empty text
     * uses colour 1, shows the eye and picks its icon from mIsShowPassword. The warning is hidden
     * first and shown only at 64 or more characters: 63 characters shows no warning, 64 shows it.
     */
    private fun updateIvSwitchStatus(s: CharSequence?) {
        if (TextUtils.isEmpty(s)) {
            binding.ivLock.setImageDrawable(ContextCompat.getDrawable(requireContext(), com.calverex.smart.activator.ui.kit.R.drawable.config_choose_wifi_input_password_lock)?.let { DrawableUtils.tintDrawable(it, requireContext().getActivatorColor(4)) })
            binding.ivSwitch.visibility = View.GONE
        } else {
            binding.ivLock.setImageDrawable(ContextCompat.getDrawable(requireContext(), com.calverex.smart.activator.ui.kit.R.drawable.config_choose_wifi_input_password_lock)?.let { DrawableUtils.tintDrawable(it, requireContext().getActivatorColor(1)) })
            binding.ivSwitch.visibility = View.VISIBLE
            if (mIsShowPassword) {
                binding.ivSwitch.setImageResource(com.calverex.smart.activator.ui.kit.R.drawable.config_choose_wifi_input_password_look)
            } else {
                binding.ivSwitch.setImageResource(com.calverex.smart.activator.ui.kit.R.drawable.config_choose_wifi_input_password_hide)
            }
        }
        binding.tvPwdError.visibility = View.GONE
        s?.let {
            if (it.length >= 64) {
                binding.tvPwdError.visibility = View.VISIBLE
            }
        }
    }

    private fun exitPage() {
        logd("exitPage", "WifiPasswordInputFragment")
        // Returns to the previous destination in the navigation graph.
        findNavController().popBackStack()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The empty default is what the confirm dialog's continue path sends.
     */
    private fun jumpToDispatchNavigation(pwd: String = "") {
        ActivatorInputWifiManager.quit(requireActivity(), givenSsid, pwd)
    }

    private fun showEmptyPwdDialog() {
        activity?.let {
            // Two-button dialog that offers to continue without a password.
            ThingCommonDialog.Builder(it)
                .setTitle(getString(R.string.thing_add_network_nocode))
                .setPositiveButton(getString(R.string.thing_add_network_nocode_goon))
                .setNegativeButton(getString(R.string.cancel))
                .setOnButtonClickListener(object : IThingCommonDialog.OnClickListener {
                    override fun onClick(dialog: IThingCommonDialog, which: Int) {
                        // Only which == 0 continues, with an empty password; the dialog is
                        // dismissed for every button.
                        if (which == 0) {
                            jumpToDispatchNavigation()
                        }
                        dialog.dismiss()
                    }
                })
                .setDoubleButtonsOrientation(1)
                .setDialogType(1)
                .setShowCloseButton(false)
                .setDismissOnTouchOutside(true)
                .show()
        }
    }

    /**
     * Hides the soft keyboard using the window token of the activity's decor view.
     */
    private fun closeKeyboard() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }
}
