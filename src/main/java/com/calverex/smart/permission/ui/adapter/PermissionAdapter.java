/*
 * Shows permission entries in a RecyclerView, one row per bean with an icon, a title, a
 * description, a granted or not-granted status icon and an optional extra note. The adapter owns
 * its list: setPermissionList copies the given items into it and refreshes every row. Each bound
 * row forwards clicks to the listener registered through setOnPerClickListener, if one is set.
 */
package com.calverex.smart.permission.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.permission.ui.R;
import com.calverex.smart.permission.ui.bean.PermissionBean;
import com.calverex.smart.widget.ThingImageView;
import com.calverex.smart.widget.ThingTextView;

import java.util.ArrayList;
import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {

    public interface OnPerItemClickListener {
        void onItemClick(PermissionBean bean, int position);
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding a recycled row does not
     * repeat the findViewById calls.
     */
    class PermissionViewHolder extends RecyclerView.ViewHolder {
        ThingImageView ivPerIcon;

        ThingTextView tvPerTitle;

        ThingTextView tvPerDesc;

        ThingImageView ivPerStatus;

        ThingTextView tvSpecialIntro;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            this.ivPerIcon = (ThingImageView) itemView.findViewById(R.id.per_icon);
            this.tvPerTitle = (ThingTextView) itemView.findViewById(R.id.per_title);
            this.tvPerDesc = (ThingTextView) itemView.findViewById(R.id.per_desc);
            this.ivPerStatus = (ThingImageView) itemView.findViewById(R.id.per_status);
            this.tvSpecialIntro = (ThingTextView) itemView.findViewById(R.id.per_special_intro);
        }
    }


    @Override
    public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        return new PermissionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.permission_dialog_item, parent, false));
    }

    private OnPerItemClickListener mListener;
    /**
     * The shown code never replaces this list; setPermissionList refills the same instance in
     * place.
     */
    private List<PermissionBean> permissionList = new ArrayList<>();

    @Override
    public void onBindViewHolder(PermissionViewHolder holder, int position) {
        // With no items there is nothing to read at this position, so binding is skipped.
        if (permissionList == null || permissionList.size() == 0) {
            return;
        }
        PermissionBean bean = permissionList.get(position);
        holder.ivPerIcon.setImageResource(bean.getResId());
        holder.tvPerTitle.setText(bean.getTitle());
        holder.tvPerDesc.setText(bean.getDesc());
        holder.ivPerStatus.setImageResource(bean.isHasPermission() ? R.drawable.per_allow : R.drawable.per_not_permission);
        // Granted permissions are faded to 30% opacity so the ones still needed stand out. Both
        // branches set all four views because a recycled holder keeps the alpha of the row it
        // showed before.
        if (bean.isHasPermission()) {
            holder.ivPerIcon.setAlpha(0.3f);
            holder.tvPerTitle.setAlpha(0.3f);
            holder.tvPerDesc.setAlpha(0.3f);
            holder.ivPerStatus.setAlpha(0.3f);
        } else {
            holder.ivPerIcon.setAlpha(1.0f);
            holder.tvPerTitle.setAlpha(1.0f);
            holder.tvPerDesc.setAlpha(1.0f);
            holder.ivPerStatus.setAlpha(1.0f);
        }
        // A null or empty note hides the view with GONE so it takes no space. The visible branch
        // also resets visibility, since a recycled holder may have been hidden.
        if (TextUtils.isEmpty(bean.getSpecialIntro())) {
            holder.tvSpecialIntro.setVisibility(View.GONE);
        } else {
            holder.tvSpecialIntro.setText(bean.getSpecialIntro());
            holder.tvSpecialIntro.setVisibility(View.VISIBLE);
        }
        // A fresh listener is attached on each bind and captures this bind's bean and position.
        // mListener is read at click time, so a listener set after binding still receives the
        // click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(bean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty list and the list size otherwise.
        if (permissionList == null || permissionList.size() == 0) {
            return 0;
        }
        return this.permissionList.size();
    }

    public void setOnPerClickListener(OnPerItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Copies the items instead of keeping the caller's list, so later changes to that list have no
     * effect until this is called again. Every row is then rebound.
     */
    public void setPermissionList(List<PermissionBean> list) {
        permissionList.clear();
        permissionList.addAll(list);
        this.notifyDataSetChanged();
    }

}
