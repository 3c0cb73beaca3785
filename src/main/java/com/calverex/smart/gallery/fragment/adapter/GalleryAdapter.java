/*
 * Fills a grid with gallery pictures and videos and sends taps to the pick managers. Pick state
 * lives in GalleryPickManager rather than in the adapter, so it survives rebinding and setData. A
 * picture's check mark asks the manager to toggle and, on success, redraws only that cell. Videos
 * have no check mark; a tap on the image goes to VideoPickManager instead.
 */
package com.calverex.smart.gallery.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.GalleryBean;
import com.calverex.smart.gallery.fragment.manager.GalleryPickManager;
import com.calverex.smart.gallery.fragment.manager.VideoPickManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid: a picture's check mark picks it, a tap on it shows it large; a tap on a
 * video chooses that video.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.Holder> {
    private final int mSpanCount;
    private final List<GalleryBean> mData = new ArrayList<>();

    public GalleryAdapter(int spanCount) {
        // At least one column, so the width divisions below never divide by zero.
        mSpanCount = Math.max(1, spanCount);
    }

    public void setData(List<GalleryBean> data) {
        mData.clear();
        // A null list clears the grid.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item_ly, parent, false);
        // The cell height is the screen width over the column count; for example, 1080 px and 4
        // columns give 270 px.
        int side = parent.getResources().getDisplayMetrics().widthPixels / mSpanCount;
        view.getLayoutParams().height = side;
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GalleryBean bean = mData.get(position);
        int side = holder.itemView.getResources().getDisplayMetrics().widthPixels / mSpanCount;
        // Images are decoded at about cell size rather than full resolution, which keeps memory
        // low for a grid of photos.
        holder.image.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(bean.getImgUri())
                        .setResizeOptions(new ResizeOptions(side, side)).build())
                .build());
        GalleryPickManager pickManager = GalleryPickManager.getInstance();
        if (bean.isVideo()) {
            // Holders are reused for both kinds, so each bind sets the visibility of both views.
            holder.check.setVisibility(View.GONE);
            holder.duration.setVisibility(View.VISIBLE);
            // Milliseconds become mm:ss. For example, 125000 ms is 125 s, shown as 02:05; past an
            // hour the minutes keep counting, as in 75:00.
            int seconds = bean.getDuration() / 1000;
            holder.duration.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            holder.image.setOnClickListener(v -> VideoPickManager.getInstance().pick(bean));
        } else {
            holder.duration.setVisibility(View.GONE);
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setSelected(pickManager.isPicked(bean));
            holder.check.setOnClickListener(v -> {
                // A false result leaves the cell as it is and shows the choose tip.
                if (pickManager.togglePick(bean)) {
                    // The position is read at click time, since the position bound earlier may
                    // have shifted.
                    notifyItemChanged(holder.getAdapterPosition());
                } else {
                    Toast.makeText(v.getContext(), R.string.ty_gallery_choose_tip, Toast.LENGTH_SHORT).show();
                }
            });
            holder.image.setOnClickListener(v -> pickManager.onItemClick(bean));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final ImageView check;
        final TextView duration;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gallery_item_image);
            check = itemView.findViewById(R.id.gallery_item_check);
            duration = itemView.findViewById(R.id.gallery_item_duration);
        }
    }
}
