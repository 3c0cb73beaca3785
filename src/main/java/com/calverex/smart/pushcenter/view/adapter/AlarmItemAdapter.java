/*
 * Binds two parallel arrays, titles and their values, to the alarm page's list rows, one
 * title-value pair per row.
 */
package com.calverex.smart.pushcenter.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.pushcenter.R;

/** The alarm page's rows: one title and its value a row (device, event, home, time). */
public class AlarmItemAdapter extends RecyclerView.Adapter<AlarmItemAdapter.ItemHolder> {

    private final String[] titles;
    private final String[] contents;

    public AlarmItemAdapter(String[] titles, String[] contents) {
        // The caller's arrays are kept as they are, not copied, so later changes to them show on
        // the next bind.
        this.titles = titles;
        this.contents = contents;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pushcenter_alarm_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.title.setText(titles[position]);
        // Titles set the row count, and a missing value shows no text: 4 titles with 3 values
        // leave row 3 blank. Values past the last title are never shown.
        holder.content.setText(position < contents.length ? contents[position] : null);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;

        ItemHolder(@NonNull View itemView) {
            // Looks up the two text views once per holder, so binding only has to set text.
            super(itemView);
            title = itemView.findViewById(R.id.tv_alarm_item_title);
            content = itemView.findViewById(R.id.tv_alarm_item_content);
        }
    }
}
