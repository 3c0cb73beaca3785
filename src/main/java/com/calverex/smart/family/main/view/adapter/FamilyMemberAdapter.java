/*
 * Shows family members as rows with an avatar, a name and an optional account, and reports row
 * taps to an OnItemClickListener. The member list comes from the constructor or from
 * notifyDataSetChanged(List), and the adapter reports zero rows until a list is set. A member
 * without an avatar URL gets a default icon, which a dynamic drawable service looked up when the
 * adapter is built may replace.
 */
package com.calverex.smart.family.main.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicDrawableService;

import java.util.List;

public class FamilyMemberAdapter extends RecyclerView.Adapter<FamilyMemberAdapter.MemberViewHolder> {

    private Context mContext;
    private OnItemClickListener mListener;
    private List<MemberBean> members;
    /**
     * Looked up once per adapter; when it is null, the default avatar uses the plain resource URI.
     */
    private AbsDynamicDrawableService dynamicDrawableS = (AbsDynamicDrawableService) MicroContext.findServiceByInterface(AbsDynamicDrawableService.class.getName());

    public interface OnItemClickListener {
        void onItemClick(MemberBean memberBean, int position);
    }

    public FamilyMemberAdapter(Context context) {
        this.mContext = context;
    }

    public FamilyMemberAdapter(Context context, List<MemberBean> dataList) {
        this.mContext = context;
        this.members = dataList;
    }

    public void notifyDataSetChanged(List<MemberBean> dataList) {
        this.members = dataList;
        super.notifyDataSetChanged();
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_member, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        final MemberBean memberBean = members.get(position);
        // For an empty or null head URL, start from the default icon's resource URI and let the
        // service swap it; if the swap returns null, fall back to the resource URI again.
        if (TextUtils.isEmpty(memberBean.getHeadUrl())) {
            int id = R.drawable.personal_user_icon_default;
            Uri girlUri = UriUtil.getUriForResourceId(id);

            if (null!= dynamicDrawableS){
                girlUri = dynamicDrawableS.swapRes2Uri(id);
                if (null == girlUri){
                    girlUri = UriUtil.getUriForResourceId(id);
                }
            }

            holder.mIvHeadIcon.setImageURI(girlUri);
        } else {
            holder.mIvHeadIcon.setImageURI(Uri.parse(memberBean.getHeadUrl()));
        }
        holder.tv_member_name.setText(memberBean.getMemberName());
        // The account view is hidden when the account is empty, so a recycled row does not keep an
        // old account visible.
        if (!TextUtils.isEmpty(memberBean.getAccount())) {
            holder.tv_member_account.setVisibility(View.VISIBLE);
            holder.tv_member_account.setText(memberBean.getAccount());
        } else {
            holder.tv_member_account.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    // Reads the position when the click happens rather than using the bound one,
                    // because rows can move after binding; memberBean is still the object captured
                    // at bind time.
                    mListener.onItemClick(memberBean, holder.getAdapterPosition());
                }
            }
        });

    }

    /**
     * The admin label and arrow are hidden, and the selector background is set, only once when
     * each holder is created, never during binding.
     */
    final class MemberViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mIvHeadIcon;
        private TextView tv_member_name;
        private TextView tv_member_account;private TextView tv_admin;
        private ImageView iv_arrow;
        private MemberViewHolder(View itemView) {
            super(itemView);
            mIvHeadIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_head_icon);
            tv_member_name = (TextView) itemView.findViewById(R.id.member_name);
            tv_member_account = (TextView) itemView.findViewById(R.id.member_account);
            tv_admin = (TextView) itemView.findViewById(R.id.tv_admin);
            iv_arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            itemView.setBackgroundResource(R.drawable.family_selector_normal);
            tv_admin.setVisibility(View.GONE);
            iv_arrow.setVisibility(View.GONE);
        }
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is not reached before data is set.
        return ((members != null) ? members.size() : 0);
    }
}
