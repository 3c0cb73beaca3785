/*
 * Renders a scene log list that mixes day headers, log messages and a load-more footer in one
 * RecyclerView. submitList rewrites the incoming list by inserting a day header before each run of
 * messages sharing a day and month, then hands it to ListAdapter, which diffs it with
 * SceneLogsDiff. Each item's type field doubles as its view type, chosen in onCreateViewHolder and
 * checked again in onBindViewHolder. Message rows look at their neighbours to decide which
 * connecting lines to draw.
 */
package com.calverex.smart.scene.record.list

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.record.databinding.SceneLogsItemDayBinding
import com.calverex.smart.scene.record.databinding.SceneLogsItemLoadmoreBinding
import com.calverex.smart.scene.record.databinding.SceneLogsItemReportBinding

/**
 * Logs adapter.
 *
 */
class SceneLogsAdapter(private val mOnClickListener: SceneLogItemClickListener) :
    ListAdapter<LogStatus, RecyclerView.ViewHolder>(SceneLogsDiff) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == LogType.TYPE_DAY.value) {
            SceneLogsDayViewHolder(
                SceneLogsItemDayBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == LogType.TYPE_MESSAGE.value) {
            SceneLogsReportViewHolder(
                SceneLogsItemReportBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            // Any view type other than day or message gets a load-more holder.
            SceneLogsLoadMoreViewHolder(
                SceneLogsItemLoadmoreBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        val itemViewType = getItemViewType(position)
        if (itemViewType == LogType.TYPE_DAY.value) {
            (holder as SceneLogsDayViewHolder).binding(data)
        } else if (itemViewType == LogType.TYPE_MESSAGE.value) {
            // The bottom line is hidden on the last row or when the next row is not a message;
            // e.g. a message at position 3 followed by a day header at position 4 hides its bottom
            // line.
            var isBottomLineHide = itemCount - 1 == position
            if (!isBottomLineHide) {
                if (position + 1 < itemCount) {
                    val item = getItem(position + 1)
                    isBottomLineHide = item.type != LogType.TYPE_MESSAGE.value
                }
            }
            // The top line is hidden when the previous row is a day header, so each day's first
            // message has no line above it; the holder receives both flags inverted, as show-top
            // and show-bottom.
            var isTopLineHide = false
            if (position > 0) {
                val item = getItem(position - 1)
                isTopLineHide = item.type == LogType.TYPE_DAY.value
            }
            (holder as SceneLogsReportViewHolder).binding(
                data, !isTopLineHide, !isBottomLineHide, mOnClickListener
            )
        } else if (itemViewType == LogType.TYPE_LOAD_MORE.value) {
            (holder as SceneLogsLoadMoreViewHolder).binding(data)
        }
    }

    override fun submitList(list: List<LogStatus>?) {
        if (list == null) {
            super.submitList(null)
        } else {
            val copy = mutableListOf<LogStatus>()
            // Holds the header inserted last; each message compares its day and month against it,
            // so two messages on day 5 of month 3 share one header and a following one on day 6
            // gets a new header. Non-message items pass through without resetting it.
            var lastDateMessage: LogStatus? = null
            val iterator: Iterator<LogStatus> = list.iterator()
            while (iterator.hasNext()) {
                val dateWrapper = iterator.next()
                if (dateWrapper.type == LogType.TYPE_MESSAGE.value) {
                    //Determine whether there is a need to insert day model.
                    if (lastDateMessage == null
                        || !TextUtils.equals(dateWrapper.day, lastDateMessage.day)
                        || !TextUtils.equals(dateWrapper.month, lastDateMessage.month)
                    ) {
                        lastDateMessage = LogStatus()
                        lastDateMessage.type = LogType.TYPE_DAY.value
                        lastDateMessage.day = dateWrapper.day
                        lastDateMessage.month = dateWrapper.month
                        lastDateMessage.weekend = dateWrapper.weekend
                        copy.add(lastDateMessage)
                    }
                }
                copy.add(dateWrapper)
            }
            // Day items already present in the input are copied through unchanged, so a list that
            // already holds headers would show them alongside the inserted ones.
            super.submitList(copy)
        }
    }

    /**
     * Returning the stored type ties each LogType value directly to one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }
}
