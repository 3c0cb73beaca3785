/*
 * Shows the face-recognition screen for one camera device (mDevId): a grid of recorded faces, a
 * switch that turns detection on or off, and an edit mode for selecting, merging and deleting
 * faces. FaceDetectPresenter does the data work, and this activity, as IFaceDetectView, receives
 * its results through updateFaceList, updateServiceState, finishMerge, deleteFace and
 * finishTransform. Edit-mode state lives in the adapter's status field (101, 102 or 103) and is
 * mirrored by the tvEditFace label and the merge card's colour and clickability. onCreate must run
 * initToolbar before initView and initData before any presenter call, because the views and
 * presenter they use are lateinit. Results from the detail and add screens come back through
 * onActivityResult and patch the adapter in place.
 */
package com.calverex.smart.ipc.recognition.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.calverex.smart.camera.base.activity.BaseCameraActivity
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityFaceRecogntionBinding
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder
import com.calverex.smart.ipc.recognition.adapter.FaceDetectAdapter
import com.calverex.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.calverex.smart.ipc.recognition.bean.FaceServiceStatueBean
import com.calverex.smart.ipc.recognition.model.CameraFaceDetectModel
import com.calverex.smart.ipc.recognition.presenter.FaceDetectPresenter
import com.calverex.smart.ipc.recognition.view.IFaceDetectView
import com.calverex.smart.ipc.recognition.widget.FaceAddDialog
import com.calverex.smart.ipc.recognition.widget.ShowTipsDialog
import com.calverex.stencil.utils.ActivityUtils

class FaceRecognitionActivity : BaseCameraActivity(), IFaceDetectView {
    lateinit var binding: CameraActivityFaceRecogntionBinding
    private var mAdapter: FaceDetectAdapter? = null
    private lateinit var mPresenter: FaceDetectPresenter
    private lateinit var addFaceDialog: FaceAddDialog
    /**
     * Copied once from the presenter in initData; ALL and SERVICE mean the switch and screen also
     * depend on the value-added service status, while FACE and NONE do not.
     */
    private lateinit var recognitionState: CameraFaceDetectModel.AIRecognitionState
    private lateinit var ivArrow: ImageView
    private lateinit var tvCancel: TextView
    /**
     * Last serveStatus received in updateServiceState; it stays empty until then, so in ALL or
     * SERVICE mode the switch opens the buy dialog until "activated" has arrived.
     */
    private var serviceState = ""
    /**
     * Height of the top block captured when the list slides up, reused by clickToTranslateDown so
     * the list slides back by the same distance.
     */
    private var topHeight = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme pushed here is popped in onDestroy after super.onDestroy, so the pair brackets
        // the whole life of the activity.
        CameraUIThemeUtils.getInstance().pushTheme(2)
        super.onCreate(savedInstanceState)
        binding = CameraActivityFaceRecogntionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initToolbar assigns ivArrow and tvCancel, which initView uses at once; initData creates
        // mPresenter, which checkHaveFace, onStart and onResume all need.
        initToolbar()
        initView()
        initData()
        mPresenter.checkHaveFace()
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitle(R.string.ipc_ai_fr)
        ivArrow = mToolBar.findViewById(R.id.iv_menu_left_1)
        tvCancel = mToolBar.findViewById(R.id.tv_cancel)
    }

    override fun onStart() {
        super.onStart()
        // setCheckedNoEvent updates the switch without firing the listener set in initData, so
        // restoring the stored state never calls setOpen or opens the buy dialog.
        binding.sbOpenFaceDetect.setCheckedNoEvent(mPresenter.getIsOpen())
    }

    override fun onResume() {
        super.onResume()
        // Only plans that include the service query its status, and they do it on every resume, so
        // coming back from the service status screen refreshes serviceState and the switch.
        if (recognitionState == CameraFaceDetectModel.AIRecognitionState.ALL
            || recognitionState == CameraFaceDetectModel.AIRecognitionState.SERVICE
        ) {
            mPresenter.getServiceState()
        }
    }

    override fun onDestroy() {
        mPresenter.onDestroy()
        super.onDestroy()
        CameraUIThemeUtils.getInstance().popTopTheme()
    }

    private fun initData() {
        mPresenter = FaceDetectPresenter(baseContext, this, this, mDevId)
        mPresenter.getFaceList()
        recognitionState = mPresenter.recognitionState
        // In ALL or SERVICE mode a user toggle reaches the presenter only when the service is
        // activated; otherwise the buy dialog opens and only its cancel button turns the switch
        // back off. FACE and NONE forward the toggle directly.
        binding.sbOpenFaceDetect.setOnCheckedChangeListener { buttonView, isChecked ->
            if (recognitionState == CameraFaceDetectModel.AIRecognitionState.ALL
                || recognitionState == CameraFaceDetectModel.AIRecognitionState.SERVICE
            ) {
                if ("activated" == serviceState) {
                    mPresenter.setOpen(isChecked)
                } else {
                    showBuyDialog()
                }
            } else {
                mPresenter.setOpen(isChecked)
            }
        }
        // The value-added service row, which opens the service status screen, is shown only for
        // ALL and SERVICE.
        if (recognitionState == CameraFaceDetectModel.AIRecognitionState.FACE
            || recognitionState == CameraFaceDetectModel.AIRecognitionState.NONE
        ) {
            binding.valueAddedService.visibility = View.GONE
        } else {
            binding.valueAddedService.visibility = View.VISIBLE
        }
    }

    private fun initView() {
        ivArrow.visibility = View.VISIBLE
        ivArrow.setOnClickListener { ActivityUtils.back(this@FaceRecognitionActivity) }
        binding.valueAddedService.setOnClickListener {
            ActivityUtils.startActivity(
                this@FaceRecognitionActivity,
                Intent(
                    this@FaceRecognitionActivity,
                    FaceRecognitionAddedServiceStatueActivity::class.java
                ).putExtra(
                    "extra_camera_uuid", mDevId
                ),
                0,
                false
            )
        }

        binding.tvEditFace.setOnClickListener {
            val adapter = mAdapter ?: return@setOnClickListener
            // 101: not editing, 102: selecting, 103: all selected
            when (adapter.status) {
                // Entering edit mode: the title changes, back is swapped for cancel, the edit bar
                // and selection checkboxes appear, the tips hide and the list slides up over the
                // top block.
                101 -> {
                    setTitle(getString(R.string.ipc_ai_fr_list))
                    binding.tvEditFace.text = getString(R.string.thing_ez_select_all)
                    ivArrow.visibility = View.GONE
                    tvCancel.visibility = View.VISIBLE
                    binding.rlEdit.visibility = View.VISIBLE
                    adapter.status = 102
                    adapter.notifyDataSetChanged()
                    binding.tvTips.visibility = View.GONE
                    clickToTranslateUp(binding.faceRecognitionRecord, binding.llTop)
                }
                102 -> {
                    // selectAll returns the selected count; merging needs at least two faces, so a
                    // list holding a single face leaves the merge card grey and unclickable.
                    val total = adapter.selectAll()
                    if (total >= 2) {
                        binding.cvMerge.isClickable = true
                        binding.cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_blue))
                    } else {
                        binding.cvMerge.isClickable = false
                        binding.cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
                    }
                    binding.tvEditFace.text = getString(R.string.thing_ez_deselect)
                }
                // Clearing all selections also disables merge, since zero selected faces cannot be
                // merged.
                103 -> {
                    adapter.selectNone()
                    binding.tvEditFace.text = getString(R.string.thing_ez_select_all)
                    binding.cvMerge.isClickable = false
                    binding.cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
                }
            }
        }

        binding.cvMerge.setOnClickListener {
            if (mAdapter != null) {
                // Passes the adapter's entire data list to the presenter, not a filtered copy.
                mPresenter.mergeFace(mAdapter!!.data)
            }
        }

        binding.tvDelete.setOnClickListener {
            val adapter = mAdapter ?: return@setOnClickListener
            // With a total below one, for example zero, no confirmation dialog is shown.
            if (adapter.total < 1) {
                return@setOnClickListener
            }
            val tipsDialog = ShowTipsDialog(this@FaceRecognitionActivity,
                R.style.face_delete_affirm_dialog) {
                    // Runs only after the user confirms; merge is disabled right away, and the
                    // adapter data is replaced later when the presenter calls deleteFace.
                    mPresenter.deleteFace(adapter.data)
                    binding.cvMerge.isClickable = false
                    binding.cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
                }
            tipsDialog.show()
        }

        tvCancel.setOnClickListener {
            cancel()
        }

    }

    override fun getPageName(): String {
        return "FaceRecognitionActivity"
    }


    override fun showAddFaceListDialog(faceNum: Int) {
        // A zero or negative count shows no dialog at all.
        if (faceNum <= 0) {
            return
        }
        val deviceWidth = baseContext.resources.displayMetrics.widthPixels
        addFaceDialog = FaceAddDialog(
            this@FaceRecognitionActivity,
            R.style.face_detect_dialog, deviceWidth, faceNum
        ) { mPresenter.addFace(this) }
        val window = addFaceDialog.window
        val attributes = window?.attributes
        // Changes the window's existing attributes object in place so the dialog sits at the
        // bottom of the screen.
        attributes?.gravity = Gravity.BOTTOM
        addFaceDialog.setFaceNum(faceNum)
        addFaceDialog.show()
    }


    override fun updateServiceState(bean: FaceServiceStatueBean?) {
        // A null bean is ignored, keeping the previous serviceState and label.
        if (bean !== null) {
            serviceState = bean.serveStatus
            if ("activated" == serviceState) {
                binding.valueAddedServiceState.text = getString(R.string.ipc_ai_fr_service_activated)
                // When activated the switch shows the presenter's open flag; in any other state it
                // is forced off, in both cases without firing the listener.
                binding.sbOpenFaceDetect.setCheckedNoEvent(mPresenter.getIsOpen())
            } else {
                binding.valueAddedServiceState.text = getString(R.string.ipc_ai_fr_service_inactive)
                binding.sbOpenFaceDetect.setCheckedNoEvent(false)
            }
        }
    }

    override fun updateFaceList(faceList: List<FaceDetectItem>) {
        // An empty list only greys out and disables the edit button; the adapter and the
        // visibility of the empty-record text and grid stay as they were.
        if (faceList.size == 0) {
            binding.tvEditFace.setTextColor(Color.GRAY)
            binding.tvEditFace.isClickable = false
            return
        }
        binding.tvEditFace.isClickable = true
        binding.tvEditFace.setTextColor(resources.getColor(R.color.face_TC1))
        binding.tvNoRecord.visibility = View.GONE
        binding.recordFaceList.visibility = View.VISIBLE
        // A new adapter is built for each list update and replaces any earlier one, including its
        // selection state.
        mAdapter = FaceDetectAdapter(this, faceList, object : FaceDetectAdapter.OnClickListener {
            override fun onClick(v: View, total: Int, isSelect: Boolean, position: Int) {
                // A selecting click recomputes the mode from the count: with 4 items, 3 selected
                // gives status 102 and "select all", while 4 selected gives 103 and "deselect";
                // merge is enabled from 2 selected.
                if (isSelect) {
                    val adapter = mAdapter ?: return
                    val itemCount = adapter.itemCount
                    if (total < itemCount) {
                        adapter.status = 102
                        binding.tvEditFace.text = getString(R.string.thing_ez_select_all)
                    } else {
                        adapter.status = 103
                        binding.tvEditFace.text = getString(R.string.thing_ez_deselect)
                    }
                    if (total >= 2) {
                        binding.cvMerge.isClickable = true
                        binding.cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_blue))
                    } else {
                        binding.cvMerge.isClickable = false
                        binding.cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
                    }
                } else {
                    // A normal click opens the detail screen with the tapped item from the view's
                    // tag, its position and the device id, so a result can later address that
                    // position.
                    val intent = Intent(
                        this@FaceRecognitionActivity,
                        FaceDetailActivity::class.java
                    )
                    intent.putExtra("bean", v.tag as FaceDetectItem)
                    intent.putExtra("position", position)
                    intent.putExtra("extra_camera_uuid", mDevId)
                    ActivityUtils.startActivityForResult(
                        this@FaceRecognitionActivity as Activity, intent,
                        BACK_CODE_DELETE_FACE, 0, false
                    )
                }
            }
        })
        // Four columns per row.
        val manager = GridLayoutManager(this, 4)
        binding.recordFaceList.layoutManager = manager
        binding.recordFaceList.adapter = mAdapter
    }

    override fun finishMerge(mutableList: MutableList<FaceDetectItem>) {
        // An empty merge result disables the edit button the same way an empty list does;
        // otherwise the adapter's data is replaced.
        if (mutableList.size == 0) {
            binding.tvEditFace.setTextColor(Color.GRAY)
            binding.tvEditFace.isClickable = false
            return
        }
        mAdapter?.setData(mutableList)
    }

    /**
     * Confirm hands off to the presenter's purchase flow, cancel turns the switch back off without
     * an event, and returning true reports the click as handled.
     */
    private fun showBuyDialog() {
        val confirmAndCancelDialog = CameraDialogUtil
            .getInstance()
            .getConfirmAndCancelDialog(
                this@FaceRecognitionActivity,
                getString(R.string.ipc_ai_fr_value_add_dig_title),
                getString(R.string.ipc_ai_fr_value_add_dig_body),
                getString(R.string.ipc_ai_fr_subscribe_now),
                getString(R.string.thing_cancel),
                false,
                false,
            ) { builder: DialogBuilder<*>?, clickType: DialogBuilder.CLICK? ->
                when (clickType) {
                    DialogBuilder.CLICK.TYPE_CONFIRM -> {
                        mPresenter.gotoBuyAIService()
                    }
                    DialogBuilder.CLICK.TYPE_CANCEL -> {
                        binding.sbOpenFaceDetect.setCheckedNoEvent(false)
                    }
                    else -> {}
                }
                true
            }
        confirmAndCancelDialog?.show()
    }

    /**
     * After a transform the list is fetched again and merge is reset, since the earlier selection
     * no longer applies.
     */
    override fun finishTransform() {
        mPresenter.updateFaceList()
        binding.cvMerge.isClickable = false
        binding.cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatch is on resultCode, not requestCode; a missing position reads as -1 and is
        // skipped, so only indexes 0 and up reach the adapter.
        when (resultCode) {
            BACK_CODE_DELETE_FACE -> {
                if (data != null && data.getIntExtra("position", -1) > -1) {
                    // The item is removed at the returned position and only that row is notified,
                    // keeping the other cells' state.
                    mAdapter?.removeData(data.getIntExtra("position", -1))
                    mAdapter?.notifyItemRemoved(data.getIntExtra("position", -1))
                }
            }
            BACK_CODE_UPDATE_NAME -> {
                if (data != null && data.getIntExtra("position", -1) > -1) {
                    val position = data.getIntExtra("position", -1)
                    val name = data.getStringExtra("name")
                    mAdapter?.updateName(position, name)
                }
            }

            // A face added elsewhere is picked up by fetching the whole list again.
            BACK_CODE_ADD_FACE -> mPresenter.getFaceList()

        }
    }

    /**
     * Leaves edit mode by reversing the 101 branch of the edit button: title, label, back and
     * cancel, adapter selection and the edit bar go back, and the list slides down by topHeight.
     */
    fun cancel() {
        setTitle(R.string.ipc_ai_fr)
        binding.tvEditFace.text = getString(R.string.edit)
        tvCancel.visibility = View.GONE
        ivArrow.visibility = View.VISIBLE
        mAdapter?.cancel()
        binding.rlEdit.visibility = View.GONE
        clickToTranslateDown(binding.faceRecognitionRecord, binding.llTop)
        binding.cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
        binding.cvMerge.isClickable = false
    }

    private fun clickToTranslateUp(view: View, topView: View) {
        // The height is read before the fade, while the top block is still visible and laid out.
        topHeight = topView.height
        // 记录列表向上偏移到编辑模式的位置
        val animation = ObjectAnimator.ofFloat(
            view, "translationY", 0F,
            (-topHeight).toFloat()
        )
        with(animation) {
            duration = 500
            start()
        }
        //顶部位置的一些信息渐渐消失
        val alphaAnimation = AlphaAnimation(1.0f, 0f)
        with(alphaAnimation) {
            duration = 500
            // fillAfter keeps the block at zero alpha once the fade ends, and the end callback
            // also makes it INVISIBLE, which keeps its layout space so the list's negative offset
            // still lines up.
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    topView.visibility = View.INVISIBLE
                    binding.tvTips.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }
        topView.animation = alphaAnimation
        topView.startAnimation(alphaAnimation)
    }

    /**
     * Relies on topHeight set by clickToTranslateUp; if edit mode was never entered it is 0 and
     * the list does not move.
     */
    private fun clickToTranslateDown(view: View, topView: View) {
        // 向下偏移到识别状态
        val animation = ObjectAnimator.ofFloat(
            view, "translationY",
            -topHeight.toFloat(), 0f
        )
        with(animation) {
            duration = 500
            start()
        }
        //顶部位置的一些信息渐渐出现
        val alphaAnimation = AlphaAnimation(0f, 1.0f)
        with(alphaAnimation) {
            duration = 500
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // Visibility is restored at the start so the fade-in can be seen; the tips
                    // return only when it ends.
                    topView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                    binding.tvTips.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }
        topView.animation = alphaAnimation
        topView.startAnimation(alphaAnimation)
    }

    override fun deleteFace(list: MutableList<FaceDetectItem>) {
        // The presenter delivers the remaining faces after a delete, and they replace the
        // adapter's data.
        mAdapter?.setData(list)
    }
    /**
     * Result codes compared in onActivityResult; 200 is also the request code used to open the
     * detail screen.
     */
    companion object {
        const val BACK_CODE_DELETE_FACE = 200
        const val BACK_CODE_UPDATE_NAME = 201
        const val BACK_CODE_ADD_FACE = 202
    }


}
