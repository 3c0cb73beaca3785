/*
 * Shows each alarm data point as a list row, with the point's name as the title and its selected
 * range value as the subtitle. TimerDpListViewHolder forwards a row tap here with the row's
 * position. That opens a single-choice dialog over the bean's range values. Confirming stores the
 * chosen index in the bean and rewrites the tapped row's subtitle in place. mData, mContext,
 * mInflater and mResource are not declared in this class, so they come from BaseArrayAdapter.
 */
package com.calverex.smart.timer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.calverex.smart.timer.ui.R;
import com.calverex.smart.timer.ui.adapter.holder.TimerDpListViewHolder;
import com.calverex.smart.uispecs.component.AdaptiveItemView;
import com.calverex.smart.uispecs.component.recyclerView.BaseArrayAdapter;
import com.calverex.smart.uispecs.component.recyclerView.OnItemClickListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.bean.AlarmDpBean;

import java.util.List;

public class TimerDpListAdapter extends BaseArrayAdapter<AlarmDpBean, TimerDpListViewHolder> {

    /**
     * One listener instance is shared by every view holder, and pos is the index of the tapped
     * bean in mData.
     */
    private final OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            AlarmDpBean bean = mData.get(pos);
            FamilyDialogUtils.showSingleChooseDialog(mContext,
                    bean.getDpName(),
                    "",
                    bean.getRangeValues().toArray(new String[0]),
                    bean.getRealSelected(),
                    mContext.getString(R.string.finish),
                    "",
                    false,
                    new FamilyDialogUtils.SingleChooseConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object selectedItem) {
                            // selectedItem is cast to an int index into the range values; for
                            // example, picking the third option gives 2, so the subtitle becomes
                            // getRangeValues().get(2).
                            if (selectedItem != null) {
                                // The row view is updated directly instead of through a rebind;
                                // writing the index into the bean keeps a later onBindViewHolder
                                // showing the same value.
                                AdaptiveItemView dpNameView = view.findViewById(R.id.tv_dpName);
                                dpNameView.setSubtitle(bean.getRangeValues().get((int) selectedItem));
                                bean.setRealSelected((int) selectedItem);
                            }

                            return true;
                        }

                        @Override
                        public boolean onCancel(Object selectedItem) {
                            return false;
                        }

                        @Override
                        public void onChoose(Object selectedItem) {

                        }
                    });
        }
    };

    public TimerDpListAdapter(Context context, int resource, List<AlarmDpBean> list) {
        super(context, resource, list);
    }

    @NonNull
    @Override
    public TimerDpListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The layout is inflated without a parent and gets the shared click listener.
        return new TimerDpListViewHolder(mInflater.inflate(mResource, null), mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull TimerDpListViewHolder viewHolder, int position) {
        AlarmDpBean bean = mData.get(position);
        viewHolder.getDpNameView().setTitle(bean.getDpName());
        // getRealSelected must be a valid index into the range values, or List.get throws
        // IndexOutOfBoundsException.
        viewHolder.getDpNameView().setSubtitle(bean.getRangeValues().get(bean.getRealSelected()));
    }

}
