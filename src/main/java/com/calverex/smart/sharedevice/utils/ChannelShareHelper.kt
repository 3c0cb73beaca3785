/*
 * Converts between the numeric share-channel codes 2 to 6 and ShareType values, and builds
 * InnerShareChannelBean channel entries from ShareItemBean lists. convertToShareChannel is the
 * reverse of the common map, and any type outside the map falls back to 6. So every code it
 * produces lies in 2..6 and maps back to a ShareType. Channels that aren't InnerShareChannelBean
 * also report code 6.
 */
package com.calverex.smart.sharedevice.utils

import android.content.Context

import com.calverex.smart.sharedevice.api.bean.BaseShareChannel
import com.calverex.smart.sharedevice.bean.channel.InnerShareChannelBean
import com.calverex.smart.sharemanager.bean.ShareItemBean
import com.calverex.smart.sharemanager.constant.ShareType

class ChannelShareHelper {

    companion object {

        @JvmStatic
        fun getCommonChannelMap(): Map<Int, ShareType> {
            // A new map is built on each call.
            return mapOf(
                2 to ShareType.TYPE_WX,
                3 to ShareType.TYPE_SMS,
                4 to ShareType.TYPE_EMAIL,
                5 to ShareType.TYPE_COPY,
                6 to ShareType.TYPE_MORE
            )
        }

        @JvmStatic
        fun getShareTypeByChannel(channel: Int): ShareType? {
            val commonShareChannelMap = getCommonChannelMap()
            // Codes outside 2..6, such as 1 or 7, give null.
            return if (!commonShareChannelMap.containsKey(channel))
                null
            else
                commonShareChannelMap[channel]
        }

        @JvmStatic
        fun convertToInnerShareChannelList(
            context: Context,
            beanList: MutableList<ShareItemBean>?
        ): ArrayList<BaseShareChannel> {
            if (beanList == null) {
                // A null list gives an empty list rather than null.
                return ArrayList(1)
            }

            return ArrayList<BaseShareChannel>(beanList.size).apply {
                beanList.forEach {
                    this.add(
                        InnerShareChannelBean().apply {
                            // The title is resolved to text now, in the given context's locale,
                            // not when it is shown.
                            title = context.getString(it.stringId)
                            iconRes = it.drawableId
                            shareChannel = convertToShareChannel(it.type)
                            isFollowByTheme = it.isFollowByTheme
                        }
                    )
                }
            }
        }


        @JvmStatic
        fun isInnerShareChannel(channel: BaseShareChannel): Boolean {
            return channel is InnerShareChannelBean
        }

        @JvmStatic
        fun getShareChannelType(shareChannel: BaseShareChannel): Int {
            return if (shareChannel is InnerShareChannelBean)
                shareChannel.shareChannel
            else
                6
        }

        private fun convertToShareChannel(type: ShareType): Int {
            return when (type) {
                ShareType.TYPE_WX -> 2
                ShareType.TYPE_SMS -> 3
                ShareType.TYPE_EMAIL -> 4
                ShareType.TYPE_COPY -> 5
                else -> 6
            }
        }
    }
}
