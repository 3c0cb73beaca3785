/*
 * Provides one lazily created shared instance that applies Android animations to activity
 * switches, popup windows and dialogs. Window content transitions come from an ITransitional
 * builder. Activity switches use scene-transition options or an enter/exit anim pair picked by
 * style. The popup path sets the host window to 0.7 alpha and registers a dismiss listener that
 * restores alpha 1 after a delay. For T2B, ThingTransitionPopupDismissListener does that restore
 * and can reverse the decor-view shift started by popContentAnimation.
 */
package com.calverex.smart.uicommonanimation.transition

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.transition.Transition
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.app.ActivityOptionsCompat
import com.calverex.smart.uicommonanimation.R
import com.calverex.smart.uicommonanimation.transition.enums.PopupAnimType
import com.calverex.smart.uicommonanimation.transition.enums.TransitionStyle
import com.calverex.smart.uicommonanimation.transition.enums.TransitionType

class ThingTransition private constructor() {

    /**
     * Android requires window features to be requested before the content view is set, so call
     * this early in onCreate for the transitions set by showWindowAnimations to apply.
     */
    fun requestFeature(activity: Activity) {
        activity.window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
    }

    /**
     * 设置Window Animations，需要先调用requestFeature(FEATURE_CONTENT_TRANSITIONS)方法设置requestFeature属性
     */
    fun showWindowAnimations(activity: Activity, type: TransitionType, transitionCallback: ITransitional) {
        // Each branch asks the callback for a new Transition and assigns it to only the matching
        // window slot; the other slots keep their values.
        when (type) {
            TransitionType.ENTER -> activity.window.enterTransition = transitionCallback.buildTransition()
            TransitionType.EXIT -> activity.window.exitTransition = transitionCallback.buildTransition()
            TransitionType.RETURN -> activity.window.returnTransition = transitionCallback.buildTransition()
            TransitionType.REENTER -> activity.window.reenterTransition = transitionCallback.buildTransition()
            else -> {
            }
        }
    }

    /**
     * 显示Activity时动画，必须要在当前activity中调用
     */
    fun transitionToActivity(activity: Activity, intent: Intent) {
        // No shared elements are passed; the options bundle only makes the started activity run
        // the window transitions configured on these windows.
        val transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity)
        activity.startActivity(intent, transitionActivityOptions.toBundle())
    }

    /**
     * 设置转换动画类型
     */
    fun transitionsTo(activity: Activity, style: TransitionStyle) {
        // Each style maps to an enter/exit anim resource pair; DEFAULT and BACK use the same pair.
        // Call this right after startActivity or finish so the pair overrides the pending switch.
        when (style) {
            TransitionStyle.TR_STYLE_COMMON_DEFAULT -> overridePendingTransition(activity, R.anim.slide_in_left, R.anim.slide_out_right)
            TransitionStyle.TR_STYLE_COMMON_FORWARD -> overridePendingTransition(activity, R.anim.slide_in_right, R.anim.slide_out_left)
            TransitionStyle.TR_STYLE_COMMON_BACK -> overridePendingTransition(activity, R.anim.slide_in_left, R.anim.slide_out_right)
            TransitionStyle.TR_STYLE_COMMON_EASE_IN_OUT -> overridePendingTransition(activity, R.anim.easein, R.anim.easeout)
            TransitionStyle.TR_STYLE_COMMON_SLIDE_TOP_FROM_BOTTOM -> overridePendingTransition(activity, R.anim.slide_bottom_to_top, R.anim.slide_none_medium_time)
            TransitionStyle.TR_STYLE_COMMON_SLIDE_BOTTOM_FROM_TOP -> overridePendingTransition(activity, R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom)
            TransitionStyle.TR_STYLE_COMMON_SCALE_IN -> overridePendingTransition(activity, R.anim.popup_scale_in, R.anim.slide_none)
            TransitionStyle.TR_STYLE_COMMON_SCALE_OUT -> overridePendingTransition(activity, R.anim.slide_none, R.anim.popup_scale_out)
            TransitionStyle.TR_STYLE_COMMON_FADE -> overridePendingTransition(activity, R.anim.magnify_fade_in, R.anim.fade_out)
            TransitionStyle.TR_STYLE_CUSTOM_SLIDE_ENTER_FROM_RIGHT -> overridePendingTransition(activity, R.anim.enter_from_right, R.anim.exit_to_left)
            TransitionStyle.TR_STYLE_CUSTOM_SLIDE_EXIT_FROM_LEFT -> overridePendingTransition(activity, R.anim.enter_from_left, R.anim.exit_to_right)
            TransitionStyle.TR_STYLE_CUSTOM_ENTER_FROM_BOTTOM -> overridePendingTransition(activity, R.anim.enter_from_bottom, R.anim.exit_to_alpha)
            TransitionStyle.TR_STYLE_CUSTOM_EXIT_FROM_ALPHA -> overridePendingTransition(activity, R.anim.enter_from_alpha, R.anim.exit_to_bottom)
            else -> {
            }
        }
    }

    /**
     * enterAnim applies to the incoming activity and exitAnim to the outgoing one.
     */
    fun overridePendingTransition(activity: Activity, enterAnim: Int, exitAnim: Int) {
        activity.overridePendingTransition(enterAnim, exitAnim)
    }

    /**
     * 显示PopupWindow、选择类PopView时动画
     */
    fun showPopupWindowAnimation(activity: Activity, popupWindow: PopupWindow, type: PopupAnimType) {
        // Passes false, so a T2B popup shown through this overload never shifts the decor view.
        showPopupWindowAnimation(activity, popupWindow, type, false)
    }

    /**
     * 显示PopupWindow、选择类PopView时动画
     *
     * @param hasContentViewAni 为T2B时contentView同时执行位移动画
     */
    fun showPopupWindowAnimation(activity: Activity, popupWindow: PopupWindow, type: PopupAnimType,
                                 hasContentViewAni: Boolean) {
        // This method never shows the popup itself; the caller must show it afterwards. An already
        // showing popup is left untouched.
        if (popupWindow.isShowing) return

        // Makes the host window 70% opaque behind the popup; the dismiss listeners below set it
        // back to 1.
        val lp = activity.window.attributes
        lp.alpha = 0.7f
        activity.window.attributes = lp

        when (type) {
            PopupAnimType.LT2RB -> {
                popupWindow.animationStyle = R.style.LT2RBPopupAnimation
                // Full alpha returns 400 ms after dismissal.
                popupWindow.setOnDismissListener {
                    Handler().postDelayed({
                        val lp = activity.window.attributes
                        lp.alpha = 1f
                        activity.window.attributes = lp
                    }, 400)
                    popupWindow.dismiss()
                }
            }
            PopupAnimType.RT2LB -> {
                popupWindow.animationStyle = R.style.RT2LBPopupAnimation
                popupWindow.setOnDismissListener {
                    Handler().postDelayed({
                        val lp = activity.window.attributes
                        lp.alpha = 1f
                        activity.window.attributes = lp
                    }, 400)
                    popupWindow.dismiss()
                }
            }
            PopupAnimType.B2T -> {
                popupWindow.animationStyle = R.style.B2TPopupAnimation
                popupWindow.setOnDismissListener {
                    // B2T uses a shorter 280 ms delay before restoring alpha.
                    Handler().postDelayed({
                        val lp = activity.window.attributes
                        lp.alpha = 1f
                        activity.window.attributes = lp
                    }, 280)
                    popupWindow.dismiss()
                }
            }
            PopupAnimType.T2B -> {
                popupWindow.animationStyle = R.style.T2BPopupAnimation
                // The listener object restores alpha and, if hasContentViewAni is set, slides the
                // decor view back up.
                popupWindow.setOnDismissListener(ThingTransitionPopupDismissListener(this,activity,
                    popupWindow, hasContentViewAni))
                // Moves the whole decor view down 100 px while the popup drops in from the top.
                if (hasContentViewAni) popContentAnimation(activity.window.decorView, true)
            }
            else -> {
            }
        }
    }

    /**
     * 显示Dialog时动画
     */
    fun showDialogAnimation(dialog: Dialog, type: PopupAnimType) {
        val window = dialog.window
        // A dialog without a window is skipped, and types other than B2T and T2B leave the window
        // unchanged.
        if (window != null) {
            if (type == PopupAnimType.B2T) {
                // B2T makes the dialog full width and content height, anchored to the bottom.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                window.setWindowAnimations(R.style.B2TPopupAnimation)
                window.setGravity(Gravity.BOTTOM)
            } else if (type == PopupAnimType.T2B) {
                // T2B only sets the animation and top gravity; the existing layout size stays.
                window.setWindowAnimations(R.style.T2BPopupAnimation)
                window.setGravity(Gravity.TOP)
            }
        }
    }

    /**
     * true animates translationY from 0 to 100, and false from 100 back to 0, both over 400 ms.
     * The show call and the hide call therefore cancel out.
     */
    internal fun popContentAnimation(view: View, isShowOrHide: Boolean) {
        val showAnimator: ObjectAnimator
        if (isShowOrHide) {
            showAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, 100f)
        } else {
            showAnimator = ObjectAnimator.ofFloat(view, "translationY", 100f, 0f)
        }
        showAnimator.duration = 400
        showAnimator.start()
    }

    /**
     * 设置PopupWindow进出场Transition
     */
    fun showPopupWindowAnimation(popupWindow: PopupWindow, enterTran: Transition, exitTran: Transition) {
        // Unlike the other overloads, this one neither changes window alpha nor sets a dismiss
        // listener.
        popupWindow.enterTransition = enterTran
        popupWindow.exitTransition = exitTran
    }

    companion object {
        /**
         * Built once on first access under a lock; the private constructor makes this the only way
         * to get an instance.
         */
        val instance: ThingTransition by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ThingTransition()
        }
    }
}
