/*
 * Shows a swipeable full-screen pager over a media list handed in through ShareBeanListUtil,
 * opening at the position passed in the intent, and lets the user share, delete, download and
 * scrub videos for the selected item. onCreate fills the list, takes the presenter from the
 * subclass and then builds the views and pager. The page-change callback keeps mCurrentPosition
 * and mCurrentMediaBean in step with the pager and refreshes the title and time bar through
 * onCurrentMediaChanged. Most UI events reach the adapter as integer payloads on notifyItemChanged
 * for the current page, and presenter results come back through the view interface methods such as
 * onDeleteMediaFinish.
 */
package com.calverex.smart.ipc.localphotovideo.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.calverex.commonFileProvider.ThingUniFileProvider
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.camera.utils.CameraTimeUtil
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.ActivityLocalAlbumContentBinding
import com.calverex.smart.ipc.localphotovideo.adapter.LocalAlbumContentAdapter
import com.calverex.smart.ipc.localphotovideo.bean.MediaContentBean
import com.calverex.smart.ipc.localphotovideo.presenter.IAlbumContentPresenter
import com.calverex.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools
import com.calverex.smart.ipc.localphotovideo.utils.ShareBeanListUtil
import com.calverex.smart.ipc.localphotovideo.view.ICommonAlbumContentView
import com.calverex.smart.ipc.localphotovideo.view.LocalAlbumCameraView
import com.calverex.smart.ipc.localphotovideo.view.LocalAlbumVideoView
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder
import com.calverex.smart.uispecs.component.SeekBar
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.properties.Delegates

/**
 * Subclasses supply the three listeners given to the adapter, the presenter and the path used for
 * sharing and for reading video duration.
 */
abstract class AbsAlbumContentActivity : BaseActivity(), ICommonAlbumContentView,
    LocalAlbumContentAdapter.OnAlbumContentAdapterListener {
    companion object{
        const val ACTIVITY_EXTRA_POSITION = "position"
        /**
         * Set as the activity result as soon as any deletion finishes, so the caller can tell its
         * list changed even when this screen then closes.
         */
        const val RESULT_DELETE = 100

        /**
         * Total-time text used when neither the file metadata nor the bean gives a duration.
         */
        private const val PROGRESS_0 = "00:00"
        const val TAG = "AlbumContentActivity"
    }

    /**
     * Every later assignment is pushed to the adapter. The one in initData runs before the adapter
     * exists, which is why initView also sets the adapter's currentPosition explicitly.
     */
    private var mCurrentPosition by Delegates.observable(0) { _, _, newValue -> //初始赋值不会触发
        mAlbumContentAdapter?.currentPosition = newValue
    }

    /**
     * Bean of the page on screen. isSelected compares against it, shareMedia reads its type, and
     * download and delete act on it.
     */
    protected var mCurrentMediaBean: MediaContentBean? = null

    /**
     * Local copy of the shared list, kept in step with the adapter on delete so that pager indices
     * can index it directly.
     */
    private val mMediaList = ArrayList<MediaContentBean>()
    private var mAlbumContentAdapter: LocalAlbumContentAdapter? = null

    /**
     * Kept so a running fade can be cancelled before a new one starts; otherwise two animators
     * would set the same alphas.
     */
    private var mImmersionAnimator: ValueAnimator? = null

    private var mPresenter: IAlbumContentPresenter? = null

    abstract val showVideoCoverListener: LocalAlbumVideoView.ShowVideoCoverListener
    abstract val showPhotoListener: LocalAlbumContentAdapter.ShowPhotoListener
    abstract val videoLoadListener: LocalAlbumCameraView.VideoLoadListener
    abstract val presenter: IAlbumContentPresenter
    /**
     * Read on every share click and every time the time bar is shown, so a subclass may return a
     * path tied to the current media.
     */
    abstract val sharePath : String

    protected var tvError: View? = null
    private lateinit var binding: ActivityLocalAlbumContentBinding
    override fun getPageName() = TAG

    /**
     * The order matters: initView hands mPresenter and mMediaList to the adapter, so initData and
     * initPresenter must run first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLocalAlbumContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        CommonUtil.setTranslucentStatus(this, true)
        initData()
        initPresenter()
        initView()
    }

    override fun onRestart() {
        super.onRestart()
        // Sends payload 101 to the visible page when the activity comes back from being stopped.
        mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 101)
    }

    override fun onStart() {
        super.onStart()
    }

    private fun initData() {
        // -1 marks a missing extra and is rejected below.
        mCurrentPosition = intent.getIntExtra(ACTIVITY_EXTRA_POSITION, -1)

        var listData = ShareBeanListUtil.getData()
        L.d(TAG, "use ShareBeanListUtil")

        // A null list leaves mMediaList empty, which the check below treats as an error and leaves
        // the screen.
        listData?.let { mMediaList.addAll(it) }

        // position值无效，不存在
        if (mCurrentPosition == -1 || mMediaList.isEmpty()) {
            L.e(TAG, "initDta err, position: $mCurrentPosition")
            ActivityUtils.back(this)
            return
        }

        // The extra indexes the shared list directly; for example, position 3 selects the fourth
        // bean.
        mCurrentMediaBean = mMediaList[mCurrentPosition]
    }

    /**
     * A disabled button is tinted gray with MULTIPLY so it looks dimmed; enabling clears the
     * filter again.
     */
    protected fun setShareButtonEnabled(enable: Boolean) {
        binding.albumShare.isEnabled = enable
        if (enable) {
            binding.albumShare.clearColorFilter()
        } else {
            binding.albumShare.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        }
    }

    private fun initView() {
        tvError = binding.albumErrorTipIg
        binding.albumBack.setOnClickListener {
            ActivityUtils.back(this)
        }
        binding.albumShare.setOnClickListener {
            shareMedia(sharePath)
        }
        binding.albumDelete.setOnClickListener {
            deleteCurrentMedia()
        }
        binding.albumDownload.setOnClickListener {
            downloadCurrentMedia()
        }

        /**
         * 初始化viewpager
         */
        mAlbumContentAdapter = LocalAlbumContentAdapter(
            this, showPhotoListener,
            showVideoCoverListener, videoLoadListener
        )
        mAlbumContentAdapter?.mPresenter = mPresenter
        mAlbumContentAdapter?.currentPosition = mCurrentPosition
        mAlbumContentAdapter?.updateData(mMediaList)
        mAlbumContentAdapter?.setOnAlbumContentAdapterListener(this)
        var viewPager2 = binding.albumViewpager2
        viewPager2.adapter = mAlbumContentAdapter
        // false jumps straight to the starting page without a smooth scroll through the earlier
        // ones.
        viewPager2.setCurrentItem(mCurrentPosition, false)
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Local to this callback. It is reset to -1 after a scroll starts, so payload 100 is
            // sent at most once per selected page.
            private var currentPosition = -1
            // temp keeps the old position so the full rebind posted below runs only when the page
            // really changed. The posted block reads currentPosition when it runs, not when it was
            // posted.
            override fun onPageSelected(position: Int) {
                val temp = mCurrentPosition
                currentPosition = position
                mCurrentPosition = position
                mCurrentMediaBean = mAlbumContentAdapter?.getItemBean(position)
                viewPager2.post {
                    if (temp != position)
                        mAlbumContentAdapter?.notifyItemChanged(currentPosition)
                }
                onCurrentMediaChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state != ViewPager2.SCROLL_STATE_IDLE && currentPosition >= 0) {
                    // Posting moves the adapter change out of the pager callback, so it is not
                    // made while RecyclerView is in the middle of a scroll pass.
                    viewPager2.post {
                        mAlbumContentAdapter?.notifyItemChanged(
                            currentPosition,
                            100
                        )
                    }
                    currentPosition = -1
                }
            }
        })

        val onProgressChangeListener: SeekBar.OnProgressChangeListener =
            object : SeekBar.OnProgressChangeListener {
                // Only user drags send payload 102 to the page. Progress set by
                // onVideoProgressChanged only updates the current-time label.
                override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                    if (fromUser) {
                        mAlbumContentAdapter?.notifyItemChanged(
                            mCurrentPosition,
                            102
                        )
                    }
                    L.d(TAG, "position: $value")
                    binding.mgCurrentTime.text = DeviceLocalAlbumTools.parseDuration(value.toLong())
                }

                // Payload 103 at touch start and 104 at release (below) bracket a user scrub for
                // the current page.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    mAlbumContentAdapter?.notifyItemChanged(
                        mCurrentPosition,
                        103
                    )
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    mAlbumContentAdapter?.notifyItemChanged(
                        mCurrentPosition,
                        104
                    )
                }
            }
        // Draws every part of the seek bar white and turns off the value popup.
        binding.mgVideoSeekBar.apply {
            setScrubberColor(Color.WHITE)
            setTrackColor(Color.WHITE)
            setRippleColor(Color.WHITE)
            setThumbColor(Color.WHITE, Color.WHITE)
            setIndicatorPopupEnabled(false)
            setOnProgressChangeListener(onProgressChangeListener)
        }

        // Fills the title and hides the time bar for the starting item.
        onCurrentMediaChanged()
    }

    /**
     * Shows or hides the seek bar and both time labels together and resets progress to 0. The
     * total time is read again from sharePath only when the bar becomes visible.
     */
    fun updateView(visibility: Int) {
        binding.mgVideoSeekBar.visibility = visibility
        binding.mgTotalTime.visibility = visibility
        binding.mgCurrentTime.visibility = visibility
        binding.mgVideoSeekBar.progress = 0

        if (visibility == View.VISIBLE) {
            val filePath = sharePath
            binding.mgTotalTime.text = getDuration(filePath)
        }
    }

    /**
     * MediaMetadataRetriever gives the duration in milliseconds as a string. A failure or a
     * missing key leaves it empty, and the method falls back to the bean's duration, then to
     * "00:00". The retriever is released in finally on every path.
     */
    private fun getDuration(filePath: String): String {
        var duration = ""
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(filePath)
            duration =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }

        L.d(TAG, "duration: $duration")
        return if (TextUtils.isEmpty(duration)) {
            mCurrentMediaBean?.duration ?: PROGRESS_0
        } else DeviceLocalAlbumTools.parseDuration(duration.toLong())
    }

    /**
     * Splits one formatted string at ymdFormat.length + 1. With a 10-character date pattern, the
     * title is the first 11 characters trimmed (the date) and the subtitle is the rest, such as
     * "13:45" or the 12-hour form with its AM/PM marker. A formatting error is logged and leaves
     * the previous text. The time bar is always hidden here.
     */
    internal fun onCurrentMediaChanged() {

        val mediaBean = mCurrentMediaBean
        if (mediaBean != null) {

            //12h还是24h格式
            val timeFormat = Settings.System.getString(
                contentResolver, Settings.System.TIME_12_24
            )
            // An unset or null setting, or any value other than "24", gives the 12-hour form.
            val is24hoursModel = "24" == timeFormat

            val ymdFormat = CameraTimeUtil.getYMDFormat()
            var format = if (is24hoursModel) "$ymdFormat HH:mm" else "$ymdFormat a hh:mm"
            try {
                val dateTimeStr =
                    SimpleDateFormat(format, Locale.getDefault()).format(mediaBean.createTime)
                binding.albumTitle.text = dateTimeStr.substring(0, ymdFormat.length + 1).trim()
                binding.albumSubtitle.text = dateTimeStr.substring(ymdFormat.length + 1).trim()
            } catch (e: Exception) {
                L.e(TAG, "Date format error:" + mediaBean.createTime)
            }

            updateView(View.INVISIBLE)
        }
    }

    private fun initPresenter() {
        // The subclass's presenter getter is read once and cached for the adapter and the button
        // handlers.
        mPresenter = presenter
    }

    /**
     * 下载操作
     */
    private fun downloadCurrentMedia() {
        val mediaBean = mCurrentMediaBean
        if (mediaBean != null) {
            // Sends payload 108 to the current page before asking the presenter to load the
            // original of the current bean.
            mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 108)
            mPresenter?.loadOriginImg(null, mediaBean)
        }
    }

    /**
     * 删除当前媒体文件
     */
    private fun deleteCurrentMedia() {
        // The confirm branch reads mCurrentMediaBean when the button is pressed, not when the
        // dialog opens. The lambda returns true for every click. A null builder means no dialog is
        // shown.
        val dialogBuilder = CameraDialogUtil.getInstance().getConfirmAndCancelDialog(this,
            getString(R.string.ipc_album_delete_hint), "",
                getString(R.string.thing_delete), getString(R.string.thing_cancel),
                ContextCompat.getColor(this,R.color.orange_58),
                ContextCompat.getColor(this,R.color.uispecs_text_color_title_second),
                true,false) { dialog, which ->
                if (which == DialogBuilder.CLICK.TYPE_CONFIRM) {
                    mPresenter?.deleteFile(mCurrentMediaBean)
                }
                true
            }
        if (dialogBuilder != null) {
            dialogBuilder.show()
        }
    }
    /**
     * 系统分享功能
     *
     * @param mediaPath
     */
    private fun shareMedia(mediaPath: String?) {
        // A null or empty path ends the share silently.
        if (TextUtils.isEmpty(mediaPath)){
            return
        }
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        try {
            // The URI comes from the file provider rather than a file path so the receiving app
            // can read the file. Any exception is only printed, and no chooser appears. Bean type
            // 1 is shared as image/jpeg and anything else as video/mp4.
            val uri: Uri =
                ThingUniFileProvider.getUriForFileWithDefaultAuthor(applicationContext, File(mediaPath))
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.type = if (mCurrentMediaBean?.type == 1) "image/jpeg" else "video/mp4"
            startActivity(shareIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 已经删除了文件，刷新当前viewpager
     */
    override fun onDeleteMediaFinish(mediaBean: MediaContentBean) {
        // With 5 items, deleting index 4 (the last) closes the screen. Deleting index 2 removes it
        // from both lists and keeps the screen open.
        setResult(RESULT_DELETE)
        mAlbumContentAdapter?.let { adapter ->
            val index = adapter.getItemIndex(mediaBean)
            //如果删除的是最后一张，直接关闭
            if (index < adapter.itemCount - 1) {
                mMediaList.remove(mediaBean)
                mAlbumContentAdapter?.removeItem(mediaBean)
                // Posted so currentItem is read after the pager has laid out the shortened list.
                binding.albumViewpager2.post {
                    mCurrentPosition = binding.albumViewpager2.currentItem
                    mCurrentMediaBean = mMediaList[mCurrentPosition]
                    onCurrentMediaChanged()
                }
            } else {
                ActivityUtils.back(this)
            }
        }
    }

    /**
     * 切换沉浸模式，隐藏或显示操作按钮、顶部导航栏和视频进度栏
     *
     * @param isImmersed
     * @param isAnimate  切换是否有动画
     */
    override fun onSwitchImmersionMode(isImmersed: Boolean, isAnimate: Boolean) {
        // Cancelling first leaves the alphas wherever the old fade stopped, and the new fade
        // starts from there.
        if (mImmersionAnimator != null) {
            mImmersionAnimator!!.cancel()
        }

        // 0 hides the controls and 1 shows them. The animation starts from the share button's
        // current alpha, and all seven views follow that one value.
        val alpha = if (isImmersed) 0 else 1
        if (isAnimate) {
            mImmersionAnimator =
                ValueAnimator.ofFloat(binding.albumShare.alpha, alpha.toFloat())
                    .setDuration(300)
            mImmersionAnimator!!.addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                binding.albumShare.alpha = value
                binding.albumDelete.alpha = value
                binding.albumDownload.alpha = value
                binding.clToolBar.alpha = value
                binding.mgVideoSeekBar.alpha = value
                binding.mgTotalTime.alpha = value
                binding.mgCurrentTime.alpha = value
            }
            mImmersionAnimator!!.start()
        } else {
            binding.albumShare.alpha = alpha.toFloat()
            binding.albumDelete.alpha = alpha.toFloat()
            binding.albumDownload.alpha = alpha.toFloat()
            binding.clToolBar.alpha = alpha.toFloat()
            binding.mgVideoSeekBar.alpha = alpha.toFloat()
            binding.mgTotalTime.alpha = alpha.toFloat()
            binding.mgCurrentTime.alpha = alpha.toFloat()
        }
    }

    override fun getSeekBarProgress(): Int {
        return binding.mgVideoSeekBar.progress
    }

    /**
     * Pushes playback progress into the seek bar. The listener then gets fromUser false, so only
     * the current-time label changes.
     */
    override fun onVideoProgressChanged(progress: Int, max: Int) {
        binding.mgVideoSeekBar.progress = progress
        binding.mgVideoSeekBar.max = max
    }

    /**
     * Uses the bean's equals against the bean currently shown.
     */
    override fun isSelected(mediaBean: MediaContentBean) = mCurrentMediaBean == mediaBean

    override fun onPlayStateChanged(playStatus: Int) {
        L.i(TAG, "onPlayStateChanged playStatus:" + (playStatus != 4).toString())
        // Status 4 turns off swiping between pages; any other status turns it back on.
        binding.albumViewpager2.isUserInputEnabled = playStatus != 4
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared list so it does not outlive this screen; the next launch must set it
        // again before starting.
        ShareBeanListUtil.setData(null)
    }
}
