/*
 * Plays a video from the URL passed in the launching intent, with a seek bar, a close button and a
 * play/pause toggle. actionStart opens the screen with a shared-element transition from the tapped
 * view. initWidget connects the player to the seek bar, sets the source and starts playback.
 * onResume restarts playback and shows a top toast when the music volume is low, onPause pauses,
 * and onDestroy releases the player. The toggle icon switches between two theme-tinted drawables
 * that are built lazily on first use.
 */
package com.calverex.smart.activator.device.guide.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair

import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.base.HBaseActivity
import com.calverex.smart.activator.device.guide.ui.adapter.DefaultPadStyleAdapter
import com.calverex.smart.activator.device.guide.ui.view.viewutil.VoiceVolumnWrapper
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper
import com.calverex.smart.activator.ui.kit.viewutil.VideoPlayView
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.DrawableUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.activity.PadStyleAdapter

class ConfigPlayVideoActivity : HBaseActivity<BasePresenter>() {

    private var videoPlayView: VideoPlayView? = null
    private var mSeekBar: SeekBar? = null
    private var ivClose: ImageView? = null
    private var ivPlayOrStop: ImageView? = null
    private var voiceVolumnWrapper: VoiceVolumnWrapper? = null

    /**
     * Built on first access and tinted with ThingTheme.M1().n1; the !! throws if the drawable
     * cannot be loaded.
     */
    private val configPause:Drawable by lazy {
        ContextCompat.getDrawable(this,R.drawable.config_pause)!!
            .let {
                DrawableUtils.tintDrawable(it,ThingTheme.M1().n1)
            }
    }

    private val configPlay:Drawable by lazy {
        ContextCompat.getDrawable(this,R.drawable.config_play)!!
            .let {
                DrawableUtils.tintDrawable(it,ThingTheme.M1().n1)
            }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activator_activity_play_video
    }

    override fun initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, 0, true, false)
    }

    override fun initWidget() {
        super.initWidget()
        videoPlayView = findViewById(R.id.videoPlayView)
        mSeekBar = findViewById(R.id.mSeekBar)
        ivClose = findViewById(R.id.ivClose)
        ivPlayOrStop = findViewById(R.id.ivPlayOrStop)
        // The !! throws if the layout has no mSeekBar view.
        videoPlayView?.setUpSeekbar(mSeekBar!!)
        // A missing extra or a null intent falls back to an empty source string.
        videoPlayView?.setSource(intent?.getStringExtra(VIDEO_URL)?:"")
        videoPlayView?.play()
        ivClose?.setOnClickListener {
            finish()
        }
        ivPlayOrStop?.setOnClickListener {
            checkPlayBtn()
        }
        // After playback ends, the icon is set to configPause and the player is paused, so the
        // next tap takes the play branch of checkPlayBtn.
        videoPlayView?.setOnCompletionListener {
            ivPlayOrStop?.setImageDrawable(configPause)
            videoPlayView?.pause()
        }
        // The wrapper is created only once, so calling initWidget again keeps the existing
        // instance.
        if (voiceVolumnWrapper == null) {
            voiceVolumnWrapper = VoiceVolumnWrapper(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume restarts playback and shows configPlay, even if the user paused before
        // leaving.
        videoPlayView?.play()
        ivPlayOrStop?.setImageDrawable(configPlay)
        // The check runs on every resume, so the tip appears again each time the user returns
        // while the volume is still low.
        if (voiceVolumnWrapper != null && voiceVolumnWrapper!!.isCurrentLowMusicVolumn()) {
            showtLowMusicVolumnToast()
        }
    }

    private fun showtLowMusicVolumnToast() {
        val toast = ThingToast.makeToast(
            this,
            getText(R.string.config_play_video_volumn_tip).toString(),
            Toast.LENGTH_LONG,
            Gravity.TOP,
            0,
            getDisplayMetrics().heightPixels / 10)

        // These casts assume the toast view is a FrameLayout whose first child is a TextView; any
        // other layout throws ClassCastException.
        val layoutView = toast!!.view as FrameLayout
        layoutView.setBackgroundResource(R.drawable.item_background_edit_background)
        val tv: TextView = layoutView.getChildAt(0) as TextView
        tv.setTextColor(Color.BLACK)
        // The offset is a tenth of the screen height, so a 2400 px tall display places the toast
        // 240 px below the top.
        toast.setGravity(Gravity.TOP, 0, getDisplayMetrics().heightPixels / 10)
        toast.show()
    }

    override fun getCustomPadStyleAdapter(): PadStyleAdapter? {
        // Split mode uses no custom pad adapter; every other mode uses DefaultPadStyleAdapter.
        return if (ActivatorLargeScreenWrapper.isSplitMode(this)){
            null
        }else{
            DefaultPadStyleAdapter()
        }
    }

    override fun onPause() {
        super.onPause()
        videoPlayView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoPlayView?.onDestroy()
    }

    private fun checkPlayBtn() {
        // Icons follow this mapping: configPause while paused and configPlay while playing. The !!
        // throws if the player view was not found.
        if (videoPlayView!!.isPlaying()) {
            ivPlayOrStop?.setImageDrawable(configPause)
            videoPlayView?.pause()
        } else {
            ivPlayOrStop?.setImageDrawable(configPlay)
            videoPlayView?.play()
        }
    }

    companion object {

        const val VIDEO_URL = "video_url"

        fun actionStart(
            activity: Activity?,
            url: String,
            view: View
        ) {
            // A null activity means nothing is launched.
            activity ?: return
            // The name "share" is the shared-element name, so the target layout needs a view with
            // the same transition name for the animation to match.
            val options: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                Pair.create(view,"share")
            )
            activity.startActivity(
                Intent(activity,ConfigPlayVideoActivity::class.java)
                    .putExtra(VIDEO_URL,url),
                options.toBundle()
            )
        }
    }
}
