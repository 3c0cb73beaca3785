/*
 * Screen that shows a camera snapshot with polygon detection areas drawn over it and saves edits
 * through the presenter. The presenter is created in onCreate and follows resume, pause and
 * destroy. It calls back setRenderBitmap with the snapshot and updateItems with the areas.
 * setRenderBitmap waits for layout and shrinks the image view to the bitmap's aspect ratio. Only
 * then does it ask the presenter for area data, passing the view's width and height.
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

import androidx.constraintlayout.widget.ConstraintLayout

import com.calverex.smart.camera.base.activity.BaseCameraActivity
import com.calverex.smart.video.utils.StatusBarCompat
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityOutOffBoundsSetBinding
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import com.calverex.smart.ipc.panelmore.contract.CameraOutOffBoundsSetContract

class CameraOutOffBoundsSetActivity : BaseCameraActivity(),
    CameraOutOffBoundsSetContract.View {
    private lateinit var binding: CameraActivityOutOffBoundsSetBinding
    private var mPresenter: CameraOutOffBoundsSetPresenter? = null
    private var mItems: List<CameraPolygonDetectionAreaBean?> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CameraActivityOutOffBoundsSetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mPresenter = CameraOutOffBoundsSetPresenter(
            this,
            mDevId,
            this
        )
        initView()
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

    /**
     * Clears the fullscreen flag; initView adds it back after the content view is set.
     */
    override fun initSystemBarColor() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun isDefaultScreenOrientation() = false

    private fun initView() {
        // Sets a fixed dark status bar color.
        StatusBarCompat.setStatusBarColor(this, 0xFF161823.toInt())
        (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
            .setFitsSystemWindows(false)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Cancel closes the screen without saving.
        binding.dtvNapshotCancel.setOnClickListener { finish() }
        // Saving is left entirely to the presenter.
        binding.dtvNapshotSave.setOnClickListener { mPresenter?.save() }
    }

    override fun setRenderBitmap(bitmap: Bitmap?) {
        // Posting to the image view defers the read of its width and height until the view's
        // queued work runs, instead of reading them mid-layout.
        val getData: () -> Unit = {
            binding.ivNapShot.post {
                mPresenter?.getData(
                    binding.ivNapShot.width,
                    binding.ivNapShot.height
                )
            }
        }
        // A null bitmap skips the resize and requests data at once, using the image view's current
        // size.
        if (bitmap != null) {
            // Waits for the next layout of the root so the image view has real dimensions before
            // its aspect ratio is changed.
            binding.clRoot.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on first call so the resize happens only once per bitmap.
                    binding.clRoot.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val layoutParams = binding.ivNapShot.layoutParams as ConstraintLayout.LayoutParams

                    val viewWidth = binding.ivNapShot.width.toFloat()
                    val viewHeight = binding.ivNapShot.height.toFloat()
                    val bitmapWidth = bitmap.width.toFloat()
                    val bitmapHeight = bitmap.height.toFloat()

                    val viewRatio = viewWidth / viewHeight
                    val bitmapRatio = bitmapWidth / bitmapHeight

                    // Only the limiting side shrinks. Example: a 1000x800 view (ratio 1.25) and a
                    // 1920x1080 bitmap (ratio about 1.78) give a height of 1000/1.78, about 562,
                    // with the width kept. A 1000x500 view (ratio 2.0) and a 4:3 bitmap give a
                    // width of 500*1.333, about 666.
                    if (bitmapRatio > viewRatio) {
                        layoutParams.height = (viewWidth / bitmapRatio).toInt()
                    } else {
                        layoutParams.width = (viewHeight * bitmapRatio).toInt()
                    }
                    binding.ivNapShot.layoutParams = layoutParams
                    binding.ivNapShot.setImageBitmap(bitmap)
                    // Data is requested only after the new size and the bitmap are set.
                    getData.invoke()
                }
            })
        } else {
            getData.invoke()
        }
    }

    override fun updateItems(items: List<CameraPolygonDetectionAreaBean>) {
        mItems = items
        // The overlay view gets the new areas and is then told to redraw; mItems keeps the same
        // list.
        binding.viewMultiScreenNapShot.updateItems(items)
        binding.viewMultiScreenNapShot.notifyDataSetChanged()
    }

    override fun getPageName() = TAG

    companion object {
        private const val TAG = "CameraOutOffBoundsSetActivity"

        @JvmStatic
        fun getCameraOutOffBoundsSetActivityIntent(
            devId: String?,
            context: Context?
        ): Intent {
            // The device id travels under the "extra_camera_uuid" key; a null id is put as a null
            // extra.
            val intent = Intent(context, CameraOutOffBoundsSetActivity::class.java)
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }
    }
}
