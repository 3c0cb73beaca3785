/*
 * Adapter that lays out a single scrolling screen for creating or completing a family: a gray
 * spacer, a header with an editable family name and a location row, a section title, one checkable
 * row per room, an "add other room" footer and a trailing spacer. getItemViewType maps each
 * adapter position to one of these kinds, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder sends the holder to a per-kind bind method. The room list and the family name
 * and location strings are held here, so rebinding restores what the user typed or toggled. User
 * actions go out through four optional listener interfaces, each checked for null before use.
 */
package com.calverex.smart.family.main.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.family.base.utils.SizeUtils;
import com.calverex.smart.family.base.utils.ThemeAdaptUtils;
import com.calverex.smart.family.bean.RoomCheckBean;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.utils.RoomUtils;
import com.calverex.smart.map.utils.ThingMapUtils;
import com.calverex.smart.uispecs.component.edittext.CleanEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter showing a family header (name and location), a list of selectable rooms
 * and a footer for adding another room.
 */
public class FamilyRoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_EMPTY_SPACE = 10;
    private static final int TYPE_HEADER = 11;
    private static final int TYPE_TITLE = 13;
    private static final int TYPE_LIST = 14;
    private static final int TYPE_FOOTER = 15;
    /**
     * Holds the caller's list itself, not a copy, so checkbox toggles change the caller's
     * RoomCheckBean objects.
     */
    private List<RoomCheckBean> mDataList = new ArrayList<>();
    private Context mContext;
    private String mLocation = "";
    /**
     * Shared by the header bind, its text watcher, the clear button and notifyHeaderSetChanged; it
     * is the value the header shows after being recycled.
     */
    private String mFamilyName = "";
    /**
     * When true, the header's name input and location text get extra left margins.
     */
    private boolean mForComplete;

    private OnHomeNameChangeListener mHomeNameChangeListener;
    private OnAddOtherRoomClickListener mAddOtherRoomClickListener;
    private OnLocationHeaderClickListener mLocationHeaderClickListener;
    private OnRoomListStateChangeListener mRoomListStateChangeListener;

    public FamilyRoomListAdapter(Context context, boolean forComplete) {
        this.mContext = context;
        this.mForComplete = forComplete;
    }

    /**
     * Replaces the list reference and redraws every row, because the footer and spacer positions
     * depend on the list size.
     */
    public void setData(List<RoomCheckBean> roomList) {
        this.mDataList = roomList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 are fixed: spacer, header, section title. Rooms start at 3. For
        // example, with 4 rooms the rooms fill positions 3 to 6, the footer is at 7 and a spacer
        // at 8.
        if (position <= 2) {
            switch (position) {
                case 0:
                    return TYPE_EMPTY_SPACE;
                case 1:
                    return TYPE_HEADER;
                case 2:
                    return TYPE_TITLE;
                default:
                    break;
            }
        } else if (position == getFooterPosition()) {
            return TYPE_FOOTER;
    } else if (position == (getFooterPosition() + 1)) {
        return TYPE_EMPTY_SPACE;
    }
    return TYPE_LIST;
}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case TYPE_HEADER:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_create_header, parent, false);
                return new HomeHeaderViewHolder(itemView);
            case TYPE_TITLE:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_section_title, parent, false);
                return new HomeSectionTitleViewHolder(itemView);
            case TYPE_LIST:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_room_choose, parent, false);
                return new SimpleRoomViewHolder(itemView);
            case TYPE_FOOTER:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_other_footer, parent, false);
                return new HomeAddOtherRoomVH(itemView);
            case TYPE_EMPTY_SPACE:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_gray_bg, parent, false);
                new RoomDragTouchAdapter.GrayBgViewHolder(itemView);
                break;
        }
        // TYPE_EMPTY_SPACE, and any type not handled above, ends up with the gray background
        // holder created here.
        itemView = LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_gray_bg, parent, false);
        return new RoomDragTouchAdapter.GrayBgViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the position rather than read from the holder. Spacer
        // rows fall through with nothing to bind.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEADER:
                onBindHeaderViewHolder(holder);
                break;
            case TYPE_TITLE:
                onBindSectionTitleViewHolder(holder);
                break;
            case TYPE_LIST:
                onBindRoomTileViewHolder(holder);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder(holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count is the number of rooms plus the fixed rows from getExtraItemCount. A null list
        // counts as zero rooms.
        return mDataList == null ? getExtraItemCount() : mDataList.size() + getExtraItemCount();
    }

    private int getExtraItemCount(){
        // Five extra rows (spacer, header, title, footer, trailing spacer) when
        // RoomUtils.isSupportRoom is true, otherwise two.
        return RoomUtils.isSupportRoom(mContext) ? 5 : 2;
    }

    private int getFooterPosition() {
        // The footer follows the three leading rows and all rooms. With 4 rooms this is 4 + 3 = 7.
        return mDataList.size() + 3;
    }

    private int getHeaderPosition() {
        return 1;
    }

    private void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HomeHeaderViewHolder headerViewHolder = (HomeHeaderViewHolder) holder;
        final CleanEditText nameInput = ((HomeHeaderViewHolder) holder).editText;
        // In complete mode the name input container is moved to an 11dp left margin.
        if (mForComplete) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerViewHolder.inputContainer.getLayoutParams();
            layoutParams.leftMargin = SizeUtils.dp2px(11.0F);
            headerViewHolder.inputContainer.setLayoutParams(layoutParams);
        }
        // The text comes from mFamilyName, so a recycled header shows the adapter's stored name,
        // not whatever the reused view last held. The clear icon is shown only when there is text.
        if (!TextUtils.isEmpty(mFamilyName)) {
            nameInput.setText(mFamilyName);
            nameInput.showRight(true);
        } else {
            nameInput.setText("");
            nameInput.setHint(mContext.getString(R.string.input_family_name));
            nameInput.showRight(false);
        }
        // The watcher from this holder's previous bind is removed before a new one is added, so a
        // rebound holder keeps exactly one watcher.
        nameInput.removeTextChangedListener(headerViewHolder.nameWatcher);
        headerViewHolder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mHomeNameChangeListener != null) {
                    mHomeNameChangeListener.onNameChanged(s);
                }
                nameInput.showRight(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(nameInput.getText().toString())) {
                    mFamilyName = nameInput.getText().toString();
                } else {
                    mFamilyName = "";
                }
            }
        };
        nameInput.addTextChangedListener(headerViewHolder.nameWatcher);
        nameInput.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightDrawableClick(View view) {
                mFamilyName = "";
                if (mHomeNameChangeListener != null) {
                    mHomeNameChangeListener.onNameChanged("");
                }
                nameInput.setText("");
                nameInput.showRight(false);
            }
        });
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Spannable spanText = nameInput.getText();
                if (spanText != null) {
                    Selection.setSelection(spanText, nameInput.getText().length());
                }
            }
        });
        L.d("FamilyRoomListAdapter", "show map entrance: " + ThingMapUtils.checkIfHasMap());
        // No map available: hide the location item.
        if (!ThingMapUtils.checkIfHasMap()) {
            headerViewHolder.itemLocation.setVisibility(View.GONE);
            headerViewHolder.itemName.setBackgroundResource(R.drawable.family_bg_all_rounded);
            headerViewHolder.dividerFamily.setVisibility(View.GONE);
        }
        if (mForComplete) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerViewHolder.tvLocation.getLayoutParams();
            layoutParams.leftMargin = SizeUtils.dp2px(20.0F);
            headerViewHolder.tvLocation.setLayoutParams(layoutParams);
        }
        // An empty location shows the "set location" hint. Otherwise the stored location is shown
        // as text.
        if (TextUtils.isEmpty(mLocation)) {
            headerViewHolder.tvLocation.setHint(mContext.getString(R.string.set_location));
        } else {
            headerViewHolder.tvLocation.setText(mLocation);
        }
        // The location text and the arrow icon both trigger the same location click callback.
        headerViewHolder.tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLocationHeaderClickListener != null) {
                    mLocationHeaderClickListener.onLocationClick();
                }
            }
        });
        headerViewHolder.ivRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLocationHeaderClickListener != null) {
                    mLocationHeaderClickListener.onLocationClick();
                }
            }
        });
    }

    private void onBindSectionTitleViewHolder(RecyclerView.ViewHolder holder) {
        HomeSectionTitleViewHolder sectionTitleViewHolder = (HomeSectionTitleViewHolder) holder;
        sectionTitleViewHolder.tvTitle.setText(mContext.getText(R.string.which_room_has_device));
        // Background color and padding of 16dp left, 18dp top and 12dp bottom are applied on every
        // bind, with no right padding.
        sectionTitleViewHolder.tvTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.thing_theme_color_b1));
        int left = SizeUtils.dp2px(16.0F);
        int top = SizeUtils.dp2px(18.0F);
        int bottom = SizeUtils.dp2px(12.0F);
        sectionTitleViewHolder.tvTitle.setPadding(left, top, 0, bottom);
    }

    private void onBindRoomTileViewHolder(final RecyclerView.ViewHolder holder) {
        final SimpleRoomViewHolder dataViewHolder = (SimpleRoomViewHolder) holder;
        // Rooms follow the spacer, header and section title items.
        final int realPosition = holder.getAdapterPosition() - 3;
        // Corner shape depends on where the room sits in the list: the first room gets top
        // rounding and the room just before the footer gets bottom rounding. With a single room,
        // the first branch wins and only the top is rounded.
        if (realPosition == 0) {
            holder.itemView.setBackgroundResource(R.drawable.family_bg_top_rounded);
        } else if (getItemViewType(holder.getAdapterPosition() + 1) == TYPE_FOOTER) {
            holder.itemView.setBackgroundResource(R.drawable.family_bg_bottom_rounded);
        } else {
            // Other rooms get the background saved when the holder was created. This undoes any
            // rounded background left on a recycled holder.
            holder.itemView.setBackground(dataViewHolder.defaultBackground);
        }
        dataViewHolder.tvRoomName.setText(mDataList.get(realPosition).name);
        // The check icon reflects the bean's sel flag for this row.
        ThemeAdaptUtils.adaptCheckBox(dataViewHolder.ivRight, mDataList.get(realPosition).sel);
        dataViewHolder.ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index captured at bind time selects the bean. Its sel flag is flipped and
                // the row is rebound so the icon updates. The listener then receives the whole
                // list, not just the changed room.
                RoomCheckBean roomBean = mDataList.get(realPosition);
                roomBean.sel = !roomBean.sel;
                notifyItemChanged(dataViewHolder.getAdapterPosition());
                if (mRoomListStateChangeListener != null) {
                    mRoomListStateChangeListener.onListStateChanged(mDataList);
                }
            }
        });
    }

    private void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        HomeAddOtherRoomVH addOtherRoomVH = (HomeAddOtherRoomVH) holder;
        // Tapping the footer text only forwards to the listener. Adding the room and calling
        // setData is left to the listener.
        addOtherRoomVH.tvAddOtherRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAddOtherRoomClickListener != null) {
                    mAddOtherRoomClickListener.onAddOtherRoom();
                }
            }
        });
    }

    public void setOnHomeNameChangedListener(OnHomeNameChangeListener listener) {
        this.mHomeNameChangeListener = listener;
    }

    public void setOnAddOtherRoomClickListener(OnAddOtherRoomClickListener listener) {
        this.mAddOtherRoomClickListener = listener;
    }

    public void setOnLocationClickListener(OnLocationHeaderClickListener listener) {
        this.mLocationHeaderClickListener = listener;
    }

    public void setOnRoomListStateChangeListener(OnRoomListStateChangeListener listener) {
        this.mRoomListStateChangeListener = listener;
    }

    /**
     * Updates the header with the given location and family name.
     *
     * @param newLocation   new location; ignored when empty
     * @param familyName    current family name
     */
    public void notifyHeaderSetChanged(String newLocation, String familyName) {
        if (!TextUtils.isEmpty(newLocation)) {
            this.mLocation = newLocation;
        }
        mFamilyName = familyName;
        notifyItemChanged(getHeaderPosition());
    }

    public interface OnHomeNameChangeListener {
        void onNameChanged(CharSequence changedString);
    }

    public interface OnAddOtherRoomClickListener {
        void onAddOtherRoom();
    }

    public interface OnLocationHeaderClickListener {
        void onLocationClick();
    }

    public interface OnRoomListStateChangeListener {
        void onListStateChanged(List<RoomCheckBean> dataList);
    }

    static class HomeAddOtherRoomVH extends RecyclerView.ViewHolder {
        TextView tvAddOtherRoom;

        public HomeAddOtherRoomVH(View itemView) {
            super(itemView);
            tvAddOtherRoom = itemView.findViewById(R.id.tv_add_other_room);
        }
    }

    private static class HomeSectionTitleViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public HomeSectionTitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv);
        }
    }

    /**
     * Holds the header's views and the text watcher currently attached to editText, so the next
     * bind can detach it.
     */
    private static class HomeHeaderViewHolder extends RecyclerView.ViewHolder {
        CleanEditText editText;
        FrameLayout inputContainer;
        TextView tvLocation;
        ImageView ivRightArrow;
        RelativeLayout itemName;
        RelativeLayout itemLocation;
        View dividerFamily;
        TextWatcher nameWatcher;

        public HomeHeaderViewHolder(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.et_home_name);
            inputContainer = itemView.findViewById(R.id.name_input_container);
            // The clear icon starts hidden; the bind step shows it when there is a name.
            editText.showRight(false);

            tvLocation = itemView.findViewById(R.id.tv_location);
            ivRightArrow = itemView.findViewById(R.id.iv_location_arrow);

            itemName = itemView.findViewById(R.id.family_creation_name_item);
            itemLocation = itemView.findViewById(R.id.family_creation_location_item);
            dividerFamily = itemView.findViewById(R.id.divider_family_create);
        }
    }

    static class SimpleRoomViewHolder extends RecyclerView.ViewHolder {
        TextView tvRoomName;
        ImageView ivRight;
        /**
         * The row's background as inflated, captured before any rounded background is set, so
         * middle rows can be restored to it.
         */
        Drawable defaultBackground;

        public SimpleRoomViewHolder(View itemView) {
            super(itemView);
            this.defaultBackground = itemView.getBackground();
            this.tvRoomName = itemView.findViewById(R.id.tv_room);
            this.ivRight = itemView.findViewById(R.id.iv_check);
        }
    }


}
