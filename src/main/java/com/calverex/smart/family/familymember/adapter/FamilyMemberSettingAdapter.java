/*
 * Drives a RecyclerView screen for one family member: a header row with name, avatar, account and
 * role, one row per security device, and a footer row with invitation, removal and home-card sync
 * actions. MemberWrapper computes permission flags once from the member, the editing user and the
 * editor's role, and each bind reads those flags to show or hide arrows and actions. The notify
 * methods either edit the wrapped MemberBean and rebind position 0, or replace the device list and
 * rebind everything. The header listener must be set before the header row is created, while the
 * footer and device listeners are read at bind or click time.
 */
package com.calverex.smart.family.familymember.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.family.base.utils.FamilyRightUtils;
import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.bean.FamilyPermissionBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.bean.MemberDeviceBean;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService;
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicDrawableService;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates any type other than
     * TYPE_HEADER and TYPE_FOOTER as a device row.
     */
    public static final int TYPE_HEADER = 23;
    public static final int TYPE_SECURITY_DEVICE = 24;
    public static final int TYPE_FOOTER = 25;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private MemberWrapper mMemberData;
    /**
     * Rows shown between header and footer. notifySecurityDeviceData may set this to null, and
     * getItemCount, getItemViewType and the header bind all check for null before reading it.
     */
    private List<MemberDeviceBean> mSecurityProductList = new ArrayList<>();
    private FamilyPermissionBean mFamilyPermissionBean;
    private OnMemberHeaderClickListener mHeaderClickListener;
    private OnMemberFooterClickListener mFooterClickListener;
    private OnSecurityDeviceClickListener mDeviceClickListener;
    /**
     * Optional theming service looked up at construction. When it is null, the avatar and device
     * icon fallbacks use the plain resource URI.
     */
    private AbsDynamicDrawableService dynamicDrawableS;

    /**
     * The wrapper is kept by reference, so the notify methods below change the same MemberBean the
     * caller put into it.
     */
    public FamilyMemberSettingAdapter(Context context, MemberWrapper memberBean) {
        dynamicDrawableS = (AbsDynamicDrawableService) MicroContext.findServiceByInterface(AbsDynamicDrawableService.class.getName());
        mContext = context;
        mMemberData = memberBean;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_HEADER) {
            View headerView = mLayoutInflater.inflate(R.layout.family_recycle_item_member_header, parent, false);
            viewHolder = new MemberHeaderViewHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            View headerView = mLayoutInflater.inflate(R.layout.family_recycle_item_member_footer, parent, false);
            viewHolder = new MemberFooterViewHolder(headerView);
        } else {
            View deviceView = LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_security_device, parent, false);
            viewHolder = new SecurityDeviceViewHolder(deviceView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the position's type, so each cast matches the holder that
        // onCreateViewHolder built for that same type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((MemberHeaderViewHolder) holder);
                break;
            case TYPE_SECURITY_DEVICE:
                onBindDeviceViewHolder((SecurityDeviceViewHolder) holder, position);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((MemberFooterViewHolder) holder);
                break;
            default:
                break;
        }
    }

    private void onBindHeaderViewHolder(MemberHeaderViewHolder holder) {
        holder.tvName.setText(mMemberData.member.getMemberName());
        // The name arrow is shown only when the editor outranks the member or is viewing themself.
        // Otherwise the name text is moved to the row's end edge, where the hidden arrow would
        // have been.
        if (mMemberData.isAdmin() || mMemberData.isOwn()) {
            holder.ivNameArrow.setVisibility(View.VISIBLE);
        } else {
            holder.ivNameArrow.setVisibility(View.GONE);
            layoutAfterViewGone(holder.tvName);
        }

        // With no head URL, the default drawable is used. The theming service's swapped URI is
        // preferred, and the resource URI is the fallback when that service is absent or returns
        // null.
        if (TextUtils.isEmpty(mMemberData.member.getHeadUrl())) {
            int resId = R.drawable.personal_user_icon_default;
            Uri uri = UriUtil.getUriForResourceId(resId);
            if (dynamicDrawableS != null) {
                uri = dynamicDrawableS.swapRes2Uri(resId);
                if (uri == null) {
                    uri = UriUtil.getUriForResourceId(resId);
                }
            }
            holder.ivAvatar.setImageURI(uri);
        } else {
            holder.ivAvatar.setImageURI(Uri.parse(mMemberData.member.getHeadUrl()));
        }
        holder.tvAccount.setText(mMemberData.getAccountInfo(mContext));
        // The account arrow is shown only for an empty account on a member whose id is not 0, when
        // the editor outranks that member. For a temporary user the account text is not realigned,
        // because the next block shows the arrow again.
        if (TextUtils.isEmpty(mMemberData.member.getAccount()) && mMemberData.isAdmin() && mMemberData.member.getMemberId() != 0) {
            holder.ivAccountArrow.setVisibility(View.VISIBLE);
        } else {
            holder.ivAccountArrow.setVisibility(View.GONE);
            if (!mMemberData.isTemporaryUser()) {
                layoutAfterViewGone(holder.tvAccount);
            }
        }
        // This runs after the check above and overrides it, so a temporary editor viewing their
        // own entry always gets the account arrow.
        if (mMemberData.isTemporaryUser()) {
            holder.ivAccountArrow.setVisibility(View.VISIBLE);
        }
        holder.rlRole.setVisibility(View.VISIBLE);
        holder.tvRole.setText(FamilyRightUtils.getMemberTypeNameRes(mContext, mMemberData.getMemberData().getRole(),mMemberData.getMemberData().getCustomRole()));

        // Disabled entries, meaning the editor's own entry or members the editor does not outrank,
        // lose the role arrow, and the role text is aligned to the end.
        if (mMemberData.isDisable()) {
            holder.ivRoleArrow.setVisibility(View.GONE);
            layoutAfterViewGone(holder.tvRole);
        } else {
            holder.ivRoleArrow.setVisibility(View.VISIBLE);
        }
        // The header carries the device section title, so it must be rebound when the device list
        // changes. notifySecurityDeviceData does this through notifyDataSetChanged.
        if (mSecurityProductList == null || mSecurityProductList.size() == 0) {
            holder.tvSecurityTitle.setVisibility(View.GONE);
        } else {
            holder.tvSecurityTitle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The target's layout params must be RelativeLayout params or the cast fails. ALIGN_PARENT_END
     * moves the text into the space left by the hidden arrow.
     */
    private void layoutAfterViewGone(View target) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        target.setLayoutParams(lp);
    }

    private void onBindFooterViewHolder(MemberFooterViewHolder holder) {
        // Invitation actions appear for entries whose member id is 0 or below, unless the entry is
        // disabled.
        if (mMemberData.member.getMemberId() <= 0 && !mMemberData.isDisable()) {
            holder.llInvitationOperation.setVisibility(View.VISIBLE);
        } else {
            holder.llInvitationOperation.setVisibility(View.GONE);
        }

        // Removal is offered for any enabled entry whose member id is not 0.
        if (!mMemberData.isDisable() && mMemberData.member.getMemberId() != 0) {
            holder.tvRemoveMember.setVisibility(View.VISIBLE);
        } else {
            holder.tvRemoveMember.setVisibility(View.GONE);
        }

        // The row is hidden first so a recycled footer does not keep an earlier VISIBLE state. It
        // is shown only when the wrapper allows sync and the whole-house service exists and
        // reports support.
        holder.llMemberSyncHomecard.setVisibility(View.GONE);
        if (mMemberData.isCanSycnHome) {
            AbsWholeHouseService mWholeHouseService = (AbsWholeHouseService) MicroContext.getServiceManager().findServiceByInterface(AbsWholeHouseService.class.getName());
            if (mWholeHouseService != null && mWholeHouseService.isSupportWholeHouse()) {
                holder.llMemberSyncHomecard.setVisibility(View.VISIBLE);
            }
        }

        // Without a footer listener, the visibility above is still applied, but no click handlers
        // are attached on this bind.
        if (mFooterClickListener == null) {
            return;
        }

        holder.tvInviteAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFooterClickListener.onInviteAgain();
            }
        });

        holder.tvCancelInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFooterClickListener.onInvitationCancel();
            }
        });

        holder.tvRemoveMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFooterClickListener.onMemberRemove();
            }
        });

        holder.llMemberSyncHomecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFooterClickListener.onSyncHomeCard();
            }
        });
    }

    private void onBindDeviceViewHolder(SecurityDeviceViewHolder holder, int position) {
        // Position 0 is the header, so device row p reads list index p - 1. With three devices,
        // positions 1 to 3 read indexes 0 to 2.
        final MemberDeviceBean memberDevice = mSecurityProductList.get(position - 1);
        if (TextUtils.isEmpty(memberDevice.icon)) {
            int resId = R.drawable.personal_user_icon_default;
            Uri uri = UriUtil.getUriForResourceId(resId);
            if (dynamicDrawableS != null){
                uri = dynamicDrawableS.swapRes2Uri(resId);
                if (uri == null) {
                    uri = UriUtil.getUriForResourceId(resId);
                }
            }
            holder.ivDevice.setImageURI(uri);
        } else {
            holder.ivDevice.setImageURI(Uri.parse(memberDevice.icon));
        }
        holder.tvDeviceName.setText(memberDevice.deviceName);
        holder.tvRoomName.setText(memberDevice.room);
        // A relation of 0 shows the unbind text; any other value shows the bind text.
        holder.tvRelation.setText(memberDevice.relation == 0 ? R.string.family_relation_unbind : R.string.family_relation_bind);
        // The device arrow depends only on whether the editor's role is at least 1, not on the
        // individual device.
        if (mMemberData.isCanOperate()) {
            holder.ivArrow.setVisibility(View.VISIBLE);
        } else {
            holder.ivArrow.setVisibility(View.GONE);
            layoutAfterViewGone(holder.tvRelation);
        }

        // The device listener is read at click time, so one set after binding still gets the tap.
        // The device captured here supplies the id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeviceClickListener != null) {
                    mDeviceClickListener.onDeviceClick(memberDevice.devId);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // With three devices: position 0 is the header, 1 to 3 are devices, and 4 is the footer.
        // With an empty or null list, position 1 falls through to the footer, which matches
        // getItemCount's minimum of two.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position > 0 && mSecurityProductList != null && mSecurityProductList.size() > 0 && position <= mSecurityProductList.size()) {
            return TYPE_SECURITY_DEVICE;
        } else {
            return TYPE_FOOTER;
        }
    }

    @Override
    public int getItemCount() {
        // The count is header plus footer plus one row per device; a null list counts as empty.
        return mSecurityProductList != null ? 2 + mSecurityProductList.size() : 2;
    }

    public MemberWrapper getMemberWrapper() {
        return mMemberData;
    }

    /**
     * The adapter keeps the given list object itself. A full notifyDataSetChanged is needed
     * because the row count changes.
     */
    public void notifySecurityDeviceData(List<MemberDeviceBean> deviceData) {
        mSecurityProductList = deviceData;
        notifyDataSetChanged();
    }

    public void notifyHeaderDataSetChanged(MemberWrapper updateData) {
        mMemberData = updateData;
        notifyHeaderDataSetChanged();
    }

    /**
     * The bean is stored and only the header row is rebound.
     */
    public void notifyFamilyPermission(FamilyPermissionBean familyPermissionBean) {
        mFamilyPermissionBean = familyPermissionBean;
        notifyItemChanged(0);
    }

    private void notifyHeaderDataSetChanged() {
        notifyItemChanged(0);
    }

    /**
     * This and the setters below edit the wrapped member in place, then rebind only position 0.
     */
    public void notifyMemberNameSetChanged(String name) {
        mMemberData.member.setMemberName(name);
        notifyHeaderDataSetChanged();
    }

    public void notifyAccountSetChanged(String account) {
        mMemberData.getMemberData().setAccount(account);
        notifyHeaderDataSetChanged();
    }

    /**
     * updateAvailableData switches the room counter's icon and size for the new count before the
     * header is rebound.
     */
    public void notifyAvailableRooms(int count) {
        mMemberData.getAvailableRoom().updateAvailableData(count);
        notifyHeaderDataSetChanged();
    }

    public void notifyAvailableScenes(int count) {
        mMemberData.getAvailableScene().updateAvailableData(count);
        notifyHeaderDataSetChanged();
    }

    /**
     * The header's role text reads the new role and custom role on rebind. The wrapper's isAdmin,
     * isDisable, isCanOperate and sync flags keep the values computed in its constructor.
     */
    public void notifyRoleSetChanged(int role, CustomRole customRole) {
        mMemberData.getMemberData().setRole(role);
        mMemberData.getMemberData().setCustomRole(customRole);
        notifyHeaderDataSetChanged();
    }

    public void setOnMemberHeaderClickListener(OnMemberHeaderClickListener listener) {
        mHeaderClickListener = listener;
    }

    public void setOnMemberFooterClickListener(OnMemberFooterClickListener listener) {
        mFooterClickListener = listener;
    }

    public void setOnSecurityDeviceClickListener(OnSecurityDeviceClickListener listener) {
        mDeviceClickListener = listener;
    }

    /**
     * The footer views are looked up once here; click handlers are attached later, in
     * onBindFooterViewHolder.
     */
    static class MemberFooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llInvitationOperation;
        TextView tvInviteAgain;
        TextView tvCancelInvite;
        TextView tvRemoveMember;
        RelativeLayout llMemberSyncHomecard;

        public MemberFooterViewHolder(View itemView) {
            super(itemView);
            llInvitationOperation = itemView.findViewById(R.id.ll_invite_operation);
            llMemberSyncHomecard = itemView.findViewById(R.id.rl_member_sync_homecard);
            tvInviteAgain = itemView.findViewById(R.id.tv_invite_again);
            tvCancelInvite = itemView.findViewById(R.id.tv_invite_cancel);
            tvRemoveMember = itemView.findViewById(R.id.tv_remove_member);
        }
    }

    static class SecurityDeviceViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivDevice;
        TextView tvRoomName;
        TextView tvDeviceName;
        TextView tvRelation;
        ImageView ivArrow;

        public SecurityDeviceViewHolder(View itemView) {
            super(itemView);
            ivDevice = itemView.findViewById(R.id.iv_device);
            tvRoomName = itemView.findViewById(R.id.tv_room_name);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvRelation = itemView.findViewById(R.id.tv_device_relation);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
        }
    }

    /**
     * This class is non-static so initListeners can read the adapter's header listener. That read
     * happens only in the constructor, so the listener must be set before the header row is first
     * created.
     */
    class MemberHeaderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlName;
        RelativeLayout rlAccount;
        RelativeLayout rlRole;
        RelativeLayout rlPermission;

        SimpleDraweeView ivAvatar;
        TextView tvName;
        TextView tvAccount;
        TextView tvRole;
        TextView tvSecurityTitle;

        ImageView ivNameArrow;
        ImageView ivAccountArrow;
        ImageView ivRoleArrow;

        public MemberHeaderViewHolder(View itemView) {
            super(itemView);
            rlName = itemView.findViewById(R.id.rl_member_name);
            rlAccount = itemView.findViewById(R.id.rl_linked_account);
            rlRole = itemView.findViewById(R.id.rl_member_role);

            ivAvatar = itemView.findViewById(R.id.iv_head_icon);
            tvName = itemView.findViewById(R.id.tv_member_name);
            tvAccount = itemView.findViewById(R.id.tv_member_account);
            tvRole = itemView.findViewById(R.id.tv_member_role);
            tvSecurityTitle = itemView.findViewById(R.id.tv_security_section_title);

            ivNameArrow = itemView.findViewById(R.id.iv_name_arrow);
            ivAccountArrow = itemView.findViewById(R.id.iv_account_arrow);
            ivRoleArrow = itemView.findViewById(R.id.iv_role_arrow);
            initListeners();
        }

        private void initListeners() {
            // If no listener exists when this holder is built, its name, account and role rows
            // stay unclickable for as long as the holder is reused.
            if (mHeaderClickListener == null) {
                return;
            }

            rlName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHeaderClickListener.onMemberNameClick();
                }
            });

            rlAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHeaderClickListener.onLinkedAccountClick();
                }
            });

            rlRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHeaderClickListener.onMemberRoleClick();
                }
            });
        }
    }

    /**
     * Pairs a member with flags derived from the editing user and the editor's role. init computes
     * these flags once, and the constructor needs a non-null editor because init reads its uid.
     */
    public static class MemberWrapper {

        private MemberBean member;
        private boolean isCanOperate;
        private boolean isOwn;
        private boolean isCustom = false;
        private boolean isAdmin;
        private boolean isDisable;
        private int editorRole;
        private User editor;
        private AvailableExtraData availableRoom;
        private AvailableExtraData availableScene;
        private boolean isCanSycnHome;

        public MemberWrapper(MemberBean memberBean, int editorRole,User editor) {
            this.member = memberBean;
            this.editorRole = editorRole;
            this.editor = editor;
            init();
        }

        private void init() {
            // isOwn is true when the editor and the member share a uid.
            isOwn = android.text.TextUtils.equals(editor.getUid(), member.getUid());
            isCustom = member.getRole() == -1;
            isCanOperate = editorRole >= 1;
            // Example: editorRole 2 with member role 1 gives isAdmin true, and isDisable false
            // unless it is the editor's own entry. Equal roles give isAdmin false, so isDisable is
            // true.
            isAdmin = member.getRole() < editorRole && editorRole >= 1;
            isDisable = isOwn || !isAdmin;
            // Sync requires editorRole of exactly 2 and a member who is someone else, with a
            // positive id, a status other than 1 and a non-empty account.
            isCanSycnHome = !(isOwn || editorRole != 2
                || member.getMemberId() <= 0L || member.getMemberStatus() == 1
                || android.text.TextUtils.isEmpty(member.getAccount()));
            // Both counters start at 0 with the add icon at 22 by 22, the same state that
            // updateAvailableData(0) produces.
            availableRoom = new AvailableExtraData(0, R.drawable.family_add_icon, 22, 22);
            availableScene = new AvailableExtraData(0, R.drawable.family_add_icon, 22, 22);
        }

        public boolean isCanOperate() {
            return isCanOperate;
        }

        public boolean isOwn() {
            return isOwn;
        }

        /**
         * Unlike the other getters, this recomputes from the current role, so it follows changes
         * made through notifyRoleSetChanged. A role of -1 counts as custom.
         */
        public boolean isCustomized() {
            isCustom = member.getRole() == -1;
            return isCustom;
        }

        public boolean isAdmin() {
            return isAdmin;
        }

        public boolean isDisable() {
            return isDisable;
        }

        public MemberBean getMemberData() {
            return member;
        }

        /**
         * Later checks override earlier ones. An empty account gives the unbind text. A member id
         * of 0 with a positive invitation id gives the invalid text for status 4, or the waiting
         * text otherwise. A temporary editor viewing themself gets the not-logged-in text.
         */
        private String getAccountInfo(Context context) {
            String accountData = TextUtils.isEmpty(member.getAccount()) ? context.getString(R.string.family_relation_unbind) : member.getAccount();
            if (member.getMemberId() == 0 && member.getInvitationId() > 0) {
                accountData = context.getString(member.getMemberStatus() == 4 ? R.string.family_invitation_invalid : R.string.home_wait_join);
            }

            if (editor != null && editor.getUserType() == 8&&android.text.TextUtils.equals(member.getUid(),editor.getUid())) {
                accountData = context.getString(R.string.family_not_login);
            }


            return accountData;
        }

        /**
         * Same test as the last branch of getAccountInfo: the editor has user type 8 and shares
         * the member's uid.
         */
        public boolean isTemporaryUser() {
            return editor != null && editor.getUserType() == 8&&android.text.TextUtils.equals(member.getUid(),editor.getUid());
        }

        public void setAccount(String account) {
            member.setAccount(account);
        }

        public AvailableExtraData getAvailableRoom() {
            return availableRoom;
        }

        public AvailableExtraData getAvailableScene() {
            return availableScene;
        }

        public static class AvailableExtraData {

            private int count;
            private int imageRes;
            private int imageWidth;
            private int imageHeight;

            public AvailableExtraData(int count, int imageRes, int imageWidth, int imageHeight) {
                this.count = count;
                this.imageRes = imageRes;
                this.imageWidth = imageWidth;
                this.imageHeight = imageHeight;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getImageRes() {
                return imageRes;
            }

            public int getImageWidth() {
                return imageWidth;
            }

            public int getImageHeight() {
                return imageHeight;
            }

            /**
             * Any nonzero count, negative included, switches to the arrow icon at 8 by 14. Zero
             * goes back to the add icon at 22 by 22.
             */
            public void updateAvailableData(int count) {
                this.count = count;
                if (count != 0) {
                    this.imageRes = R.drawable.family_arrow;
                    this.imageWidth = 8;
                    this.imageHeight = 14;
                } else {
                    this.imageRes = R.drawable.family_add_icon;
                    this.imageWidth = 22;
                    this.imageHeight = 22;
                }
            }
        }

    }

    /**
     * The header holder wires three of these methods: each tapped name, account or role row calls
     * one with no arguments.
     */
    public interface OnMemberHeaderClickListener {
        void onPermissionSwitch(boolean checked);

        void onMemberRoleClick();

        void onMemberNameClick();

        void onLinkedAccountClick();
    }

    /**
     * These are attached in onBindFooterViewHolder only when a footer listener is present at bind
     * time.
     */
    public interface OnMemberFooterClickListener {
        void onInviteAgain();

        void onInvitationCancel();

        void onMemberRemove();

        void onSyncHomeCard();
    }

    /**
     * Receives the devId of the tapped device row.
     */
    public interface OnSecurityDeviceClickListener {
        void onDeviceClick(String devId);
    }
}
