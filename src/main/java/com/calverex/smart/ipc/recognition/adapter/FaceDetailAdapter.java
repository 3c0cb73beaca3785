/*
 * Lists a person's sightings grouped by day, one row per day, with a four-column grid of that
 * day's records drawn by FaceDetailChildAdapter. The child adapter reads status from this parent
 * to decide whether a tap selects. Selection lives on the FaceRecordAllBean records themselves.
 * The helpers therefore flatten every day through records(), change or count the flags, and
 * refresh the whole list. The day list is kept by reference, so deleteSelected also changes the
 * caller's list. A usual sequence is transformStatus to start selecting, the select and check
 * helpers while selecting, deleteSelected, and then cancel.
 */
package com.calverex.smart.ipc.recognition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.recognition.bean.FaceDetailCatalogBean;
import com.calverex.smart.ipc.recognition.bean.FaceRecordAllBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A person's sightings by day, each day a grid of its records. Status 101 browses; 102 (everything
 * selected) and 103 (not everything) select records.
 */
public class FaceDetailAdapter extends RecyclerView.Adapter<FaceDetailAdapter.ViewHolder> {

    private final Context mContext;
    private final List<FaceDetailCatalogBean> list;
    private final FaceDetailChildAdapter.OnClickListener mListener;
    /**
     * A new adapter starts in browsing mode.
     */
    private int status = 101;

    public FaceDetailAdapter(Context context, List<FaceDetailCatalogBean> list, FaceDetailChildAdapter.OnClickListener listener) {
        mContext = context;
        this.list = list;
        mListener = listener;
    }

    /**
     * This is the live list, so changing it changes what the adapter shows once it is notified.
     */
    public List<FaceDetailCatalogBean> getList() {
        return list;
    }

    public int getStatus() {
        return status;
    }

    /**
     * No refresh is posted here; the caller must notify for ticks to appear or vanish.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A fresh flat list is built on each call, so each helper walks every record of every day. The
     * list holds the same record objects, so setting flags on them shows in the days.
     */
    private List<FaceRecordAllBean> records() {
        List<FaceRecordAllBean> all = new ArrayList<>();
        for (FaceDetailCatalogBean day : list) {
            all.addAll(day.getRecords());
        }
        return all;
    }

    /** Selecting starts with nothing selected. */
    public void transformStatus() {
        // Flags are cleared before the mode switch so that earlier picks do not show as selected.
        selectNone();
        status = 103;
    }

    public void selectNone() {
        for (FaceRecordAllBean record : records()) {
            record.setSelect(false);
        }
        notifyDataSetChanged();
    }

    /** Selects every record; answers whether there is any. */
    public boolean selectAll() {
        for (FaceRecordAllBean record : records()) {
            record.setSelect(true);
        }
        notifyDataSetChanged();
        // The answer is false only when there are no records at all, for example when every day is
        // empty or the list is empty.
        return checkSelectNum() > 0;
    }

    /**
     * With no records this returns true, because no record is unselected.
     */
    public boolean checkAll() {
        for (FaceRecordAllBean record : records()) {
            if (!record.isSelect()) return false;
        }
        return true;
    }

    public int checkSelectNum() {
        int n = 0;
        for (FaceRecordAllBean record : records()) {
            if (record.isSelect()) n++;
        }
        return n;
    }

    /** Takes the selected records out of the list (a day left empty goes too) and answers them. */
    public List<FaceRecordAllBean> deleteSelected() {
        List<FaceRecordAllBean> selected = new ArrayList<>();
        // Explicit iterators let records and days be removed during the walk without a
        // ConcurrentModificationException.
        for (Iterator<FaceDetailCatalogBean> days = list.iterator(); days.hasNext(); ) {
            FaceDetailCatalogBean day = days.next();
            for (Iterator<FaceRecordAllBean> it = day.getRecords().iterator(); it.hasNext(); ) {
                FaceRecordAllBean record = it.next();
                if (record.isSelect()) {
                    selected.add(record);
                    it.remove();
                }
            }
            // For example, a day with two records, both selected, loses both and then the day
            // itself. A day with one of two selected keeps the other.
            if (day.getRecords().isEmpty()) days.remove();
        }
        notifyDataSetChanged();
        return selected;
    }

    /** Back to browsing, nothing selected. */
    public void cancel() {
        // The status is set first, so the refresh that selectNone posts draws browsing cells
        // without ticks.
        status = 101;
        selectNone();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_face_detail_catalog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FaceDetailCatalogBean day = list.get(position);
        holder.date.setText(day.getDate());
        // Each bind creates a new grid manager and child adapter. The child shares the day's
        // record list and this parent, so flags set by a tap and the parent's status stay in step.
        holder.records.setLayoutManager(new GridLayoutManager(mContext, 4));
        holder.records.setAdapter(new FaceDetailChildAdapter(mContext, day.getRecords(), this, mListener));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final RecyclerView records;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_catalog_date);
            records = itemView.findViewById(R.id.rv_catalog_records);
        }
    }
}
