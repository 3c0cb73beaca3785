/*
 * Shows a list of albums and reports which one was tapped. setData replaces the adapter's own copy
 * of the list and redraws it. Each row binds one Album and, on tap, passes its buckId and name to
 * the listener.
 */
package com.calverex.smart.gallery.fragment.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's albums (buckets), each with its cover, name and count.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.Holder> {
    private final List<Album> mData = new ArrayList<>();
    private AlbumItemClickListener mItemClickListener;

    /**
     * The listener is read at tap time, so one set after binding still receives clicks; with none,
     * taps are ignored.
     */
    public void setItemClickListener(AlbumItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setData(List<Album> data) {
        // Copies the entries, so later changes to the caller's list are not seen until the next
        // setData.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_album_item_ly, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Album album = mData.get(position);
        holder.cover.setImageURI(album.cover);
        holder.name.setText(album.name);
        holder.count.setText(String.valueOf(album.count));
        // The lambda captures this row's Album and is replaced on each bind, so a click reports
        // the album bound last to this holder.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(album.buckId, album.name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class Album {
        public final String buckId;
        public final String name;
        public final Uri cover;
        /**
         * Not set by the constructor: it starts at 0 and is shown as is, so whoever builds the
         * album fills it in.
         */
        public int count;

        public Album(String buckId, String name, Uri cover) {
            this.buckId = buckId;
            this.name = name;
            this.cover = cover;
        }
    }

    public interface AlbumItemClickListener {
        /**
         * Receives the tapped album's buckId and its name.
         */
        void onItemClick(String buckId, String coverName);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView cover;
        final TextView name;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.album_item_cover);
            name = itemView.findViewById(R.id.album_item_name);
            count = itemView.findViewById(R.id.album_item_count);
        }
    }
}
