/*
 * Full-screen viewer for round-album media that changes how images are shared and saved. For an
 * image, both paths use the file that AlbumRoundUtils.getViewBitmapSaveFile finds under the bean's
 * name, not the bean's own URI. Sharing hands that file to the share service, and saving copies it
 * into the album and tells the base class the save is handled. Other media share their own URI
 * through a system chooser and keep the default save.
 */
package com.calverex.smart.album.activity

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import androidx.core.net.toFile
import com.calverex.commonFileProvider.ThingUniFileProvider
import com.calverex.smart.album.R
import com.calverex.smart.album.adapter.AlbumContentAdapter
import com.calverex.smart.album.adapter.RoundAlbumContentAdapter
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.utils.AlbumRoundUtils
import com.calverex.smart.album.utils.AlbumUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.sharemanager.api.AbsShareManager
import com.calverex.smart.utils.ToastUtil

class RoundAlbumContentActivity : AlbumContentActivity() {

    /**
     * Looked up from the service manager on first use, which only the image share path triggers.
     */
    private val shareManager: AbsShareManager by lazy {
        MicroContext.getServiceManager().findServiceByInterface(AbsShareManager::class.java.name)
    }

    override fun getAdapter(): AlbumContentAdapter {
        return RoundAlbumContentAdapter(this)
    }


    override fun shareMedia(media: MediaBean?) {
        if (media == null || media.mediaUri == null) {
            return
        }
        if (media.isImage) {
            // Images are shared from this looked-up file, not from mediaUri, although a null
            // mediaUri still stops the share above.
            val file = AlbumRoundUtils.getViewBitmapSaveFile(this, media!!.name)
            if (file == null || !file.exists()) {
                L.e("AlbumContentActivity", "shareMedia file is null")
                ToastUtil.showToast(this, "file is null")
                return
            }
            shareManager.doShareByImage(this, "file://${file!!.path}")
            return
        }
        val mediaUri = media.mediaUri ?: return
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        try {
            var mUri: Uri = mediaUri
            if (mUri.scheme.equals(ContentResolver.SCHEME_FILE)) {
                mUri = ThingUniFileProvider.getUriForFileWithDefaultAuthor(
                    applicationContext,
                    mUri.toFile()
                )
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, mUri)
            shareIntent.type = media.mimeType
            val shareChooserIntent = Intent.createChooser(shareIntent, getString(R.string.action_more))
            startActivity(shareChooserIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only for images, which are saved here from the file found by AlbumRoundUtils;
     * false for null or non-image beans, or when no such file exists, so the default save runs.
     */
    override fun onDownBeginClick(bean: MediaBean?): Boolean {
        if (bean == null) {
            return false
        }
        if (bean.isImage) {
            val file = AlbumRoundUtils.getViewBitmapSaveFile(this, bean.name)
            if (file != null && file.exists()) {
                AlbumUtils.saveToAlbum(this, file.absolutePath, bean.mimeType, true)
                ToastUtil.shortToast(this, getString(R.string.success));
                return true
            }
        }
        return false
    }
}
