/*
 * Shows message classification tabs as a RecyclerView list of text items, each styled by the
 * selected flag held in its CameraMessageClassifyBean. The adapter never changes that flag itself.
 * Taps are passed as positions to an OnItemClickListener, and the caller must update the beans and
 * refresh the list for the highlight to move.
 */
package com.calverex.smart.ipc.messagecenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.List;

public class CameraMessageTypeAdapter extends RecyclerView.Adapter<CameraMessageTypeAdapter.ViewHolder> {


    private Context mContext;

    private List<CameraMessageClassifyBean> classifyList;

    public CameraMessageTypeAdapter(Context context, List<CameraMessageClassifyBean> classifyList) {
        this.mContext = context;
        this.classifyList = classifyList;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * This listener is optional; while it is null, taps on items are ignored.
     */
    private CameraMessageTypeAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(CameraMessageTypeAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.camera_message_center_class_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.classifyName.setText(classifyList.get(position).getDescribe());
        // The view's selected state mirrors the bean, and the branch below reads it back from the
        // view. Selected text gets a fixed color, while unselected text follows the theme's normal
        // tab color attribute.
        holder.classifyName.setSelected(classifyList.get(position).isSelected());
        if (holder.classifyName.isSelected()) {
            holder.classifyName.setTextColor(Color.parseColor("#FF4B5EEF"));
        } else {
            holder.classifyName.setTextColor(ThemeUtils.getTypedValueByAttribute(mContext, R.attr.camera_message_center_tab_text_normal_color).data);

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // This is the position captured when the item was bound, not one re-read at
                    // click time.
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return classifyList == null ? 0 : classifyList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView classifyName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            classifyName = (TextView) itemView.findViewById(R.id.classify_name);
        }
    }
}
