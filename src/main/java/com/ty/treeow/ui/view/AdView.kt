/*
 * Shows a list of AdMode entries one after another, loading images with Glide and playing videos
 * with ExoPlayer through the caching proxy. A main-looper handler runs a one-second tick that
 * reports the remaining seconds to the listener and moves to the next ad once the ad's duration
 * has passed. When the index runs past the list, the listener's onFinish is called. playVideos
 * instead loops all entries as a single playlist and starts no countdown.
 */
package com.ty.treeow.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.ty.treeow.R
import com.ty.treeow.model.AdMode
import com.ty.treeow.utlis.HttpProxyCacheUtil
import com.ty.treeow.utlis.dp2px
import java.util.Timer

@SuppressLint("WrongConstant")
class AdView : FrameLayout {
    private var listener: AdPlayListener? = null
    /**
     * Ticks already counted for the current ad; it returns to 0 on each advance.
     */
    private var timeDif: Int = 0
    lateinit var dots: LinearLayout
    lateinit var imageview: ImageView
    var adpagerAdapter: AdCarsAdapter? = null
    private var mPlayer: ExoPlayer? = null
    private var playerview: PlayerView? = null
    /**
     * Seconds each ad stays on screen; every shown ad replaces it with its own duration.
     */
    private var DISPLAY_TIME: Int = 3
    /**
     * Position in ads of the ad being shown; only checkDate advances it.
     */
    var indxe: Int = 0
    var ads: List<AdMode>? = null
    var turnUrl: String? = null
    var videoUrl: String? = null
    private var timer: Timer = Timer()

    private val mRunnable = Runnable { checkDate() }
    /**
     * Bound to the main looper, so every tick runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    constructor(context: Context) : super(context) {
        initView(LayoutInflater.from(context).inflate(R.layout.ad_banner_layout, this))
    }

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AdView, defStyleAttr, 0)
        array.getInt(0, -1)
        val view: View = LayoutInflater.from(context).inflate(R.layout.ad_banner_layout, this)
        initView(view)
        // The attribute array is recycled once inflation is done.
        array.recycle()
    }

    fun setData(data: List<AdMode>) {
        ads = data
        showAd()
    }

    /**
     * With a duration of 3, the ticks report 3, 2, 1 and 0 one second apart. At the 0 tick timeDif
     * reaches 4, which exceeds 3, so the next ad is shown on that same tick.
     */
    private fun checkDate() {
        // Dropping any pending tick first keeps at most one tick queued, even when showAd posts
        // while another tick is waiting.
        mHandler.removeCallbacks(mRunnable)
        listener?.curAdTime(DISPLAY_TIME-timeDif)
        timeDif += 1
        if (timeDif > DISPLAY_TIME) {
            timeDif = 0
            indxe++;
            showAd()
            return
        }
        mHandler.postDelayed(mRunnable, 1000)
    }

    private fun showAd() {
        Log.e("wx", "__${ads?.size}__${indxe}")
        // A null list counts as size 0, so it finishes at once.
        if ((ads?.size ?: 0) <= indxe) {
            listener?.onFinish()
            return;
        }
        val ad = ads!![indxe]
        // Type 1 is an image and also sets the click-through link; any other type plays ad.url as
        // a video, or plays nothing if the url is null while the countdown still runs.
        if (ad.type == 1) {
            DISPLAY_TIME = ad.duration
            turnUrl = ad.turnUrl
            Log.e("wx", "${ad.url}__yrl")
            Glide.with(this).load(ad.url).into(imageview)
        } else {
            DISPLAY_TIME = ad.duration
            Log.e("wx", "${ad.url}__vrl")
            ad.url?.let { playVideo(it) }
        }
        // The first tick runs immediately and reports the full duration.
        mHandler.post(mRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer.cancel()
        // Clearing all queued callbacks stops the countdown once the view leaves the window.
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun initView(v: View) {
        playerview = v.findViewById<PlayerView>(R.id.playerView)
        imageview = v.findViewById<ImageView>(R.id.adImageView)
        // Taps open turnUrl with an ACTION_VIEW intent. Because turnUrl changes only on image ads,
        // the last image ad's link stays active during a later video ad.
        imageview.setOnClickListener {
            turnUrl?.let {
                val intention = Intent()
                intention.setAction("android.intent.action.VIEW")
                val contentUrl = Uri.parse(it)
                intention.setData(contentUrl)
                context.startActivity(intention)
            }
        }
    }

    /**
     * Adds one dot for each adapter page, with the first dot focused, sized by dimen_4_dip and
     * with dimen_2_dip horizontal margins.
     */
    private fun initDots() {
        val adCount: Int = adpagerAdapter!!.count
        for (a in 0 until adCount) {
            val iv = ImageView(context)
            if (a == 0) {
                iv.setImageResource(R.drawable.dots_focus)
            } else {
                iv.setImageResource(R.drawable.dots_normal)
            }
            val w = dp2px(context, R.dimen.dimen_4_dip)
            val h = dp2px(context, R.dimen.dimen_4_dip)
            val param = LinearLayout.LayoutParams(w, h)
            param.setMargins(
                dp2px(context, R.dimen.dimen_2_dip), 0,
                dp2px(context, R.dimen.dimen_2_dip), 0
            )
            dots.addView(iv, param)
        }
    }

    fun setListener(adPlayListener: AdPlayListener) {
        listener = adPlayListener
    }

    /**
     * Any earlier player is released first, so only one ExoPlayer exists at a time.
     */
    fun playVideo(url: String) {
        videoUrl = url
        releasePlayer()
        val proxy = HttpProxyCacheUtil.getVideoProxy()
        val proxyUrl = proxy?.getProxyUrl(url)
        val uri = Uri.parse(proxyUrl)
        mPlayer = ExoPlayer.Builder(context).build()
        val mediaItem = MediaItem.fromUri(uri)
        mPlayer!!.setMediaItem(mediaItem)
        // Loops the single video until the countdown moves on to another ad.
        mPlayer!!.repeatMode = Player.REPEAT_MODE_ONE
        mPlayer!!.prepare()
        mPlayer!!.play()
        playerview?.setPlayer(mPlayer)
        playerview?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
    }

    /**
     * Builds one player holding a media item for each entry, in list order.
     */
    fun playVideos(videos: List<AdMode>) {
        ads = videos
        releasePlayer()
        mPlayer = ExoPlayer.Builder(context).build()
        videos.forEach { video ->
            val proxy = HttpProxyCacheUtil.getVideoProxy()
            val proxyUrl = proxy?.getProxyUrl(video.url)
            val uri = Uri.parse(proxyUrl)

            val mediaItem = MediaItem.fromUri(uri)
            mPlayer!!.addMediaItem(mediaItem)
        }
        // Loops the whole playlist with no end.
        mPlayer!!.repeatMode = Player.REPEAT_MODE_ALL
        mPlayer!!.prepare()
        mPlayer!!.play()
        playerview?.player = mPlayer
        playerview?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
    }

    /**
     * Does nothing when no player exists, so repeated calls have no further effect.
     */
    fun releasePlayer() {
        if (null == mPlayer) {
            return
        }
        mPlayer!!.release()
        mPlayer = null
    }

}
