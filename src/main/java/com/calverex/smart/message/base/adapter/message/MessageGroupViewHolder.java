/*
 * Renders one message-group card. The constructor looks the views up once and gives the card and
 * its bottom strip shadow backgrounds. bindView then applies the base edit-mode layout and fills
 * the icon, type title, a time-plus-content line, an unread dot and an optional home label from
 * the bean's MessageBean. Each view toggled here is set in both branches, so recycled holders show
 * no leftover state.
 */
package com.calverex.smart.message.base.adapter.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.base.utils.TimeUtils;
import com.calverex.smart.message.weiget.drawable.ShadowDrawable;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.theme.ThingTheme;

/**
 * Message - the holder of the message group
 */
public class MessageGroupViewHolder extends MessageBaseViewHolder {
    private SimpleDraweeView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvRedDot;
    private TextView mTvHomeName;


    public MessageGroupViewHolder(View itemView) {
        super(itemView);
        mIvIcon = itemView.findViewById(R.id.iv_icon);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mIvRedDot = itemView.findViewById(R.id.iv_red_dot);
        mTvHomeName = itemView.findViewById(R.id.tv_home_name);
        // ShadowDrawable receives the theme color b3, a theme dimension, the card shadow color and
        // three dp sizes; the bottom strip below gets identical arguments.
        View cvContent = itemView.findViewById(R.id.cv_content);
        Context context = itemView.getContext();
        ShadowDrawable.setShadowDrawable(cvContent,
                ThingTheme.INSTANCE.getColor(itemView.getContext(), R.color.thing_theme_color_b3),
                context.getResources().getDimensionPixelOffset(R.dimen.thing_theme_dimen_c3_3),
                ContextCompat.getColor(context, R.color.personal_card_shadows),
                context.getResources().getDimensionPixelOffset(R.dimen.thing_dp_4),
                context.getResources().getDimensionPixelOffset(R.dimen.thing_dp_0),
                context.getResources().getDimensionPixelOffset(R.dimen.thing_dp_2));
        // Moves the card to the end of its parent's child order, so it draws over its siblings.
        cvContent.bringToFront();

        View flBottom = itemView.findViewById(R.id.fl_content_bottom);
        ShadowDrawable.setShadowDrawable(flBottom,
                ThingTheme.INSTANCE.getColor(itemView.getContext(), R.color.thing_theme_color_b3),
                context.getResources().getDimensionPixelOffset(R.dimen.thing_theme_dimen_c3_3),
                ContextCompat.getColor(context, R.color.personal_card_shadows),
                context.getResources().getDimensionPixelOffset(R.dimen.thing_dp_4),
                context.getResources().getDimensionPixelOffset(R.dimen.thing_dp_0),
                context.getResources().getDimensionPixelOffset(R.dimen.thing_dp_2));
    }

    @Override
    public void bindView(MessageStatusBean data, int position, boolean isEdit, MessageListAdapter.OnItemClickListener mOnClickListener) {
        super.bindView(data, position, isEdit, mOnClickListener);
        MessageBean bean = data.getData();
        mIvIcon.setVisibility(View.VISIBLE);
        mIvIcon.setImageURI(bean.getIcon());
        mTvTitle.setText(bean.getMsgTypeContent());
        // Time is multiplied by 1000L in long arithmetic, so the stored value is treated as
        // seconds. For example, 60 becomes 60000 ms before formatting, and the result is joined as
        // "time | content".
        mTvContent.setText(TimeUtils.format(MicroContext.getApplication(), bean.getTime() * 1000L) + " | " + bean.getMsgContent());

        if (bean.isHasNotRead()) {
            mIvRedDot.setVisibility(View.VISIBLE);
        } else {
            mIvRedDot.setVisibility(View.GONE);
        }


        // The home label shows only when the name is non-empty and home management is supported;
        // otherwise it is hidden even if a name exists.
        if (TextUtils.isEmpty(data.getData().getHomeName()) || !FamilyConfigUtil.isSupportHomeManager()) {
            mTvHomeName.setVisibility(View.GONE);
        } else {
            mTvHomeName.setVisibility(View.VISIBLE);
            mTvHomeName.setText(data.getData().getHomeName());
            // The home icon goes in the left slot only, with no drawables on the other sides.
            mTvHomeName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_icon_home, 0, 0, 0);

        }


        // The content view's description is a fixed resource string, not the message text.
        mTvContent.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_view_more));
    }

    /**
     * Inflates the group layout without attaching it, keeping the parent's layout parameters.
     */
    static MessageGroupViewHolder create(ViewGroup parent) {
        return new MessageGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_message_group, parent, false));
    }
}
