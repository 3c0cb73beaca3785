/*
 * Shows a full-screen loading page while a mini app starts, and replaces it with an error view
 * when the entrance check fails. onCreate reads the launch extras, picks the enter animation,
 * builds the layout and theme, and subscribes to ThingLiveBus events that close the page or show
 * the error view. onResume finishes the page if GZLLoadingUtil no longer marks it as shown;
 * otherwise it fills in the logo. Back presses inside a hold window are ignored while no error is
 * shown. The companion starter picks the HD screen on pads.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.check.GZLEntranceCheckInstant
import com.zenlanex.smart.gzlminiapp.core.check.IStepInfo
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil
import com.zenlanex.smart.gzlminiapp.core.env.GZLConstantEnv
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageCloseEvent
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageShowErrorEvent
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppCloseEvent
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppCloseModel
import com.zenlanex.smart.gzlminiapp.core.event.UpdateMiniAppInfoEvent
import com.zenlanex.smart.gzlminiapp.core.more.GZLMoreDialog
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppReleaseRule
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLLoadingUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppOpenedCacheDataUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppPreviewUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppThemeUtil
import com.zenlanex.smart.gzlminiapp.core.utils.PageAnimUtil
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.GZLCapsuleView
import com.zenlanex.smart.gzlminiapp.ide.mqtt.MqttClientService
import com.calverex.android.eventbus.ThingLiveBus
import java.util.Locale

open class GZLLoadingActivity : GZLBaseActivityZero() {
    /**
     * Defaults to 1 when the extra is missing. The value 3 switches startMiniApp to the panel
     * Lottie logo, and the value is also passed to the open and close animations.
     */
    private var devType: Int? = null
    private var miniAppId: String? = null
    private var channelId: String? = null
    private  var extraId: String? = null
    private var productId: String? = null
    private var timestamp: Long? = null

    /**
     * startTime is set once in onCreate and endTime on every back press; onBackPressed compares
     * their difference with holdTime.
     */
    private var startTime: Long? = null
    private var endTime: Long? = null
    private var holdTime: Long? = null
    /**
     * Comes from the "miniapp_pre_token" extra. When it is non-empty, startMiniApp reads the mini
     * app info through the preview lookup instead of the local cache.
     */
    private var experienceCode: String? = null


    private val MINIAPP_HIDE_LOAD_ICON: String = "miniapp_hide_load_icon"
    /**
     * Becomes true when the extra is either the boolean true or the string "true". When set,
     * startMiniApp skips setting the logo from the mini app info.
     */
    private var miniapp_hide_load_icon = false


    /**
     * These views are looked up lazily and used only to recolor the error view in setTheme.
     */
    private val gzlExceptionContainer by lazy { findViewById<LinearLayout>(R.id.gzl_exception_container) }
    private val miniappExceptionTitle by lazy { findViewById<TextView>(R.id.miniapp_exception_title) }
    private val miniappExceptionContent by lazy { findViewById<TextView>(R.id.miniapp_exception_content) }
    private val miniappExceptionButton by lazy { findViewById<TextView>(R.id.miniapp_exception_button) }

    /**
     * Kept in a field because it is registered with observeForever, which ignores the lifecycle.
     * onDestroy must remove this same instance, or the observer outlives the activity.
     */
    private val closeObserve by lazy {
        Observer<MiniAppCloseModel> {
            GZLLog.i("GZLLoading", "finishMyActivity-closeObserve")
            finishMyActivity()
        }
    }

    /**
     * Set from a LoadingPageShowErrorEvent that carries an id. When set, onBackPressed removes
     * this id instead of miniAppId and does not destroy the MQTT client.
     */
    private var checkFailMiniAppId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // If reading the extras throws, the remaining fields stay null and onCreate continues with
        // those nulls.
        try {
            devType = intent?.getIntExtra("devType", 1)
            miniAppId = intent?.getStringExtra("miniAppId")
            channelId = intent?.getStringExtra("aiPtChannel")
            extraId = intent?.getStringExtra("extraId")
            productId = intent?.getStringExtra("productId")
            timestamp = intent?.getLongExtra("timestamp", 0)
            experienceCode = intent?.getStringExtra("miniapp_pre_token")
            val bundle = intent?.extras
            if (bundle != null && bundle.containsKey(MINIAPP_HIDE_LOAD_ICON)) {
                if (intent.getBooleanExtra(MINIAPP_HIDE_LOAD_ICON, false) || "true" == intent.getStringExtra(MINIAPP_HIDE_LOAD_ICON)) {
                    miniapp_hide_load_icon = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This lookup may return null, and the enter animation then falls back to the
        // "miniAppTransition" extra. The same object is captured by the more-button handler below.
        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
        // Plays the enter animation only when the launcher has not already shown a pre-loading
        // page; otherwise no transition is used.
        if (!intent.getBooleanExtra("has_pre_loading_showed", false)) {
            GZLLog.i("launch step", "one-loading GZLLoadingActivity.onCreate anim == right in")
            PageAnimUtil.openMiniApp(this, devType, miniApp?.openMiniAppByNTMAni ?: intent.getStringExtra("miniAppTransition"))
        } else {
            GZLLog.i("launch step", "one-loading GZLLoadingActivity.onCreate anim == no Anim")
            PageAnimUtil.noAnim(this)
        }
        // animationType 1 adds the gradient transition on top of the one chosen above, and
        // loadingAnim reads the same flag to fade in the logo.
        val launchByGradient = 1 == intent.getIntExtra("animationType", 0)
        if (launchByGradient) {
            PageAnimUtil.openMiniAppByGradient(this)
        }

        GZLConstantEnv.getInstance().initSafeInsets(this)

        supportActionBar?.hide()

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gzl_loading)
        // layoutContainer is not declared in this class. setTheme paints its background and passes
        // it for navigation bar padding, so it must be assigned before setTheme runs.
        layoutContainer = findViewById<CardView>(R.id.mini_app_loading_container)

        //IDE 调试时显示启动步骤
        if (GZLDebugUtil.isIDEDebug(miniAppId ?: "")) {
            findViewById<TextView>(R.id.tv_ide_step).visibility = View.VISIBLE
            // The listener updates the step text on each change. onDestroy clears it by passing
            // null.
            GZLEntranceCheckInstant.addOnStepListener(object : IStepInfo {
                override fun onStepChanged(info: String?) {
                    findViewById<TextView>(R.id.tv_ide_step).text = info
                }
            })
        } else {
            findViewById<TextView>(R.id.tv_ide_step).visibility = View.GONE
        }

        // The window in milliseconds during which back presses are ignored, falling back to 3500
        // as the default argument.
        holdTime = GZLMiniAppReleaseRule.getHoldTime(3500)

        startTime = System.currentTimeMillis()
        TrackUtil.eventStartCloseLoadingPageCostTime()
        val launchIcon = intent.getStringExtra("launchIcon")
        // Icon updates are observed only when no launchIcon extra was given; each non-null update
        // replaces the logo image.
        if (launchIcon.isNullOrEmpty()){
            ThingLiveBus.of(UpdateMiniAppInfoEvent::class.java).updateMiniAppInfo().observe(this) { it ->
                if (null != it) {
                    val itemDraweeView = findViewById<SimpleDraweeView>(R.id.image_mini_logo)
                    itemDraweeView?.setImageURI(Uri.parse(it.icon))
                }
            }
        }

        // An entrance check failure records the failing id and shows the error view with its
        // detail and a retry button. Retry restarts loading and hides the view again, which
        // re-arms the hold window check in onBackPressed.
        ThingLiveBus.of(LoadingPageShowErrorEvent::class.java).onEvent().observe(this) {
            if (!it.miniAppId.isNullOrEmpty()) {
                checkFailMiniAppId = it.miniAppId
            }
            runOnUiThread {
                showExceptionUi(true, null, it.checkResult?.getErrorDetail(this), getString(R.string.gzl_miniapp_retry)) {
                    GZLLoadingUtil.getInstance().retry(this)
                    hideExceptionUi()
                }
            }
        }

        ThingLiveBus.of(MiniAppCloseEvent::class.java).onEvent().observeForever(closeObserve)

        // Unlike MiniAppCloseEvent, this observer is tied to the activity lifecycle and needs no
        // manual removal.
        ThingLiveBus.of(LoadingPageCloseEvent::class.java).onEvent().observe(this) {
            GZLLog.i("GZLLoading", "finishMyActivity-LoadingPageCloseEvent")
            finishMyActivity()
        }

        //适配Android 10 强制深色模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.decorView.isForceDarkAllowed = false
        }
        val capsuleView = findViewById<GZLCapsuleView>(R.id.gzl_capsule_view)
        // The close button goes through onBackPressed, so the hold window applies to it too.
        capsuleView.setOnCloseClickListener {
            onBackPressed()
        }

        capsuleView.setOnCloseLongClickListener {
            val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
            GZLMiniAppUtil.showMiniAppBasicInfoDialog(this, miniApp, "")
            true
        }
        // The more dialog opens only while the error view is visible, the click passes the
        // isClickValid check, and the mini app found in onCreate is non-null.
        capsuleView.setOnMoreClickListener {
            val layoutException = findViewById<View>(R.id.miniapp_layout_exception)
            if (null != layoutException && layoutException.visibility == View.VISIBLE) {
                if (GZLMiniAppUtil.isClickValid()) {
                    if (miniApp != null) {
                        val moreDialog = GZLMoreDialog(this, miniApp, null)
                        moreDialog.show()
                    }
                }
            }
        }

        //设置加载页
        val currentDark = if (miniAppId.isNullOrEmpty()) {
            if (extraId.isNullOrEmpty()) {
                MiniAppThemeUtil.isAppCurrentDark()
            } else {
                MiniAppThemeUtil.isMiniAppCurrentDark(MiniAppOpenedCacheDataUtil.getInstance().getMiniAppThemeType(extraId))
            }
        } else {
            MiniAppThemeUtil.isMiniAppCurrentDark(MiniAppOpenedCacheDataUtil.getInstance().getMiniAppThemeType(miniAppId))
        }
        setTheme(currentDark)
        GZLLog.i("GZLLoading", "GZLLoadingActivity-onCreate")
    }

    override fun onResume() {
        super.onResume()
        //只有已经显示了才执行，否则说明已经被关闭
        if (!GZLLoadingUtil.getInstance().hasShowLoadingActivity) {
            GZLLog.i("GZLLoading", "finishMyActivity-resume")
            finishMyActivity()
            return
        }
        GZLLog.i("GZLLoading", "GZLLoadingActivity-onResume")
        startMiniApp()
    }

    /**
     * With gradient launch, the logo starts invisible at scale 0 and animates to full alpha and
     * scale over 500 ms. The launchIcon extra, when present, then replaces the image. Otherwise
     * the logo is only made visible.
     */
    private fun loadingAnim() {
        val launchByGradient = 1 == intent.getIntExtra("animationType", 0)
        if (launchByGradient) {
            val itemDraweeView = findViewById<SimpleDraweeView>(R.id.image_mini_logo)
            itemDraweeView.alpha = 0f
            itemDraweeView.visibility = View.VISIBLE
            itemDraweeView.scaleX = 0f
            itemDraweeView.scaleY = 0f
            itemDraweeView.animate().setDuration(500).alpha(1f).scaleX(1f).scaleY(1f)
            val launchIcon = intent.getStringExtra("launchIcon")
            launchIcon?.let {
                itemDraweeView.setImageURI(launchIcon)
            }
        } else {
            val itemDraweeView = findViewById<SimpleDraweeView>(R.id.image_mini_logo)
            itemDraweeView.visibility = View.VISIBLE
        }
    }

    /**
     * Applies one of two color sets, dark or light, to the card, the error view, the status bar,
     * the navigation bar and the capsule. The Lottie loading animation is chosen by the same flag.
     */
    private fun setTheme(currentDark: Boolean) {
        val lottieAnimation = findViewById<LottieAnimationView>(R.id.gzl_loading_anim_view)
        GZLMiniAppUtil.setLottieAnimation(lottieAnimation,currentDark)
        if (currentDark) {
            layoutContainer?.setCardBackgroundColor(ContextCompat.getColor(this, R.color.wrapper_theme_color_b1_dark))
            gzlExceptionContainer?.setBackgroundColor(ContextCompat.getColor(this, R.color.wrapper_theme_color_b1_dark))
            miniappExceptionTitle?.setTextColor(ContextCompat.getColor(this, R.color.wrapper_theme_color_b1_n1_dark))
            miniappExceptionContent?.setTextColor(ContextCompat.getColor(this, R.color.wrapper_theme_color_b1_n3_dark))
            miniappExceptionButton?.setTextColor(ContextCompat.getColor(this, R.color.wrapper_theme_color_m1_n1_dark))
            StatusBarUtil.setStatusBarModeAndColor(this, false, androidx.core.content.ContextCompat.getColor(this, R.color.wrapper_theme_color_b1_dark))
            StatusBarUtil.setNavBarLightModeAndPadding(this, layoutContainer, false)
        } else {
            layoutContainer?.setCardBackgroundColor(ContextCompat.getColor(this, R.color.wrapper_theme_color_b1_light))
            gzlExceptionContainer?.setBackgroundColor(ContextCompat.getColor(this, R.color.wrapper_theme_color_b1_light))
            miniappExceptionTitle?.setTextColor(ContextCompat.getColor(this, R.color.wrapper_theme_color_b1_n1_light))
            miniappExceptionContent?.setTextColor(ContextCompat.getColor(this, R.color.wrapper_theme_color_b1_n3_light))
            miniappExceptionButton?.setTextColor(ContextCompat.getColor(this, R.color.wrapper_theme_color_m1_n1_light))
            StatusBarUtil.setStatusBarModeAndColor(this, true, ContextCompat.getColor(this, R.color.wrapper_theme_color_b1_light))
            StatusBarUtil.setNavBarLightModeAndPadding(this, layoutContainer, true)
        }
        val capsuleView = findViewById<GZLCapsuleView>(R.id.gzl_capsule_view)
        capsuleView.setCapsuleStyle(currentDark)
    }

    /**
     * Called from each onResume. For devType 3 it shows the panel Lottie in place of the logo.
     * Otherwise it looks up mini app info to set the icon and then runs loadingAnim.
     */
    private fun startMiniApp() {
        if (devType == 3) {
            val itemDraweeView = findViewById<SimpleDraweeView>(R.id.image_mini_logo)
            itemDraweeView.visibility = View.GONE
            val panelImageView = findViewById<LottieAnimationView>(R.id.image_panel_mini_logo)
            panelImageView.visibility = View.VISIBLE
        } else {
            findViewById<LottieAnimationView>(R.id.image_panel_mini_logo).visibility = View.GONE
            val miniAppInfo = if (!TextUtils.isEmpty(experienceCode)) {
                // The preview lookup gets 1 when the token starts with "version_" in any letter
                // case, else 2. For example, "VERSION_9" passes 1 and "abc" passes 2.
                MiniAppPreviewUtil.getMiniAppInfo(miniAppId, channelId,
                    if (experienceCode!!.lowercase(Locale.getDefault()).startsWith("version_"))
                        1
                    else 2
                )
            } else {
                GZLMiniAppUtil.getLocalMiniAppInfoWhenExist(miniAppId, channelId)
            }
            // Missing info or the hide flag leaves the logo as it is; loadingAnim still makes it
            // visible.
            if (miniAppInfo != null && !miniapp_hide_load_icon) {
                val itemDraweeView = findViewById<SimpleDraweeView>(R.id.image_mini_logo)
                itemDraweeView?.setImageURI(Uri.parse(miniAppInfo.icon))
            }
            loadingAnim()
        }
    }

    /**
     * Releases the mini app, plays the close animation and records tracking, unless the press
     * falls inside the hold window.
     */
    override fun onBackPressed() {
        endTime = System.currentTimeMillis()
        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
        // All three times must be set and positive before the hold window is checked; otherwise
        // the press always proceeds.
        if (startTime != null && startTime!! > 0 && endTime != null && endTime!! > 0 &&
            holdTime != null
        ) {
            val showException = findViewById<View>(R.id.miniapp_layout_exception)
            if (showException != null && showException.visibility == View.GONE) {
                // With the error view hidden, a press that comes too early is only tracked and
                // then ignored. For example, start 1000, press 3000, hold 3500: elapsed 2000 <
                // 3500, so nothing else happens.
                if ((endTime!! - startTime!!) < holdTime!!) {
                    TrackUtil.eventClickCloseTime(miniApp, endTime!! - startTime!!)
                    return
                }
            }
        }
        super.onBackPressed()
        GZLLog.i("TrackUtil:","onBackPressed---111---")
        if (checkFailMiniAppId.isNullOrEmpty()) {
            GZLMiniAppManager.getInstance().removeMiniApp(miniAppId, extraId)
        } else {
            GZLMiniAppManager.getInstance().removeMiniApp(checkFailMiniAppId, extraId)
        }

        // The MQTT client is destroyed only when neither a mini app id nor a failed-check id is
        // known.
        if (miniAppId.isNullOrEmpty()&&checkFailMiniAppId.isNullOrEmpty()){
            MqttClientService.getInstance().destroy()
        }
        // The close animation type comes from the mini app's extraBundle, defaulting to 0 when the
        // mini app or bundle is null.
        PageAnimUtil.closeMiniApp(this, devType, miniApp?.openMiniAppByNTMAni, miniApp?.extraBundle?.getInt("animationType", 0) ?: 0)

        val layoutException = findViewById<View>(R.id.miniapp_layout_exception)
        // Close tracking and marking the entrance check as closed happen only when the error view
        // is not showing.
        val showExceptionUi = null != layoutException && layoutException.visibility == View.VISIBLE
        if (!showExceptionUi) {
            // 关闭检测
            GZLEntranceCheckInstant.getEntranceCheckInstant()?.isLoadingClosed = true
            GZLLog.i("TrackUtil:","onBackPressed---222---")
            TrackUtil.eventCloseLoadingPage(miniApp)
            TrackUtil.eventEndCloseLoadingPageCostTime(miniApp)
        }
        GZLLoadingUtil.getInstance().hideLoadingActivity()

    }

    /**
     * Calls finish at most once, but always tells GZLLoadingUtil the page is hidden, so repeated
     * close events are harmless.
     */
    private fun finishMyActivity() {
        if (!isFinishing) {
            finish()
        }
        GZLLoadingUtil.getInstance().hideLoadingActivity()
        GZLLog.i("GZLLoading", "finishMyActivity")
    }

    /**
     * Removes the forever observer and the step listener, and resets GZLLoadingUtil, so nothing
     * keeps a reference to this activity after it is destroyed.
     */
    override fun onDestroy() {
        ThingLiveBus.of(MiniAppCloseEvent::class.java).onEvent().removeObserver(closeObserve)
        GZLLoadingUtil.getInstance().hideLoadingActivity()
        GZLLoadingUtil.getInstance().destroy()
        GZLEntranceCheckInstant.addOnStepListener(null)
        super.onDestroy()
    }

    /**
     * A null title or detail shows as empty text. An empty buttonText hides the button; otherwise
     * the button shows the text and runs btnClickListener.
     */
    private fun showExceptionUi(isError: Boolean, title: String?, detail: String?, buttonText: String?, btnClickListener: View.OnClickListener?) {
        findViewById<View>(R.id.miniapp_layout_exception)?.visibility = View.VISIBLE
        val exceptionIcon = findViewById<View>(R.id.miniapp_layout_exception)?.findViewById<ImageView>(R.id.miniapp_exception_icon)
        if (isError) {
            exceptionIcon?.setImageResource(R.drawable.gzl_exception)
        } else {
            exceptionIcon?.setImageResource(R.drawable.gzl_empty)
        }

        val textTitle = findViewById<View>(R.id.miniapp_layout_exception)?.findViewById<TextView>(R.id.miniapp_exception_title)
        textTitle?.text = title ?: ""

        val textContent = findViewById<View>(R.id.miniapp_layout_exception)?.findViewById<TextView>(R.id.miniapp_exception_content)
        textContent?.text = detail ?: ""

        val buttonException = findViewById<View>(R.id.miniapp_layout_exception)?.findViewById<TextView>(R.id.miniapp_exception_button)
        if (TextUtils.isEmpty(buttonText)) {
            buttonException?.visibility = View.GONE
        } else {
            buttonException?.visibility = View.VISIBLE
            buttonException?.text = buttonText
            buttonException?.setOnClickListener(btnClickListener)
        }
    }

    fun hideExceptionUi() {
        findViewById<View>(R.id.miniapp_layout_exception)?.visibility = View.GONE
    }

    override fun getPageName(): String = "com.zenlanex.smart.gzlminiapp.core.view.GZLLoadingActivity"

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the page.
         * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top instead of stacking another.
         * Pads that GZLPadUtil.showAsNormalPad approves get the HD screen.
         */
        fun startActivity(context: Context, bundle: Bundle) {
            val intent =
                if (GZLPadUtil.showAsNormalPad()) {
                    Intent(context, GZLLoadingHDActivity::class.java)
                } else {
                    Intent(context, GZLLoadingActivity::class.java)
                }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
