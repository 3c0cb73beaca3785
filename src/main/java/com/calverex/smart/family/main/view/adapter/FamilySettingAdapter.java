/*
 * Lays out the family settings list as one head row, one row per member and one foot row, and
 * forwards taps to the two listener interfaces. The notifyDataSetChanged overload copies member
 * data into the adapter and also sets the admin flag; setOwner and updateHead change the owner
 * flag and the head's family. Head and foot rows are redrawn from these flags on each bind, so
 * their visibility follows the last values set. Listeners are read when a tap happens, so they may
 * be set before or after binding.
 */
package com.calverex.smart.family.main.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.main.view.databinding.FamilyRecycleItemSettingBottomBinding;
import com.calverex.smart.family.main.view.databinding.FamilyRecycleItemSettingHeadBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The family settings list: a head with the family's name, rooms, location and permissions, one
 * row a member, and a foot with add member, transfer, leave and delete. Admins may add members;
 * the owner may transfer the family (when others are in it) and deletes it instead of leaving.
 */
public class FamilySettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_MEMBER = 1;
    private static final int TYPE_FOOT = 2;

    private final Context mContext;
    /**
     * Replaced by updateHead; when it is null, the head's subtitles are not set.
     */
    private FamilyBean mFamilyBean;
    /**
     * The adapter's own copy, so changes to the caller's list show only after the next
     * notifyDataSetChanged(members, isAdmin).
     */
    private final List<MemberBean> mMembers = new ArrayList<>();
    private boolean mIsAdmin;
    private boolean mIsOwner;
    private OnHeadFootClickListener mHeadFootListener;
    private OnItemClickListener mItemListener;

    public interface OnHeadFootClickListener {
        void onFamilyNameClick();

        void onRoomManageClick();

        void onLocationClick();

        void onPermissionClick();

        void onAddShareClick();

        void onLeaveFamilyClick();

        void onAddMemberClick();

        void onTransferClick();
    }

    public interface OnItemClickListener {
        void onItemClick(MemberBean memberBean);
    }

    public FamilySettingAdapter(Context context, FamilyBean familyBean) {
        mContext = context;
        mFamilyBean = familyBean;
    }

    public void setOnHeadFootClickListener(OnHeadFootClickListener listener) {
        mHeadFootListener = listener;
    }

    public void setOnItemClick(OnItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * Only stores the flag and redraws nothing. Call it before notifyDataSetChanged, or the foot
     * keeps its old buttons until it is bound again.
     */
    public void setOwner(boolean owner) {
        mIsOwner = owner;
    }

    public void notifyDataSetChanged(List<MemberBean> members, boolean isAdmin) {
        mMembers.clear();
        // A null list leaves the members empty, so only the head and foot show.
        if (members != null) {
            mMembers.addAll(members);
        }
        mIsAdmin = isAdmin;
        // A full refresh is needed because the admin flag changes the head's permission row and
        // the foot's buttons as well as the member rows.
        notifyDataSetChanged();
    }

    public void updateHead(FamilyBean familyBean) {
        mFamilyBean = familyBean;
        // Only the head, at position 0, is redrawn.
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        // The head is checked first. The count is never below two, so the head and foot never
        // share a position.
        if (position == 0) {
            return TYPE_HEAD;
        }
        // Example: three members give five items; position 4 is the foot, and positions 1 to 3 are
        // members.
        return position == getItemCount() - 1 ? TYPE_FOOT : TYPE_MEMBER;
    }

    @Override
    public int getItemCount() {
        return mMembers.size() + 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEAD) {
            return new HeadHolder(FamilyRecycleItemSettingHeadBinding.inflate(inflater, parent, false));
        } else if (viewType == TYPE_FOOT) {
            return new FootHolder(FamilyRecycleItemSettingBottomBinding.inflate(inflater, parent, false));
        }
        // Any other type is a member row, inflated from a plain layout rather than a binding.
        return new MemberHolder(inflater.inflate(R.layout.family_recycle_item_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            bindHead(((HeadHolder) holder).binding);
        } else if (holder instanceof FootHolder) {
            bindFoot(((FootHolder) holder).binding);
        } else {
            // Member rows are offset by the head, so position 2 shows mMembers.get(1).
            final MemberBean member = mMembers.get(position - 1);
            MemberHolder memberHolder = (MemberHolder) holder;
            memberHolder.name.setText(member.getMemberName());
            memberHolder.account.setText(member.getAccount());
            // A role of 2 shows the family_owner string before the admin check. The empty string
            // clears a label left on a recycled row.
            memberHolder.admin.setText(member.getRole() == 2 ? mContext.getString(R.string.family_owner)
                    : member.isAdmin() ? mContext.getString(R.string.thing_manager) : "");
            // Captures this row's member, so the tap reports the member bound here.
            holder.itemView.setOnClickListener(v -> {
                if (mItemListener != null) {
                    mItemListener.onItemClick(member);
                }
            });
        }
    }

    private void bindHead(FamilyRecycleItemSettingHeadBinding binding) {
        binding.aivFamilyName.setTitle(mContext.getString(R.string.family_name));
        binding.aivRoomManage.setTitle(mContext.getString(R.string.room_manage));
        binding.aivFamilyLocation.setTitle(mContext.getString(R.string.family_location));
        binding.aivFamilyPermission.setTitle(mContext.getString(R.string.family_permission_setting));
        // With no family, the subtitles keep whatever text they held.
        if (mFamilyBean != null) {
            binding.aivFamilyName.setSubtitle(mFamilyBean.getFamilyName());
            binding.aivFamilyLocation.setSubtitle(mFamilyBean.getLocationCity());
        }
        binding.aivFamilyName.setOnClickListener(v -> {
            if (mHeadFootListener != null) {
                mHeadFootListener.onFamilyNameClick();
            }
        });
        binding.aivRoomManage.setOnClickListener(v -> {
            if (mHeadFootListener != null) {
                mHeadFootListener.onRoomManageClick();
            }
        });
        binding.aivFamilyLocation.setOnClickListener(v -> {
            if (mHeadFootListener != null) {
                mHeadFootListener.onLocationClick();
            }
        });
        // Permission settings are shown only to admins.
        binding.aivFamilyPermission.setVisibility(mIsAdmin ? View.VISIBLE : View.GONE);
        binding.aivFamilyPermission.setOnClickListener(v -> {
            if (mHeadFootListener != null) {
                mHeadFootListener.onPermissionClick();
            }
        });
    }

    private void bindFoot(FamilyRecycleItemSettingBottomBinding binding) {
        binding.tvAddMember.setVisibility(mIsAdmin ? View.VISIBLE : View.GONE);
        // Example: an owner with two members in the list sees transfer; an owner alone in the list
        // does not.
        binding.rlTransferFamily.setVisibility(mIsOwner && mMembers.size() > 1 ? View.VISIBLE : View.GONE);
        // The owner sees remove and everyone else sees leave; exactly one of the two shows.
        binding.tvRemoveFamily.setVisibility(mIsOwner ? View.VISIBLE : View.GONE);
        binding.tvLeaveFamily.setVisibility(mIsOwner ? View.GONE : View.VISIBLE);
        binding.tvAddMember.setOnClickListener(v -> {
            if (mHeadFootListener != null) {
                mHeadFootListener.onAddMemberClick();
            }
        });
        binding.rlTransferFamily.setOnClickListener(v -> {
            if (mHeadFootListener != null) {
                mHeadFootListener.onTransferClick();
            }
        });
        View.OnClickListener leave = v -> {
            if (mHeadFootListener != null) {
                mHeadFootListener.onLeaveFamilyClick();
            }
        };
        binding.tvLeaveFamily.setOnClickListener(leave);
        // Both go to onLeaveFamilyClick, so the listener has to decide by role whether to delete
        // or leave.
        binding.tvRemoveFamily.setOnClickListener(leave);
    }

    /**
     * Holders keep their bindings, so binds need no view lookups.
     */
    static final class HeadHolder extends RecyclerView.ViewHolder {
        final FamilyRecycleItemSettingHeadBinding binding;

        HeadHolder(FamilyRecycleItemSettingHeadBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static final class FootHolder extends RecyclerView.ViewHolder {
        final FamilyRecycleItemSettingBottomBinding binding;

        FootHolder(FamilyRecycleItemSettingBottomBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static final class MemberHolder extends RecyclerView.ViewHolder {
        final android.widget.TextView name;
        final android.widget.TextView account;
        final android.widget.TextView admin;

        MemberHolder(View itemView) {
            super(itemView);
            // Views are found once per holder, not on every bind.
            name = itemView.findViewById(R.id.member_name);
            account = itemView.findViewById(R.id.member_account);
            admin = itemView.findViewById(R.id.tv_admin);
        }
    }
}
