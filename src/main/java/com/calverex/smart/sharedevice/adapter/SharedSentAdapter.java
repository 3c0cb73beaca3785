/*
 * Feeds a ListView with the names of users from a list of SharedUserInfoBean, showing a remark
 * name when set and the user name otherwise. setData stores the caller's list by reference, and
 * getCount and getItem treat a missing list as empty. Rows are inflated once and reused through
 * convertView.
 */
package com.calverex.smart.sharedevice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.uispecs.component.viewHolder.ViewHolder;

import java.util.ArrayList;

public class SharedSentAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private ArrayList<SharedUserInfoBean> mSentMembers;

    public SharedSentAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<SharedUserInfoBean> groupMembers) {
        // The list is kept by reference and the view is not refreshed here.
        mSentMembers = groupMembers;
    }

    @Override
    public int getCount() {
        if (mSentMembers ==null){
            return 0;
        }
        return mSentMembers.size();
    }

    @Override
    public Object getItem(int position) {
        if (mSentMembers ==null){
            return null;
        }
        return mSentMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an id changes when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row layout parameters suited to
            // the ListView without adding it, since the ListView adds rows itself.
            convertView = mInflater.inflate(R.layout.sharedevice_shared_sent_item, parent, false);
        }

        TextView name = (TextView) ViewHolder.get(convertView, R.id.name);
        // No null check is needed here because getCount returns 0 for a null list, so no rows are
        // requested.
        SharedUserInfoBean person = mSentMembers.get(position);

        // An empty or null remark name falls back to the user name.
        if (!TextUtils.isEmpty(person.getRemarkName())) {
            name.setText(person.getRemarkName());
        } else {
            name.setText(person.getUserName());
        }

        return convertView;
    }
}
