/*
 * Shows a list of strings as rows, putting a check image on the row whose text equals the selected
 * string and hiding the divider under the final row. setData stores the items and the selection,
 * and the BaseAdapter methods read them back. setData does not call notifyDataSetChanged, so the
 * owner must refresh the list after changing data. getCount and getItem treat a missing list as
 * empty.
 */
package com.calverex.smart.rnplugin.trctpublicmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.smart.rnplugin.trctpublicmanager.R;
import com.calverex.smart.uispecs.component.viewHolder.ViewHolder;

import java.util.ArrayList;

public class SimpleListAdapter extends BaseAdapter {

    private static final String TAG = SimpleListAdapter.class.getSimpleName();

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected ArrayList<Object> mItems;
    protected String mSelectedItem;

    public SimpleListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show on
     * the next redraw.
     */
    public void setData(ArrayList<Object> list, String selected) {
        mItems = list;
        mSelectedItem = selected;
    }

    @Override
    public int getCount() {
        if (mItems == null)
            return 0;

        return mItems.size();
    }

    @Override
    public Object getItem(int pos) {
        if (mItems == null)
            return null;

        return mItems.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Positions double as ids, so an id follows the row slot and not the item when the list
        // changes.
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when there is no recycled view to reuse, and the children
        // are looked up through ViewHolder.get on each bind.
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.dialog_bottom_list_item, null);

        ImageView selected = (ImageView) ViewHolder.get(convertView, R.id.selected);
        TextView text = (TextView) ViewHolder.get(convertView, R.id.text);
        View line = ViewHolder.get(convertView, R.id.line);
        Object item = mItems.get(position);
        // Only String items are bound; a row holding any other type keeps the text and visibility
        // its recycled view last had. For three items, position 2 equals size minus 1 and loses
        // its divider.
        if (item instanceof String) {
            String str = (String) item;
            text.setText(str);
            selected.setVisibility(TextUtils.equals(str, mSelectedItem) ? View.VISIBLE : View.GONE);
            // no divider below the last item
            line.setVisibility(position == mItems.size() - 1 ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }
}
