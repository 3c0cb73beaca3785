/*
 * Shows a QR code image loaded by Glide from the app's assets and lets the user save it to the
 * photo album. Tapping the image or the save text runs saveImage, which turns the drawable
 * currently shown into a bitmap, hands it to ImageSaveUtils and toasts the outcome.
 */
package com.ty.treeow.ui.activity.me

import android.net.Uri
import android.util.Log
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ActivityFeedbackBinding
import com.ty.treeow.utlis.ImageSaveUtils
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.viewmodel.FeedbackViewModel

class FeedBackActivity :
    BaseActivity<FeedbackViewModel, ActivityFeedbackBinding>(ActivityFeedbackBinding::inflate) {
    override fun initViewModel(): FeedbackViewModel {
        return ViewModelProvider(this).get(FeedbackViewModel::class.java)
    }

    override fun initListener() {
        rootBinding.tvSaveQrcode.setOnClickListener {
            saveImage()
        }
        rootBinding.ivQrcode.setOnClickListener {
            saveImage()
        }
        rootBinding.systemSettingBack.setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        Glide.with(this).load(Uri.parse("file:///android_asset/iamge/iv_sever_qrcode.jpg"))
            .into(rootBinding.ivQrcode)
    }

    fun saveImage(){
        // Returns quietly if no drawable is shown yet, for example while the Glide load is pending
        // or after it failed.
        val drawable = rootBinding.ivQrcode.getDrawable() ?: return
        // toBitmap draws the drawable at its intrinsic size.
        val bitmap = drawable.toBitmap()
        val isDone = ImageSaveUtils.saveBitmapToAlbum(this, bitmap)
        Log.e("wx",isDone.toString())
        // The toasts say the save succeeded and the image is in the album or gallery, or that
        // saving failed.
        if (isDone){
            ToastTools.showToast("保存成功，请您到 相册/图库 中查看")
        }else{
            ToastTools.showToast("保存失败")
        }
    }
}
