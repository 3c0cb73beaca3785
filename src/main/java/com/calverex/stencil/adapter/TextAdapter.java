/*
 * Shows a list of strings in a RecyclerView, inflating each row from the layout id set by
 * setLayoutResId and binding the string into a TextView found by a depth-first search of that row.
 * setLayoutResId has to be called before the list creates its first row, because the field starts
 * at 0.
 */
package com.calverex.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of texts, one row each, in the item layout given: the row's text goes to the layout's
 * root TextView, or its first TextView.
 */
public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder> {

    private final LayoutInflater inflater;
    private int layoutResId;
    /**
     * Never null: it starts empty and setData swaps a null list for a new empty one.
     */
    private List<String> data = new ArrayList<>();

    public TextAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<>() : data;
        // A full refresh with no diff, so every visible row rebinds.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        return new TextViewHolder(inflater.inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        // A row layout with no TextView leaves holder.text null, so such a row stays blank instead
        // of crashing.
        if (holder.text != null) {
            holder.text.setText(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextViewHolder(View itemView) {
            super(itemView);
            text = findText(itemView);
        }

        /**
         * Pre-order search: the view itself first, then each child in order, recursively. For
         * example, LinearLayout[ImageView, FrameLayout[TextView A], TextView B] returns A.
         */
        private static TextView findText(View view) {
            if (view instanceof TextView) {
                return (TextView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    TextView found = findText(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
