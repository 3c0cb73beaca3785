/*
 * Builds a form for entering a Wi-Fi SSID and password, with a show/hide toggle, tinted status
 * icons, two password error labels and a permission or no-Wi-Fi tip line. Construction inflates
 * the layout, reads the b4AsBaseColor attribute to pick the tint palette and attaches text
 * watchers. From then on, every text change flows through those watchers to refresh icons and
 * error labels and to call the host's callbacks, whether the user typed it or it was set through
 * the ssid and password properties. The host registers callbacks for SSID edits, password edits,
 * the change-network icon and the permission link, and switches tips and enabled state on or off.
 * In layout-editor preview, init returns before inflating, so every view stays null and each
 * method does nothing through its safe calls.
 */
package com.calverex.smart.activator.ui.kit.viewutil

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.DrawableUtils

/**
 * Implements View.OnClickListener only for ivChange; ivSwitch gets its own lambda in init.
 */
class WifiChooseAndInputPasswordView : LinearLayout, View.OnClickListener {

    private var ivSwitch: ImageView? = null
    private var etPassword: EditText? = null
    private var etSSID: EditText? = null
    private var ivChange: ImageView? = null
    private var iv_lock: ImageView? = null
    private var permissionTip: TextView? = null
    private var viewError: View? = null
    private var tvPwdError: TextView? = null
    private var tvPwdErrorTip: TextView? = null
    private var ivWifi: ImageView? = null
    /**
     * Host callbacks stay null until their setter runs; each holds one action, so a later
     * registration replaces the earlier one.
     */
    private var mOnChangeWifiListener: (() -> Unit)? = null
    private var mOnPasswordChangeListener: (() -> Unit)? = null
    private var mOnSsidChangeListener: (() -> Unit)? = null
    private var mOnClickOpenPermissionListener: (() -> Unit)? = null
    /**
     * Read by the ivSwitch click handler to choose a transformation before it flips the value, and
     * by initSwitchStatus to choose the icon; starts true.
     */
    var mIsShowPassword = true

    /**
     * The JVM accessors are renamed so they don't clash with the explicit getSsid/setSsid
     * functions below, which have the same signatures.
     */
    @get:JvmName("ssidValue") @set:JvmName("assignSsid")
    var ssid: String
        get() = etSSID?.text.toString()
        set(value) {
            // Always replaces the text, even with an equal value, so the SSID watchers fire:
            // tvPwdError is hidden, the Wi-Fi icon is retinted and the SSID callback runs.
            etSSID?.setText(value)
            // Moves the caret to the end of the new text.
            etSSID?.text?.apply {
                etSSID?.setSelection(length)
            }
        }

    @get:JvmName("passwordValue") @set:JvmName("assignPassword")
    var password: String
        get() = etPassword?.text.toString()
        set(value) {
            // Equal values are skipped, so the password watchers and callback don't fire and the
            // caret stays put when nothing changes.
            if (password != value) {
                etPassword?.setText(value)
                etPassword?.text?.apply {
                    etPassword?.setSelection(length)
                }
            }
        }

    fun getSsid(): String = ssid
    fun setSsid(value: String) { ssid = value }
    fun getPassword(): String = password
    fun setPassword(value: String) { password = value }

    /**
     * Each shorter constructor passes null attrs or a 0 style, so only the three-argument one runs
     * init.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Property initializers run after super and before the secondary constructor body, so this
     * false is set before init assigns it and does not overwrite init's value.
     */
    private var b4AsBaseColor = false

    private fun init(context: Context, attrs: AttributeSet?) {
        // Preview stops here; all view fields stay null.
        if (isInEditMode) {
            return
        }
        val view = inflate(
            context, R.layout.config_choosewifi_inputpassword_copy, this
        )
        ivSwitch = view.findViewById(R.id.ivSwitch)
        etPassword = view.findViewById(R.id.etPassword)
        etSSID = view.findViewById(R.id.etSSID)
        ivChange = view.findViewById(R.id.ivChange)
        iv_lock = view.findViewById(R.id.iv_lock)
        ivWifi = view.findViewById(R.id.ivWifi)
        permissionTip = view.findViewById(R.id.permissionTip)
        viewError = view.findViewById(R.id.viewError)
        tvPwdError = view.findViewById(R.id.tvPwdError)
        tvPwdErrorTip = view.findViewById(R.id.tvPwdErrorTip)

        context?.obtainStyledAttributes(
            attrs, R.styleable.WifiChooseAndInputPasswordView
        )?.apply {
            // Must be assigned before any getTintColor call, because that method branches on it.
            b4AsBaseColor = getBoolean(
                R.styleable.WifiChooseAndInputPasswordView_b4AsBaseColor, false
            )
            // Only B4 mode recolors the layout: level 1 for text, 4 for hints, 6 for icons and 7
            // for the divider and error line. Otherwise the layout's own colors stay.
            if (b4AsBaseColor) {
                etSSID?.setTextColor(getTintColor(1))
                etSSID?.setHintTextColor(getTintColor(4))
                ivChange?.setColorFilter(getTintColor(6))
                view.findViewById<View>(R.id.view1).setBackgroundColor(getTintColor(7))
                etPassword?.setTextColor(getTintColor(1))
                etPassword?.setHintTextColor(getTintColor(4))
                ivSwitch?.setColorFilter(getTintColor(6))
                view.findViewById<View>(R.id.viewError).setBackgroundColor(getTintColor(7))
            }
            // Releases the TypedArray once the attribute has been read.
            recycle()
        }
        ivSwitch?.setOnClickListener {
            if (mIsShowPassword) {
                etPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_hide)
            } else {
                etPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_look)
            }
            // Puts the caret back at the end after the transformation is swapped.
            etPassword?.text?.length?.let { it -> etPassword?.setSelection(it) }
            mIsShowPassword = !mIsShowPassword
        }
        ivChange?.setOnClickListener(this)
        etPassword?.addTextChangedListener()
        // After each password edit, refreshes the lock tint, the toggle's visibility and icon, and
        // both error labels.
        etPassword?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateIvSwitchStatus(s)
            }
        })
        // For each SSID edit, hides tvPwdError and retints the Wi-Fi icon, and the SSID callback
        // runs once the edit completes.
        etSSID?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                hideErrorTip()
                updateIvWifiStatus(s)
            }

            override fun afterTextChanged(s: Editable?) {
                mOnSsidChangeListener?.invoke()
            }

        })

        // onTextChanged fires before afterTextChanged, so for each edit the password callback runs
        // before the updateIvSwitchStatus call from the earlier watcher.
        etPassword?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mOnPasswordChangeListener?.invoke()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Both fields start out showing plain characters; initSwitchStatus may then switch the
        // password to masked.
        etSSID?.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
        etPassword?.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
        // Applies the starting state from whatever password text the layout holds, without
        // touching the error labels.
        initSwitchStatus(password)
    }

    /**
     * In B4 mode, levels 1 to 9 map to ThingTheme.B4().n1 to n9, and any other level throws.
     * Otherwise the level goes to getActivatorColor unchecked; for example, level 4 gives B4().n4
     * or getActivatorColor(4).
     */
    private fun getTintColor(level: Int): Int {
        return if (b4AsBaseColor) {
            when (level) {
                1 -> ThingTheme.B4().n1
                2 -> ThingTheme.B4().n2
                3 -> ThingTheme.B4().n3
                4 -> ThingTheme.B4().n4
                5 -> ThingTheme.B4().n5
                6 -> ThingTheme.B4().n6
                7 -> ThingTheme.B4().n7
                8 -> ThingTheme.B4().n8
                9 -> ThingTheme.B4().n9
                else -> {
                    throw IllegalArgumentException("no such level")
                }
            }
        } else {
            context.getActivatorColor(level)
        }
    }

    /**
     * Empty text gives a lock tinted at level 4 and hides the toggle. Non-empty text tints the
     * lock at level 1, shows the toggle and sets both icon and transformation from
     * mIsShowPassword.
     */
    private fun initSwitchStatus(s: CharSequence?) {
        if (TextUtils.isEmpty(s)) {
            iv_lock?.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.config_choose_wifi_input_password_lock
                )?.let {
                    DrawableUtils.tintDrawable(it, getTintColor(4))
                }
            )
            ivSwitch?.visibility = View.GONE
        } else {
            iv_lock?.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.config_choose_wifi_input_password_lock
                )?.let {
                    DrawableUtils.tintDrawable(it, getTintColor(1))
                }
            )
            ivSwitch?.visibility = View.VISIBLE
            if (mIsShowPassword) {
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_look)
                etPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_hide)
                etPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        }
    }

    /**
     * Like initSwitchStatus, but leaves the transformation alone and also updates the error
     * labels.
     */
    private fun updateIvSwitchStatus(s: CharSequence?) {
        if (TextUtils.isEmpty(s)) {
            iv_lock?.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.config_choose_wifi_input_password_lock
                )?.let {
                    DrawableUtils.tintDrawable(it, getTintColor(4))
                }
            )
            ivSwitch?.visibility = View.GONE
        } else {
            iv_lock?.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.config_choose_wifi_input_password_lock
                )?.let {
                    DrawableUtils.tintDrawable(it, getTintColor(1))
                }
            )
            ivSwitch?.visibility = View.VISIBLE
            if (mIsShowPassword) {
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_look)
            } else {
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_hide)
            }
            // Typing any character hides the host-set tip from setPwdTipError.
            hidePwdTipError()
        }
        // tvPwdError is hidden on every edit and shown again only for 64 or more characters: 63
        // characters leave it hidden, 64 show it.
        hideErrorTip()
        s?.apply {
            if (length >= 64) {
                showErrorTip()
            }
        }

    }


    /**
     * The Wi-Fi icon is tinted at level 4 when the SSID is null or empty, and at level 1
     * otherwise.
     */
    private fun updateIvWifiStatus(s: CharSequence?) {
        ivWifi?.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.config_choose_wifi_input_password_wifi)
                ?.let {
                    DrawableUtils.tintDrawable(
                        it,
                        if (s.isNullOrEmpty()) {
                            getTintColor(4)
                        } else {
                            getTintColor(1)
                        }
                    )
                }
        )

    }

    fun setOnChangeWifiListener(action: (() -> Unit)) {
        mOnChangeWifiListener = action
    }

    fun setOnPasswordChangeListener(action: () -> Unit) {
        mOnPasswordChangeListener = action
    }

    fun setOnSsidChangeListener(action: () -> Unit) {
        mOnSsidChangeListener = action
    }

    fun setOnClickPermissionListener(action: (() -> Unit)) {
        mOnClickOpenPermissionListener = action

    }

    /**
     * These toggles change only isEnabled; text, listeners and icons keep their state.
     */
    fun disableInputPassword() {
        etPassword?.isEnabled = false
    }

    fun enableInputPassword() {
        etPassword?.isEnabled = true
    }

    fun disableInputSsid() {
        etSSID?.isEnabled = false
    }

    fun enableInputSsid() {
        etSSID?.isEnabled = true
    }

    /**
     * Returns false when etSSID is null, as in preview.
     */
    fun isETSsidEnable(): Boolean {
        etSSID?.let {
            return it.isEnabled
        }
        return false
    }

    /**
     * Showing the tip hides ivChange so the two never appear together; hiding it restores
     * ivChange.
     */
    fun showNoPermissionTip(isShow: Boolean) {
        if (isShow) {
            ivChange?.visibility = View.GONE
            permissionTip?.visibility = View.VISIBLE
            val mTextViewStr = context.getString(R.string.wifi_permission_tips) + " " +
                    context.getString(R.string.wifi_to_open_permission)
            // The trailing space stays outside the clickable span.
            val spanStr = SpannableString(mTextViewStr.trim() + ' ')

            // The link span starts where the tips string ends. For example, a 10-character tip and
            // a 5-character link give 16 characters plus the trailing space, 17 in all, so the
            // span covers 10 to 16: the separating space and the link.
            val index = context.getString(R.string.wifi_permission_tips).length
            // When nothing follows the tips text, the plain string is shown with no link.
            if (index < spanStr.length - 1) {
                spanStr.setSpan(
                    ClickText(), index, spanStr.length - 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                permissionTip?.movementMethod = LinkMovementMethod.getInstance()
                // Removes the colored press highlight of the link.
                permissionTip?.highlightColor = Color.TRANSPARENT
                permissionTip?.text = spanStr
            } else {
                permissionTip?.text = mTextViewStr
            }
        } else {
            permissionTip?.visibility = View.GONE
            ivChange?.visibility = View.VISIBLE
        }
    }

    /**
     * Clearing the SSID fires the SSID watchers: the Wi-Fi icon turns level 4 and the SSID
     * callback runs. ivChange is left as it is.
     */
    fun showNoWifiTip(isShow: Boolean) {
        if (isShow) {
            permissionTip?.visibility = View.VISIBLE
            permissionTip?.text = context.getString(R.string.thing_ez_current_no_wifi)
            etSSID?.setText("")
        } else {
            permissionTip?.visibility = View.GONE
        }

    }

    fun showErrorTip() {
        tvPwdError?.visibility = View.VISIBLE
    }

    fun hideErrorTip() {
        tvPwdError?.visibility = View.GONE
    }

    /**
     * Show error info under password edit.
     * @param str The error info show to the user.
     */
    fun setPwdTipError(str: String) {
        logd("setErrorTip: ")
        // Hides tvPwdError first, so only this host-set message is shown.
        hideErrorTip()
        tvPwdErrorTip?.visibility = View.VISIBLE
        tvPwdErrorTip?.text = str
    }

    /**
     * Hide the error info.
     */
    fun hidePwdTipError() {
        logd("setErrorTip: ")
        tvPwdErrorTip?.visibility = View.GONE
    }

    /**
     * Takes a View visibility constant, which is applied to ivChange as given.
     */
    fun hideWifiChange(visibility: Int) {
        ivChange?.visibility = visibility
    }

    override fun onClick(v: View?) {
        if (v == ivChange) {
            mOnChangeWifiListener?.invoke()
        }
    }


    /**
     * Inner so the span can reach the host's permission callback; the link is drawn in
     * ThingTheme.m4 without an underline.
     */
    inner class ClickText : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ThingTheme.m4
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            mOnClickOpenPermissionListener?.invoke()
        }
    }

}
