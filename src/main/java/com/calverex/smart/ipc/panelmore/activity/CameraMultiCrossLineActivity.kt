/*
 * Runs a landscape editor for several detection areas drawn over a camera snapshot, backed by a
 * MultiCrossLineModel built for mDevId. onCreate wires the views first, then creates the model,
 * applies an optional "dpCode" extra, attaches LiveData observers and only then asks for the
 * background bitmap. When the bitmap arrives, ivNapShot is resized to the bitmap's aspect ratio,
 * and getData runs only after that new layout settles, so it receives the final image size. Each
 * item list emission refreshes both the overlay view and the row of tabs in clAreaBar, where tab
 * index equals list position.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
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
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityMultiNapShotBinding
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder
import com.calverex.smart.ipc.panel.api.dialog.IDialog
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import com.calverex.smart.ipc.panelmore.model.MultiCrossLineModel
import com.calverex.smart.ipc.panelmore.view.MultiScreenNapShotView

class CameraMultiCrossLineActivity : BaseCameraActivity() {

    lateinit var binding: CameraActivityMultiNapShotBinding

    var mViewModel: MultiCrossLineModel? = null

    private var mRemoveDialog: IDialog? = null

    companion object {
        private const val TAG = "CameraMultiScreenNapShotActivity"

        /**
         * Only the device id is stored, under "extra_camera_uuid"; callers that need a "dpCode"
         * must add that extra themselves, since onCreate reads it separately.
         */
        fun getMultiCrossLineActivityIntent(devId: String?, context: Context?): Intent {
            val intent = Intent(context, CameraMultiCrossLineActivity::class.java)
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        binding = CameraActivityMultiNapShotBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()

        // The factory ignores modelClass and always returns a MultiCrossLineModel for mDevId
        // through an unchecked cast; the provider calls it only when this activity has no stored
        // model yet.
        mViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MultiCrossLineModel(mDevId) as T
            }
        }).get(MultiCrossLineModel::class.java)
        val dpCode = intent.getStringExtra("dpCode")
        dpCode?.let { mViewModel?.setDpCode(it) }
        // Observers are attached before getBackgroundBitmap is called.
        initLiveDataObserver()
        mViewModel?.getBackgroundBitmap()
    }

    private fun initLiveDataObserver() {
        val viewModel = mViewModel ?: return
        viewModel.mItems.observe(this) {
            binding.viewMultiScreenNapShot.updateItems(it)
            notifyDataSetChanged(it)
        }

        viewModel.isSupportMultipleDetectionAreas.observe(this) {
            binding.ivAreaAdd.visibleOrGone(it)
            binding.dtvNapshotDelete.visibleOrGone(it)
        }

        viewModel.backgroundBitmap.observe(this) {
            L.d(TAG, "initLiveDataObserver: ${Thread.currentThread()}")
            // getData passes ivNapShot's current pixel size, so it must run after the image view
            // has been laid out at its final size.
            val getData = {
                viewModel.getData(binding.ivNapShot.width, binding.ivNapShot.height)
            }
            // With a bitmap, resizing happens now if clRoot is already measured (width > 0),
            // otherwise on the next global layout; with a null bitmap getData runs at once with
            // the unadjusted size, and the toast below is shown.
            it?.let { bitmap ->
                val globalLayoutListener = NapShotLayoutListener(bitmap, getData)
                if (binding.clRoot.width > 0) {
                    globalLayoutListener.onGlobalLayout()
                } else {
                    // 监听 ConstraintLayout 的大小变化
                    binding.clRoot.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
                }
            } ?: getData()

            it ?: CameraToastUtil.shortToast(
                this,
                R.string.ipc_privacy_zone_set_no_pic_tip
            )
        }

        // Ends the loading shown by the save click; true closes the page, false keeps it open with
        // a failure toast.
        viewModel.multiMotionAreaUpdated.observe(this) {
            hideLoading()
            if (it) finishActivity()
            else CameraToastUtil.shortToast(this, getString(R.string.fail))
        }
    }

    /**
     * Fits ivNapShot to the bitmap's aspect ratio, then defers getData until the resized view has
     * been laid out; the listener removes itself first, so it resizes only once.
     */
    private inner class NapShotLayoutListener(val bitmap: Bitmap, val getData: () -> Unit) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            binding.clRoot.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val ivParms =
                binding.ivNapShot.layoutParams as ConstraintLayout.LayoutParams

            var wViw = binding.ivNapShot.width.toFloat()
            var hViw = binding.ivNapShot.height.toFloat()

            var wBmp = bitmap.width.toFloat()
            var hBmp = bitmap.height.toFloat()

            val vRatio = wViw / hViw
            val bRatio = wBmp / hBmp

            // For a 1600x900 view (ratio about 1.78), a 1000x500 bitmap (ratio 2) takes this
            // branch and gets height 1600/2 = 800; a 1440x1080 bitmap (ratio about 1.33) instead
            // gets width 900*1.33 = 1200. Only one dimension is changed each time.
            if (bRatio > vRatio) {
                ivParms.height = (wViw / bRatio).toInt()
            } else {
                ivParms.width = (hViw * bRatio).toInt()
            }

            binding.ivNapShot.layoutParams = ivParms

            binding.ivNapShot.setImageBitmap(bitmap)
            // The new layout params trigger another layout pass; waiting for it makes getData read
            // the resized width and height, and the listener removes itself so this happens once.
            binding.ivNapShot.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    getData.invoke()
                }
            })
        }

    }


    /**
     * Dismisses any open delete dialog when the page pauses; clearing the reference lets
     * removeItem build a new dialog later.
     */
    override fun onPause() {
        super.onPause()
        mRemoveDialog?.dismiss()
        mRemoveDialog = null
    }

    override fun initSystemBarColor() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun isDefaultScreenOrientation(): Boolean {
        return false
    }

    private fun initView() {
        // Sets a fixed dark status bar colour and stops the content root from fitting system
        // windows, so the layout can draw under the system bars.
        StatusBarCompat.setStatusBarColor(this, 0xFF161823.toInt())

        (findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)).getChildAt(0).setFitsSystemWindows(false)

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding.dtvNapshotCancel.setOnClickListener { finishActivity() }
        binding.dtvNapshotSave.setOnClickListener {
            showLoading()
            mViewModel?.save()
        }
        // Each tab's tag holds its child index; a click selects the list item at that index, and
        // getItem gives null when the list is shorter than the tab row.
        for (i in 0 until binding.clAreaBar.childCount) {
            val tv = binding.clAreaBar.getChildAt(i) as TextView
            tv.tag = i

            tv.setOnClickListener { view ->
                L.i(TAG, "onSingleTapUp")
                mViewModel?.selectItem(getItem(view.tag as Int))
            }
        }
        binding.ivAreaAdd.setOnClickListener { mViewModel?.addItem() }
        binding.dtvNapshotDelete.setOnClickListener { removeItem() }

        // A selection made on the overlay re-renders the tabs so their selected state matches.
        binding.viewMultiScreenNapShot.setOnMultiScreenNapShotViewListener(object :
            MultiScreenNapShotView.OnMultiScreenNapShotViewListener {
            override fun onSelectedItem() {
                notifyDataSetChanged(mViewModel?.mItems?.value)
            }
        })
    }

    /**
     * Returns null when there is no model, no list yet, or the position is outside the list.
     */
    private fun getItem(position: Int): CameraPolygonDetectionAreaBean? {
        return mViewModel?.mItems?.value?.getOrNull(position)
    }

    private fun notifyDataSetChanged(items: List<CameraPolygonDetectionAreaBean>?) {
        items ?: return

        L.i(TAG, "notifyDataSetChanged：$items")

        // Labels are numbered only over the tabs that are shown; with 3 items and 4 tabs, tabs 0
        // to 2 read area 1 to 3 and tab 3 is hidden. getItem reads mItems' current value, not the
        // items parameter.
        var index = 1;
        for (i in 0 until binding.clAreaBar.childCount) {
            val tv = binding.clAreaBar.getChildAt(i) as TextView

            val item = getItem(i)
            if (item != null) {
                tv.text = getString(R.string.ipc_detection_area) + index++
                tv.visible()
                tv.isSelected = item.isSelected
            } else {
                tv.gone()
            }
        }
        binding.viewMultiScreenNapShot.notifyDataSetChanged()

        // Delete is shown only when there is more than one area; add stays enabled while there are
        // fewer areas than tabs, so with 4 tabs and 4 areas it is greyed out.
        val visibleCount = items?.size ?: 0
        binding.dtvNapshotDelete.visibleOrGone(visibleCount > 1)
        binding.ivAreaAdd.enableWithGray(items.size < binding.clAreaBar.childCount)
    }

    override fun getPageName(): String {
        return TAG
    }

    private fun removeItem() {
        // At least one area is always kept, and a second dialog is not opened while one is already
        // showing.
        if ((mViewModel?.mItems?.value?.size ?: 0) <= 1) return

        if (mRemoveDialog?.isShowing == true) return

        mRemoveDialog = CameraDialogUtil.getInstance()
            .getConfirmAndCancelDialog(
                this,
                getString(R.string.ipc_smart_crossline_frame_delete_strong_prompt_title),
                getString(R.string.ipc_smart_crossline_frame_delete_strong_prompt_content),
                getString(R.string.ipc_cloud_delete),
                getString(R.string.cancel),
                false,
                true
            ) { _: DialogBuilder<*>?, type: DialogBuilder.CLICK? ->
                when (type) {
                    // Only the confirm button removes the area; cancel and any other click type do
                    // nothing.
                    DialogBuilder.CLICK.TYPE_CONFIRM -> mViewModel?.removeItem()
                    else -> {
                    }
                }
                true
            }
        mRemoveDialog?.show()
    }

}
