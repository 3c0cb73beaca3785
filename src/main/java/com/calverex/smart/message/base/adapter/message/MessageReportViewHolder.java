package com.calverex.smart.message.base.adapter.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.base.utils.TimeUtils;
import com.calverex.smart.message.databinding.PersonalItemMessageReportBinding;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.video.bean.MediaType;

import java.util.List;

/**
 * Message - the holder of an alarm message: title, time, content and its first picture (a video
 * flag when it has a video); tapping the picture opens the media.
 */
public class MessageReportViewHolder extends MessageBaseViewHolder {
    private final PersonalItemMessageReportBinding mBinding;

    public MessageReportViewHolder(PersonalItemMessageReportBinding binding) {
        super(binding.getRoot());
        mBinding = binding;
    }

    public void bindView(MessageStatusBean data, int position, boolean isLast, boolean isEdit, MessageListAdapter.OnItemClickListener mOnClickListener) {
        super.bindView(data, position, isEdit, mOnClickListener);
        MessageBean bean = data.getData();
        mBinding.tvTitle.setText(TextUtils.isEmpty(bean.getTitle()) ? bean.getMsgTypeContent() : bean.getTitle());
        // The message time is in seconds.
        mBinding.tvTime.setText(TimeUtils.format(MicroContext.getApplication(), bean.getTime() * 1000L));
        mBinding.tvContent.setText(bean.getMsgContent());
        // The line joins the alarms of one day; the last of the day has none.
        mBinding.viewLine.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        mBinding.rlAudio.setVisibility(View.GONE);

        List<String> videos = bean.getAttachVideos();
        final boolean hasVideo = videos != null && !videos.isEmpty();
        final String pic = firstPic(bean.getAttachPics());
        if (TextUtils.isEmpty(pic)) {
            mBinding.rlBg.setVisibility(View.GONE);
            return;
        }
        mBinding.rlBg.setVisibility(View.VISIBLE);
        mBinding.ivBg.setImageURI(pic);
        mBinding.ivVideoFlag.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        mBinding.rlBg.setOnClickListener(v -> {
            if (mOnClickListener != null && !data.isEdit()) {
                mOnClickListener.onMediaClick(v, hasVideo ? MediaType.VIDEO : MediaType.PIC, getAdapterPosition(), pic, data);
            }
        });
    }

    /** attachPics holds one or more addresses separated by commas. */
    private static String firstPic(String attachPics) {
        if (TextUtils.isEmpty(attachPics)) {
            return null;
        }
        return attachPics.split(",")[0];
    }

    static MessageReportViewHolder create(ViewGroup parent) {
        return new MessageReportViewHolder(PersonalItemMessageReportBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
