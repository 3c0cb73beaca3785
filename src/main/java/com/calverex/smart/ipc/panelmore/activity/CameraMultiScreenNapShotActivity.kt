/*
 * A landscape screen that shows a device snapshot and lets the user select, add, remove and save
 * detection areas drawn over it, with the area state held in a ScreenMultiNapShotViewModel.
 * onCreate wires the views, builds the view model for the device id, registers observers and only
 * then asks for the background bitmap. When a bitmap arrives, the image view is shrunk to the
 * bitmap's aspect ratio before getData receives the view's size, so area coordinates match the
 * picture on screen. The item list drives both the drawing view and a row of text tabs in
 * clAreaBar, whose child count caps how many areas can exist. Save shows a loading state that the
 * update observer clears, closing the screen on success.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.camera.base.activity.BaseCameraActivity
import com.calverex.smart.video.utils.StatusBarCompat
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.uiview.extend.enableWithGray
import com.calverex.smart.camera.uiview.extend.gone
import com.calverex.smart.camera.uiview.extend.visible
import com.calverex.smart.camera.uiview.extend.visibleOrGone
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityMultiNapShotBinding
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder
import com.calverex.smart.ipc.panel.api.dialog.IDialog
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import com.calverex.smart.ipc.panelmore.model.ScreenMultiNapShotViewModel
import com.calverex.smart.ipc.panelmore.view.MultiScreenNapShotView

class CameraMultiScreenNapShotActivity: BaseCameraActivity() {

    companion object {
        private const val TAG = "CameraMultiScreenNapShotActivity"

        /**
         * Builds the launch intent with the device id stored under "extra_camera_uuid"; a null id
         * or context is passed through unchanged.
         */
        fun getScreenNapShotActivityIntent(devId: String?, context: Context?): Intent {
            val intent = Intent(context, CameraMultiScreenNapShotActivity::class.java).apply {
                putExtra("extra_camera_uuid", devId)
            }
            return intent
        }
    }

    private lateinit var binding: CameraActivityMultiNapShotBinding

    /**
     * Kept so removeItem can refuse to open a second confirm dialog and onPause can dismiss an
     * open one.
     */
    private var mRemoveDialog: IDialog? = null
    private var mViewModel: ScreenMultiNapShotViewModel?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        binding = CameraActivityMultiNapShotBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The click listeners set up here read mViewModel only when tapped, so they see the
        // instance assigned just below.
        initView()

        // A custom factory is needed because the view model takes the device id in its
        // constructor; modelClass is ignored and the cast is unchecked.
        mViewModel = ViewModelProvider(this, object :ViewModelProvider.Factory{
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ScreenMultiNapShotViewModel(mDevId) as T
            }

        })[ScreenMultiNapShotViewModel::class.java]
        initLiveDataObserver()
        mViewModel?.loadBackgroundBitmap()
    }

    private fun initLiveDataObserver(){
        mViewModel?.apply {
            mItems.observe(this@CameraMultiScreenNapShotActivity){
                binding.viewMultiScreenNapShot.updateItems(it)
                notifyDataSetChanged(it)
            }

            isSupportMultipleDetectionAreas.observe(this@CameraMultiScreenNapShotActivity){
                binding.ivAreaAdd.visibleOrGone(it)
                binding.dtvNapshotDelete.visibleOrGone(it)
            }

            backgroundBitmap.observe(this@CameraMultiScreenNapShotActivity){
                L.d(TAG,"initLiveDataObserver: ${Thread.currentThread()}")
                // Width and height are read when the lambda runs, not when it is built, so after
                // resizing it passes the new dimensions.
                val getData: () -> Unit = { mViewModel?.getData(binding.ivNapShot.width, binding.ivNapShot.height) }
                if(it != null) {
                    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Removed first so the layout change made below does not trigger this
                            // listener again.
                            binding.clRoot.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            val layoutParams = binding.ivNapShot.layoutParams as ConstraintLayout.LayoutParams
                            val viewWidth = binding.ivNapShot.width.toFloat()
                            val viewHeight = binding.ivNapShot.height.toFloat()
                            val bitmapWidth= it.width.toFloat()
                            val bitmapHeight=it.height.toFloat()


                            val viewRatio = viewWidth / viewHeight
                            val bitmapRatio = bitmapWidth / bitmapHeight
                            // Fits the bitmap inside the view. With a 1600x900 view (ratio about
                            // 1.78), a 2000x800 bitmap (ratio 2.5) sets the height to 1600/2.5 =
                            // 640, while a 1200x1200 bitmap (ratio 1) sets the width to 900*1 =
                            // 900.
                            if (bitmapRatio > viewRatio) {
                                // 如果背景图形比较宽，按背景图形宽高比设置 ImageView 的高度
                                layoutParams.height = (viewWidth / bitmapRatio).toInt()
                            } else {
                                // 如果背景图形比较窄，按背景图形宽高比设置 ImageView 的宽度
                                layoutParams.width = (viewHeight * bitmapRatio).toInt()
                            }
                            binding.ivNapShot.layoutParams = layoutParams
                            binding.ivNapShot.setImageBitmap(it)
                            // Posted so that getData runs on a later turn of the message loop,
                            // after the new layout params have been applied.
                            binding.ivNapShot.post { getData() }
                        }
                    }

                    // If the root is already laid out, another global layout pass may never come,
                    // so the listener runs directly.
                    if (binding.clRoot.width > 0) {
                        listener.onGlobalLayout()
                    }else{
                        binding.clRoot.viewTreeObserver.addOnGlobalLayoutListener(listener)
                    }
                }else{
                    // Without a bitmap, getData uses the image view's current size, and the toast
                    // below tells the user there is no picture.
                    getData()
                }

                if(it ==null){
                    CameraToastUtil.shortToast(this@CameraMultiScreenNapShotActivity,
                        com.calverex.smart.ipc.camera.ui.R.string.ipc_privacy_zone_set_no_pic_tip)
                }
            }

            // Ends the loading state started by save; the screen closes only on success, otherwise
            // a failure toast is shown.
            multiMotionAreaUpdated.observe(this@CameraMultiScreenNapShotActivity){
                hideLoading()
                if(it){
                    finishActivity()
                }else{
                    CameraToastUtil.shortToast(this@CameraMultiScreenNapShotActivity, getString(com.calverex.smart.ipc.camera.ui.R.string.fail))
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here keeps the dialog from outliving the visible activity; clearing the
        // reference lets removeItem open a fresh one later.
        mRemoveDialog?.dismiss()
        mRemoveDialog = null
    }

    override fun initSystemBarColor() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Returns false; the orientation is set to landscape explicitly in onCreate.
     */
    override fun isDefaultScreenOrientation(): Boolean {
        return false
    }

    private fun initView() {
        StatusBarCompat.setStatusBarColor(this, 0xFF161823.toInt())
        val mContentView = findViewById<View>(android.R.id.content) as ViewGroup
        mContentView.getChildAt(0).fitsSystemWindows = false
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        binding.dtvNapshotCancel.setOnClickListener {
            finishActivity()
        }

        binding.dtvNapshotSave.setOnClickListener {
            showLoading()
            mViewModel?.save()
        }

        (0 until binding.clAreaBar.childCount).forEach {
            // Each tab stores its own index as its tag. The cast assumes every child of clAreaBar
            // is a TextView.
            val childView = binding.clAreaBar.getChildAt(it) as TextView
            childView.tag = it
            childView.setOnClickListener{
                L.i(TAG,"onSingleTapUp")
                // getItem returns null when the tab index is past the end of the list.
                mViewModel?.selectItem(getItem(childView.tag as Int))
            }
        }

        binding.ivAreaAdd.setOnClickListener {
            mViewModel?.addItem()
        }

        binding.dtvNapshotDelete.setOnClickListener {
            removeItem()
        }

        binding.viewMultiScreenNapShot.setOnMultiScreenNapShotViewListener(object : MultiScreenNapShotView.OnMultiScreenNapShotViewListener{
            override fun onSelectedItem() {
                // The drawing view reports selection changes, and the tabs are refreshed from the
                // current list value.
                notifyDataSetChanged(mViewModel?.mItems?.value)
            }
        })
    }

    private fun getItem(position:Int):CameraPolygonDetectionAreaBean?{
        return mViewModel?.mItems?.value?.getOrNull(position)
    }

    private fun notifyDataSetChanged(list:List<CameraPolygonDetectionAreaBean>?) {
        if(list == null){
            return
        }
        L.i(TAG,"notifyDataSetChanged："+list)
        // Numbers the visible tabs from 1. Because getItem uses contiguous positions, a list of 2
        // with 4 tabs shows tabs 0 and 1 as area 1 and area 2 and hides tabs 2 and 3.
        var tempIndex = 1
        (0 until binding.clAreaBar.childCount).forEach {
            val childView = binding.clAreaBar.getChildAt(it) as TextView
            val item = getItem(it)
            if(item != null){
                childView.text = getString(com.calverex.smart.ipc.camera.ui.R.string.ipc_detection_area) + tempIndex
                tempIndex++
                childView.visible()
                childView.isSelected = item.isSelected
            }else{
                childView.gone()
            }
        }
        binding.viewMultiScreenNapShot.notifyDataSetChanged()
        // Delete is offered only when more than one area exists, matching the guard in removeItem.
        binding.dtvNapshotDelete.visibleOrGone(list.size > 1)
        // Adding is greyed out once the areas fill every tab; for example, 4 tabs and 4 items
        // disables it.
        binding.ivAreaAdd.enableWithGray(list.size < binding.clAreaBar.childCount)
    }

    /**
     * 统计打点名称
     *
     * @return [String]打点页面名称
     */
    override fun getPageName(): String {
        return TAG
    }

    private fun removeItem() {
        // A missing list counts as size 0, so nothing is removed.
        val size = mViewModel?.mItems?.value?.size?:0
        if(size <= 1){
            return
        }
        // Stops a repeated tap from stacking a second dialog.
        if(mRemoveDialog?.isShowing == true){
            return
        }
        mRemoveDialog = CameraDialogUtil.getInstance()
            .getConfirmAndCancelDialog(
                this,
                getString(com.calverex.smart.ipc.camera.ui.R.string.ipc_strong_prompt_title),
                getString(com.calverex.smart.ipc.camera.ui.R.string.ipc_strong_prompt_content),
                getString(com.calverex.smart.ipc.camera.ui.R.string.ipc_cloud_delete),
                getString(com.calverex.smart.ipc.camera.ui.R.string.cancel),
                false,
                true
            ) { dialog, which ->
                if (which == DialogBuilder.CLICK.TYPE_CONFIRM) {
                    // The view model removes an item only when the user confirms.
                    mViewModel?.removeItem()
                }
                true
            }
        mRemoveDialog?.show()
    }
}
