/*
 * Shows the add status of one device as a single control that swaps between an add button, a
 * success tick, two fail marks, a progress ring, a retry button and a looping Lottie loader,
 * stacked in one RelativeLayout with at most one visible at a time. Callers pass a
 * ThingDisplayActiveBean to updateDeviceState, which stores it and picks the visible child from
 * its state. In the processing state a coroutine on the bound LifecycleOwner's scope advances the
 * bean's progress once a second and reports time-out. bindLifecycleOwner must be called first, or
 * no count ever runs. Each child's click goes to DeviceStateClickListener.
 */
package com.calverex.smart.activator.search.result.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.plug.api.enums.ThingDeviceStateEnum
import com.calverex.smart.activator.search.result.util.d
import com.calverex.smart.activator.search.result.util.i
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.DrawableUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ThingDeviceStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Only one listener is held; while it is null every child click is ignored.
     */
    private var deviceStateClickListener: DeviceStateClickListener? = null
    private var deviceTimeOutListener: DeviceTimeOutListener? = null
    /**
     * Shared with the counting coroutine, which reads its deviceState on every step and writes its
     * process directly, so a caller changing the bean's state is seen by a running count at its
     * next step.
     */
    private var itemData: ThingDisplayActiveBean? = null
    /**
     * Job of the current progress count; null until a count is launched, and also null if no
     * lifecycle owner was bound.
     */
    private var launch: Job? = null
    /**
     * Supplies the lifecycleScope for the count; the count runs only while this owner is at least
     * STARTED.
     */
    private var mParentLifecycleOwner: LifecycleOwner? = null
    private val ivAddDevice: TextView = TextView(context)
    private val ivAddDeviceComplete: ImageView = ImageView(context)
    private val ivAddDeviceFail: ImageView = ImageView(context)
    //强绑失败
    private val ivAddDeviceFailByStrongBind: TextView = TextView(context)
    /**
     * Its progress is on a 0 to 1000 scale, the range startProcess fills over the bean's timeOut
     * steps.
     */
    private val circleProgressView = ThingCircleProgressView(context)
    private val tvRetry = TextView(context)
    private val loadingView = LottieAnimationView(context)

    /**
     * Read only when the complete state is applied, so changing it takes effect on the next
     * updateDeviceState.
     */
    private var isShowSuccessEditBtn = true

    /**
     * Last state taken from a bean; the private overload does not write it, so the initial call
     * keeps the default.
     */
    private var deviceState: ThingDeviceStateEnum = ThingDeviceStateEnum.DEVICE_ADD_STATE


    fun bindLifecycleOwner(value: LifecycleOwner) {
        mParentLifecycleOwner = value
    }

    init {
        gravity = Gravity.CENTER
        // One 24dp size is shared by the fail icon, the progress ring and the loader; the success
        // tick gets its own 18dp size.
        val params = LayoutParams(
            24.dp().toInt(),
            24.dp().toInt()
        )
        //添加按钮
        ivAddDevice.apply {
            setPadding(
                12.dp().toInt(),
                5.dp().toInt(),
                12.dp().toInt(),
                5.dp().toInt()
            )
            setTextColor(context.resources.getColor(R.color.thing_theme_color_m1_n1))
            text = ThingSdk.getApplication().getString(R.string.thing_activactor_result_add)
            maxWidth = 102.dp().toInt()
            isSingleLine = true
            // Shrinks the single-line label in 2-pixel steps between the t1 and t6 theme sizes, so
            // text longer than the 102dp limit gets smaller instead of wrapping or overflowing.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                resources.getDimensionPixelOffset(R.dimen.thing_theme_dimen_t1),
                resources.getDimensionPixelOffset(R.dimen.thing_theme_dimen_t6),
                2,
                TypedValue.COMPLEX_UNIT_PX
            )
            setBackgroundResource(R.drawable.activator_background_device_status_add_item_bg)
            // Shown only in the default state, so this click means the user asked to start adding.
            setOnClickListener {
                deviceStateClickListener?.onAddDeviceClick()
            }
        }
        addView(
            ivAddDevice,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        )

        //添加成功状态
        var paramComplete = LayoutParams(
            18.dp().toInt(),
            18.dp().toInt()
        )

        // The tick is tinted with the theme's n3 colour and the fail icon below with n4.
        val iconCompleteDrawable =
            ContextCompat.getDrawable(context, R.drawable.activator_item_device_complete)!!.let {
                DrawableUtils.tintDrawable(
                    it,
                    ThingTheme.B3().n3
                )
            }
        ivAddDeviceComplete.setImageDrawable(iconCompleteDrawable)
        ivAddDeviceComplete.setOnClickListener {
            deviceStateClickListener?.onEditInfoClick()
        }

        addView(ivAddDeviceComplete, paramComplete)

        //添加失败状态
        val iconDrawable =
            ContextCompat.getDrawable(context, R.drawable.activator_item_device_fail)!!.let {
                DrawableUtils.tintDrawable(
                    it,
                    ThingTheme.B3().n4
                )
            }
        ivAddDeviceFail.setImageDrawable(iconDrawable)
        // The plain fail icon and the strong-bind fail text both report onFailClick, so the
        // listener cannot tell them apart from the click alone.
        ivAddDeviceFail.setOnClickListener {
            deviceStateClickListener?.onFailClick()
        }
        addView(ivAddDeviceFail, params)

        ivAddDeviceFailByStrongBind.apply {
            setPadding(
                12.dp().toInt(),
                5.dp().toInt(),
                12.dp().toInt(),
                5.dp().toInt()
            )
            setTextColor(context.resources.getColor(R.color.thing_theme_color_m1_n1))
            text = ThingSdk.getApplication().getString(R.string.unbind)
            maxWidth = 102.dp().toInt()
            isSingleLine = true

            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                resources.getDimensionPixelOffset(R.dimen.thing_theme_dimen_t1),
                resources.getDimensionPixelOffset(R.dimen.thing_theme_dimen_t6),
                2,
                TypedValue.COMPLEX_UNIT_PX
            )
            setBackgroundResource(R.drawable.activator_background_device_status_add_item_bg)
            // Starts hidden; only the fail state with a strong-bind error shows it.
            visibility = View.GONE
            setOnClickListener {
                deviceStateClickListener?.onFailClick()
            }

        }
        addView(
            ivAddDeviceFailByStrongBind,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        )


        //进度条状态
        circleProgressView.setOnClickListener {
            // A tap on the ring during processing or pause is reported as a cancel.
            deviceStateClickListener?.onCancelClick()
        }
        addView(circleProgressView, params)

        //重试状态
        tvRetry.apply {
            setPadding(
                12.dp().toInt(),
                5.dp().toInt(),
                12.dp().toInt(),
                5.dp().toInt()
            )
            setTextColor(context.resources.getColor(R.color.thing_theme_color_m1_n1))
            text = ThingSdk.getApplication().getString(R.string.retry)
            maxWidth = 102.dp().toInt()
            setOnClickListener {
                deviceStateClickListener?.onRetryClick()
            }
            setBackgroundResource(R.drawable.activator_background_device_status_add_item_bg)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                resources.getDimensionPixelOffset(R.dimen.thing_theme_dimen_t1),
                resources.getDimensionPixelOffset(R.dimen.thing_theme_dimen_t6),
                2,
                TypedValue.COMPLEX_UNIT_PX
            )


        }
        addView(
            tvRetry,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        )

        //获取wifi
        //设置动画
        loadingView.setAnimation("activator_search_device_loading.json")
        //设置内置图片路径
        loadingView.imageAssetsFolder = "images"
        // The loader loops without end, so each state except the Wi-Fi fetch cancels it when it is
        // running.
        loadingView.repeatCount = ValueAnimator.INFINITE
        addView(
            loadingView, params
        )
        // With the default state this falls to the else branch, so a new view shows only the add
        // button; no bean is stored yet, and resetCircleProgress copes with that.
        updateDeviceState(deviceState)

    }

    /**
     * Advances the bound bean's progress once a second for timeOut steps; calling it again while a
     * count is active does nothing.
     */
    fun startProcess() {
        // The ring must already be visible, so the processing branch sets visibility before
        // calling this.
        if (circleProgressView.visibility == View.GONE) {
            return
        }
        d("startProcess --- ${launch == null}，${mParentLifecycleOwner == null}")
        // Guards against two counts adding to the same bean at once.
        if (launch?.isActive == true) {
            return
        }
        // With no bound owner the safe call yields null, launch stays null and nothing counts.
        launch = mParentLifecycleOwner?.lifecycleScope?.launchWhenStarted {
            // The loop runs timeOut steps no matter what progress it starts from, so a resumed
            // count can push process past 1000.
            for (step in 0 until itemData!!.timeOut) {
                // Pause stops the count but leaves process untouched, so a later processing state
                // resumes from it.
                if (itemData!!.deviceState == ThingDeviceStateEnum.DEVICE_PAUSE_STATE) {
                    launch?.cancel()
                    break
                }
                // Any other state cancels this job from inside itself, so the step below is
                // skipped and the loop ends.
                if (itemData!!.deviceState != ThingDeviceStateEnum.DEVICE_PROCESSING_STATE) {
                    launch?.cancelAndJoin()
                }
                if (this.isActive) {
                    // For example a timeOut of 60 gives about 16.67 per step, so 60 one-second
                    // steps bring process from 0 to about 1000.
                    val oneStepSize = 1000.toFloat() / itemData!!.timeOut
                    itemData!!.process += oneStepSize
                    circleProgressView.progress = itemData!!.process
                    circleProgressView.refresh()
                    // Using 999 rather than 1000 lets a sum that float rounding leaves just short
                    // of 1000 still count; onTimeOut fires on every step whose progress is at or
                    // above this.
                    if (circleProgressView.progress >= 999.toFloat()) {
                        i("isActive --------- timeout")
                        deviceTimeOutListener?.onTimeOut()
                    }
                    // The first increment happens at once and each later one a second after the
                    // previous.
                    delay(1000)
                }
            }
        }
    }

    fun setIsShowSuccessEditBtn(isShow: Boolean) {
        this.isShowSuccessEditBtn = isShow
    }

    /**
     * Used by every state except processing and pause: zeroes both the ring and the bean's
     * progress, so a later processing state starts from 0.
     */
    private fun resetCircleProgress() {
        d("resetCircleProgress ${launch?.isCancelled},${launch == null}")
        with(circleProgressView) {
            progress = 0F
            refresh()
        }
        itemData?.process = 0.toFloat()
        launch?.cancel()
    }

    /**
     * Returns the state last taken from a bean, not the private overload's argument.
     */
    fun currentDeviceStatue() = deviceState

    /**
     * Public entry for state changes: the bean is kept for the counting coroutine and its
     * strong-bind flag picks which fail mark to show.
     */
    fun updateDeviceState(itemData: ThingDisplayActiveBean) {
        this.itemData = itemData
        deviceState = itemData.deviceState
        updateDeviceState(itemData.deviceState, itemData.isStrongBindError)
    }

    /**
     * Each branch sets the visibility of all seven children, so the result does not depend on the
     * previous state.
     */
    private fun updateDeviceState(
        deviceState: ThingDeviceStateEnum,
        isStrongBindFailure: Boolean = false
    ) {
        when (deviceState) {
            ThingDeviceStateEnum.DEVICE_COMPLETE_STATE -> {//添加成功
                // The count is stopped and progress zeroed before the success mark is shown, so no
                // later tick can fire onTimeOut.
                resetCircleProgress()
                if (isShowSuccessEditBtn) {
                    ivAddDeviceComplete.visibility = View.VISIBLE
                } else {
                    ivAddDeviceComplete.visibility = View.GONE
                }
                ivAddDeviceFailByStrongBind.visibility = View.GONE
                ivAddDevice.visibility = View.GONE
                ivAddDeviceFail.visibility = View.GONE
                circleProgressView.visibility = View.GONE
                tvRetry.visibility = View.GONE
                loadingView.visibility = View.GONE
                if (loadingView.isAnimating) {
                    loadingView.cancelAnimation()
                }

            }

            ThingDeviceStateEnum.DEVICE_FAIL_STATE -> {//添加失败
                resetCircleProgress()
                // A strong-bind error swaps the fail icon for the text button with the unbind
                // label.
                if (isStrongBindFailure) {
                    ivAddDeviceFailByStrongBind.visibility = View.VISIBLE
                    ivAddDeviceFail.visibility = View.GONE
                } else {
                    ivAddDeviceFail.visibility = View.VISIBLE
                    ivAddDeviceFailByStrongBind.visibility = View.GONE
                }

                ivAddDeviceComplete.visibility = View.GONE
                ivAddDevice.visibility = View.GONE
                circleProgressView.visibility = View.GONE
                tvRetry.visibility = View.GONE
                loadingView.visibility = View.GONE
                if (loadingView.isAnimating) {
                    loadingView.cancelAnimation()
                }
            }

            // Shows an empty ring without starting the count; the processing state is what starts
            // it.
            ThingDeviceStateEnum.DEVICE_PROCESS_STATE -> {//进度0状态
                resetCircleProgress()
                ivAddDeviceFailByStrongBind.visibility = View.GONE
                circleProgressView.visibility = View.VISIBLE
                ivAddDeviceFail.visibility = View.GONE
                ivAddDeviceComplete.visibility = View.GONE
                ivAddDevice.visibility = View.GONE
                tvRetry.visibility = View.GONE
                loadingView.visibility = View.GONE
                if (loadingView.isAnimating) {
                    loadingView.cancelAnimation()
                }
            }

            // Progress is not reset here, so a bean returning from pause keeps counting from its
            // saved process.
            ThingDeviceStateEnum.DEVICE_PROCESSING_STATE -> {//进度进行状态
                d("DEVICE_PROCESSING_STATE --------  ")
                ivAddDeviceFailByStrongBind.visibility = View.GONE
                circleProgressView.visibility = View.VISIBLE
                ivAddDeviceFail.visibility = View.GONE
                ivAddDeviceComplete.visibility = View.GONE
                ivAddDevice.visibility = View.GONE
                tvRetry.visibility = View.GONE
                loadingView.visibility = View.GONE
                if (loadingView.isAnimating) {
                    loadingView.cancelAnimation()
                }
                // Called last because startProcess returns early while the ring is still hidden.
                startProcess()

            }

            // Both retry states show the same retry button and both zero the progress.
            ThingDeviceStateEnum.DEVICE_RETRY_STATE,
            ThingDeviceStateEnum.DEVICE_WIFI_RETRY_STATE -> {//重试
                resetCircleProgress()
                ivAddDeviceFailByStrongBind.visibility = View.GONE
                tvRetry.visibility = View.VISIBLE
                circleProgressView.visibility = View.GONE
                ivAddDeviceFail.visibility = View.GONE
                ivAddDeviceComplete.visibility = View.GONE
                ivAddDevice.visibility = View.GONE
                loadingView.visibility = View.GONE
                if (loadingView.isAnimating) {
                    loadingView.cancelAnimation()
                }
            }

            // The only branch that plays the loader; the progress is zeroed while it loops.
            ThingDeviceStateEnum.DEVICE_FETCH_WIFI_STATE -> {
                resetCircleProgress()
                ivAddDeviceFailByStrongBind.visibility = View.GONE
                tvRetry.visibility = View.GONE
                circleProgressView.visibility = View.GONE
                ivAddDeviceFail.visibility = View.GONE
                ivAddDeviceComplete.visibility = View.GONE
                ivAddDevice.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
                loadingView.playAnimation()
            }

            // Stops the count but keeps the bean's progress, so processing can resume from it.
            ThingDeviceStateEnum.DEVICE_PAUSE_STATE -> {
                launch?.cancel()
                // Shows the bean's saved progress, or an empty ring when no bean was given.
                circleProgressView.progress = itemData?.process ?: 0F
                circleProgressView.refresh()
                ivAddDeviceFailByStrongBind.visibility = View.GONE
                circleProgressView.visibility = View.VISIBLE
                ivAddDeviceFail.visibility = View.GONE
                ivAddDeviceComplete.visibility = View.GONE
                ivAddDevice.visibility = View.GONE
                tvRetry.visibility = View.GONE
                loadingView.visibility = View.GONE
                if (loadingView.isAnimating) {
                    loadingView.cancelAnimation()
                }
            }

            else -> {//默认状态
                // Also covers DEVICE_ADD_STATE, which has no branch of its own, so the add button
                // is the fallback for any unlisted state.
                resetCircleProgress()
                ivAddDeviceFailByStrongBind.visibility = View.GONE
                ivAddDevice.visibility = View.VISIBLE
                ivAddDeviceComplete.visibility = View.GONE
                ivAddDeviceFail.visibility = View.GONE
                circleProgressView.visibility = View.GONE
                tvRetry.visibility = View.GONE
                loadingView.visibility = View.GONE
                if (loadingView.isAnimating) {
                    loadingView.cancelAnimation()
                }
            }
        }
    }

    /**
     * Replaces any earlier listener.
     */
    fun setOnDeviceStateClickListener(deviceStateClickListener: DeviceStateClickListener) {
        this.deviceStateClickListener = deviceStateClickListener
    }

    fun setOnDeviceTimeOutListener(deviceTimeOutListener: DeviceTimeOutListener) {
        this.deviceTimeOutListener = deviceTimeOutListener
    }

    /**
     * One callback per clickable child: add button, success tick, either fail mark, progress ring
     * and retry button.
     */
    interface DeviceStateClickListener {
        fun onAddDeviceClick()
        fun onEditInfoClick()
        fun onCancelClick()
        fun onFailClick()
        fun onRetryClick()
    }

    /**
     * Called from the counting coroutine on each step where progress is at or above 999.
     */
    interface DeviceTimeOutListener {
        fun onTimeOut()
    }
}
