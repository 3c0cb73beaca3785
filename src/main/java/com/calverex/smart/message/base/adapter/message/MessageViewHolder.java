/*
 * Binds one plain message row: the base holder binds first with the same arguments, then this
 * holder fills the icon, title, time, content and unread dot from the row's MessageBean. The views
 * are looked up once in the constructor and reused on every bind. create inflates the row layout
 * for the adapter.
 */
package com.calverex.smart.message.base.adapter.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.base.utils.TimeUtils;
import com.calverex.smart.sdk.bean.message.MessageBean;

/**
 * Message - the holder of a plain (notice or home) message: icon, title, time, content and the
 * unread dot.
 */
public class MessageViewHolder extends MessageBaseViewHolder {
    private SimpleDraweeView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvContent;
    private ImageView mIvRedDot;

    public MessageViewHolder(View itemView) {
        super(itemView);
        mIvIcon = itemView.findViewById(R.id.iv_icon);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mIvRedDot = itemView.findViewById(R.id.iv_red_dot);
    }

    @Override
    public void bindView(MessageStatusBean data, int position, boolean isEdit, MessageListAdapter.OnItemClickListener mOnClickListener) {
        super.bindView(data, position, isEdit, mOnClickListener);
        MessageBean bean = data.getData();
        // A null or empty icon hides the image view. Because holders are recycled, this keeps the
        // previous row's picture from showing.
        if (TextUtils.isEmpty(bean.getIcon())) {
            mIvIcon.setVisibility(View.GONE);
        } else {
            mIvIcon.setVisibility(View.VISIBLE);
            mIvIcon.setImageURI(bean.getIcon());
        }
        // Falls back to the message type text when the title is null or empty.
        mTvTitle.setText(TextUtils.isEmpty(bean.getTitle()) ? bean.getMsgTypeContent() : bean.getTitle());
        // The message time is in seconds.
        mTvTime.setText(TimeUtils.format(MicroContext.getApplication(), bean.getTime() * 1000L));
        mTvContent.setText(bean.getMsgContent());
        // Set on every bind, so a recycled holder does not keep a dot from an unread row.
        mIvRedDot.setVisibility(bean.isHasNotRead() ? View.VISIBLE : View.GONE);
    }

    static MessageViewHolder create(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_message, parent, false));
    }
}
