/*
 * Shows share channels as tappable icons with titles, tinting each icon's backing plate to suit
 * the current theme. The caller supplies the channel list; the adapter reads it and never changes
 * it. A click handler is attached once per holder at creation. On a tap it takes the channel at
 * the holder's current position and passes it to the callback if one is set.
 */
package com.calverex.smart.sharedevice.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.api.bean.BaseShareChannel;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.util.ColorUtil;

import java.util.ArrayList;

public class ShareByApplicationAdapter extends RecyclerView.Adapter<ShareByApplicationAdapter.ViewHolder> {

    /**
     * Held by reference from the constructor; getItemCount and taps read it as it is at that
     * moment.
     */
    private ArrayList<BaseShareChannel> mShareItemBeans;

    private onApplicationItemClickCallback mOnApplicationItemClickCallback;

    public ShareByApplicationAdapter(ArrayList<BaseShareChannel> shareItemBeans) {
        this.mShareItemBeans = shareItemBeans;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sharedevice_recycle_item_share_by_app, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Set once per holder rather than on each bind; because the position is read at tap time,
        // it follows rows that have moved since creation.
        viewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnApplicationItemClickCallback) {
                    mOnApplicationItemClickCallback.onApplicationClicked(mShareItemBeans.get(viewHolder.getAdapterPosition()));
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        BaseShareChannel itemBean = mShareItemBeans.get(i);
        int iconBgColor;
        // The theme counts as dark when theme colour B1 is judged dark by ThingTheme.
        boolean isDarkTheme = ThingTheme.INSTANCE.isDarkColor(ThingTheme.INSTANCE.getB1());
        if (isDarkTheme) {
            // A dark theme gets white at factor 0.1 from ColorUtil and a light theme gets black at
            // 0.05, so the plate contrasts with the background in both cases.
            iconBgColor = ColorUtil.getColor(Color.WHITE, 0.1f);
        } else {
            iconBgColor = ColorUtil.getColor(Color.BLACK, 0.05f);
        }
        viewHolder.mIvBg.setBackgroundTintList(ColorStateList.valueOf(iconBgColor));

        viewHolder.mTvName.setText(itemBean.getTitle());
        // getIconRes is a drawable resource id, loaded through the row's own context.
        Drawable icDrawable = ContextCompat.getDrawable(viewHolder.mItemView.getContext(), itemBean.getIconRes());
        viewHolder.mLogo.setBackground(icDrawable);
        // Theme-following channels are tinted with theme colour b4_n1; the others have their tint
        // cleared, because a recycled holder may still carry a tint from a previous channel.
        if (itemBean.isFollowByTheme()) {
            viewHolder.mLogo.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(
                    viewHolder.mItemView.getContext(),
                    R.color.thing_theme_color_b4_n1
            )));
        } else {
            viewHolder.mLogo.setBackgroundTintList(null);
        }

    }

    @Override
    public int getItemCount() {
        return mShareItemBeans.size();
    }


    public void setOnItemClickListener(onApplicationItemClickCallback applicationItemClickCallback) {
        this.mOnApplicationItemClickCallback = applicationItemClickCallback;
    }

    public interface onApplicationItemClickCallback {
        void onApplicationClicked(BaseShareChannel shareChannel);
    }

    /**
     * Keeps the view references found once in the constructor.
     */
    final static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView mLogo;
        public TextView mTvName;
        public View mItemView;
        public ImageView mIvBg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLogo = itemView.findViewById(R.id.iv_share_logo);
            mTvName = itemView.findViewById(R.id.tv_share_name);
            mIvBg = itemView.findViewById(R.id.iv_bg);
            mItemView = itemView;
        }
    }

}
