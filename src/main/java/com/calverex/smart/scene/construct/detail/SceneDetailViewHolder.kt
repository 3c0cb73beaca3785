/*
 * Binds one scene linkage condition or action into the common cell of a RecyclerView row. It sets
 * up the title, info and caption text, the icon and the arrow, and sends a debounced click back to
 * the listener with the row position. Both bind methods build the caption from the item's
 * subtitle. For device items whose device is marked deleted or reports offline, they dim the icon
 * and pass that caption to bindingDeviceCaptionView. That method uses deviceStatus to append a
 * coloured status suffix, then, after layout, shortens the text before the suffix so the suffix
 * stays visible on the single caption line.
 */
package com.calverex.smart.scene.construct.detail

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil
import com.calverex.smart.scene.business.extensions.subtitle
import com.calverex.smart.scene.business.extensions.title
import com.calverex.smart.scene.business.extensions.getCloudIcon
import com.calverex.smart.scene.business.extensions.getLocalIcon
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.construct.databinding.SceneDetailItemBinding
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.deviceTypeActionArray
import com.calverex.smart.scene.model.constant.deviceTypeConditionArray
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.theme.R
import com.calverex.smart.widget.common.cell.ThingCommonCell

/**
 * 场景联动-联动条件或动作布局
 */
class SceneDetailViewHolder(
    private val binding: SceneDetailItemBinding,
    private val onSceneDetailClickListener: OnSceneDetailClickListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Holds the log tag, the one-character ellipsis that the trimming loop appends, and a width
     * helper used when trimming action captions.
     */
    companion object {
        const val TAG = "SceneDetailViewHolder"

        //省略号，一个字符
        const val ELLIPSIS_NORMAL = "…"

        /**
        * 计算文字的实际占用宽度。
        * @param text SpannableStringBuilder
        * @param textPaint TextPaint
        * @return Float 文字的实际占用宽度
        */
        fun measureSpannableStringBuilderWidth(text: SpannableStringBuilder, textPaint: TextPaint): Float {

            // Starts at 0, so a layout whose lines are all empty measures as 0.
            var width = 0f
            //不限制空间宽度进行 layout 布局
            val staticLayout = StaticLayout(
                text,
                textPaint,
                Int.MAX_VALUE,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
            )
            //当文字折行时，取每一行实际占用宽度的最大值
            for (index in 0 until staticLayout.lineCount) {
                // With Int.MAX_VALUE as the width, lines break only at explicit newlines, so the
                // maximum line width is the widest paragraph; for lines of 120 px and 80 px the
                // result is 120.
                if (staticLayout.getLineWidth(index) > width) {
                    width = staticLayout.getLineWidth(index)
                }
            }
            // The measured width is only logged here; callers compare it against the caption's
            // ellipsized width.
            L.d(TAG, "measured width: $width")
            return width
        }
    }

    /**
     * Every visual property is set again on each bind because holders are recycled, and a previous
     * item may have left a dimmed icon or rounded corners behind.
     */
    fun bindingCondition(condition: SceneCondition) {
        binding.cellSceneDetail.apply {
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.thing_theme_color_b3
                )
            )
            setShowIcon(true)
            // The arrow is hidden only when entityType is 99 and shown for every other type.
            setShowArrow(condition.entityType != 99)
            titleView?.apply {
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(ContextCompat.getColor(context, R.color.thing_theme_color_b3_n1))
            }
            infoTextView?.apply {
                setTextColor(ContextCompat.getColor(context, R.color.thing_theme_color_b3_n3))
            }
            captionView?.apply {
                maxLines = 1
                setTextColor(ContextCompat.getColor(context, R.color.thing_theme_color_b3_n3))
                ellipsize = TextUtils.TruncateAt.END
            }
            // Restores full opacity, since a recycled row may still carry the 0.4 alpha from an
            // offline device.
            iconView?.alpha = 1f
            title = condition.title(context)
            // The subtitle is wrapped in a builder because deviceStatus appends to it and sets a
            // colour span on it.
            val subtitle = SpannableStringBuilder().append(condition.subtitle(context))
            caption = subtitle
            //判断是否是设备类型
            if (deviceTypeConditionArray.contains(condition.entityType)) {
                // A null entityId is looked up as an empty string; when no device is found,
                // isOnline is null.
                val device = DeviceUtil.getDevice(condition.entityId ?: "")
                val isOnline = device?.isOnline
                //设备被移除或者设备离线，都画上去除掉化蒙板
                if (condition.isDevDelMark || isOnline == false) {
                    iconView?.alpha = 0.4f
                    bindingDeviceCaptionView(
                        context,
                        binding.cellSceneDetail,
                        bindingAdapterPosition,
                        subtitle,
                        condition.isDevDelMark,
                        device
                    )
                }
                // Device items get 8dp rounded icon corners, and the else branch resets the radius
                // to 0 for recycled rows.
                iconView?.cornerRadius = context.resources.getDimension(
                    com.calverex.dimencompat.R.dimen.thing_dp_8
                )
            } else {
                iconView?.cornerRadius = 0f
            }
            // The cloud icon is preferred and the local icon is the fallback.
            if (condition.getCloudIcon() != null) {
                setIcon(condition.getCloudIcon())
            } else {
                setIcon(condition.getLocalIcon())
            }
        }
        // The position is read from bindingAdapterPosition when the click happens, not captured at
        // bind time.
        UIUtil.preventRepeatedClick(binding.root) {
            onSceneDetailClickListener.onConditionClick(bindingAdapterPosition)
        }
    }

    /**
     * Mirrors bindingCondition, except that the arrow is always shown, device-group actions get
     * their own caption and title handling, and device actions pass isAction so trimming measures
     * with a layout.
     */
    fun bindingAction(action: SceneAction) {
        binding.cellSceneDetail.apply {
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.thing_theme_color_b3
                )
            )
            setShowIcon(true)
            setShowArrow(true)
            iconView?.alpha = 1f
            titleView?.apply {
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(ContextCompat.getColor(context, R.color.thing_theme_color_b3_n1))
            }
            infoTextView?.apply {
                setTextColor(ContextCompat.getColor(context, R.color.thing_theme_color_b3_n3))
            }
            captionView?.apply {
                //动作的caption最多显示一行
                maxLines = 1
                setTextColor(ContextCompat.getColor(context, R.color.thing_theme_color_b3_n3))
                ellipsize = TextUtils.TruncateAt.END
            }
            title = action.title(context)
            // This is a var because most branches replace it with the builder returned by
            // action.subtitle.
            var subtitle = SpannableStringBuilder()
            // For a group action, a known but empty member list replaces the subtitle with the
            // empty-group text, while a null list falls back to the normal subtitle.
            if (action.actionExecutor == "deviceGroupDpIssue") {
                val groupDevices = DeviceUtil.getGroupDevices(action.entityId.toLong())
                if (groupDevices != null && groupDevices.size == 0) {
                    subtitle.append(
                        binding.root.resources.getString(
                            com.calverex.smart.scene.business.R.string.thing_scene_group_empty
                        )
                    )
                } else {
                    subtitle = action.subtitle(context)
                }
            } else {
                subtitle = action.subtitle(context)
            }
            caption = subtitle
            //判断是否是设备类型，有设备的动作才需要特殊处理
            if (deviceTypeActionArray.contains(action.actionExecutor)) {
                val device = DeviceUtil.getDevice(action.entityId ?: "")
                val entityId = action.entityId ?: ""
                title = getDeviceActionTitle(action.title(context), entityId)
                val isOnline = device?.isOnline
                if (action.isDevDelMark || isOnline == false) {
                    iconView?.alpha = 0.4f
                    bindingDeviceCaptionView(
                        context,
                        binding.cellSceneDetail,
                        bindingAdapterPosition,
                        subtitle,
                        action.isDevDelMark,
                        device,
                        true
                    )
                }
                iconView?.cornerRadius = context.resources.getDimension(
                    com.calverex.dimencompat.R.dimen.thing_dp_8
                )
            } else if (action.actionExecutor == "deviceGroupDpIssue") {
                // A group title is given its room name; a null entityId is looked up as group 0.
                title = getDeviceGroupActionTitle(action.title(context), action.entityId?.toLong() ?: 0L)
                iconView?.cornerRadius = context.resources.getDimension(
                    com.calverex.dimencompat.R.dimen.thing_dp_8
                )
            } else {
                iconView?.cornerRadius = 0f
            }
            if (action.getCloudIcon() != null) {
                setIcon(action.getCloudIcon())
            } else {
                setIcon(action.getLocalIcon())
            }
        }
        // The click is debounced and reports the action position to the listener.
        UIUtil.preventRepeatedClick(binding.root) {
            onSceneDetailClickListener.onActionClick(bindingAdapterPosition)
        }
    }

    /**
     * 更新设备离线显示UI。并根据caption单行末尾省略号的显示宽度调整文字，使显示不折行
     * @param context Context
     * @param cellView ThingCommonCell
     * @param index bindingAdapterPosition
     * @param subTitle caption数据前缀
     * @param isDevDelMark 该设备是否已经不存在
     * @param device 设备
     * @param isAction Boolean 是否为动作
     */
    private fun bindingDeviceCaptionView(
        context: Context,
        cellView: ThingCommonCell,
        index: Int,
        subTitle: SpannableStringBuilder,
        isDevDelMark: Boolean,
        device: DeviceBean?,
        isAction: Boolean = false
    ) {
        // deviceStatus appends to this same builder, so length1 is the length before the suffix
        // and length2 minus length1 is the suffix length, including the " | " separator.
        val caption = subTitle
        val length1 = caption.length
        val captionView = deviceStatus(context, caption, isDevDelMark, device)
        val length2 = captionView.length
        // If no suffix was added (neither deleted nor offline), the caption is left unchanged.
        if (length2 > length1) {
            L.e(
                TAG,
                "device[index=$index] removed or offline. length1: $length1, length2: $length2"
            )
            cellView.caption = captionView
            cellView.captionView?.apply {
                // Posting defers the trim until the caption view has been laid out, so its Layout
                // and ellipsis data exist.
                post {
                    val layout = cellView.captionView!!.layout
                    // Trimming goes ahead only if a layout exists, the view still shows this
                    // caption (a recycled holder may have been rebound before the post runs) and
                    // the last line was actually ellipsized.
                    if (layout != null && layout.lineCount > 0
                        && cellView.captionView?.text?.toString() == captionView.toString()
                        && layout.getEllipsisCount(layout.lineCount - 1) > 0
                    ) {
                        //显示宽度
                        val ellipsizedWidth = layout.ellipsizedWidth
                        L.d(TAG, "device[index=$index] ellipsizedWidth: $ellipsizedWidth")
                        //省略号个数
                        layout.getEllipsisCount(layout.lineCount - 1)
                        //设备不存在或者离线状态的外观宽度增量
                        val appendDevStatusLength = length2 - length1
                        //第一行起点，是可以显示的第一个文字;文字的起点
                        val visibleStart = layout.getLineStart(0)
                        //第一行文字的最后一个不是省略号的文字坐标
                        val visibleEnd = layout.getEllipsisStart(layout.lineCount - 1) - 1
                        L.i(
                            TAG,
                            "device[index=$index] " +
                                "display text visibleStart: $visibleStart, visibleEnd: $visibleEnd, appendDevStatusLength: $appendDevStatusLength"
                        )
                        // Example: prefix length 20, suffix " | Offline" of 10, and an ellipsis
                        // starting at 25 give visibleEnd 24. Because 24 >= 10, endIndex_0 is
                        // capped at 19, the last prefix character. If fewer characters are visible
                        // than the suffix length, the ellipsized text stays as it is.
                        if (visibleEnd >= appendDevStatusLength) {
                            //第一个子字符串结束位置，可以根据实际需要，变大或者缩小
                            val endIndex_0 = if (visibleEnd > length1 - 1) {
                                length1 - 1
                            } else {
                                visibleEnd
                            }
                            L.i(
                                TAG,
                                "device[index=$index] first subSequence endIndex_0: $endIndex_0"
                            )

                            //调整子字符串结束位置坐标，以加快速度重新布局测量计算
                            var endIndex = endIndex_0

                            //对应第一行的子字符串
                            val subSequence = caption.subSequence(visibleStart, endIndex + 1)
                            //添加省略号的子字符串
                            val fullText = deviceStatus(
                                context,
                                (subSequence as SpannableStringBuilder).append(ELLIPSIS_NORMAL),
                                isDevDelMark,
                                device
                            )
                            // Each loop pass removes the prefix character just before the ellipsis
                            // (when visibleStart is 0, endIndex points at it), keeping the
                            // ellipsis and status suffix. The loop stops once the width fits
                            // ellipsizedWidth; for example, 310 px against 300 px drops characters
                            // until the width is 300 or less. Actions measure the spanned text
                            // with a StaticLayout, while conditions measure the plain string.
                            var count = 0
                            //实际占用宽度大于显示宽度
                            while ((if (isAction) measureSpannableStringBuilderWidth(
                                    fullText,
                                    layout.paint
                                )
                                else layout.paint.measureText(fullText.toString())).also {
                                    L.d(
                                        TAG,
                                        "device[index=$index] measured fullText[count:$count] width: $it"
                                    )
                                } > ellipsizedWidth
                            ) {
                                // Deleting at endIndex and then decrementing it moves the cut one
                                // character left on each pass; count only feeds the logs.
                                fullText.delete(endIndex, endIndex + 1)
                                count++
                                endIndex -= 1
                                L.d(
                                    TAG,
                                    "device[index=$index] next subSequence endIndex_$count: $endIndex"
                                )
                            }
                            //去掉省略号截断，显示调整后的文字
                            cellView.captionView?.ellipsize = null
                            // Ellipsizing was switched off before this, because the text is
                            // already fitted and the view could otherwise cut off the status
                            // suffix again.
                            cellView.caption = fullText
                        }
                    }
                }
            }
        }
    }

    /**
     * 状态更新，例如：设备移除了，设备离线状态
     * @param context Context
     * @param subtitle SpannableStringBuilder 文字样式
     * @param isDelete Boolean
     * @return SpannableStringBuilder
     */
    private fun deviceStatus(
        context: Context,
        subtitle: SpannableStringBuilder,
        isDelete: Boolean,
        deviceBean: DeviceBean?
    ): SpannableStringBuilder {
        // The delete mark takes priority over offline. With neither, no suffix is set and the
        // builder is returned unchanged.
        var suffix: String? = null
        when {
            isDelete -> {
                suffix = context.getString(
                    com.calverex.smart.scene.business.R.string.scene_device_removed
                )
            }
            deviceBean?.isOnline == false
            -> {
                suffix = context.getString(
                    com.calverex.smart.scene.business.R.string.scene_device_offline
                )
            }
        }
        // The builder passed in is changed in place and returned, so callers that hold it see the
        // appended suffix.
        suffix?.let {
            subtitle.apply {
                append(" | $it")
                // Only the status word is coloured, not the separator; for "Light on" plus " |
                // Offline", the length is 18 and the span covers 11 to 18.
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            com.calverex.smart.scene.business.R.color.color_FFA000
                        )
                    ),
                    length - it.length,
                    length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        return subtitle
    }

    /**
     * to make device action title readable. add the device room info.
     * @param title String action title
     * @param deviceId String Target device to do the action.
     * @return String return the action title. such as AA[room_name] if the device is belong to some room.
     */
    private fun getDeviceActionTitle(title: String, deviceId: String) : String {
        // The room is added only when home management is supported, and only the first room
        // returned is used.
        if (FamilyConfigUtil.isSupportHomeManager()) {
            val roomNames = RelationUtil.queryRoomNameByDevice(deviceId)
            if (roomNames.isNotEmpty()) {
                // For example, "Turn on" with room "Kitchen" becomes "Turn on[Kitchen]"; with no
                // rooms, the title is returned unchanged.
                return title + "[" + roomNames[0] + "]"
            }
        }
        return title
    }

    /**
     * to make group action title readable. add the group room info.
     * @param title String action title
     * @param groupId Long Target group to do the action. only one.
     * @return String return the action title. such as AA[room_name] if the group is belong to some room.
     */
    private fun getDeviceGroupActionTitle(title: String, groupId: Long) : String {
        // Same rule as the device title, but rooms are looked up by group id, and a group id of 0
        // comes from a missing entityId.
        if (FamilyConfigUtil.isSupportHomeManager()) {
            val roomNames = RelationUtil.queryRoomNameByGroup(groupId)
            if (roomNames.isNotEmpty()) {
                return title + "[" + roomNames[0] + "]"
            }
        }
        return title
    }
}
