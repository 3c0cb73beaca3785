/*
 * Checks a scene name typed into a ThingCommonClearEditText against a 60-character limit and a
 * not-blank rule. Errors go to an optional alert TextView, which gets the message and a shake, or
 * to a toast when no TextView is given. passVerifyInfoOnCreated runs both checks once.
 * MaxLengthTextWatcher checks the length while the user types, hides the alert again, or cuts
 * over-long text down to 60 characters.
 */
package com.calverex.smart.scene.construct.extension

import android.content.Context
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.annotation.StringRes
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.R
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText

object SceneCustomInputNameDialogUtil {

    private const val TAG = "SceneCustomInputNameDialogUtil"

    /**
     * 隐藏虚拟键盘
     */
    private fun hideKeyboard(context: Context, token: IBinder?) {
        // A null window token does nothing, and the service is used only if it really is an
        // InputMethodManager.
        token?.apply {
            var imm: InputMethodManager? = null
            context.getSystemService(Context.INPUT_METHOD_SERVICE).also {
                if (it is InputMethodManager)
                    imm = it
            }
            imm?.hideSoftInputFromWindow(this, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 限制输入框的字符串长度
     */
    private fun verifyWordsLimitOnEditing(context: Context, s: CharSequence, alertTv: TextView?): Boolean {
        // The limit counts UTF-16 chars through CharSequence.length, so 60 chars passes and 61
        // fails.
        if (s.length > 60) {
            @StringRes val tipId = R.string.thing_scene_name_length_exceed_limit
            if (alertTv != null) {
                alertTv.visibility = View.VISIBLE
                startShakeByPropertyAnim(alertTv, tipId)
            } else {
                ThingToast.show(context, context.getString(tipId))
            }
            return false
        }
        return true
    }

    /**
     * 创建场景时校验名称
     */
    fun passVerifyInfoOnCreated(context: Context, editText: ThingCommonClearEditText,
                                alertTv: TextView?) : Boolean {
        // The blank check comes first, so "   " shows the not-empty message and the length check
        // is never reached.
        if (editText.editTextContent.isBlank()) {
            @StringRes val tipId = R.string.scene_edit_name_not_empty
            if (alertTv != null) {
                alertTv.visibility = View.VISIBLE
                startShakeByPropertyAnim(alertTv, tipId)
            } else {
                ThingToast.show(context, context.getString(tipId))
            }
            return false
        }

        var wordCount = 0
        // Each char adds one, so wordCount ends up equal to the content length, and the limit
        // matches the one used while editing.
        for (it in editText.editTextContent.toCharArray()) {
            wordCount += 1
        }
        if (wordCount > 60) {
            @StringRes val tipId = R.string.thing_scene_name_length_exceed_limit
            if (alertTv != null) {
                alertTv.visibility = View.VISIBLE
                startShakeByPropertyAnim(alertTv, tipId)
            } else {
                ThingToast.show(context, context.getString(tipId))
            }
            return false
        }

        return true
    }

    /**
     * 执行抖动动画
     */
    private fun startShakeByPropertyAnim(view: View?, @StringRes errorRes: Int) {
        if (view == null) {
            return
        }

        // A view that is not a TextView still shakes, but its text is left as it is.
        val textView = view as? TextView
        textView?.text = view.context.getString(errorRes)
        // The view moves from 5 px to -5 px in 50 ms. repeatCount 3 with REVERSE gives four
        // passes, about 200 ms in all.
        val translateAnimation = TranslateAnimation(5F, -5F, 0F, 0F)
        translateAnimation.interpolator = OvershootInterpolator()
        translateAnimation.duration = 50
        translateAnimation.repeatCount = 3
        translateAnimation.repeatMode = Animation.REVERSE
        view.startAnimation(translateAnimation)
    }


    class MaxLengthTextWatcher(private val context: Context,
                                 private val etSceneName: ThingCommonClearEditText,
                                 private val tvNameAlert: TextView? = null): TextWatcher {

        /**
         * onTextChanged sets limitExceededAlert and afterTextChanged reads it. lengthTrim records
         * whether the text before the edit was already over 60.
         */
        private var limitExceededAlert = false
        private var lengthTrim = false

        override fun beforeTextChanged(
            str: CharSequence?, start: Int, count: Int, after: Int
        ) {
            L.d(TAG, "beforeTextChanged, s.length: ${str?.length}")
            // Null text counts as length 0, so it never sets lengthTrim.
            lengthTrim = str?.length ?: 0 > 60
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            L.d(TAG, "onTextChanged, s.length: ${s?.length}")
            s?.apply {
                val pass = verifyWordsLimitOnEditing(context, this, tvNameAlert)
                limitExceededAlert = !pass
            }
        }

        override fun afterTextChanged(s: Editable?) {
            L.d(TAG, "afterTextChanged")
            s?.apply {
                // The alert is hidden only when the text is non-blank, is within the limit now,
                // and was within it before the edit.
                if (this.toString().isNotBlank() && !limitExceededAlert && !lengthTrim) {
                    tvNameAlert?.visibility = View.GONE
                } else if (limitExceededAlert) {
                    // Over-limit text keeps only its first 60 chars, so a paste that makes 65
                    // chars is cut back to 60.
                    etSceneName.setEditTextStr(this.toString().take(60))
                }
            }
        }
    }
}
