/*
 * Shows selectable sub-devices in a RecyclerView, one row per ShareSubDeviceBean, with icon, name,
 * home name, a selected or unselected mark and an offline label. setData replaces the adapter's
 * own copy of the beans, and onBindViewHolder fills a row from the bean at that position. A row
 * tap hands its bean to the OnItemClickListener, so the caller toggles selection and rebinds. The
 * listener has to be set before the first tap, because the click handler calls it without a null
 * check.
 */
package com.calverex.smart.sharedevice.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.bean.ShareSubDeviceBean;
import com.calverex.smart.theme.ThingTheme;

import java.util.ArrayList;
import java.util.List;

public class ShareSubDeviceAdapter extends RecyclerView.Adapter<ShareSubDeviceAdapter.ShareSubDeviceViewHolder> {
    private List<ShareSubDeviceBean> list = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public ShareSubDeviceAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ShareSubDeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // With a null root, the layout_ attributes on the item's root view in XML are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.sharedevice_select_item_layout, null);
        return new ShareSubDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareSubDeviceViewHolder holder, int position) {
        holder.itemView.setTag(position);

        final ShareSubDeviceBean deviceBean = list.get(position);

        // A null entry returns early, so a recycled holder keeps the text, images and click
        // listener from its previous bean.
        if (deviceBean == null) return;

        // With no icon string the image view is cleared, so a recycled holder does not keep the
        // image it showed before.
        if (!TextUtils.isEmpty(deviceBean.getDeviceIcon())) {
            Uri uri = Uri.parse(deviceBean.getDeviceIcon());
            holder.mDeviceIcon.setImageURI(uri);
        } else {
            holder.mDeviceIcon.setImageURI((Uri) null);
        }

        holder.mDeviceName.setText(deviceBean.getDeviceName());
        holder.mHomeName.setText(deviceBean.getDeviceBelongHome());
        // The mark is drawn from the bean's isSelected flag on every bind, so the row reflects the
        // bean's state only after a rebind.
        holder.mSelected.setImageResource(deviceBean.isSelected() ? R.drawable.sharedevice_selected : R.drawable.sharedevice_unselected);

        // The state label is visible only for offline devices and hidden with GONE otherwise, so
        // it takes no space on online rows.
        if (deviceBean.isOnline()) {
            holder.mDeviceState.setVisibility(View.GONE);
        } else {
            holder.mDeviceState.setVisibility(View.VISIBLE);
        }

        // A new listener is created per bind to capture this bind's bean, so a recycled row
        // reports the device it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View w) {
                mOnItemClickListener.onItemSelected(deviceBean);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The beans are copied into the adapter's own list, so later changes to data do not affect it;
     * data must not be null, and nothing here notifies the RecyclerView.
     */
    public void setData(List<ShareSubDeviceBean> data) {
        list.clear();
        list.addAll(data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Looks up a row's views once when the row is inflated, so binding only sets values on them.
     */
    static
    class ShareSubDeviceViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mDeviceIcon;
        TextView mDeviceName;
        ImageView mSelected;
        TextView mHomeName;
        TextView mDeviceState;

        ShareSubDeviceViewHolder(View view) {
            super(view);
            mDeviceIcon = (SimpleDraweeView) view.findViewById(R.id.iv_device);
            mDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
            mSelected = (ImageView) view.findViewById(R.id.iv_activate);
            mHomeName = (TextView) view.findViewById(R.id.tv_device_position);
            mDeviceState = (TextView) view.findViewById(R.id.tv_device_state);
            // The theme colour for the state text is applied once per inflated row, not on each
            // bind.
            mDeviceState.setTextColor(ThingTheme.INSTANCE.B6().N3().getN1());
        }

    }

    /**
     * Receives the bean of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemSelected(ShareSubDeviceBean deviceBean);
    }
}
