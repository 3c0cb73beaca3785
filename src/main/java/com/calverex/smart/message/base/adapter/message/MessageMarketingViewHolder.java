package com.calverex.smart.message.base.adapter.message;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.base.utils.UrlMatchUtils;
import com.calverex.smart.message.weiget.drawable.ShadowDrawable;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.theme.ThingTheme;

import java.util.ArrayList;

public class MessageMarketingViewHolder extends MessageBaseViewHolder {
    private SimpleDraweeView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvRedDot;
    private ImageView mIvArrow;
    private FrameLayout frameLayout;

    public MessageMarketingViewHolder(View itemView) {
        super(itemView);
        mIvIcon = itemView.findViewById(R.id.iv_icon);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mIvRedDot = itemView.findViewById(R.id.iv_red_dot);
        mIvArrow = itemView.findViewById(R.id.iv_arrow);
        frameLayout = itemView.findViewById(R.id.cv_content);

        Context context = itemView.getContext();
        // Gives the content frame a shadowed background, built once per holder rather than on each
        // bind.
        ShadowDrawable.setShadowDrawable(frameLayout, ThingTheme.INSTANCE.getColor(itemView.getContext(), R.color.thing_theme_color_b3),
                context.getResources().getDimensionPixelOffset(R.dimen.thing_theme_dimen_c3_3),
                ContextCompat.getColor(context, R.color.personal_card_shadows),
                context.getResources().getDimensionPixelOffset(R.dimen.thing_dp_4),
                context.getResources().getDimensionPixelOffset(R.dimen.thing_dp_0),
                context.getResources().getDimensionPixelOffset(R.dimen.thing_dp_2));
    }

    @Override
    public void bindView(final MessageStatusBean data, int position, boolean isOpenEdit, MessageListAdapter.OnItemClickListener mOnClickListener) {
        super.bindView(data, position, isOpenEdit, mOnClickListener);

        final MessageBean bean = data.getData();

        // The icon is set directly only for TYPE_MESSAGE rows with a non-empty icon. Other rows
        // are filled only when extendParams holds a "marketing" key; otherwise the icon and
        // content are not set here.
        if (!TextUtils.isEmpty(bean.getIcon()) && data.getType() == MessageListAdapter.TYPE_MESSAGE) {
            mIvIcon.setImageURI(Uri.parse(bean.getIcon()));
        } else {
            String extendParams = data.getData().getExtendParams();

            if (!TextUtils.isEmpty(extendParams)) {
                JSONObject extendParamsJSONObject = JSON.parseObject(extendParams);

                if (extendParamsJSONObject.containsKey("marketing")) {
                    mIvIcon.setImageURI(Uri.parse(bean.getIcon()));
                    addActionUrlToButton(data, mOnClickListener);

                    mTvContent.setText(bean.getMsgContent());
                    // Replaces the plain text set above with the same content carrying clickable
                    // links.
                    addUrlLinkSpan(mTvContent, bean.getMsgContent());
                }
            }
        }

        if (bean.isHasNotRead() == true) {
            mIvRedDot.setVisibility(View.VISIBLE);
        } else {
            mIvRedDot.setVisibility(View.GONE);
        }

        mTvTitle.setText(bean.getMsgTypeContent());
    }


    /**
     * Every link range found in content becomes a span that opens its URL through UrlRouter.
     */
    private void addUrlLinkSpan(TextView tv, String content) {
        ArrayList<UrlMatchUtils.LinkSpec> list = UrlMatchUtils.gatherLink(content);

        SpannableStringBuilder styledText = new SpannableStringBuilder(content);
        for (final UrlMatchUtils.LinkSpec linkSpec : list) {
            MyClickableSpan clickableSpan = new MyClickableSpan(tv.getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.execute(v.getContext(), linkSpec.getUrl());
                }
            });
            // Exclusive bounds keep text inserted at either edge out of the span.
            styledText.setSpan(clickableSpan, linkSpec.getStart(), linkSpec.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        tv.setText(styledText);
    }

    private void addActionUrlToButton(MessageStatusBean statusBean, MessageListAdapter.OnItemClickListener mOnClickListener) {
        String actionURL = statusBean.getData().getActionURL();

        // The arrow shows only when there is an action URL, but the click listener below is set
        // either way.
        if (actionURL != null && !actionURL.isEmpty()) {
            mIvArrow.setVisibility(View.VISIBLE);
        } else {
            mIvArrow.setVisibility(View.GONE);
        }

        frameLayout.setOnClickListener(view -> {
            // Clicks are ignored in edit mode. The position is the row's current one at click time.
            if (mOnClickListener != null && !statusBean.isEdit()) {
                mOnClickListener.onGoNextClick(view, getAdapterPosition(), statusBean);
            }
        });
    }



    private static class MyClickableSpan extends ClickableSpan {

        private final Context mContext;

        private final View.OnClickListener mOnClickListener;

        private final boolean mShowUnderLine;

        public MyClickableSpan(Context context, View.OnClickListener clickListener) {
            // Links get no underline by default.
            this(context, false, clickListener);
        }

        public MyClickableSpan(Context context, boolean showUnderLine, View.OnClickListener clickListener) {
            this.mContext = context;
            this.mShowUnderLine = showUnderLine;
            this.mOnClickListener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            if (null != mOnClickListener)
                mOnClickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(mContext, R.color.personal_text_action));

            if (mShowUnderLine) {
                ds.setUnderlineText(true);
            }
        }
    }

    static MessageMarketingViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personal_item_message_marketing, parent, false);
        return new MessageMarketingViewHolder(view);
    }
}
