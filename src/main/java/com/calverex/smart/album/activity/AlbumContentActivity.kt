/*
 * Shows a full-screen pager over a shared list of album media, with a toolbar, share, delete and
 * download buttons, a seek bar for videos and an optional bird-recognition feature. The caller
 * puts the list in the companion's mMediaList and passes the start index, and onCreate reads that
 * before any view is built. Paging updates mCurrentMediaBean, which every button, the title text
 * and the seek bar read. The adapter and this activity talk through numeric payloads sent with
 * notifyItemChanged and through callbacks such as onVideoProgressChanged and
 * onSwitchImmersionMode. Bird recognition is found at runtime, and all its calls are skipped when
 * the service is absent.
 */
package com.calverex.smart.album.activity

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSONObject
import com.calverex.commonFileProvider.ThingUniFileProvider
import com.calverex.smart.album.R
import com.calverex.smart.album.adapter.AlbumContentAdapter
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.contract.AlbumContentContract
import com.calverex.smart.album.extend.parseDuration
import com.calverex.smart.album.extend.visibleOrGone
import com.calverex.smart.album.presenter.AlbumContentPresenter
import com.calverex.smart.album.utils.AlbumUtils
import com.calverex.smart.album.utils.DateFormatUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.camera.utils.MediaScannerUtils
import com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionView
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum
import com.calverex.smart.uispecs.component.SeekBar
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.calverex.smart.uispecs.component.dialog.TitleAndTipManager
import com.calverex.smart.uispecs.component.dialog.TitleManager
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.utils.ToastUtil
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

open class AlbumContentActivity : BaseActivity(), AlbumContentContract.View,
    AlbumContentAdapter.OnAlbumContentAdapterListener {
    /**
     * Created in initPresenter; it runs deletes and is destroyed in onDestroy.
     */
    private var mPresenter: AlbumContentPresenter? = null
    private var albumSubtitleTv: TextView? = null
    private var albumTitleTv: TextView? = null

    // 当前的Media文件，用于删除和分享
    private var mCurrentMediaBean: MediaBean? = null

    // A ViewPager for scrolling between multiple media files
    private var albumViewpager2: ViewPager2? = null

    /**
     * The toolbar, seek bar and both time labels fade together in onSwitchImmersionMode; the seek
     * bar and labels show only for videos.
     */
    private var clToolBar: ConstraintLayout? = null
    private var mgVideoSeekBar: SeekBar? = null
    private var mgCurrentTimeTv: TextView? = null
    private var mgTotalTimeTv: TextView? = null

    // A button for sharing the current media file
    private var albumShareIv: ImageView? = null

    // A button for deleting the current media file
    private var albumDeleteIv: ImageView? = null

    // A button for downloading the current media file
    private var albumDownloadIv: ImageView? = null

    // Whether to display the download button
    private var isSupportDownload = false

    // Adapter for loading the ViewPager with MediaBean data
    private var mAlbumContentAdapter: AlbumContentAdapter? = null


    /**
     * Camera id from the launching intent; when it is null, none of the bird-recognition setup in
     * initBirdService runs.
     */
    private var mDevId: String? = ""
    /**
     * Index into mMediaList; onPageSelected keeps it in step with the pager, and it is the target
     * of every notifyItemChanged payload sent from here.
     */
    private var mCurrentPosition = 0
    private var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Kept so that a new immersion toggle can cancel a fade that is still running.
     */
    private var mImmersionAnimator: ValueAnimator? = null //动画切换
    /**
     * Only ever goes from false to true: every callback that sets it first checks that it is still
     * false.
     */
    private var isSupportBirdService = false // Is it compatible with bird recognition functionality
    private var album_bird_identity: ImageView? = null //鸟类识别按钮
    private var absCameraBirdIdentityService: AbsCameraBirdIdentityService? = null
    private var anim_bird_recognition: ImageView? = null//鸟类识别loading动画
    private var iv_bird_recognition_close: ImageView? = null //关闭鸟类识别
    /**
     * The recognition panel; startBirdIdentity shows it, and it is hidden by the close button or
     * when a result or error arrives.
     */
    var bird_recognition_layout: ConstraintLayout? = null //鸟类识别弹窗
    /**
     * Bridge handed to the recognition service so it can reach this screen's context, toasts and
     * start/end handling.
     */
    var mBirdRecognitionView: IRecognitionView? = null

    override fun getPageName(): String {
        return TAG
    }

    /**
     * The order here matters: the extra must be read before initView uses it to show the download
     * button, initData must set position and media before views and adapter use them, and initView
     * must find the bird views before initBirdService binds them.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_content)
        isSupportDownload =
            intent.getBooleanExtra("extra_support_download", false)
        initData()
        initToolbar()
        initView()
        initPresenter()
        initBirdService()
    }

    override fun initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, Color.BLACK, true, false)
    }

    override fun isAdaptTheme(): Boolean {
        return false
    }

    override fun isUseCustomTheme(): Boolean {
        return true
    }

    override fun onRestart() {
        super.onRestart()
        // Payload 101 is sent to the visible page when the activity comes back from stopped.
        mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 101)
    }

    public override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        // The list is static, so it is cleared here and each new launch must supply it again.
        mMediaList = null
        absCameraBirdIdentityService?.presenter?.onDestroy()
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled(R.drawable.thingsmart_back_white, null)
    }

    /**
     * Needs the position extra and a non-null shared list; if either is missing it starts going
     * back and leaves mCurrentMediaBean null.
     */
    private fun initData() {
        mDevId = intent.getStringExtra("extra_camera_uuid")
        mCurrentPosition = intent.getIntExtra(ACTIVITY_EXTRA_POSITION, -1)
        if (mCurrentPosition == -1 || mMediaList == null) {
            ActivityUtils.back(this)
            return
        }
        mCurrentMediaBean = mMediaList?.get(mCurrentPosition)
    }

    private fun initBirdService() {
        //加载鸟类识别loading动画
        val loadingDrawable = getDrawable(R.drawable.bird_recognition_loading)
        // The drawable is started only if it supports animation; otherwise it is shown as a still
        // image.
        if (loadingDrawable is Animatable) {
            loadingDrawable.start()
        }
        anim_bird_recognition?.setImageDrawable(loadingDrawable)

        // Returns null when no implementation is registered, or when the one found is not this
        // type, and each later safe call then does nothing.
        absCameraBirdIdentityService =
            MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraBirdIdentityService::class.java.name) as? AbsCameraBirdIdentityService
        mBirdRecognitionView = object : IRecognitionView {
            override fun getRecognitionContext(): Context {
                return this@AlbumContentActivity
            }

            override fun onServiceExpire() {
                buyCloudStorage()
            }

            override fun onRecognitionStart() {
                startBirdIdentity()
            }

            // Status 2 opens a mini-app route with the result and hides the panel; any negative
            // status shows the error text with the code appended, e.g. "(-1301)", and hides it;
            // other statuses leave the panel open.
            override fun onRecognitionEnd(status: Int, result: JSONObject?) {
                // Posted to the main thread, whatever thread the service calls back on.
                runOnUiThread {
                    if (status == 2) {
                        val bundle = Bundle()
                        bundle.putSerializable("data", result)
                        bundle.putString("url", "godzilla://tyicbdtz3h6jt2hu1p")
                        UrlRouter.execute(
                            UrlRouter.makeBuilder(
                                this@AlbumContentActivity,
                                "miniApp",
                                bundle
                            )
                        )
                        bird_recognition_layout?.visibility = View.GONE
                    } else if (status < 0) {
                        showToast(getString(R.string.ipc_bird_identify_error) + "(" + status + ")")
                        bird_recognition_layout?.visibility = View.GONE
                    }
                }
            }

            override fun showToast(content: String?) {
                runOnUiThread {
                    content?.let {
                        ToastUtil.showToast(
                            this@AlbumContentActivity,
                            it
                        )
                    }
                }
            }

            override fun showToast(resId: Int) {
                runOnUiThread {
                    ToastUtil.showToast(
                        this@AlbumContentActivity,
                        resId
                    )
                }
            }

            // Loading and finish requests from the service are ignored on this screen.
            override fun showLoading() {
            }

            override fun showLoading(resId: Int) {
            }

            override fun hideLoading() {
            }

            override fun finishActivity() {
            }
        }
        mDevId?.let {
            absCameraBirdIdentityService?.initPresenter(
                it,
                mBirdRecognitionView
            )
            absCameraBirdIdentityService?.presenter?.onCreate()
            // Two independent queries, one for the device's capability and one for the service's
            // state; whichever succeeds with a positive answer turns the flag on, and each reply
            // refreshes the button.
            absCameraBirdIdentityService?.presenter?.getBirdIdentityCapacity(
                it,
                object : Business.ResultListener<Boolean?> {
                    override fun onFailure(
                        businessResponse: BusinessResponse?,
                        aBoolean: Boolean?,
                        s: String?
                    ) {
                        if (!isSupportBirdService) {
                            isSupportBirdService = false
                        }
                        birdIdentityBtnVisible()
                    }

                    override fun onSuccess(
                        businessResponse: BusinessResponse?,
                        aBoolean: Boolean?,
                        s: String?
                    ) {
                        if (!isSupportBirdService) {
                            isSupportBirdService = aBoolean ?: false
                        }
                        birdIdentityBtnVisible()
                    }
                })
            absCameraBirdIdentityService?.presenter?.getBirdIdentityService(
                "bird_identify",
                object : Business.ResultListener<RecognitionServiceEnum> {
                    override fun onFailure(bizResponse: BusinessResponse?, bizResult: RecognitionServiceEnum?, apiName: String?) {
                        if (!isSupportBirdService) {
                            isSupportBirdService = false
                        }
                        birdIdentityBtnVisible()
                    }

                    // Only RUNNING counts as supported; DEFAULT, NEVER and EXPIRE leave the flag
                    // false, and a null result leaves it unchanged.
                    override fun onSuccess(bizResponse: BusinessResponse?, result: RecognitionServiceEnum?, apiName: String?) {
                        result?.let {
                            if (!isSupportBirdService) {
                                isSupportBirdService = when (it) {
                                    RecognitionServiceEnum.DEFAULT,
                                    RecognitionServiceEnum.NEVER,
                                    RecognitionServiceEnum.EXPIRE -> false

                                    RecognitionServiceEnum.RUNNING -> true
                                }
                            }
                        }
                        birdIdentityBtnVisible()
                    }
                }
            )
            // Each tap asks for the service state again instead of trusting the cached flag:
            // RUNNING starts recognition, any other state opens the purchase dialog, and a failed
            // query is reported as status -1301, which onRecognitionEnd shows as an error.
            album_bird_identity?.setOnClickListener {
                absCameraBirdIdentityService?.presenter?.getBirdIdentityService(
                    "bird_identify",
                    object : Business.ResultListener<RecognitionServiceEnum?> {
                        override fun onFailure(
                            bizResponse: BusinessResponse?,
                            bizResult: RecognitionServiceEnum?,
                            apiName: String?
                        ) {
                            mBirdRecognitionView?.onRecognitionEnd(-1301, null)
                        }

                        override fun onSuccess(
                            bizResponse: BusinessResponse?,
                            serviceEnum: RecognitionServiceEnum?,
                            apiName: String?
                        ) {
                            if (serviceEnum != null && mBirdRecognitionView != null) {
                                when (serviceEnum) {
                                    RecognitionServiceEnum.DEFAULT,
                                    RecognitionServiceEnum.NEVER,
                                    RecognitionServiceEnum.EXPIRE -> {
                                        mBirdRecognitionView?.onServiceExpire()
                                    }

                                    RecognitionServiceEnum.RUNNING -> {
                                        mBirdRecognitionView?.onRecognitionStart()
                                    }
                                }
                            }
                        }
                    })
            }
            // Hides the panel and asks the presenter to cancel the recognition in progress.
            iv_bird_recognition_close?.setOnClickListener {
                bird_recognition_layout?.visibility = View.GONE
                absCameraBirdIdentityService?.presenter?.cancelBirdIdentity()
            }
        }
    }

    /**
     * The button shows only when the current page is an image and support is on; it is called both
     * when paging and when the service queries return.
     */
    private fun birdIdentityBtnVisible() {
        val isSupport = isSupportBirdService
        album_bird_identity?.visibleOrGone(
            mCurrentMediaBean?.isImage == true
                    && isSupport
        )
    }

    /**
     * start bird identity
     */
    fun startBirdIdentity() {
        // Looks the service up again instead of using the field; with no media URI, the panel is
        // shown but nothing is sent.
        bird_recognition_layout?.visibility = View.VISIBLE
        val absCameraBirdIdentityService: AbsCameraBirdIdentityService? =
            (MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraBirdIdentityService::class.java.name) as? AbsCameraBirdIdentityService)
        mCurrentMediaBean?.mediaUri?.let {
            val file = File(
                MediaScannerUtils.getPathFromURI(
                    this,
                    it
                ))
            // The first argument is the current time in milliseconds turned into a string, so each
            // request gets a different value.
            absCameraBirdIdentityService?.presenter?.startBirdIdentity(
                "" + System.currentTimeMillis(), file
            )
        }
    }

    // return a adapter for loading the ViewPager with MediaBean data
    open fun getAdapter(): AlbumContentAdapter {
        // Subclasses can return their own adapter; the result is wired to the pager in initView.
        return AlbumContentAdapter(this)
    }

    private fun initView() {
        clToolBar = findViewById(R.id.cl_tool_bar)
        mgVideoSeekBar = findViewById(R.id.mg_video_seek_bar)
        mgTotalTimeTv = findViewById(R.id.mg_total_time)
        mgCurrentTimeTv = findViewById(R.id.mg_current_time)
        albumTitleTv = findViewById(R.id.album_title)
        albumSubtitleTv = findViewById(R.id.album_subtitle)
        albumViewpager2 = findViewById(R.id.album_viewpager2)
        albumShareIv = findViewById(R.id.album_share)
        albumDeleteIv = findViewById(R.id.album_delete)
        albumDownloadIv = findViewById(R.id.album_download)
        album_bird_identity = findViewById(R.id.album_bird_identity)
        anim_bird_recognition = findViewById(R.id.anim_bird_recognition)
        bird_recognition_layout = findViewById(R.id.bird_recognition_layout)
        iv_bird_recognition_close = findViewById(R.id.iv_bird_recognition_close)
        albumShareIv?.setOnClickListener { shareMedia(mCurrentMediaBean) }
        albumDeleteIv?.setOnClickListener { deleteCurrentMedia() }
        albumDownloadIv?.visibleOrGone(isSupportDownload)
        //下载相册
        albumDownloadIv?.setOnClickListener {
            // Subclasses can take over the download through onDownBeginClick; returning true skips
            // the default save.
            val dir = mCurrentMediaBean ?: return@setOnClickListener
            if (onDownBeginClick(dir)) {
                return@setOnClickListener
            }

            var saved: String? = null
            // Only file-scheme URIs pointing at a file that exists are saved; any other URI ends
            // with the fail toast.
            if (dir.isFileUri() && dir.mediaUri != null) {
                val file = dir.mediaUri!!.toFile()
                if (file.exists()) {
                    val filePath = file.absolutePath
                    saved = AlbumUtils.saveToAlbum(this, filePath, dir.mimeType, false)
                }
            }

            // saveToAlbum returning non-null counts as success.
            ToastUtil.shortToast(this, getString(if (saved != null) R.string.success else R.string.fail))
        }

        mAlbumContentAdapter = getAdapter()
        mAlbumContentAdapter?.updateData(mMediaList)
        mAlbumContentAdapter?.setOnAlbumContentAdapterListener(this)
        albumViewpager2?.adapter = mAlbumContentAdapter
        // Jumps straight to the start index with no scroll animation.
        albumViewpager2?.setCurrentItem(mCurrentPosition, false)

        onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            // These belong to the callback: lastState lets a gesture be seen starting, and
            // currentPosition is the page being left when it does.
            private var lastState = 0
            private var currentPosition = mCurrentPosition
            override fun onPageSelected(position: Int) {
                currentPosition = position
                mCurrentPosition = position
                mCurrentMediaBean = mAlbumContentAdapter?.getItemBean(position)
                birdIdentityBtnVisible()
                // onNotifyDataSetChanged also calls this to refresh the same state after the data
                // changes.
                onCurrentMediaChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Fires once per gesture, when the state leaves idle for dragging or settling, and
                // sends payload 100 to the page that was showing.
                if (lastState == ViewPager2.SCROLL_STATE_IDLE && state != ViewPager2.SCROLL_STATE_IDLE) {
                    mAlbumContentAdapter?.notifyItemChanged(
                        currentPosition,
                        100
                    )
                }
                lastState = state
            }
        }
        albumViewpager2?.registerOnPageChangeCallback(onPageChangeCallback!!)
        val onProgressChangeListener: SeekBar.OnProgressChangeListener = object : SeekBar.OnProgressChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, isFromUser: Boolean) {
                // Payload 102 goes to the adapter only for drags; changes set in code through
                // onVideoProgressChanged just update the time label.
                if (isFromUser) {
                    // 通知当前页进度被用户拖动
                    mAlbumContentAdapter?.notifyItemChanged(
                        mCurrentPosition,
                        102
                    )
                }
                mgCurrentTimeTv?.text = progress.toLong().parseDuration()
            }

            // Payloads 103 and 104 mark the start and end of a touch drag on the seek bar for the
            // current page.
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
        mgVideoSeekBar?.apply {
            setScrubberColor(Color.WHITE)
            setTrackColor(Color.WHITE)
            setRippleColor(Color.WHITE)
            setThumbColor(Color.WHITE, Color.WHITE)
            setIndicatorPopupEnabled(false)
            setOnProgressChangeListener(onProgressChangeListener)
        }
        // Called once here because the pager does not report the first page selected from this
        // code.
        onCurrentMediaChanged()
    }

    private fun onCurrentMediaChanged() {
        // Reads the system 12/24-hour setting; any value other than "24" uses the 12-hour pattern
        // with an am/pm marker.
        val is24hoursModel = "24" == Settings.System.getString(
            contentResolver, Settings.System.TIME_12_24
        )
        val ymdFormat = DateFormatUtils.getYMDFormat(this@AlbumContentActivity)
        val datePattern = if (is24hoursModel) "$ymdFormat HH:mm" else "$ymdFormat a hh:mm"
        try {
            val format = SimpleDateFormat(datePattern, Locale.getDefault())
            val timeStr = format.format(mCurrentMediaBean?.createTime)
            // Splits at the length of the date pattern: with a ten-character pattern such as
            // yyyy-MM-dd, the first eleven characters (date and the space after it) are trimmed
            // into the title and the rest, the time, becomes the subtitle. This holds only when
            // the date part formats to the same length as its pattern.
            albumTitleTv?.text = timeStr.substring(0, ymdFormat.length + 1).trim()
            albumSubtitleTv?.text = timeStr.substring(ymdFormat.length + 1).trim()
        } catch (e: Exception) {
            L.e(TAG, "Date format error:" + mCurrentMediaBean?.createTime)
        }
        // INVISIBLE rather than GONE, so hiding the video controls for images keeps the layout in
        // place.
        val visibility = if (mCurrentMediaBean?.isVideo == true) View.VISIBLE else View.INVISIBLE
        mgVideoSeekBar?.visibility = visibility
        mgTotalTimeTv?.visibility = visibility
        mgCurrentTimeTv?.visibility = visibility
        // Each page change resets the progress to 0 and sets the total time from the new media's
        // duration.
        mgVideoSeekBar?.progress = 0
        mgTotalTimeTv?.text = mCurrentMediaBean?.duration.parseDuration()
    }

    private fun initPresenter() {
        mPresenter = AlbumContentPresenter(this, this)
    }

    /**
     * Shown when recognition cannot run; confirming asks the presenter to start a cloud-storage
     * purchase for mDevId, and both buttons return true.
     */
    private fun buyCloudStorage() {
        val footerManger = FooterConfirmAndCancelManager(
            this,
            getString(R.string.thing_cancel),
            getString(R.string.scene_buy),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    absCameraBirdIdentityService?.presenter?.buyCloudStorage(mDevId)
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    return true
                }
            }
        )
        footerManger.setConfirmAndCancelColor(
            ContextCompat.getColor(this, R.color.orange_58),
            ContextCompat.getColor(this, R.color.uispecs_text_color_title_second)
        )
        FamilyDialog.Builder.create().TitleBuild(
            TitleAndTipManager(
                this,
                getString(R.string.thing_warm_tips),
                getString(R.string.bird_id_no_tips),
                true
            )
        ).FooterBuild(footerManger).CancelBuild(true).build().show(this)
    }

    //删除当前的文件
    private fun deleteCurrentMedia() {
        // Confirming hands the current media to the presenter; onDeleteMediaFinish handles the
        // list once a delete finishes.
        val fm = FooterConfirmAndCancelManager(this,
            getString(R.string.thing_cancel),
            getString(R.string.thing_delete),
            object : BooleanConfirmAndCancelListener {
                override fun onCancel(data: Any?): Boolean {
                    return true
                }

                override fun onConfirm(data: Any?): Boolean {
                    mPresenter?.deleteFile(mCurrentMediaBean)
                    return true
                }

            })
        fm.setConfirmAndCancelColor(
            ContextCompat.getColor(this, R.color.orange_58),
            ContextCompat.getColor(this, R.color.uispecs_text_color_title_second))
        FamilyDialog.Builder.create().TitleBuild(
            TitleManager(this,
                getString(R.string.ipc_album_delete_hint),true
            )
        ).FooterBuild(fm).CancelBuild(true).build().show(this)
    }

    /**
     * Subclasses can replace sharing. A bean with no media URI does nothing.
     */
    open fun shareMedia(mediaBean: MediaBean?) {
        var fileUri = mediaBean?.mediaUri ?: return
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        try {
            // file Uri need convert to content Uri
            if ("file" == fileUri.scheme) {
                val phoneLocalFile: File = fileUri.toFile()
                fileUri = ThingUniFileProvider.getUriForFileWithDefaultAuthor(
                    applicationContext, phoneLocalFile
                )
            }
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            // The MIME type comes from mCurrentMediaBean, not from the mediaBean parameter.
            intent.type = mCurrentMediaBean?.mimeType
            startActivity(intent)
        } catch (e: Exception) {
            // Provider errors, or no activity to handle the send, are printed and otherwise
            // ignored.
            e.printStackTrace()
        }
    }

    override fun onDeleteMediaFinish(mediaBean: MediaBean) {
        // Removes the specified MediaBean from the adapter.
        // If the last image is deleted, return to the Album page.
        val adapter = mAlbumContentAdapter ?: return
        val index = adapter.getItemIndex(mediaBean)
        // With three items, deleting index 0 or 1 only removes it from the adapter, while deleting
        // index 2 sets result code 100 and leaves the screen without removing it.
        val isLast = index >= adapter.itemCount - 1
        if (!isLast) {
            mAlbumContentAdapter?.removeItem(mediaBean)
        } else {
            setResult(100)
            ActivityUtils.back(this)
        }
    }

    override fun onSwitchImmersionMode(isImmersed: Boolean, animate: Boolean) {
        // Cancelling first stops an older fade from going on writing alpha values after this one
        // starts.
        mImmersionAnimator?.cancel()
        val targetAlpha = if (isImmersed) 0f else 1f
        if (animate) {
            // The fade starts from the share icon's current alpha, so reversing halfway carries on
            // from there; if that icon is null, no animator is made and nothing changes.
            mImmersionAnimator = albumShareIv?.alpha?.let {
                ValueAnimator.ofFloat(it, targetAlpha).setDuration(300)
            }
            mImmersionAnimator?.addUpdateListener { animation: ValueAnimator ->
                val value = animation.animatedValue as Float
                albumDownloadIv?.alpha = value
                albumShareIv?.alpha = value
                albumDeleteIv?.alpha = value
                clToolBar?.alpha = value
                mgVideoSeekBar?.alpha = value
                mgTotalTimeTv?.alpha = value
                mgCurrentTimeTv?.alpha = value
                album_bird_identity?.alpha = value
            }
            mImmersionAnimator?.start()
        } else {
            albumDownloadIv?.alpha = targetAlpha
            albumShareIv?.alpha = targetAlpha
            albumDeleteIv?.alpha = targetAlpha
            clToolBar?.alpha = targetAlpha
            mgVideoSeekBar?.alpha = targetAlpha
            mgTotalTimeTv?.alpha = targetAlpha
            mgCurrentTimeTv?.alpha = targetAlpha
            album_bird_identity?.alpha = targetAlpha
        }
    }

    override fun getSeekBarProgress(): Int {
        // Returns 0 when the seek bar is missing.
        return mgVideoSeekBar?.progress ?: 0
    }

    /**
     * The adapter reports playback here; the progress is set in code, so the seek bar listener
     * skips the 102 payload.
     */
    override fun onVideoProgressChanged(progress: Int, duration: Int) {
        mgVideoSeekBar?.progress = progress
        mgVideoSeekBar?.max = duration
    }

    override fun isSelected(mediaBean: MediaBean): Boolean {
        // Lets the adapter tell whether a bean is the one on screen, using the bean's equals.
        return mCurrentMediaBean == mediaBean
    }

    override fun onNotifyDataSetChanged() {
        albumViewpager2?.currentItem?.let {
            onPageChangeCallback?.onPageSelected(it)
        }
    }

    /**
     * Default does nothing and returns false, so the built-in save runs.
     */
    open fun onDownBeginClick(bean: MediaBean?): Boolean {
        return false
    }

    companion object {
        const val TAG = "AlbumContentActivity"
        const val ACTIVITY_EXTRA_POSITION = "position"
        /**
         * Static list that the launching code must set before starting the activity; it is read in
         * initData and initView and cleared in onDestroy.
         */
        var mMediaList: List<MediaBean>? = null
    }
}
