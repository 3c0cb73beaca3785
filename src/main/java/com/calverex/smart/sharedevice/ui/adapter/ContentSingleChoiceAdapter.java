/*
 * Shows contacts as rows with an avatar, a name and an animated check box, and keeps at most one
 * row checked. addData replaces the rows and sets which index starts checked. onBindViewHolder
 * draws each row from the checkItems flags and installs a click handler that moves the single
 * check and then notifies the listener. The checked index lives in checkItem and is mirrored in
 * checkItems, and callers read it back through getCheckItem or getCheckItemIndex, which return the
 * same value.
 */
package com.calverex.smart.sharedevice.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;
import com.calverex.smart.uispecs.component.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ContentSingleChoiceAdapter extends RecyclerView.Adapter<ContentSingleChoiceAdapter.ViewHolder> {
    private static final String TAG = "ContentSingleChoiceAdap";
    private List<ShareDevicesContactListResultBean.ContactBean> mSharedUserInfoBeanList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the checked row; it may lie outside the list, for example -1, and then no row is
     * checked.
     */
    private int checkItem;
    /**
     * One flag per row, true only at checkItem; addData creates it, and no row is bound before
     * then because the list starts empty.
     */
    private boolean[] checkItems;

    public ContentSingleChoiceAdapter() {
    }

    public int getCheckItem() {
        return checkItem;
    }

    public void addData(List<ShareDevicesContactListResultBean.ContactBean> sharedUserInfoBeanList, int mCheckedItem) {
        if (this.mSharedUserInfoBeanList != null)
            this.mSharedUserInfoBeanList.clear();
        this.mSharedUserInfoBeanList.addAll(sharedUserInfoBeanList);
        // The array is sized from the incoming list: 3 contacts with mCheckedItem 1 give {false,
        // true, false}, while mCheckedItem -1 gives all false.
        checkItems = new boolean[sharedUserInfoBeanList.size()];
        checkItem = mCheckedItem;
        for (int i = 0; i < mSharedUserInfoBeanList.size(); i++) {
            checkItems[i] = i == mCheckedItem;
        }
        notifyDataSetChanged();
    }

    public int getCheckItemIndex() {
        return checkItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sharedevice_recycle_item_contact_person_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ShareDevicesContactListResultBean.ContactBean sharedUserInfoBean = mSharedUserInfoBeanList.get(position);

        // The box itself takes no taps, so taps reach the row's click handler, the only place the
        // selection changes.
        holder.mCheckBoxWithAnim.setClickable(false);

        String headPic = sharedUserInfoBean.getHeadPic();
        if (!TextUtils.isEmpty(headPic)) {
            holder.mIvLogo.setImageURI(headPic);
        } else {
            holder.mIvLogo.setActualImageResource(R.drawable.personal_user_icon_default);
        }
        // Shows the username when the member name is empty.
        holder.mUserName.setText(sharedUserInfoBean.getMemberName().isEmpty() ? sharedUserInfoBean.getUsername() : sharedUserInfoBean.getMemberName());

        final int adapterPosition = position;

        // Rows are recycled, so the box is first cleared without animation and only then checked
        // if this position is selected; otherwise a reused view could show an old check.
        holder.mCheckBoxWithAnim.setChecked(false, false);
        if (checkItems[position]) {
            holder.mCheckBoxWithAnim.setChecked(true, false);
        }

        ViewUtil.preventRepeatedClick(holder.mItemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the stored index fits the array, differs from the tapped row, and
                // the tapped row fits; tapping the row that is already checked does nothing and
                // never unchecks it.
                if (checkItems.length > checkItem && checkItem != adapterPosition && checkItems.length > adapterPosition) {
                    // A negative index means no earlier selection, so there is no flag to clear.
                    // Example: checkItem 1 and a tap on row 2 turn {false, true, false} into
                    // {false, false, true} and set checkItem to 2.
                    if (checkItem >= 0) {
                        checkItems[checkItem] = false;
                    }
                    checkItems[adapterPosition] = true;
                    notifyDataSetChanged();
                    checkItem = adapterPosition;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicked();
                    }
                    L.d(TAG, "onClick: checkItem=" + checkItem);
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mSharedUserInfoBeanList.size();
    }

    public interface OnItemClickListener {
        public void onItemClicked();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {

        private final View mItemView;
        private final SimpleDraweeView mIvLogo;
        private final TextView mUserName;
        private final CheckBoxWithAnim mCheckBoxWithAnim;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mIvLogo = itemView.findViewById(R.id.iv_logo);
            mUserName = itemView.findViewById(R.id.tv_user_name);
            mCheckBoxWithAnim = itemView.findViewById(R.id.checkbox);
        }

    }
}
