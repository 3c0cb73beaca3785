/*
 * Shows a pull-down panel of AI agent entries above a product screen, plus an optional draggable
 * floating button, both driven by one product-info request. init reads the product and device ids
 * from the Bundle and calls getAIInfo. On success, initView and buildView inflate the panel and
 * wrap it in TopLayout, and initFloating creates the floating control. The host must forward its
 * touch events to onGestureDetectorTouchEvent, which moves two state fields (stateView and
 * stateMove) and rewrites TopLayout's negative top padding while the finger drags. Release, tap
 * and close animations run through two Scrollers that computeScroll turns back into padding, and
 * AtomicBoolean flags coordinate closes scheduled with postDelayed.
 */
package com.calverex.smart.uibizcomponents.pull.ui

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Scroller
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.base.utils.ThingScreenUtils
import com.calverex.smart.base.utils.ThingSizeUtils
import com.calverex.smart.floatingx.assist.FxDisplayMode
import com.calverex.smart.floatingx.assist.helper.FxScopeHelper
import com.calverex.smart.floatingx.listener.IFxTouchListener
import com.calverex.smart.floatingx.listener.IFxViewLifecycle
import com.calverex.smart.floatingx.listener.control.IFxScopeControl
import com.calverex.smart.uibizcomponents.R
import com.calverex.smart.uibizcomponents.pull.AIInfoAtopRequest
import com.calverex.smart.uibizcomponents.pull.ProductAIAgentAdapter
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIAgentInfoBean
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIInfoBean
import com.calverex.smart.uibizcomponents.pull.utils.AICacheUtils
import com.calverex.smart.uibizcomponents.pull.utils.StatUtils
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Nothing is built or shown until init is called with an Activity and the product info request
 * succeeds. Until then isShow stays false and every forwarded touch is ignored.
 */
class LoftView : RelativeLayout {
    /**
     * Set only in init. Many methods dereference it with !!, so they must not run before init.
     */
    var activity: Activity? = null
    /**
     * Stays null unless initFloating builds the floating control, so every call through it is a
     * no-op without a floating project.
     */
    var activityFx: IFxScopeControl? = null
    /**
     * Top-left position of the floating button in pixels. It is restored from the cache, updated
     * while dragging, and used by the hit test in showControl.
     */
    var mFloatingLastX = 0f
    var mFloatingLastY = 0f
    /**
     * Vertical distance from the DOWN inside TopLayout's own touch listener. A negative value
     * means an upward drag.
     */
    var scrollTopYValue = 0f
    var mTouchEvent = false
    /**
     * Limits startVibrator to one buzz per pull. It is cleared only by the delayed part of
     * closePull.
     */
    var isVibrate = false
    /**
     * Ensures the close button's margin is adjusted on the first forwarded touch only, whether or
     * not the window is fullscreen.
     */
    var isChangeCloseTv = false
    /**
     * Time of the last DOWN accepted while the panel is open. Another DOWN within 80 ms of it is
     * ignored.
     */
    var mLastDownTime: Long = 0
    /**
     * Set on every DOWN. MOVE events within 60 ms of it cannot cancel a pending close.
     */
    var mLastDownTimeForMove: Long = 0
    var tip: TextView? = null
    var tvCloseAI: TextView? = null
    var ivPull: ImageView? = null
    var ivPullHint: ImageView? = null
    var tvInAI: TextView? = null
    var tvInAIHint: TextView? = null
    var ivLight: ImageView? = null
    var TopLayout: LinearLayout? = null
    var rvAIInfo: RecyclerView? = null
    /**
     * Y of the DOWN. MOVE deltas are measured from this point, not from the previous MOVE, so
     * scrollYValue is the whole drag distance.
     */
    var mlastY = 0f
    var scrollYValue = 0f
    /**
     * Current top padding of TopLayout: -subViewHeight means fully hidden and 0 means fully pulled
     * out. Drags keep it in that range by clamping at 0.
     */
    var mPaddingTop = 0
    /**
     * Holds TopLayout's original top padding, captured in buildView. Every later setPadding call
     * reuses it as the bottom padding.
     */
    var mpaddingBottom = 0
    /**
     * Y of the DOWN seen by TopLayout's own touch listener.
     */
    var mLastTopY = 0f

    //view的高度
    var subViewHeight = 0

    //view显示的高度
    var showHeight = 0

    //屏幕高度
    var screenHeight = 0

    //屏幕宽度
    var screenWidth = 0
    var headlayout: FrameLayout? = null
    /**
     * Added as a child only while the cache says the pull hint should be shown. Otherwise it stays
     * inflated but detached.
     */
    var hintlayout: LinearLayout? = null
    /**
     * True while the floating button is being dragged, as set by its touch listener. MOVE and UP
     * handling of the panel is skipped during that time.
     */
    var isDragIng = false

    //view的隐藏高度
    var hideHeight = 0
    /**
     * mScroller animates the panel's padding and mScrollerHint animates the hint layout's padding.
     * Both are read in computeScroll.
     */
    var mScroller = Scroller(context, DecelerateInterpolator())
    var mScrollerHint = Scroller(context, DecelerateInterpolator())
    /**
     * Gain applied to the raw drag distance before the screen-height dead zone is subtracted (see
     * the ACTION_MOVE branch).
     */
    var decay_ratio = 1.2

    //view的状态
    var stateView = VIewState.CLOSE

    //点击后view的状态
    var stateMove = TouchState_Move.NORMAL
    var showInterval = 5000L
    /**
     * Makes the hint fade-out and slide-up run only once per view, on the first effective pull.
     */
    var hintLayoutHide = AtomicBoolean(false)
    /**
     * Read 80 ms after a closing tap. startTextBlink clears it for 80 ms so that a downward drag
     * following the tap cancels that close.
     */
    val immediatelyClosePull = AtomicBoolean(true)
    /**
     * True while a close is pending or running, which blocks a second close from starting.
     * closePull resets it after 500 ms, and the cancelled-close branch also resets it.
     */
    val isClosePull = AtomicBoolean(false)

    //闪烁一次
    val onlyOneTextBlink = AtomicBoolean(true)
    var adapter: ProductAIAgentAdapter? = null
    /**
     * deviceId, pid and homeId come from the init Bundle and are passed on by openMiniApp to every
     * mini app launch.
     */
    var deviceId: String = ""
    var pid: String = ""
    var homeId = 0L
    var bundle: Bundle? = null
    var PLACE = 0
    /**
     * Set true only when the request succeeds with a non-empty project list. It gates
     * onGestureDetectorTouchEvent.
     */
    var isShow = false


    constructor(context: Context) : this(context, null)
    /**
     * The two-argument constructor passes -1 as defStyleAttr.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Reads the optional place attribute, defaulting to 0, and recycles the TypedArray right
        // away as the API requires.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoftView)
        PLACE = typedArray.getInt(R.styleable.LoftView_place, 0)
        typedArray.recycle()
    }


    /**
     * Returns early, without any request, in landscape, on screens of 7 inches or more, or when no
     * product id is found. In those cases isShow stays false and the view stays empty.
     */
    fun init(context: Activity, bundle: Bundle?) {
        val isLandUI: Boolean = context.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandUI) {
            //横屏不显示
            return
        }
        if (isTablet(context)) {
            return
        }
        this.bundle = bundle
        // Screen size is cached once here. It sizes the drag dead zone and the default position of
        // the floating button.
        screenWidth = ThingScreenUtils.getScreenWidth()
        screenHeight = ThingScreenUtils.getScreenHeight();

        // The cache manager must be initialised before the AICacheUtils queries that follow.
        AICacheUtils.getInstance().initManager(context)

        activity = context
        // Each id tries a primary key, then a fallback key ("devId" for the device,
        // "extra_panel_pid" for the product), and defaults to an empty string. Only the product id
        // is required.
        deviceId = bundle?.getString("extraId")?:""
        pid = bundle?.getString("productId")?:""
        homeId = bundle?.getLong("homeId", 0L) ?:0L
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = bundle?.getString("devId") ?:""
        }
        if (TextUtils.isEmpty(pid)) {
            pid = bundle?.getString("extra_panel_pid") ?:""
        }
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        Log.i(
            TAG,
            "init deviceId: $deviceId pid: $pid bundle: $bundle"
        )
        getAIInfo(context,pid)
    }

    /**
     * Called by the host with raw touch events. It always returns false, so it never consumes an
     * event. It only rearranges the panel and floating button as a side effect.
     */
    fun onGestureDetectorTouchEvent(event: MotionEvent?): Boolean {
        // The first forwarded touch reveals TopLayout, which buildView made INVISIBLE. This can
        // end the hint period early.
        if (TopLayout?.visibility == View.INVISIBLE) {
            TopLayout?.visibility = View.VISIBLE
        }
        if (!isShow){
            return false
        }
        // The "don't show this week" choice made in the close dialog turns off all pull handling.
        if (!AICacheUtils.getInstance().isShowAIPullInWeek()) {
            return false;
        }

        if (!isChangeCloseTv) {
            val windowAttr = activity!!.window.attributes
            // In a fullscreen window, the close button is pushed down by the status bar height
            // plus hideHeight (minus a fixed 15 px), so it clears the status bar area. Either way,
            // this is done once.
            if (windowAttr.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN
                || activity!!.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            ) {
                val layoutParams =
                    tvCloseAI?.layoutParams as ViewGroup.MarginLayoutParams?
                layoutParams?.setMargins(
                    0,
                    getStatusBarHeight(activity) + hideHeight - 15,
                    ThingSizeUtils.dip2px(activity, 14.0f),
                    0
                )
                if (layoutParams != null) {
                    tvCloseAI?.layoutParams = layoutParams
                }
                isChangeCloseTv = true
            } else {
                isChangeCloseTv = true
            }
        }

        // Touches inside the floating button's enlarged hit box are left to the button.
        if (showControl(event)) {
            return false
        }
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.e(TAG, "ACTION_DOWN")
                //移动开始
                mlastY = event.y;
                // When the panel is open, a tap below its visible part (y > showHeight) schedules
                // a close 80 ms later. isClosePull blocks a second schedule while one is pending.
                if (stateView == VIewState.OPEN) {
                    if (System.currentTimeMillis() - mLastDownTime > 80) {
                        mLastDownTime = System.currentTimeMillis()
                        if (event.y.toInt() > showHeight &&
                            !isClosePull.get()
                        ) {
                            //下拉窗口关闭
                            isClosePull.set(true)
                            Log.e(
                                TAG + "11",
                                "closePull"
                            )
                            postDelayed({

                                Log.e(
                                    TAG + "11",
                                    "closePull postDelayed"
                                )
                                // If a downward drag started a blink during the 80 ms,
                                // immediatelyClosePull is false. The close is then dropped and
                                // both flags are reset, so the next tap can close again.
                                if (immediatelyClosePull.get()) {
                                    closePull()
                                } else {
                                    //意味着发生了移动拦截
                                    Log.e(
                                        TAG + "11",
                                        "closePull postDelayed false"
                                    )
                                    immediatelyClosePull.set(true)
                                    isClosePull.set(false)
                                }
                            }, 80)
                        }
                    }
                } else {
                    //显示view中的控件
                    visibleView()
                }
                mLastDownTimeForMove = System.currentTimeMillis()
            }
            MotionEvent.ACTION_MOVE -> {
                // A drag of the floating button must not also pull the panel.
                if (isDragIng) {
                    return false
                }
                Log.e(TAG, "ACTION_MOVE")
                scrollYValue = event.y - mlastY
                // While open, a downward drag that is more than 60 ms past DOWN, with a tap-close
                // pending, starts the blink, which cancels that close. Open-state moves never move
                // the panel.
                if (stateView == VIewState.OPEN) {
                    if (System.currentTimeMillis() - mLastDownTimeForMove > 60 && scrollYValue > 0) {
                        if (stateMove == TouchState_Move.UP && isClosePull.get()) {
                            Log.e(
                                TAG + "11",
                                "move startTextBlink"
                            )
                            startTextBlink()
                        }
                    }
                    return false
                }

                // Movements within the system touch slop are treated as taps and change nothing.
                if (abs(scrollYValue) > ViewConfiguration.get(context).scaledTouchSlop) {

                    if (scrollYValue > 0) {
                        Log.e(
                            TAG + "1",
                            "ACTION_MOVE"
                        )
                        Log.e(
                            TAG,
                            "scrollYValue > 0"
                        )
                        if (stateView == VIewState.CLOSE) {
                            if (stateMove == TouchState_Move.NORMAL ||
                                stateMove == TouchState_Move.DOWN_NO_OVER
                            ) {
                                // The dead zone is a tenth of the screen height, after scaling by
                                // 1.2. Example: screenHeight 2000 and a 300 px drag give 360 - 200
                                // = 160, so the panel only starts moving after about 167 px of
                                // drag.
                                var move = decay_ratio * scrollYValue - screenHeight / 10;
                                if (move < 0) {
                                    return false
                                }

                                // Position follows the finger as move - subViewHeight, clamped at
                                // 0. Example: subViewHeight 600 and move 160 give padding -440.
                                // Once the padding reaches 0, later moves take the else branch
                                // instead.
                                if (mPaddingTop < 0) {
                                    mPaddingTop = (move - subViewHeight).toInt()
                                    if (mPaddingTop >= 0) {
                                        mPaddingTop = 0
                                    }

                                    TopLayout?.setPadding(
                                        paddingLeft, mPaddingTop, paddingRight, mpaddingBottom
                                    )
                                    Log.e(
                                        TAG + "1",
                                        "ACTION_MOVE DOWN_NO_OVER"
                                    )
                                    stateMove = TouchState_Move.DOWN_NO_OVER
                                    // Over the lower half of the range, alpha rises linearly from
                                    // 0.3 to 1.0. Example: height 600 and padding -150 give (150 *
                                    // 0.7 / 300) + 0.3 = 0.65.
                                    if (mPaddingTop > -subViewHeight / 2  && mPaddingTop < 0) {
                                        //逐渐变化透明度
                                        val alpha =
                                            (mPaddingTop + subViewHeight / 2) * 0.7 / (subViewHeight / 2)
                                        ivLight?.setAlpha(alpha.toFloat() + 0.3f)
                                        adapter?.updateImageAlpha(alpha.toFloat() + 0.3f)
                                    }
                                    // In the last fifth of the pull (above -120 for height 600),
                                    // the prompt and arrow are swapped for the "in AI" text.
                                    if (mPaddingTop > - subViewHeight / 5 &&  mPaddingTop <=0){
                                        tip?.visibility = View.GONE
                                        ivPull?.visibility = View.GONE
                                        tvInAI?.visibility = View.VISIBLE
                                    }

                                    Log.e(
                                        TAG + "1",
                                        "ACTION_MOVE DOWN_NO_OVER1"
                                    )

                                    Log.e(
                                        TAG,
                                        "mPaddingTop < 0 mPaddingTop: $mPaddingTop subViewHeight: $subViewHeight"
                                    )
                                } else if (mPaddingTop >= 0) {
                                    // Reaching full extension buzzes once and marks DOWN_OVER,
                                    // which makes the next UP open the panel.
                                    startVibrator()
                                    stateMove = TouchState_Move.DOWN_OVER
                                    Log.e(
                                        TAG + "1",
                                        "ACTION_MOVE DOWN_OVER"
                                    )
                                    Log.e(
                                        TAG,
                                        "mPaddingTop > 0 mPaddingTop: $mPaddingTop subViewHeight: $subViewHeight"
                                    )
                                }
                                // On the first effective pull, the hint fades out and is scrolled
                                // up by 75 dp at the same time. hintLayoutHide keeps this from
                                // repeating.
                                if (hintlayout != null && hintlayout?.visibility == View.VISIBLE) {
                                    if (!hintLayoutHide.get()) {
                                        hintLayoutHide.set(true)
                                        val fadeOutAnimation =
                                            AnimationUtils.loadAnimation(context, R.anim.fade_out)
                                        fadeOutAnimation.setAnimationListener(object :
                                            Animation.AnimationListener {
                                            override fun onAnimationStart(animation: Animation?) {

                                            }

                                            override fun onAnimationEnd(animation: Animation?) {
                                                hintlayout?.visibility = View.GONE
                                            }

                                            override fun onAnimationRepeat(animation: Animation?) {

                                            }
                                        })
                                        hintlayout?.startAnimation(fadeOutAnimation)

                                        moveHintAnimation(ThingSizeUtils.dip2px(activity!!, 75.0f))
                                    }
                                }
                            }
                        }
                    } else if (scrollYValue < 0) {
                        Log.e(
                            TAG,
                            "scrollYValue < 0"
                        )
                    }
                }


            }
            MotionEvent.ACTION_UP -> {
                Log.e(
                    TAG,
                    "ACTION_UP scrollYValue: $scrollYValue mPaddingTop $mPaddingTop subViewHeight $subViewHeight stateMove $stateMove stateView $stateView"
                )
                // Releases are ignored while the floating button is dragged or the panel is
                // already open. An open panel closes through taps or upward drags instead.
                if (isDragIng || stateView == VIewState.OPEN) {
                    Log.e(
                        TAG + "11",
                        "ACTION_UP"
                    )
                    return false
                }
                // Both values are reset, so the next gesture starts from zero.
                scrollYValue = 0.0f
                mlastY = scrollYValue

                // Released past the halfway point: opens the panel. The scroller goes from
                // -mPaddingTop to subViewHeight - showHeight, so the padding ends at -hideHeight.
                // Example: height 600, padding -200 scrolls 200 to 100, ending at padding -100.
                // stateMove becomes UP, so the two checks below do not also fire.
                if (mPaddingTop > -subViewHeight / 2 && mPaddingTop <= 0 && stateMove == TouchState_Move.DOWN_NO_OVER) {
                    //已拉出超过一半高度 松手时展开
                    StatUtils.event("thing_iBFGExXWJqfeknZDbOj9zKrdI1lJ4Jby", bundle)
                    stateMove = TouchState_Move.UP
                    Log.e(
                        TAG + "11",
                        "ACTION_UP1"
                    )
                    Log.e(
                        TAG,
                        "mPaddingTop: $mPaddingTop subViewHeight: $subViewHeight"
                    )
                    // mPaddingTop itself keeps its release value. Only the scroller moves the real
                    // padding.
                    moveAnimation(-mPaddingTop, subViewHeight + mPaddingTop - showHeight)
                    stateView = VIewState.OPEN
                    Log.e(
                        TAG + "1",
                        "ACTION_UP1  OPEN"
                    )
                    tip?.visibility = View.GONE
                    ivPull?.visibility = View.GONE
                    tvInAI?.visibility = View.VISIBLE
                    //完全显示
                    adapter?.updateImageAlpha(1.0f)
                    ivLight?.setAlpha(1.0f)
                    startVibrator()
                }
                // Released at or before halfway: collapses. The scroller ends at -mPaddingTop +
                // subViewHeight, which leaves the padding at mPaddingTop - subViewHeight. Example:
                // -400 with height 600 ends at -1000, fully off the top.
                if (mPaddingTop <= -subViewHeight / 2 && mPaddingTop < 0 && stateMove == TouchState_Move.DOWN_NO_OVER) {
                    //未拉出一半高度 松手时还原折叠
                    StatUtils.event("thing_RmHnjKcr4c4R2F42xpJ4nSjp0OGu1QM3", bundle)
                    stateMove = TouchState_Move.UP
                    Log.e(
                        TAG + "11",
                        "ACTION_UP2"
                    )
                    Log.e(
                        TAG,
                        "mPaddingTop: $mPaddingTop subViewHeight: $subViewHeight"
                    )
                    moveAnimation(-mPaddingTop, subViewHeight)
                    delayGoneView()
                    //变暗
                    adapter?.updateImageAlpha(0.3f)
                    ivLight?.setAlpha(0.3f)
                    //延迟等动画结束
                    postDelayed({
                        stateView = VIewState.CLOSE
                        stateMove = TouchState_Move.NORMAL
                    }, 400)
                }
                // Fully pulled out: the same open animation runs from padding 0 to -hideHeight.
                // The buzz already happened while dragging.
                if (stateMove == TouchState_Move.DOWN_OVER) {
                    StatUtils.event("thing_iBFGExXWJqfeknZDbOj9zKrdI1lJ4Jby", bundle)
                    stateMove = TouchState_Move.UP
                    Log.e(
                        TAG + "11",
                        "ACTION_UP3"
                    )
                    Log.e(
                        TAG,
                        "mPaddingTop: $mPaddingTop subViewHeight: $subViewHeight"
                    )
                    moveAnimation(-mPaddingTop, subViewHeight + mPaddingTop - showHeight)
                    stateView = VIewState.OPEN
                    Log.e(
                        TAG + "1",
                        "ACTION_UP3  OPEN"
                    )
                    tip?.visibility = View.GONE
                    ivPull?.visibility = View.GONE
                    tvInAI?.visibility = View.VISIBLE
                    //完全显示
                    adapter?.updateImageAlpha(1.0f)
                    ivLight?.setAlpha(1.0f)
                }

            }
        }

        return false
    }

    /**
     * On failure, or with a null result, isShow stays or becomes false. A result with an empty
     * project list skips the panel but still calls initFloating.
     */
    private fun getAIInfo(context: Activity, pid: String) {
        val request = AIInfoAtopRequest()
        request.getAIInfo(pid, object : Business.ResultListener<ProductAIInfoBean?> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: ProductAIInfoBean?,
                apiName: String?
            ) {
                isShow = false
                Log.i(
                    TAG,
                    "onFailure " + bizResponse?.errorCode + " " + bizResponse?.errorMsg
                )
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ProductAIInfoBean?,
                apiName: String?
            ) {
                if (bizResult != null) {
                    if (bizResult.projectList != null && bizResult.projectList.size > 0) {
                        // The projects are copied into a fresh ArrayList, which is the type
                        // initView expects.
                        val uniqueList: ArrayList<ProductAIAgentInfoBean> = ArrayList()
                        uniqueList.addAll(bizResult.projectList)
                        initView(context, uniqueList, bizResult.dropDownText)
                        isShow = true
                    }
                    initFloating(bizResult)
                } else {
                    isShow = false
                    Log.i(
                        TAG,
                        "onSuccess bizResult is null"
                    )
                }
            }
        })
    }

    /**
     * Must run after init has set activity, because the adapter is built from that field. Finishes
     * by calling buildView, which places the inflated layouts into this view.
     */
    fun initView(context: Activity, dataList: ArrayList<ProductAIAgentInfoBean>, inAITip: String) {
        headlayout = View.inflate(context, R.layout.pull, null) as FrameLayout?
        hintlayout = View.inflate(context, R.layout.pull_hint, null) as LinearLayout?
        tvInAIHint = hintlayout?.findViewById(R.id.tvInAIHint)
        ivPullHint = hintlayout?.findViewById(R.id.ivPullHint)
        tip = headlayout?.findViewById(R.id.tip)
        tvCloseAI = headlayout?.findViewById(R.id.tvCloseAI)
        ivPull = headlayout?.findViewById(R.id.ivPull)
        tvInAI = headlayout?.findViewById(R.id.tvInAI)
        ivLight = headlayout?.findViewById(R.id.ivLight)
        rvAIInfo = headlayout?.findViewById(R.id.rvAIInfo)
        tip?.text = inAITip


        tvCloseAI?.text = context.getString(R.string.mini_app_ai_close_notice)

        try {
            // A failure loading the animated arrow is only printed, so the panel still builds
            // without it.
            ivPull?.let { Glide.with(this).load(R.raw.miniapp_ai_gif_arrow).into(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        rvAIInfo?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = ProductAIAgentAdapter(activity, dataList, deviceId, pid)
        rvAIInfo?.adapter = adapter
        // Choosing an agent records a stat, launches it through openMiniApp and folds the panel
        // away.
        adapter?.setItemClickListener(object : ProductAIAgentAdapter.ItemClickListener {
            override fun onItemClick(data: ProductAIAgentInfoBean) {
                StatUtils.event("thing_2MPvD0Zhn8A2uifv1G0v3dGRQGbBcKNG", bundle)
                openMiniApp(data)
                closePull()
            }

        })

        // The close button opens a confirm dialog with a toggle image. Confirming closes the panel
        // either way. If the toggle is selected, it also writes the week-long no-show flags for
        // the panel and the floating button.
        tvCloseAI?.setOnClickListener {
            StatUtils.event("thing_LyJnCfBzlRHyMQHo9xjhS3d8AXVDEh3z", bundle)
            // Local to each dialog and captured by the toggle and confirm lambdas, so every dialog
            // starts unselected.
            var isSelected = false
            val dialog = View.inflate(context, R.layout.dialog_custom, null)
            val ivSelect = dialog.findViewById<ImageView>(R.id.ivSelect)
            val originalDrawable =
                ContextCompat.getDrawable(context, R.mipmap.miniapp_ai_icon_unselected)
            // Only the unselected icon is wrapped and tinted. The selected icon is shown untinted.
            var wrappedDrawable = DrawableCompat.wrap(originalDrawable!!)
            DrawableCompat.setTint(
                wrappedDrawable, ContextCompat.getColor(
                    context, R.color.thing_theme_color_b1_n4
                )
            )
            ivSelect.setImageDrawable(wrappedDrawable)
            ivSelect.setOnClickListener {
                if (isSelected) {
                    ivSelect.setImageDrawable(wrappedDrawable)
                } else {
                    ivSelect.setImageDrawable(context.getDrawable(R.mipmap.miniapp_ai_icon_selected))
                }
                isSelected = !isSelected
            }

            FamilyDialogUtils.showCustomDialog(
                activity,
                context.getString(R.string.mini_app_ai_close_notice),
                dialog,
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        if (isSelected) {
                            AICacheUtils.getInstance().setNoShowAIPullInWeek()
                            AICacheUtils.getInstance().setNoShowFloatingInWeek()
                            StatUtils.event("thing_F2lBcn9esNxpTR4BZhmHMgkxNphP5Xcm", bundle)
                        } else {
                            StatUtils.event("thing_cwY8wAc03KTnkt4zEj0ZztOAH70ZQO8x", bundle)
                        }
                        closePull()
                    }

                    // Cancel only records a stat and leaves the panel open.
                    override fun onCancelClick() {
                        StatUtils.event("thing_cwY8wAc03KTnkt4zEj0ZztOAH70ZQO8x", bundle)
                    }

                })

        }
        // Snaps the horizontal agent list so that one item settles in place after a fling.
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(rvAIInfo)
        buildView()

    }


    /**
     * TopLayout wraps the panel and starts INVISIBLE. The hint layout, when shown, is added first,
     * so TopLayout is drawn above it.
     */
    private fun buildView() {
        TopLayout = LinearLayout(context)
        TopLayout?.isClickable = true
        TopLayout?.isFocusable = true
        TopLayout?.isFocusableInTouchMode = true
        TopLayout?.setBackgroundColor(Color.TRANSPARENT)
        TopLayout?.orientation = LinearLayout.VERTICAL
        // Posted so that it runs after layout, when headlayout has a measured height. Before then,
        // subViewHeight and showHeight are 0. Example: height 600 gives showHeight 500, hideHeight
        // 100 and starting padding -600.
        TopLayout?.post(Runnable {
            subViewHeight = headlayout!!.height
            showHeight = subViewHeight * 5 / 6
            hideHeight = subViewHeight / 6
            mPaddingTop = -subViewHeight
            // Must be read before setPadding below overwrites the top padding.
            mpaddingBottom = TopLayout!!.paddingTop
            TopLayout?.setPadding(
                TopLayout!!.paddingLeft,
                mPaddingTop,
                TopLayout!!.paddingRight,
                mpaddingBottom
            )
        })
        TopLayout?.addView(headlayout)
        TopLayout?.visibility = View.INVISIBLE

        val hintLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // The hint is shown once. Its cache flag is cleared when the countdown ends.
        if (AICacheUtils.getInstance().isShowAIPullHint()) {
            addView(hintlayout, hintLayoutParams)
        }
        addView(TopLayout)
        if (AICacheUtils.getInstance().isShowAIPullHint()) {
            TopLayout?.visibility = View.INVISIBLE
            hintlayout?.visibility = View.VISIBLE
            try {
                ivPullHint?.let { Glide.with(this).load(R.raw.miniapp_ai_gif_arrow).into(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The countdown length comes from a string resource. If that string is not an integer,
            // it keeps the default of 5 seconds.
            var second = 5
            try {
                val string = context.getString(R.string.mini_app_pull_in_ai_countdown);
                second = Integer.parseInt(string)
            } catch (e: Exception) {

            }
            tvInAIHint?.let { startCountdown(second, it) }
            // When the countdown ends, the panel becomes visible and the hint disappears, matching
            // the last tick of startCountdown.
            postDelayed({
                TopLayout?.visibility = View.VISIBLE
                hintlayout?.visibility = View.GONE
                AICacheUtils.getInstance().setShowAIPullHint(false)
            }, second * 1000L)
        }
        // Handles touches that land on the panel itself. The result of this view's
        // onInterceptTouchEvent is returned as the listener's answer.
        TopLayout?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                Log.e(TAG, "TopLayout setOnTouchListener ")
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        mLastTopY = event.y
                        Log.e(TAG, "TopLayout ACTION_DOWN ")

                    }
                    MotionEvent.ACTION_MOVE -> {

                        scrollTopYValue = event.y - mLastTopY
                        // An upward drag on an open panel closes it. compareAndSet lets only the
                        // first such MOVE trigger closePull.
                        if (stateView == VIewState.OPEN && scrollTopYValue < 0 && isClosePull.compareAndSet(false, true)) {
                            closePull()
                        }

                        Log.e(TAG, "TopLayout ACTION_MOVE ")
                    }
                    MotionEvent.ACTION_UP -> {
                        Log.e(TAG, "TopLayout ACTION_UP ")
                    }
                }
                return onInterceptTouchEvent(event)
            }

        });
    }


    /**
     * Does nothing without a float project or when floatEnabled is 0. Otherwise it restores the
     * saved position and shows the button on the UI thread.
     */
    private fun initFloating(productAIInfoBean: ProductAIInfoBean) {

        if (productAIInfoBean.floatProject == null || productAIInfoBean.floatEnabled == 0) {
            return
        }
        val floatingSize = ThingSizeUtils.dip2px(activity!!, 70.0f)
        val bottomSize = ThingSizeUtils.dip2px(activity!!, 108.0f)
        val location = AICacheUtils.getInstance().getAIFloatingXLocation()
        mFloatingLastX = location.first
        mFloatingLastY = location.second
        // A saved y of 0 counts as unset and is replaced by a spot near the bottom: screenHeight
        // minus 70 dp minus 108 dp.
        if (mFloatingLastY == 0f) {
            mFloatingLastY = (screenHeight - floatingSize - bottomSize).toFloat()
        }

        val touchListener = object : IFxTouchListener {
            override fun onUp() {
                // On release, x snaps to the left (0) or right (screenWidth - size) edge depending
                // on which side of the centre it sits. Example: width 1080 and size 210 give a
                // threshold of 435, so x 500 snaps to 870. The result is saved to the cache.
                mFloatingLastX =
                    if (mFloatingLastX < screenWidth / 2 - floatingSize / 2) 0f else (screenWidth - floatingSize).toFloat()
                AICacheUtils.getInstance().setAIFloatingXLocation(mFloatingLastX, mFloatingLastY)
                isDragIng = false
                Log.e(
                    TAG,
                    "Floating onUp x: $mFloatingLastX y: $mFloatingLastY"
                )
            }

            override fun onDragIng(event: MotionEvent, x: Float, y: Float) {
                Log.e(
                    TAG,
                    "Floating onDragIng x: $x y: $y"
                )
                // Tracks the live position so that showControl hit-tests where the button
                // currently is.
                isDragIng = true
                mFloatingLastX = x
                mFloatingLastY = y
            }
        }

        val lifecycleListener = object : IFxViewLifecycle {
            // Each time the button becomes visible, it moves to the cached position and shows
            // either the full icon or the side tab on the side it sits.
            override fun windowsVisibility(visibility: Int) {
                if (visibility == View.VISIBLE) {
                    val xy = AICacheUtils.getInstance().getAIFloatingXLocation()
                    var y = xy.second
                    if (xy.second == 0f) {
                        y = (screenHeight - floatingSize - bottomSize).toFloat()
                    }
                    activityFx?.move(xy.first, y, false)
                    activityFx?.updateViewContent {
                        val ivLeft = it.getView<ImageView>(R.id.ivLeft)
                        val ivRight = it.getView<ImageView>(R.id.ivRight)
                        val ivDefault = it.getView<ImageView>(R.id.ivDefault)
                        if (AICacheUtils.getInstance().isShowFloating()) {
                            ivDefault.visibility = View.VISIBLE
                            ivLeft.visibility = View.INVISIBLE
                            ivRight.visibility = View.INVISIBLE
                        } else {
                            ivDefault.visibility = View.INVISIBLE
                            if (xy.first > 0f) {
                                ivLeft.visibility = View.INVISIBLE
                                ivRight.visibility = View.VISIBLE
                            } else {
                                ivLeft.visibility = View.VISIBLE
                                ivRight.visibility = View.INVISIBLE
                            }
                        }
                    }

                }
            }

        }

        // The control starts at the last known position with the floating layout and logging
        // enabled.
        val control = FxScopeHelper.Builder().setXY(mFloatingLastX, mFloatingLastY)
            .setLayout(R.layout.floating).setEnableLog(
                true, "activityFx"
            ).build().toControl(activity!!)
        activityFx = control
        activity?.runOnUiThread {
            activityFx?.let { iFx ->
                iFx.show()
                // The button starts in ClickOnly mode. Expanding switches to Normal, and
                // collapsing switches back.
                iFx.configControl.setDisplayMode(FxDisplayMode.ClickOnly)
                iFx.updateViewContent { fx ->
                    val ivLeft = fx.getView<ImageView>(R.id.ivLeft)
                    val ivRight = fx.getView<ImageView>(R.id.ivRight)
                    val ivDefault = fx.getView<SimpleDraweeView>(R.id.ivDefault)
                    if (!TextUtils.isEmpty(productAIInfoBean.floatProject?.icon)) {
                        ivDefault.setImageURI(productAIInfoBean.floatProject?.icon)
                    }
                    // Tapping either side tab expands to the full icon, saves that choice, enables
                    // edge adsorption and switches to Normal mode.
                    ivLeft.setOnClickListener {
                        ivLeft.visibility = View.INVISIBLE
                        ivRight.visibility = View.INVISIBLE
                        ivDefault.visibility = View.VISIBLE
                        AICacheUtils.getInstance().setShowFloating(true)
                        iFx.configControl.setEnableEdgeRebound(false)
                        iFx.configControl.setEnableEdgeAdsorption(true)
                        iFx.configControl.setDisplayMode(FxDisplayMode.Normal)
                    }
                    ivRight.setOnClickListener {
                        ivLeft.visibility = View.INVISIBLE
                        ivRight.visibility = View.INVISIBLE
                        ivDefault.visibility = View.VISIBLE
                        AICacheUtils.getInstance().setShowFloating(true)
                        iFx.configControl.setEnableEdgeRebound(false)
                        iFx.configControl.setEnableEdgeAdsorption(true)
                        iFx.configControl.setDisplayMode(FxDisplayMode.Normal)
                    }

                    // While the weekly flag allows it, the full icon shows for 3 s, then collapses
                    // to the left tab and writes the weekly no-show flag.
                    if (AICacheUtils.getInstance().isShowFloatingInWeek()) {
                        ivDefault.visibility = View.VISIBLE
                        ivLeft.visibility = View.INVISIBLE
                        ivRight.visibility = View.INVISIBLE
                        fx.view.postDelayed({
                            ivLeft.visibility = View.VISIBLE
                            ivRight.visibility = View.INVISIBLE
                            ivDefault.visibility = View.INVISIBLE
                            AICacheUtils.getInstance().setShowFloating(false)
                            AICacheUtils.getInstance().setNoShowFloatingInWeek()
                            iFx.configControl.setDisplayMode(FxDisplayMode.ClickOnly)
                        }, 3000)
                    } else {
                        // Otherwise the button starts collapsed, showing the tab that matches its
                        // edge: the right tab when x > 0.
                        AICacheUtils.getInstance().setShowFloating(false)
                        ivDefault.visibility = View.INVISIBLE
                        if (mFloatingLastX > 0f) {
                            ivLeft.visibility = View.INVISIBLE
                            ivRight.visibility = View.VISIBLE
                        } else {
                            ivLeft.visibility = View.VISIBLE
                            ivRight.visibility = View.INVISIBLE
                        }
                    }
                    // Tapping the full icon collapses it to its side tab and opens the float
                    // project.
                    ivDefault.setOnClickListener {
                        AICacheUtils.getInstance().setShowFloating(false)
                        ivDefault.visibility = View.INVISIBLE
                        if (mFloatingLastX > 0f) {
                            ivLeft.visibility = View.INVISIBLE
                            ivRight.visibility = View.VISIBLE
                        } else {
                            ivLeft.visibility = View.VISIBLE
                            ivRight.visibility = View.INVISIBLE
                        }
                        StatUtils.event("thing_pgFMrMeVTZWNgXCubnEya45RIMK2RFLJ", bundle)
                        productAIInfoBean.floatProject?.let { it1 -> openMiniApp(it1) }
                    }
                    iFx.configControl.addViewLifecycleListener(lifecycleListener)
                    iFx.configControl.setTouchListener(touchListener)
                }
            }
        }
    }

    private fun startCountdown(
        seconds: Int, tvInAIHint: TextView
    ) {
        // Runs on the main dispatcher and updates the text once per second. Example: 5 gives
        // labels ending in (5s) down to (1s), then the choose-AI text.
        CoroutineScope(Dispatchers.Main).launch {
            for (i in seconds downTo 1) {
                tvInAIHint.text =
                    "${activity?.getString(R.string.mini_app_pull_in_ai)}(${i}s)"
                delay(1000L)
            }
            tvInAIHint.text = activity?.getString(R.string.mini_app_pull_choose_ai)
        }
    }

    private fun openMiniApp(
        data: ProductAIAgentInfoBean
    ) {
        // If a link is set, pid, homeId and deviceId are appended as query parameters and the
        // result is routed directly. Otherwise a godzilla URL is built with the mini program id as
        // authority and handed to the "miniApp" route with the ids in a Bundle.
        if (!TextUtils.isEmpty(data.link)) {
            val url = data.link
            val uri = Uri.parse(url)
            val newBuilder = uri.buildUpon()
            newBuilder.appendQueryParameter("pid", pid)
            newBuilder.appendQueryParameter(
                "homeId", homeId.toString()
            )
            newBuilder.appendQueryParameter("deviceId", deviceId)
            val jumpUrl = newBuilder.build().toString()
            UrlRouter.execute(this.context, jumpUrl)
        } else {
            val url = Uri.Builder().scheme("godzilla")
                .authority(data.miniProgramId)
                .toString()
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("deviceId", deviceId)
            bundle.putString("pid", pid)
            bundle.putLong("homeId", homeId)
            bundle.putString("aiPtChannel", data.aiPtChannel)
            UrlRouter.execute(
                UrlRouter.makeBuilder(this.context, "miniApp", bundle)
            )
        }
    }


    /**
     * Buzzes for 200 ms at most once until closePull clears isVibrate.
     */
    private fun startVibrator() {
        if (isVibrate) {
            return
        }
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator?.vibrate(200)
        isVibrate = true
    }

    /**
     * Resets mPaddingTop so the next drag starts from fully hidden. The scroller goes from
     * hideHeight + 2 to hideHeight + 2 + showHeight. Example: height 600 animates padding from
     * -102 to -602. The flags and stateView reset only after 500 ms, which outlasts the 400 ms
     * animation.
     */
    fun closePull() {
        Log.e(
            TAG + "11",
            "closePull"
        )
        mPaddingTop = -subViewHeight
        moveAnimation(hideHeight + 2, showHeight)
        delayGoneView()
        //变暗
        adapter?.updateImageAlpha(0.3f)
        ivLight?.setAlpha(0.3f)
        stateMove = TouchState_Move.NORMAL
        postDelayed({
            isVibrate = false
            immediatelyClosePull.set(true)
            isClosePull.set(false)
            stateView = VIewState.CLOSE
            Log.e(
                TAG + "11",
                "closePull postDelayed"
            )
        }, 500)
    }

    /**
     * Runs once per 500 ms window. Clearing immediatelyClosePull for 80 ms makes a tap-close that
     * checks it in that window drop itself instead of closing.
     */
    private fun startTextBlink() {
        if (onlyOneTextBlink.get()) {
            immediatelyClosePull.set(false)
            onlyOneTextBlink.set(false)
            val alphaAnimation = AlphaAnimation(1f, 0.3f)
            alphaAnimation.duration = 500
            // The animation repeats forever but is cleared after 500 ms, so the text dims and
            // returns once.
            alphaAnimation.repeatCount = Animation.INFINITE
            tvInAI?.startAnimation(alphaAnimation)
            postDelayed({
                onlyOneTextBlink.set(true)
                tvInAI?.clearAnimation()
            }, 500)

            postDelayed({
                Log.e(
                    TAG + "11",
                    "startTextBlink postDelayed immediatelyClosePull true"
                )
                immediatelyClosePull.set(true)
            }, 80)
        }
    }

    /**
     * Scrolls from startY by y over 400 ms. computeScroll applies the negated current value as top
     * padding, so a larger value moves the panel higher.
     */
    private fun moveAnimation(startY: Int, y: Int) {
        mScroller.startScroll(0, startY, 0, y, 400)
        invalidate()
    }


    /**
     * Slides the hint up by y pixels over 300 ms, using the same negated-padding scheme as
     * moveAnimation.
     */
    private fun moveHintAnimation(y: Int) {
        mScrollerHint.startScroll(0, 0, 0, y, 300)
        invalidate()
    }

    /**
     * Collapsed look: the prompt and arrow keep their space but are hidden, and the "in AI" text
     * is shown.
     */
    private fun delayGoneView() {
        tip?.visibility = View.INVISIBLE
        ivPull?.visibility = View.INVISIBLE
        tvInAI?.visibility = View.VISIBLE
    }

    private fun visibleView() {
        tip?.visibility = View.VISIBLE
        ivPull?.visibility = View.VISIBLE
        tvInAI?.visibility = View.INVISIBLE
    }

    /**
     * Returns true when the touch lies in a box starting at the button's top-left and extending 70
     * dp plus 50 px right and down. Otherwise it collapses an expanded, undragged button to a side
     * tab and returns false.
     */
    private fun showControl(event: MotionEvent?): Boolean {
        val floatingSize = ThingSizeUtils.dip2px(activity!!, 70.0f).toFloat()
        Log.i(
            TAG,
            "showControl  mFloatingLastY $mFloatingLastY mFloatingLastX $mFloatingLastX"
        )

        if (event != null) {
            val xx = event.x
            val yy = event.y
            if (xx > mFloatingLastX && xx < mFloatingLastX + floatingSize + 50f && yy > mFloatingLastY
                && yy < mFloatingLastY + floatingSize + 50f
            ) {
                return true
            } else {
                Log.e(TAG, "Floating showControl x: $mFloatingLastX y: $mFloatingLastY")
                activityFx?.updateViewContent {
                    val ivLeft = it.getView<ImageView>(R.id.ivLeft)
                    val ivRight = it.getView<ImageView>(R.id.ivRight)
                    val ivDefault = it.getView<ImageView>(R.id.ivDefault)
                    val location = IntArray(2)
                    ivDefault.getLocationOnScreen(location)
                    val locationX = location[0]
                    Log.e(
                        TAG,
                        "Floating showControl xx: $xx yy: $yy  locationX: $locationX"
                    )
                    if (ivDefault.visibility == View.VISIBLE && !isDragIng) {
                        AICacheUtils.getInstance().setShowFloating(false)
                        ivDefault.visibility = View.INVISIBLE
                        // Side is chosen from the icon's on-screen x: more than 200 px from the
                        // left shows the right tab.
                        if (locationX > 200) {
                            ivLeft.visibility = View.INVISIBLE
                            ivRight.visibility = View.VISIBLE
                        } else {
                            ivLeft.visibility = View.VISIBLE
                            ivRight.visibility = View.INVISIBLE
                        }
                        activityFx?.configControl?.setDisplayMode(FxDisplayMode.ClickOnly)
                    }
                }
            }
        }
        return false
    }

    /**
     * Called during drawing. It advances both scrollers, applies their current values as negated
     * top padding, and requests another frame.
     */
    override fun computeScroll() {
        if (mScroller.computeScrollOffset()) {
            Log.e(
                TAG,
                "mScroller computeScroll"
            )
            val y = mScroller.currY
            TopLayout?.setPadding(paddingLeft, -y, paddingRight, mpaddingBottom)
        }
        if (mScrollerHint.computeScrollOffset()) {
            Log.e(
                TAG,
                "mScrollerHint computeScroll"
            )
            val y = mScrollerHint.currY
            hintlayout?.setPadding(paddingLeft, -y, paddingRight, mpaddingBottom)
        }

        invalidate()
    }

    /**
     * OPEN means the panel is expanded to -hideHeight. CLOSE covers hidden and mid-drag.
     */
    enum class VIewState {
        CLOSE, OPEN
    }

    /**
     * DOWN_NO_OVER: partly pulled. DOWN_OVER: fully pulled. UP: released while the animation runs.
     * NORMAL: idle and ready for a new pull.
     */
    enum class TouchState_Move {
        DOWN_NO_OVER, DOWN_OVER, UP, NORMAL
    }

    /**
     * The diagonal in inches is computed from pixels and dpi. Example: 1080x2340 at 420 dpi gives
     * sqrt(2.57² + 5.57²) ≈ 6.14, so it is not a tablet.
     */
    private fun isTablet(context: Context): Boolean {
        val dm = context.resources.displayMetrics
        val x = Math.pow(dm.widthPixels / dm.xdpi.toDouble(), 2.0)
        val y = Math.pow(dm.heightPixels / dm.ydpi.toDouble(), 2.0)
        // 屏幕尺寸
        val screenInches = Math.sqrt(x + y)
        // 大于7尺寸则为Pad
        return screenInches >= 7.0
    }

    /**
     * Falls back to 150 px without a context. Otherwise it reads the platform dimen named
     * status_bar_height.
     */
    private fun getStatusBarHeight(context: Context?): Int {
        if (context == null) {
            return 150
        }
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resourceId)
    }

    companion object {
        /**
         * Several log calls append "1" or "11" to this tag to separate panel moves from close
         * handling.
         */
        private const val TAG = "LoftView"
    }
}
