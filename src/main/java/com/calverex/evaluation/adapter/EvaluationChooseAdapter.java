/*
 * Adapter for a selectable list of evaluation labels: each row shows one label, and a tap toggles
 * that label in a separate selected list. Selection is matched by label id, not by object, so
 * beans passed in through setSelectedLabelsBean still mark rows whose objects came from setData.
 * After each tap every row is rebound and the listener, if set, receives the live selected list.
 */
package com.calverex.evaluation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.evaluation.R;
import com.calverex.evaluation.utils.StatUtils;
import com.calverex.smart.device.evaluation.bean.LabelsBean;

import java.util.ArrayList;
import java.util.List;

public class EvaluationChooseAdapter extends RecyclerView.Adapter<EvaluationChooseAdapter.ChooseViewHolder> {
    /**
     * Rows shown, in order; replaced as a whole by setData.
     */
    private List<LabelsBean> labelsBeans;
    /**
     * Chosen labels, compared to rows by id; may hold objects other than those in labelsBeans.
     */
    private List<LabelsBean> selectedLabelsBeans;
    private Context mContext;
    private EvaluationChooseAdapterListener listener;

    public EvaluationChooseAdapter(Context context) {
        this.mContext = context;
        labelsBeans = new ArrayList<>();
        selectedLabelsBeans = new ArrayList<>();
    }

    @Override
    public ChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.evaluation_choose_item, parent, false);
        return new ChooseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ChooseViewHolder holder, int position) {
        LabelsBean labelsBean = labelsBeans.get(position);
        holder.tvChoose.setText(labelsBean.getLabel());
        // Selected rows get the selected background and theme color m4, others the plain
        // background and b2_n2.
        if (containLabelsBean(labelsBean)) {
            holder.tvChoose.setBackgroundResource(R.drawable.evaluation_choose_selected_item_bg);
            holder.tvChoose.setTextColor(ContextCompat.getColor(mContext, R.color.thing_theme_color_m4));
        } else {
            holder.tvChoose.setBackgroundResource(R.drawable.evaluation_choose_item_bg);
            holder.tvChoose.setTextColor(ContextCompat.getColor(mContext, R.color.thing_theme_color_b2_n2));
        }

        // A tap first logs the label, then toggles it: with id a selected, tapping a removes it
        // and tapping b adds it. notifyDataSetChanged repaints all rows since each row's look
        // depends on the selection.
        holder.itemView.setOnClickListener(v -> {
            StatUtils.pushClickEvaluationItemLog(labelsBean.getId(), labelsBean.getLabel());
            if (containLabelsBean(labelsBean)) {
                removeLabelsBean(labelsBean);
            } else {
                selectedLabelsBeans.add(labelsBean);
            }
            notifyDataSetChanged();
            if (listener != null) {
                // The listener gets the adapter's own list, so later taps change what it holds.
                listener.onClickItem(selectedLabelsBeans);
            }
        });
    }

    /**
     * Removes the stored entry with the same id rather than the tapped object, which may be a
     * different instance with that id.
     */
    private void removeLabelsBean(LabelsBean labelsBean) {
        LabelsBean toRemove = null;
        for (LabelsBean bean : selectedLabelsBeans) {
            // TextUtils.equals treats two null ids as equal.
            if (TextUtils.equals(labelsBean.getId(), bean.getId())) {
                toRemove = bean;
                break;
            }
        }
        selectedLabelsBeans.remove(toRemove);
    }

    private boolean containLabelsBean(LabelsBean labelsBean) {
        for (LabelsBean bean : selectedLabelsBeans) {
            if (TextUtils.equals(labelsBean.getId(), bean.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return labelsBeans.size();
    }

    public void setListener(EvaluationChooseAdapterListener listener) {
        this.listener = listener;
    }

    public void setData(List<LabelsBean> data) {
        labelsBeans.clear();
        // data must not be null, since addAll would throw; its elements go into the adapter's own
        // list, so later changes to data do not reach it.
        labelsBeans.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelectedLabelsBean(List<LabelsBean> data) {
        // A null argument just clears the selection.
        selectedLabelsBeans.clear();
        if (data != null) {
            selectedLabelsBeans.addAll(data);
        }
        notifyDataSetChanged();
    }

    public static class ChooseViewHolder extends RecyclerView.ViewHolder {
        public TextView tvChoose;

        public ChooseViewHolder(View itemView) {
            super(itemView);
            tvChoose = (TextView) itemView.findViewById(R.id.tv_choose);
        }
    }

    public interface EvaluationChooseAdapterListener {
        void onClickItem(List<LabelsBean> selectedLabels);
    }
}
