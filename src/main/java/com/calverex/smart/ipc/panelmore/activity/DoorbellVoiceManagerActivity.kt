/*
 * Shows a device's doorbell voice clips in a list, plays a clip when its icon is tapped, records
 * new clips and lets the user rename or delete clips from a swipe menu. onCreate builds the views
 * and calls presenter.updateList; the public updateData and setAnimAudio then refill the adapter
 * and choose which row's icon animates. A recording starts on a tap of the record button, once
 * RECORD_AUDIO is granted. mAudioRecordListener drives the progress, the clock and the waveform. A
 * second tap calls stopRecord, which opens a naming dialog that hands the file to
 * presenter.addAudioBean. The recording panel is animated by startRecordAnim and settled by
 * checkInRecord, which reads presenter.isInRecord and cancels any running mValueAnimator.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.camera.audiomanager.recorder.AudioRecorder
import com.calverex.smart.camera.audiomanager.recorder.bean.AudioBlock
import com.calverex.smart.camera.audiomanager.show.bean.AudioBean
import com.calverex.smart.camera.base.activity.BaseCameraActivity
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils
import com.calverex.smart.camera.uiview.extend.gone
import com.calverex.smart.camera.uiview.extend.visible
import com.calverex.smart.camera.uiview.utils.ThemeUtils
import com.calverex.smart.camera.utils.ActivityUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityDoorbellVoiceManagerBinding
import com.calverex.smart.ipc.panelmore.presenter.DoorbellVoiceManagerPresenter
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.uispecs.component.util.ViewUtil
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.utils.FileUtil
import com.calverex.smart.utils.ToastUtil
import java.io.File

class DoorbellVoiceManagerActivity : BaseCameraActivity() {
    companion object {
        @JvmStatic
        fun gotoDoorbellVoiceManagerActivityIntent(devId: String?, context: Context?): Intent {
            val intent = Intent(context, DoorbellVoiceManagerActivity::class.java)
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }

        private val TAG = DoorbellVoiceManagerActivity::class.java.simpleName

        //动画时间
        const val OPEN_ANIM_TIME = 400
        /**
         * Durations in milliseconds for startRecordAnim's animator; opening takes 400 ms, four
         * times as long as the 100 ms close.
         */
        const val CLOSE_ANIM_TIME = 100

        //间隔次数
        private const val COUNT_TIMES = 4

        /**
         * Matched in onRequestPermissionsResult so that only the RECORD_AUDIO request made here
         * restarts recording.
         */
        private const val REQUEST_CODE_PERMISSION = 1001
    }

    private lateinit var binding: CameraActivityDoorbellVoiceManagerBinding

    /**
     * Built lazily on first use, which is presenter.updateList at the end of onCreate, so mDevId
     * is read at that point rather than when the activity is constructed.
     */
    private val presenter: DoorbellVoiceManagerPresenter by lazy {
        DoorbellVoiceManagerPresenter(this, this, mDevId)
    }

    private val mVoiceListAdapter: VoiceListAdapter by lazy {
        VoiceListAdapter(this)
    }

    //动画高度
    private var newRecordHeight = 0
    /**
     * Pixel heights set in initView; their sum is the range startRecordAnim animates over, and
     * each one marks a phase boundary in its update listener.
     */
    private var startRecordHeight = 0

    private var deleteConfirmDialog: Dialog? = null
    private var editInputDialog: Dialog? = null
    /**
     * Keeps the last panel animation so startRecordAnim can refuse to overlap it and checkInRecord
     * and onDestroy can cancel it.
     */
    private var mValueAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CameraActivityDoorbellVoiceManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initTitleBar()
        showLoading()

        initView()
        initListener()
        // Runs last because its result lands in mVoiceListAdapter and the binding views, which
        // initView and initListener must have set up first.
        presenter.updateList()
    }

    /**
     * The adapter keeps its own copy of the list; both null and empty input switch the screen to
     * its empty state in checkIsNoData.
     */
    fun updateData(audioBeanList: List<AudioBean>?) {
        mVoiceListAdapter.setAudioBeanList(audioBeanList)
        checkIsNoData(audioBeanList)
    }

    /**
     * 初始化title bar
     */
    private fun initTitleBar() {
        initToolbar()
        setTitle(getPageName())
        setDisplayHomeAsUpEnabled(null)
    }

    /**
     * Marks the clip whose icon should animate; every bound row is refreshed at once, and with
     * null every row holding a non-null clip stops animating.
     */
    fun setAnimAudio(audioBean: AudioBean?) {
        mVoiceListAdapter.setAnimAudioBean(audioBean)
    }

    /**
     * 初始化view
     */
    private fun initView() {
        // 动画高度初始化
        newRecordHeight = resources.getDimension(R.dimen.thing_dp_150).toInt()
        // Dimension resources are resolved to pixels and truncated to Int, so the animation math
        // below is done in whole pixels.
        startRecordHeight = resources.getDimension(R.dimen.thing_dp_331).toInt()

        //声音列表初始化
        binding.rvMain.setLayoutManager(LinearLayoutManager(this))
        //滑动菜单创建
        binding.rvMain.setSwipeMenuCreator(mSwipeMenuCreator)
        //item点击事件
        binding.rvMain.setSwipeMenuItemClickListener(mMenuItemClickListener)
        //列表显示
        binding.rvMain.setAdapter(mVoiceListAdapter)
        mVoiceListAdapter.setOnItemClickListener(object : VoiceListAdapter.OnItemClickListener {
            override fun onIconClick(audioBean: AudioBean?) {
                L.d(TAG, "onIconClick: audioBean: $audioBean")
                // Identity check: a tap on the icon that is animating while the presenter plays
                // stops playback; any other tap, including the same clip when nothing is playing,
                // goes to downloadAndPlay.
                if (mVoiceListAdapter.getAnimAudioBean() === audioBean && presenter.isPlaying) {
                    presenter.stopPlay()
                } else {
                    presenter.downloadAndPlay(audioBean)
                }
            }
        })
    }

    /**
     * 录音回调
     */
    private val mAudioRecordListener: AudioRecorder.OnAudioRecordListener =
        object : AudioRecorder.OnAudioRecordListener {
            //当前波形计数
            private var counts = 0
            //波形总值
            private var result = 0
            // Progress is elapsed time over 7000 ms, capped at 1; for example 3500 ms gives 0.5,
            // and anything from 7000 ms on stays full.
            override fun onRecordingProgressUpdate(ms: Long, block: AudioBlock) {
                binding.rpvRecord.updateProgress(Math.min(ms.toFloat() / 7000.toFloat(), 1f))

                //总值
                val v = block.maxAmplitude().toInt()
                // Sums block peaks so that every COUNT_TIMES (4) callbacks become one averaged
                // waveform bar; counts and result live in this listener object and persist across
                // callbacks.
                result += v
                counts++
                //达到合并波形图条数
                if (counts == COUNT_TIMES) {
                    //时间展示逻辑如下
                    val second = (ms / 1000 % 60).toInt()
                    // Elapsed time is split into clock fields; for example 3,725,000 ms is 3725 s,
                    // giving second 5, minute 62 % 60 = 2, hour 1, shown as "01:02:05".
                    val minute = (ms / 1000 / 60 % 60).toInt()
                    val hour = (ms / 1000 / 3600 % 24).toInt()
                    val strBuilder = StringBuilder()
                        .append(getDoubleStr(hour)).append(":")
                        .append(getDoubleStr(minute)).append(":")
                        .append(getDoubleStr(second))
                    binding.tvTime.setText(strBuilder.toString())
                    //平均波形
                    val real = result / COUNT_TIMES
                    // Integer average shifted and scaled; for example peaks 70, 80, 90, 80 sum to
                    // 320, average 80, and bar value (80 - 60) * 2 = 40, while averages under 60
                    // give negative values.
                    binding.viewVoiceWav.addPerData((real - 60) * 2)
                    //计数清零
                    counts = 0
                    result = 0
                } else {
                    // Between full bars a fractional frame is added, so counts 1, 2 and 3 pass
                    // 0.25, 0.5 and 0.75.
                    binding.viewVoiceWav.addEmptyFrame(counts * 1.0f / COUNT_TIMES)
                }
            }

            /**
             * 两位数显示逻辑
             */
            private fun getDoubleStr(num: Int): String {
                // Pads single digits to two characters (7 becomes "07"); values of 10 and above
                // and negatives are returned unchanged.
                return if (num in 0..9) {
                    "0$num"
                } else {
                    num.toString()
                }
            }

            /**
             * 丢弃焦点，直接获得UI通知的
             */
            override fun onAudioFocusLoss() {
                // Cancels the presenter's recording, animates the panel closed and resets the
                // button. onPause also runs this path.
                presenter.cancelRecord()
                startRecordAnim(false)
                binding.rpvRecord.stop()
            }
        }

    /**
     * 事件监听初始化
     */
    private fun initListener() {
        //录制按钮设计
        ViewUtil.preventRepeatedClick(
            binding.rpvRecord, 500
        ) {
            // The same button toggles: while it reports started, a tap ends the recording and
            // opens the naming dialog.
            if (binding.rpvRecord.isStarted) {//正在录制
                stopRecord()
            } else {
                // New recordings are allowed only while fewer than 8 clips exist; at 8 or more, a
                // toast is shown instead.
                if (presenter.getRecordListSize() < 8) {
                    //点击录制
                    if (ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        //开启动画和录制
                        binding.viewVoiceWav.reset()
                        // The presenter starts recording inside the button's start callback, while
                        // the panel animation and waveform reset happen straight away.
                        binding.rpvRecord.start {
                            presenter.startRecord(mAudioRecordListener)
                        }
                        startRecordAnim(true)
                    } else {
                        //请求录音权限
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.RECORD_AUDIO),
                            REQUEST_CODE_PERMISSION
                        )
                    }
                } else {
                    ToastUtil.showToast(this, R.string.doorbell_voice_add_max)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (REQUEST_CODE_PERMISSION == requestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After permission is granted, the button is clicked on the user's behalf so the
                // same handler runs again and recording begins without a second tap.
                binding.rpvRecord.performClick()
            } else {
                // On denial, the failure string is formatted with the launcher application's name
                // and shown as a toast.
                val check = CommonUtil.formatString(
                    MicroContext.getApplication().getResources()
                        .getString(R.string.record_failure),
                    MicroContext.getLauncherApplicationAgent().getAppName()
                )
                ToastUtil.showToast(this, check);
            }
        }
    }

    /**
     * 停止录制
     */
    fun stopRecord() {
        // Order matters: the button stops first, then the presenter returns the recorded file's
        // path, the panel is re-synced with presenter.isInRecord, and only then is the user asked
        // for a name.
        binding.rpvRecord.stop()
        // 停止录制
        val audioPath = presenter.stopRecord()

        checkInRecord()
        //展示dialog
        showSetTitleDialog(audioPath)
    }

    override fun onPause() {
        super.onPause()
        presenter.stopPlay()
        // The Boolean from cancelRecord decides whether the tip toast shows; when it is true, the
        // focus-loss path also runs and closes the panel and stops the button.
        val isTooShort = presenter.cancelRecord()
        checkInRecord()
        if (isTooShort) {
            ToastUtil.showToast(this, R.string.doorbell_call_answer_voice_cancel_tip)
            mAudioRecordListener.onAudioFocusLoss()
        }
    }


    /**
     * Builds three right-side items in a fixed order: edit at index 0, a divider at 1 and delete
     * at 2, which mMenuItemClickListener relies on. The divider is 1dp wide only under
     * newCameraTheme and 0 wide otherwise.
     */
    private val mSwipeMenuCreator = SwipeMenuCreator { _, swipeRightMenu, _ ->
        val width = resources.getDimensionPixelSize(R.dimen.thing_dp_46)
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        val isNewSmart =
            CameraUIThemeUtils.getCurrentThemeResId() == R.style.newCameraTheme
        val lineWidth =
            if (isNewSmart) resources.getDimensionPixelSize(R.dimen.thing_dp_1) else 0
        val editItem = SwipeMenuItem(this)
            .setBackgroundColor(
                ThemeUtils.getTypedValueByAttribute(
                    this,
                    R.attr.camera_doorbell_list_edit_bg
                ).data
            )
            .setText(R.string.edit)
            .setTextColor(
                ThemeUtils.getTypedValueByAttribute(
                    this,
                    R.attr.camera_doorbell_list_edit_text
                ).data
            )
            .setWidth(width).setHeight(height)
        val lineItem = SwipeMenuItem(this)
            .setBackgroundColor(
                ThemeUtils.getTypedValueByAttribute(
                    this,
                    R.attr.camera_doorbell_list_item_line
                ).data
            )
            .setWidth(lineWidth)
            .setHeight(height)
        val deleteItem = SwipeMenuItem(this)
            .setBackgroundColor(
                ThemeUtils.getTypedValueByAttribute(
                    this,
                    R.attr.camera_doorbell_list_delete_bg
                ).data
            )
            .setText(R.string.thing_delete)
            .setTextColor(
                ThemeUtils.getTypedValueByAttribute(
                    this,
                    R.attr.camera_doorbell_list_delete_text
                ).data
            )
            .setWidth(width).setHeight(height)
        swipeRightMenu.addMenuItem(editItem)  // 添加菜单到右侧。

        // The divider is always added, even at width 0, so that delete keeps index 2 under every
        // theme.
        swipeRightMenu.addMenuItem(lineItem)

        swipeRightMenu.addMenuItem(deleteItem) // 添加菜单到右侧。
    }

    /**
     * menu点击事件
     */
    private val mMenuItemClickListener = SwipeMenuItemClickListener { menuBridge ->
        /*
         * 获取点击菜单的dir、索引、是菜单左边还是右边的
         * */
        val menuDirection: Int = menuBridge.getDirection()
        val adapterPosition: Int = menuBridge.getAdapterPosition() // RecyclerView的Item的position。
        val menuPosition: Int = menuBridge.getPosition() // 菜单Item的索引。
        // getAudioBean returns null for positions at or past the list end, and the branch below
        // then does nothing.
        val audioBean: AudioBean? = mVoiceListAdapter.getAudioBean(adapterPosition)
        // -1 为右侧菜单
        if (menuDirection == -1 && audioBean != null) {
            // Index 1 is the divider and falls through with no action.
            when (menuPosition) {
                0 -> {
                    L.d(TAG, "onEditClick: audioBean: $audioBean")
                    showUpdateTitleDialog(audioBean)
                    menuBridge.closeMenu()
                }
                2 -> {
                    L.d(TAG, "onDeleteClick: audioBean: $audioBean")
                    //只剩一个时提示无法删除
                    if (presenter.getRecordListSize() > 1) {
                        showDeleteConfirm(audioBean)
                    } else {
                        ToastUtil.showToast(this, R.string.doorbell_call_answer_voice_delete_tip)
                    }
                    menuBridge.closeMenu()
                }
            }
        }
    }

    /**
     * 展示删除确认dialog
     */
    private fun showDeleteConfirm(audioBean: AudioBean) {
        //如果是checkingId相等则无法删除
        if (audioBean.id == presenter.getCheckId()) {
            // The clip whose id matches presenter.getCheckId is refused before any dialog opens.
            ToastUtil.showToast(this, R.string.doorbell_call_answer_choice_voice_delete)
            return
        }
        // Any earlier confirm dialog is dismissed before the field is replaced, so only one is
        // tracked and dismissed in onDestroy.
        if (deleteConfirmDialog != null) {
            deleteConfirmDialog?.dismiss()
        }
        deleteConfirmDialog = FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            getString(R.string.ipc_confirm_deletion_sub_device),
            null,
            getString(R.string.ipc_confirm_sure),
            getString(R.string.ipc_confirm_cancel),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(`object`: Any?): Boolean {
                    // Deletes first, then stops playback only when the deleted clip is the one
                    // animating and the presenter is playing.
                    presenter.deleteAudio(audioBean)
                    if (mVoiceListAdapter.getAnimAudioBean() === audioBean && presenter.isPlaying) {
                        presenter.stopPlay()
                    }
                    return true
                }

                override fun onCancel(`object`: Any?): Boolean {
                    return true
                }
            },
        )
    }

    /**
     * 显示更新dialog
     */
    private fun showUpdateTitleDialog(audioBean: AudioBean) {
        if (editInputDialog != null) {
            editInputDialog?.dismiss()
        }
        // Rename dialog prefilled with the clip's current name; the entered name goes to
        // presenter.updateAudioBean.
        editInputDialog = FamilyDialogUtils.showInputNotEmptyDialog(
            this,
            getString(R.string.thing_edit_scene),
            null,
            null,
            audioBean.getName(),
            getString(R.string.Confirm),
            getString(R.string.cancel),
            object : FamilyDialogUtils.SaveListener {
                override fun onConfirm(name: String): Boolean {
                    presenter.updateAudioBean(audioBean, name)
                    return false
                }

                override fun onCancel() {
                }
            },
        )
    }

    /**
     * 录制成功后展示dialog
     */
    private fun showSetTitleDialog(audioPath: String) {
        if (editInputDialog != null) {
            editInputDialog?.dismiss()
        }
        // Shares editInputDialog with the rename dialog, so opening either one dismisses the
        // other.
        editInputDialog = FamilyDialogUtils.showInputNotEmptyDialog(
            this,
            getString(R.string.thing_edit_scene),
            null,
            null,
            getString(R.string.doorbell_call_answer_voice_create),
            getString(R.string.Confirm),
            getString(R.string.cancel),
            object : FamilyDialogUtils.SaveListener {
                override fun onConfirm(name: String): Boolean {
                    // The full-page loading overlay is shown while the presenter adds the new clip
                    // under the entered name.
                    showLoading()
                    //添加数据
                    presenter.addAudioBean(audioPath, name)

                    return false
                }

                override fun onCancel() {
                    // Cancelling the naming dialog deletes the recorded file so that an unnamed
                    // recording is not kept; an empty path is skipped.
                    if (!TextUtils.isEmpty(audioPath)) {
                        FileUtil.delete(File(audioPath))
                    }
                }
            },
        )
    }

    /**
     * 从内存中删除时需要清掉dialog和动画和实例
     */
    override fun onDestroy() {
        // Tears down the presenter, both dialogs and any running panel animation.
        super.onDestroy()
        ActivityUtils.detachActivity(this)
        presenter.onDestroy()
        if (deleteConfirmDialog != null) {
            deleteConfirmDialog?.dismiss()
        }
        if (editInputDialog != null) {
            editInputDialog?.dismiss()
        }
        if (mValueAnimator != null) {
            mValueAnimator?.cancel()
        }
    }

    /**
     * 初始化toolbar
     */
    override fun initToolbar() {
        // The toolbar is looked up by id and cast; the layout must contain toolbar_top_view as a
        // Toolbar.
        mToolBar = findViewById<View>(R.id.toolbar_top_view) as Toolbar
        setDisplayHomeAsUpEnabled(null)
    }

    override fun setDisplayHomeAsUpEnabled(listener: View.OnClickListener?) {
        if (mToolBar != null) {
            // The navigation content description is set only when a toolbar exists.
            mToolBar.setNavigationContentDescription(resources.getString(R.string.auto_test_toolbar_navigation))
        }
        if (null != listener) {
            mToolBar.setNavigationOnClickListener(listener)
        } else {
            // With no listener supplied, the navigation button falls back to onBackPressed.
            mToolBar.setNavigationOnClickListener { v -> onBackPressed() }
        }
    }

    override fun getPageName(): String {
        return getString(R.string.doorbell_vmsg_library_conf)
    }


    override fun showLoading() {
        ProgressUtils.showLoadingViewFullPage(this)
    }

    override fun hideLoading() {
        ProgressUtils.hideLoadingViewFullPage()
    }


    /**
     * The empty state hides the list, the dim background and the tip but leaves rlNewRecord as it
     * is; the filled state shows all three and re-syncs the recording panel.
     */
    private fun checkIsNoData(audioBeanList: List<AudioBean>?) {
        val isDataError = audioBeanList == null || audioBeanList.isEmpty()
        if (isDataError) {
            binding.rvMain.gone()
            binding.viewBg.visibility = View.GONE
            binding.tvVoiceTip.visibility = View.GONE
        } else {
            binding.rvMain.visibility = View.VISIBLE
            binding.rlNewRecord.visible()
            binding.tvVoiceTip.visibility = View.VISIBLE
            checkInRecord()
        }
    }

    /**
     * 录制弹窗显隐动画，动画执行中不重复开启，动画结束时确认录制弹窗状态
     */
    private fun startRecordAnim(isOpen: Boolean) {
        // A request that arrives while an animation is running is dropped rather than queued; the
        // running animation's end listener then sets the panel from presenter state.
        if (mValueAnimator?.isRunning() == true) {
            return
        }
        // Example at 1 px per dp: 150 + 331 = 481, so opening animates 0 to 481 over 400 ms and
        // closing animates 481 to 0 over 100 ms.
        val allHeight = newRecordHeight + startRecordHeight
        val start = if (isOpen) 0 else allHeight
        val end = if (isOpen) allHeight else 0
        binding.rlNewRecord.visibility = View.VISIBLE
        binding.rlStartRecord.visibility = View.VISIBLE
        binding.viewBg.visibility = View.VISIBLE
        //先设定透明度
        if (isOpen) {
            binding.rlStartRecord.alpha = 0f
            binding.viewBg.alpha = 0f
            binding.rlStartRecord.translationY = startRecordHeight.toFloat()
        } else {
            binding.rlStartRecord.alpha = 1f
            binding.viewBg.alpha = 1f
            binding.rlStartRecord.translationY = 0f
        }
        //设定初值和结束值
        val valueAnimator = ValueAnimator.ofInt(start, end)
        //设定播放时间
        valueAnimator.setDuration(if (isOpen) OPEN_ANIM_TIME.toLong() else CLOSE_ANIM_TIME.toLong())
        //更新透明度和位移
        valueAnimator.addUpdateListener { animation ->
            var value = animation.getAnimatedValue() as Int
            //动效前半段
            if (value <= newRecordHeight) {
                // First phase (value up to 150 in the example): the panel stays invisible and
                // off-position, so only the time spent in this range delays it.
                val alpha = 1 - value * 1f / newRecordHeight
                binding.rlStartRecord.alpha = 0f
                binding.viewBg.alpha = 0f
                binding.rlStartRecord.translationY = startRecordHeight.toFloat()
            } else {
                // Second phase: index is the distance still to go; for example value 300 gives
                // index 181, alpha 1 - 181/331 ≈ 0.45 and a 181 px offset, reaching alpha 1 and
                // offset 0 at 481.
                val index = allHeight - value
                val alpha = 1 - index * 1f / startRecordHeight
                binding.rlStartRecord.alpha = alpha
                binding.viewBg.alpha = alpha
                binding.rlStartRecord.translationY = index.toFloat()
            }
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            // Runs on normal end and on cancel, so the panel always finishes in the state
            // presenter.isInRecord reports, whatever the animation direction.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                checkInRecord()
            }
        })
        valueAnimator.start()
        mValueAnimator = valueAnimator
    }

    /**
     * 确认录制弹窗显隐逻辑，提取出来需要在多个地方调用
     */
    private fun checkInRecord() {
        // Cancelling fires the end listener, which re-enters this method; by then the animator is
        // no longer running, so the nested call only applies the same state.
        if (mValueAnimator?.isRunning() == true) {
            mValueAnimator?.cancel()
        }
        val inRecord = presenter.isInRecord()
        if (inRecord) {
            binding.rlStartRecord.visibility = View.VISIBLE
            binding.viewBg.visibility = View.VISIBLE
            binding.rlStartRecord.alpha = 1f
            binding.viewBg.alpha = 1f
            binding.rlStartRecord.translationY = 0f
        } else {
            binding.rlStartRecord.visibility = View.GONE
            binding.viewBg.visibility = View.GONE
        }
    }

    /**
     * Holds a private copy of the clips and tracks the currently bound holders, so the animating
     * clip can change without a full rebind.
     */
    private class VoiceListAdapter constructor(mContext: Context) :
        RecyclerView.Adapter<VoiceListAdapter.ViewHolder>() {
        private var mAudioBeanList: MutableList<AudioBean>? = null
        private var onItemClickListener: OnItemClickListener? = null
        private var animAudioBean: AudioBean? = null
        private val inflate: LayoutInflater
        private val mViewHolderSet: MutableSet<ViewHolder> = HashSet()

        init {
            inflate = LayoutInflater.from(mContext)
        }

        fun setAudioBeanList(audioBeanList: List<AudioBean>?) {
            // The list is copied so that later changes to the caller's list do not reach the
            // adapter.
            mAudioBeanList = audioBeanList?.let { ArrayList<AudioBean>(it) }
            notifyDataSetChanged()
        }

        fun getAudioBean(position: Int): AudioBean? {
            // Positions at or beyond the size return null; a null list counts as size 0.
            return if ((mAudioBeanList?.size ?: 0) > position) {
                mAudioBeanList?.get(position)
            } else {
                null
            }
        }

        fun setAnimAudioBean(audioBean: AudioBean?) {
            animAudioBean = audioBean
            for (viewHolder in mViewHolderSet) {
                L.d(
                    TAG,
                    ("setAnimAudioBean: name: " + viewHolder.mAudioBean?.getName()
                            + " animAudioBean: " + animAudioBean?.getName())
                )
                viewHolder.updateAnimAudio()
            }
        }

        fun getAnimAudioBean(): AudioBean? {
            return animAudioBean
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                inflate.inflate(
                    R.layout.camera_doorbell_audio_list_item,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Holders are added on bind and removed when recycled; a set keeps a rebound holder
            // from being listed twice.
            mViewHolderSet.add(holder)
            holder.setAudioBean(mAudioBeanList?.get(position))
        }

        override fun getItemCount(): Int {
            return mAudioBeanList?.size ?: 0
        }

        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            mViewHolderSet.remove(holder)
        }

        fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
            this.onItemClickListener = onItemClickListener
        }

        inner class ViewHolder constructor(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var iconIv: ImageView =
                itemView.findViewById(R.id.iv_icon)

            var mAudioBean: AudioBean? = null

            init {
                initListener()
            }

            private fun initListener() {
                iconIv.setOnClickListener { v ->
                    onItemClickListener?.onIconClick(mAudioBean)
                }
            }

            fun setAudioBean(audioBean: AudioBean?) {
                mAudioBean = audioBean
                updateAnimAudio()
                (itemView.findViewById(R.id.tv_title) as TextView).setText(audioBean?.getName())
            }

            fun updateAnimAudio() {
                // The icon's drawable must be an AnimationDrawable, or this cast throws.
                val animationDrawable = iconIv.drawable as AnimationDrawable
                L.d(
                    TAG, "setAudioBean: audioBean: " + mAudioBean?.getName()
                            + "  animAudioBean: " + animAudioBean?.getName()
                )
                // Identity comparison: only the holder showing the animating clip starts; the
                // others reset to the first frame and stop.
                if (animAudioBean === mAudioBean) {
                    animationDrawable.start()
                } else {
                    animationDrawable.selectDrawable(0)
                    animationDrawable.stop()
                }
            }
        }

        /**
         * Implemented by the activity; receives the row's clip, which may be null before a clip
         * has been bound.
         */
        interface OnItemClickListener {
            fun onIconClick(audioBean: AudioBean?)
        }
    }
}
