/*
 * Loads media through AlbumTools and turns the flat result into a list for display, in which each
 * new calendar day opens with a MediaTimeBean header titled with that date. Deleting hands the
 * URIs of the MediaBean items to AlbumTools and reports back only the items whose URI comes back
 * as deleted. onDestroy cancels any query still running. Subclasses can change the date pattern by
 * overriding getTimeFormat, or the grouping by overriding parseBean.
 */
package com.calverex.smart.album.model

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.album.bean.IMediaBean
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.bean.MediaTimeBean
import com.calverex.smart.album.contract.AlbumContract
import com.calverex.smart.album.utils.AlbumTools
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

open class AlbumModel(
    ctx: Context,
    handler: SafeHandler,
    private val mExtraAlbumNames: Array<String>?,
    private val mExtraAbsolutePaths: Array<String>?
) : BaseModel(ctx, handler), AlbumContract.Model {

    val mTools: AlbumTools = AlbumTools(ctx)

    override fun getTimeFormat(): String {
        return "yyyy-MM-dd"
    }

    override fun findAllFiles(callBack: (List<IMediaBean>) -> Unit) {
        mTools.queryMedia(mContext, mExtraAlbumNames, mExtraAbsolutePaths) {
            callBack(parseBean(it))
        }
    }

    /**
     * A header is added whenever an item's formatted date differs from the one before it, so the
     * input must be ordered by day to get one header per day; dates 1st, 1st, 2nd give header,
     * item, item, header, item.
     */
    open fun parseBean(mediaBeans: List<MediaBean>): List<IMediaBean> {
        val resultList: MutableList<IMediaBean> = ArrayList()
        var time = ""
        val timeFormatter = getTimeFormat().run {
            // Falls back to yyyy-MM-dd when an override returns an empty pattern.
            if (TextUtils.isEmpty(this)) "yyyy-MM-dd"
            else this
        }
        val simpleDateFormat = SimpleDateFormat(timeFormatter, Locale.getDefault())
        mediaBeans.forEach {
            val itemTime = simpleDateFormat.format(it.createTime)
            if (!TextUtils.equals(time, itemTime)) {
                time = itemTime
                val mediaTimeBean = MediaTimeBean()
                mediaTimeBean.title = itemTime
                resultList.add(mediaTimeBean)
            }
            resultList.add(it)
        }
        return resultList
    }

    override fun deleteFiles(medias: List<IMediaBean>, callBack: (List<IMediaBean>) -> Unit) {
        mTools.deleteFiles(
            mContext,
            medias.mapNotNull { (it as? MediaBean)?.mediaUri }) { deleteUris ->
            callBack(medias.filter { it is MediaBean && it.mediaUri in deleteUris })
        }
    }

    override fun onDestroy() {
        mTools.cancelQuery()
    }
}
