/*
 * Supplies the round-album grid adapter and decides what taps and long presses do on it. In show
 * mode a tap opens RoundAlbumContentActivity at the tapped item and hands over the media-only list
 * through the shared static AlbumContentActivity.Companion.mMediaList. In a select mode a tap only
 * keeps the select-all state in step with the selection.
 */
package com.calverex.smart.album.activity

import android.content.Intent
import android.view.View
import com.calverex.smart.album.R
import com.calverex.smart.album.adapter.AlbumAdapter
import com.calverex.smart.album.adapter.RoundAlbumAdapter
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.extend.visible
import com.calverex.stencil.utils.ActivityUtils

class RoundAlbumActivity : AlbumActivity() {
    companion object {
        const val ROUTER_ROUND_LOCAL_ALBUM = "rtsp_local_round_album"
    }

    override fun getAdapter(): AlbumAdapter {
        return RoundAlbumAdapter(this, object : AlbumAdapter.OnItemClickListener {
            override fun onClick(v: View) {
                // By the time this runs, the adapter has already flipped the tapped bean's
                // isSelect, so the checks below see the new selection.
                when (status) {
                    AlbumAdapter.STATUS_SHOW -> {
                        val media = v.tag as MediaBean
                        val allList = mAlbumAdapter?.allMediaBean
                        AlbumContentActivity.Companion.mMediaList = allList
                        val intent = Intent(this@RoundAlbumActivity, RoundAlbumContentActivity::class.java)
                        // The index is taken in allMediaBean, which drops date headers, so it can
                        // differ from the adapter position; it is -1 if the bean is not found.
                        intent.putExtra("position", allList?.indexOf(media))
                        intent.putExtra("extra_support_download", mExtraSupportDownload)
                        intent.putExtra("extra_camera_uuid", getIntent().getStringExtra("extra_camera_uuid"))
                        ActivityUtils.startActivityForResult(this@RoundAlbumActivity, intent, 100, 0, false)
                    }
                    else -> {
                        // Tapping the last unselected item moves the mode to select-all, and
                        // unselecting an item while in select-all falls back to plain select; in
                        // SELECT_NONE with a partial selection nothing changes.
                        val b = mAlbumAdapter != null && mAlbumAdapter!!.checkSelectAll()
                        if (b) {
                            mAlbumAdapter?.setStatus(AlbumAdapter.STATUS_SELECT_ALL)
                            status = AlbumAdapter.STATUS_SELECT_ALL
                            itemSelect.title = getString(R.string.thing_ez_deselect)
                        } else if (status == AlbumAdapter.STATUS_SELECT_ALL) {
                            mAlbumAdapter?.setStatus(AlbumAdapter.STATUS_SELECT)
                            status = AlbumAdapter.STATUS_SELECT
                            itemSelect.title = getString(R.string.thing_ez_select_all)
                        }
                    }
                }
            }

            override fun onLongClick(v: View?): Boolean {
                // Here transformStatus turns SHOW into SELECT before the delete bar appears;
                // returning false reports the long press as not consumed.
                if (status == AlbumAdapter.STATUS_SHOW) {
                    mAlbumAdapter?.let {
                        setViewStatus(it.transformStatus())
                    }
                    deleteFilesRl.visible()
                }
                return false
            }
        })
    }
}
