/*
 * Builds and shows the list of member roles (manager, ordinary member, and one row per custom
 * role) that a user picks from when adding or editing a family member. MenuItem.get creates the
 * item list from the viewer's role and the member's current role. The adapter shares that list
 * with callers by reference. A tap on a role row clears every selected flag, selects the tapped
 * item, rebinds the rows it changed, and then reports the item to the OnItemClickListener.
 * onBindViewHolder reads the selected and display flags back on each rebind.
 */
package com.calverex.smart.family.familymember.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.base.utils.ThemeAdaptUtils;
import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.main.view.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class FamilyRightAdapter extends RecyclerView.Adapter<FamilyRightAdapter.ItemViewHolder> {

    /**
     * Of these adapter types, only ADAPTER_TYPE_ADD changes behaviour in the code here: it gives
     * the manager and ordinary member rows content descriptions.
     */
    public static final int ADAPTER_TYPE_ADD = 0;
    public static final int ADAPTER_TYPE_LINK = 1;
    public static final int ADAPTER_TYPE_EDIT = 2;
    public static final int ADAPTER_TYPE_FAMILY_SETTING = 3;

    private Context context;
    private int adapterType;
    /**
     * Held by reference and changed in place through the selection and display flags; getMenuItems
     * hands out this same list, so callers read the user's current choice from it.
     */
    private List<MenuItem> menuItems;
    private OnItemClickListener onItemClickListener;

    public FamilyRightAdapter(Context context, int adapterType, List<MenuItem> menuItems, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapterType = adapterType;
        this.menuItems = menuItems;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type uses the same row layout; onBindViewHolder decides which parts of it are
        // visible.
        View view = LayoutInflater.from(context).inflate(R.layout.family_recycle_item_right_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        MenuItem item = menuItems.get(position);
        // Role rows show a subtitle and a check icon, while room and scene rows show the foot
        // views instead; each branch sets every view's visibility because holders are reused.
        switch (item.type) {
            case MenuItem.ITEM_TYPE_MANAGER:
            case MenuItem.ITEM_TYPE_NORMAL_MEMBER:
            case MenuItem.ITEM_TYPE_CUSTOM_MEMBER:
                holder.tvTitle.setText(item.title);
                holder.tvSubTitle.setText(item.subTitle);
                holder.tvSubTitle.setVisibility(View.VISIBLE);
                // Hands the item's selected flag to ThemeAdaptUtils.adaptCheckBox, which draws the
                // check icon.
                ThemeAdaptUtils.adaptCheckBox(holder.ivCheck, item.isSelected());
                holder.ivCheck.setVisibility(View.VISIBLE);

                holder.tvFoot.setVisibility(View.GONE);
                holder.ivFoot.setVisibility(View.GONE);
                break;
            case MenuItem.ITEM_TYPE_AVAILABLE_ROOMS:
            case MenuItem.ITEM_TYPE_AVAILABLE_SCENES:
                holder.tvTitle.setText(item.title);
                holder.tvSubTitle.setVisibility(View.GONE);
                holder.ivCheck.setVisibility(View.GONE);

                holder.tvFoot.setVisibility(View.VISIBLE);
                holder.ivFoot.setVisibility(View.VISIBLE);
                break;
        }
        // Content descriptions are set only on the add screen, and only for the manager and
        // ordinary member rows.
        if (adapterType == ADAPTER_TYPE_ADD) {
            if (item.type == MenuItem.ITEM_TYPE_MANAGER) {
                holder.itemView.setContentDescription(context.getResources().getString(R.string.auto_test_addfamily_setCharacter_setadmin));//管理员
            } else if (item.type == MenuItem.ITEM_TYPE_NORMAL_MEMBER) {
                holder.itemView.setContentDescription(context.getResources().getString(R.string.auto_test_addfamily_setCharacter_setordinary));//普通成员
            }
        }
        // INVISIBLE keeps the row's space in the list, and disabling the row stops a hidden row
        // from taking taps.
        holder.itemView.setVisibility(item.display ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setEnabled(item.display);

    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the item type makes RecyclerView pool holders by type, and the click handler
        // reads the type back through getItemViewType.
        return menuItems.get(position).type;
    }


    public List<MenuItem> getMenuItems() {
        return menuItems;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        final TextView tvTitle;
        final TextView tvSubTitle;
        final TextView tvFoot;
        final ImageView ivFoot;
        final ImageView ivCheck;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            tvFoot = itemView.findViewById(R.id.tv_foot);
            ivFoot = itemView.findViewById(R.id.iv_foot);
            ivCheck = itemView.findViewById(R.id.iv_check);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is not tied to an adapter item right now, for
                    // example during a pending update, so the click is dropped.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    MenuItem item = menuItems.get(position);
                    int type = getItemViewType();
                    // Only role rows change the selection; room and scene rows go straight to the
                    // listener.
                    switch (type) {
                        case MenuItem.ITEM_TYPE_MANAGER:
                        case MenuItem.ITEM_TYPE_NORMAL_MEMBER:
                        case MenuItem.ITEM_TYPE_CUSTOM_MEMBER:
                            //set selected false
                            int size = menuItems.size();
                            // Keeps a single selection: given [manager selected, ordinary], a tap
                            // on ordinary clears index 0 and rebinds it, then selects index 1 and
                            // rebinds it.
                            for (int i = 0; i < size; i++) {
                                MenuItem menuItem = menuItems.get(i);
                                if (menuItem.isSelected()) {
                                    menuItem.setSelected(false);
                                    notifyItemChanged(i);
                                }
                            }
                            item.setSelected(true);
                            // The tapped row is rebound after its flag is set, so its check icon
                            // shows the new state.
                            notifyItemChanged(getAdapterPosition());

                            break;
                    }
                    // The listener is optional and is called for every row type, after the
                    // selection has been updated.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(FamilyRightAdapter.this, item);
                    }
                }
            });
        }
    }





    public static class MenuItem {

        /**
         * The allowed values are limited to the three role types; the room and scene constants
         * fall outside this set.
         */
        @IntDef({ITEM_TYPE_MANAGER, ITEM_TYPE_NORMAL_MEMBER, ITEM_TYPE_CUSTOM_MEMBER})
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.FIELD, ElementType.PARAMETER})
        public @interface MenuItemType {
        }

        @MenuItemType
        public final int type;
        /**
         * Set only on custom member items built by get, so it is null for the manager and ordinary
         * member rows.
         */
        public CustomRole customRole;
        public final String title;
        public final String subTitle;
        public String foot;
        public static final int ITEM_TYPE_MANAGER = 0;
        public static final int ITEM_TYPE_NORMAL_MEMBER = 1;
        public static final int ITEM_TYPE_CUSTOM_MEMBER = 2;

        @Deprecated
        public static final int ITEM_TYPE_AVAILABLE_ROOMS = 3;
        @Deprecated
        public static final int ITEM_TYPE_AVAILABLE_SCENES = 4;

        /**
         * Private, but the outer code writes these flags directly, from get and from
         * switchCustomOptions.
         */
        private boolean selected;
        private boolean display;

        MenuItem(@MenuItemType int type, String title, String subTitle, String foot, boolean display) {
            this.type = type;
            this.title = title;
            this.subTitle = subTitle;
            this.foot = foot;
            this.display = display;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Role codes used here: 1 is manager, 0 is ordinary member, and -1 is a custom role. The
         * manager row is added only when showRole is 2. Example: showRole 2, myRole -1,
         * customRoleId 7, and roles with ids 5 and 7 give [manager, ordinary, role 5, role 7],
         * with only role 7 selected.
         */
        public static List<MenuItem> get(Context context, int showRole, int myRole, Long customRoleId,
                                         List<CustomRole> customRoleList) {
            List<MenuItem> items = new ArrayList<>();
            if (showRole == 2) {
                MenuItem managerItem = new MenuItem(MenuItem.ITEM_TYPE_MANAGER, context.getString(R.string.thing_manager),
                        context.getString(R.string.family_member_jurisdiction_manager_sub), "", true);
                managerItem.selected = myRole == 1;
                items.add(managerItem);
            }


            MenuItem normalMemberItem = new MenuItem(MenuItem.ITEM_TYPE_NORMAL_MEMBER, context.getString(R.string.family_ordinary_member),
                    context.getString(R.string.family_member_jurisdiction_normal_sub), "", true);
            normalMemberItem.selected = myRole == 0;
            items.add(normalMemberItem);

            if (customRoleList != null) {
                for (CustomRole customRole : customRoleList) {
                    MenuItem customMemberItem = new MenuItem(MenuItem.ITEM_TYPE_CUSTOM_MEMBER, customRole.getRoleName(),
                            context.getString(R.string.family_perms_role_custom_desc), "", true);
                    // A custom row is preselected only when the member has a custom role whose id
                    // matches this role's id; a null customRoleId selects none.
                    customMemberItem.selected = myRole == -1 && customRoleId != null
                            && customRoleId == customRole.getRoleId();
                    customMemberItem.customRole = customRole;
                    items.add(customMemberItem);
                }
            }

            return items;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(FamilyRightAdapter adapter, MenuItem item);
    }

    /**
     * 切换自定义选项
     */
    public void switchCustomOptions(boolean open) {
        // Only room and scene items are shown or hidden; role items keep their display flag.
        for (MenuItem menuItem : menuItems) {
            if (menuItem.type == MenuItem.ITEM_TYPE_AVAILABLE_ROOMS
                    || menuItem.type == MenuItem.ITEM_TYPE_AVAILABLE_SCENES) {
                menuItem.display = open;
            }
        }
        // A full refresh is used because any number of rows may have changed.
        notifyDataSetChanged();
    }
}
