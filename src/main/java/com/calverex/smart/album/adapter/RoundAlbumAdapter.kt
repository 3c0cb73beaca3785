/*
 * Extends AlbumAdapter so that, after the base binding, each grid cell gets a badge and a round,
 * rotated thumbnail. The badge shows a mirror direction when the status is 101 and the selection
 * state in any other status.
 */
package com.calverex.smart.album.adapter

import android.content.Context
import android.view.View
import com.facebook.drawee.generic.RoundingParams
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.utils.AlbumRoundUtils

class RoundAlbumAdapter(
    val mContext: Context,
    val mOnItemClickListener: AlbumAdapter.OnItemClickListener?
) : AlbumAdapter(mContext, mOnItemClickListener) {

    override fun onBindMediaHolder(viewHolder: AlbumAdapter.MediaViewHolder, mediaBean: MediaBean) {
        super.onBindMediaHolder(viewHolder, mediaBean)
        // Under status 101 the badge ignores selection and shows the left icon for a mirrored bean
        // and the right icon otherwise, taken from the name-derived round bean.
        if (getStatus() == 101) {
            viewHolder.ivChoose.visibility = View.VISIBLE
            val roundBean = AlbumRoundUtils.getAlbumRoundBean(mediaBean.name)
            viewHolder.ivChoose.setImageResource(if (roundBean.isMirror) R.drawable.local_rtsp_left_icon else R.drawable.local_rtsp_right_icon)
        } else {
            viewHolder.ivChoose.visibility = View.VISIBLE
            // Full or outlined check icon, following the bean's isSelect flag.
            viewHolder.ivChoose.setImageResource(if (mediaBean.isSelect) R.drawable.local_album_choose_full else R.drawable.local_album_choose_none_line)
        }


        val roundingParams: RoundingParams = RoundingParams.fromCornersRadius(5f)
        // Circle rounding is turned on, so the thumbnail is drawn round.
        roundingParams.setRoundAsCircle(true)
        val hierarchy = viewHolder.ivItem.hierarchy
        hierarchy.roundingParams = roundingParams
        // The rotation is derived from the file name each bind, and the cell background is set to
        // transparent around the round image.
        viewHolder.ivItem.rotation = AlbumRoundUtils.getRoundRotation(mediaBean.name)
        viewHolder.imageBg.setBackgroundResource(R.color.transparent)

    }
}
