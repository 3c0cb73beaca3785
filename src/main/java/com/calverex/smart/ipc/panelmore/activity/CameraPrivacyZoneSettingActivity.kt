/*
 * Lets the user edit privacy zones drawn over a camera snapshot. The presenter sends the snapshot
 * through setRenderBitmap, which sizes the image view to the bitmap's aspect ratio and then asks
 * the presenter for data at that size. The presenter answers through updateItems. updateItems
 * stores the list in mItems and shares it with the overlay view, and notifyDataSetChanged redraws
 * the tab bar from it. The selection flags on the items in that shared list drive both the tabs
 * and the overlay, and the number of children in clAreaBar caps how many zones can exist.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.calverex.smart.camera.base.activity.BaseCameraActivity
import com.calverex.smart.video.utils.StatusBarCompat
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityPrivacyZoneSettingBinding
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import com.calverex.smart.ipc.panelmore.contract.CameraMultiScreenNapShotContract
import com.calverex.smart.ipc.panelmore.presenter.CameraPrivacyZoneSettingPresenter
import com.calverex.smart.ipc.panelmore.view.MultiScreenNapShotView
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

class CameraPrivacyZoneSettingActivity : BaseCameraActivity(),
    CameraMultiScreenNapShotContract.View {

    companion object {
        /**
         * Also returned as the page name by getPageName.
         */
        private const val TAG = "CameraMultiScreenNapShotActivity"
        /**
         * Puts the device id into the intent under the "extra_camera_uuid" key.
         */
        fun getCameraPrivacyZoneSettingActivityIntent(devId: String, context: Context) =
            Intent(context, CameraPrivacyZoneSettingActivity::class.java).apply {
                putExtra("extra_camera_uuid", devId)
            }

    }

    private lateinit var binding: CameraActivityPrivacyZoneSettingBinding
    private var mPresenter: CameraPrivacyZoneSettingPresenter? = null
    /**
     * The list is replaced, not copied, in updateItems, so it is the same list the overlay view
     * holds.
     */
    private var mItems = mutableListOf<CameraPolygonDetectionAreaBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CameraActivityPrivacyZoneSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initPresenter()
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    override fun initSystemBarColor() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun isDefaultScreenOrientation(): Boolean {
        return false
    }

    private fun initView() {
        StatusBarCompat.setStatusBarColor(this, 0xff161823.toInt())
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        // Stops the root layout from padding itself for the status bar, so the content draws
        // beneath it together with the fullscreen flag added next.
        contentView.getChildAt(0).fitsSystemWindows = false
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        binding.dtvNapshotCancel.setOnClickListener {
            finish()
        }
        binding.dtvNapshotSave.setOnClickListener {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                this, getString(R.string.ipc_private_area_tips), "",
                getString(R.string.thing_confirm),
                getString(R.string.action_cancel),
                true,
                object : BooleanConfirmAndCancelListener {
                    // let returns the block's last expression, so after save is requested the
                    // handler returns true.
                    override fun onConfirm(obj: Any?) = let {
                        mPresenter?.save()
                        true
                    }

                    override fun onCancel(obj: Any?) = true
                })

        }

        // Every child of clAreaBar must be a TextView or the cast throws. The tag records each
        // tab's position so its click handler can look up the matching item.
        for (i in 0 until binding.clAreaBar.childCount) {
            val childView = binding.clAreaBar.getChildAt(i) as TextView
            childView.tag = i
            childView.setOnClickListener {
                L.i(TAG, "onSingleTapUp")
                for (item in mItems) {
                    // Uses == (the bean's equals) to mark only the tapped tab's item selected. A
                    // tab beyond the list gets null, so nothing stays selected.
                    item.isSelected = item == getItem(childView.tag as Int)
                }
                notifyDataSetChanged()
            }
        }

        binding.ivAreaAdd.setOnClickListener {
            mPresenter?.addItem()
        }

        binding.dtvNapshotDelete.setOnClickListener {
            mPresenter?.removeItem()
        }

        binding.viewMultiScreenNapShot.setOnMultiScreenNapShotViewListener(object :
            MultiScreenNapShotView.OnMultiScreenNapShotViewListener {
            // Selection made on the overlay changes the shared items, so a refresh is enough to
            // sync the tabs.
            override fun onSelectedItem() {
                notifyDataSetChanged()
            }
        })
    }

    private fun initPresenter() {
        mPresenter = CameraPrivacyZoneSettingPresenter(this, mDevId, this)
    }

    /**
     * With a bitmap, resizing waits for a layout pass so the image view has measured dimensions.
     * The listener removes itself so it runs only once. getData is posted so the presenter gets
     * the size after the new layout params apply. A null bitmap skips resizing.
     */
    override fun setRenderBitmap(bitmap: Bitmap?) {
        val getData = {
            binding.ivNapShot.post {
                mPresenter?.getData(binding.ivNapShot.width, binding.ivNapShot.height)
            }
        }
        if (bitmap != null) {
            binding.clRoot.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.clRoot.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    (binding.ivNapShot.layoutParams as ConstraintLayout.LayoutParams).apply {
                        val screenWidth = binding.ivNapShot.width.toFloat()
                        val screenHeight = binding.ivNapShot.height.toFloat()
                        val imageWidth = bitmap.width.toFloat()
                        val imageHeight = bitmap.height.toFloat()
                        val screenAspectRatio = screenWidth / screenHeight
                        val imageAspectRatio = imageWidth / imageHeight
                        // Example: a 1000×500 view (ratio 2) with a 1920×1080 image (ratio about
                        // 1.78) takes the else branch, so width becomes 500 × 1.78 ≈ 888 and
                        // height stays 500.
                        if (imageAspectRatio > screenAspectRatio) {
                            // 图片比屏幕更宽，适应屏幕宽度
                            height = (screenWidth / imageAspectRatio).toInt()
                        } else {
                            // 图片比屏幕更窄，适应屏幕高度
                            width = (screenHeight * imageAspectRatio).toInt()
                        }
                        binding.ivNapShot.layoutParams = this
                    }
                    binding.ivNapShot.setImageBitmap(bitmap)
                    getData()
                }
            })
        } else {
            getData()
        }
    }

    override fun updateItems(items: MutableList<CameraPolygonDetectionAreaBean>) {
        mItems = items
        binding.viewMultiScreenNapShot.updateItems(items)
        notifyDataSetChanged()
    }

    /**
     * A later notifyDataSetChanged sets the delete button from the item count, which overrides
     * what is set here.
     */
    override fun setMultipleDetectionAreasViewVisibility(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.ivAreaAdd.visibility = visibility
        binding.dtvNapshotDelete.visibility = visibility
    }

    private fun getItem(position: Int): CameraPolygonDetectionAreaBean? {
        // Positions past the end give null, which notifyDataSetChanged uses to hide unused tabs.
        return if (position < mItems.size) mItems[position] else null
    }

    override fun notifyDataSetChanged() {
        L.i(TAG, "notifyDataSetChanged：$mItems")
        // Labels are numbered from 1 in list order, so the second zone's tab reads the zone string
        // followed by 2.
        var index = 1
        for (i in 0 until binding.clAreaBar.childCount) {
            val childView = binding.clAreaBar.getChildAt(i) as TextView
            val item = getItem(i)
            if (item != null) {
                childView.text = getString(R.string.ipc_multiple_privacy_zone) + "${index++}"
                childView.isVisible = true
                childView.isSelected = item.isSelected
            } else {
                childView.isVisible = false
            }
        }
        binding.viewMultiScreenNapShot.notifyDataSetChanged()
        // Deleting is offered only while more than one zone exists, so at least one zone always
        // remains.
        binding.dtvNapshotDelete.isVisible = mItems.size > 1
        // Adding is allowed while there are fewer zones than tabs. For example, with four tabs and
        // four zones the button is disabled and drawn at half opacity.
        binding.ivAreaAdd.isEnabled = mItems.size < binding.clAreaBar.childCount
        binding.ivAreaAdd.alpha = if (binding.ivAreaAdd.isEnabled) 1f else 0.5f
    }

    override fun getPageName(): String {
        return TAG
    }
}
