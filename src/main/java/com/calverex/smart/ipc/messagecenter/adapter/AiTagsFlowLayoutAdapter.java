/*
 * Shows AI tag chips in a RecyclerView, with an optional synthetic "All" chip in front, and
 * reports taps to a listener. getItemCount decides from the list size whether the "All" chip
 * exists and stores that in isShowAllLimit. onBindViewHolder then reads the flag to map adapter
 * positions to data indexes, so binding relies on the count having been computed first. The expand
 * flag switches between the collapsed layout with the "All" chip and the plain full list, and it
 * also picks the item background.
 */
package com.calverex.smart.ipc.messagecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.bean.AITagBean;

import java.util.List;

public class AiTagsFlowLayoutAdapter extends RecyclerView.Adapter<AiTagsFlowLayoutAdapter.AiTagViewHolder> {
    private final Context mContext;
    private final List<AITagBean> mDataList;
    private List<AITagBean> selectedList;
    /**
     * Changing this alters the item count and the background, but setExpand triggers no refresh,
     * so the caller must notify the adapter afterwards.
     */
    private boolean isExpand;
    /**
     * Only getItemCount writes this flag. It is true when the data has four or fewer tags, which
     * means no "All" chip is inserted.
     */
    private boolean isShowAllLimit;
    private OnAiTagItemClickListener itemClickListener;

    public AiTagsFlowLayoutAdapter(Context context, List<AITagBean> aiTagBeanList) {
        this.mContext = context;
        this.mDataList = aiTagBeanList;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public boolean getExpend() {
        return isExpand;
    }

    @NonNull
    @Override
    public AiTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.camera_message_center_ai_tags_item, parent, false);
        return new AiTagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AiTagViewHolder holder, int position) {

        // When collapsed and the list is long enough, the first item is the "All" entry
        if (!isExpand && position == 0 && !isShowAllLimit) {
            AITagBean aiTagBean = new AITagBean();
            aiTagBean.setDescription(mContext.getString(R.string.ipc_message_center_ai_tag_all));
            // This bean exists only for display: it is never shown as selected and gets the local
            // "All" icon rather than a URL image.
            holder.updateUI(aiTagBean, false,true);

            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onAllItemClick();
                }
            });
        } else {
            // Skip the leading "All" entry when mapping to the data list
            int dataPosition;
            if (!isExpand && position > 0 && !isShowAllLimit) {
                // Example: six tags collapsed give seven items, so position 3 binds tag index 2.
                // When expanded, or with four or fewer tags, positions equal indexes.
                dataPosition = position - 1;
            } else {
                dataPosition = position;
            }
            AITagBean aiTagBean = mDataList.get(dataPosition);

            boolean isSelected = false;
            // Selection uses List.contains, so it depends on AITagBean equality. A null
            // selectedList leaves every tag unselected.
            if (selectedList != null && selectedList.contains(aiTagBean)) {
                isSelected = true;
            }
            holder.updateUI(aiTagBean, isSelected,false);

            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, aiTagBean);
                }
            });
        }

        int attr;
        if (isExpand) {
            attr = R.attr.camera_message_center_ai_tag_expend_bg;
        } else {
            attr = R.attr.camera_message_center_ai_tag_bg;
        }
        // The background comes from a theme attribute that differs between expanded and collapsed
        // states, and it applies to the "All" chip as well.
        holder.itemView.setBackgroundResource(ThemeUtils.getTypedValueByAttribute(mContext, attr).resourceId);
    }

    @Override
    public int getItemCount() {
        int count =  mDataList != null ? mDataList.size() : 0;
        // Short lists show every tag without an "All" entry
        if(count <= 4) {
            isShowAllLimit = true;
            return count;
        }
        isShowAllLimit = false;
        // A collapsed list of more than four tags gains one slot for the "All" chip; an expanded
        // list shows exactly the data.
        return isExpand ? count : count + 1;
    }

    static class AiTagViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView tagIcon;
        private final TextView tagTxt;

        public AiTagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagIcon = itemView.findViewById(R.id.message_ai_tag_iv);
            tagTxt = itemView.findViewById(R.id.message_ai_tag_txt);
        }

        protected void updateUI(AITagBean tag, boolean isSelected, boolean isAll) {
            // Storing the bean as the view tag lets code holding only the view read back which tag
            // it shows.
            itemView.setTag(tag);
            tagTxt.setText(tag.getDescription());
            if(isAll) {
                tagIcon.setImageResource(R.drawable.ipc_msg_ai_tag_all);
            } else {
                tagIcon.setImageURI(tag.getIconUrl());
            }
            // Selected tags tint both icon and text with a fixed color resource; others use the
            // theme's tag text color for both.
            if (isSelected) {
                tagIcon.setColorFilter(tagTxt.getContext().getResources().getColor(R.color.camera_message_ai_tag_selected));
                tagTxt.setTextColor(tagTxt.getContext().getResources().getColor(R.color.camera_message_ai_tag_selected));
            } else {
                tagIcon.setColorFilter(ThemeUtils.getTypedValueByAttribute(tagTxt.getContext(), R.attr.camera_message_ai_tag_text_color).data);
                tagTxt.setTextColor(ThemeUtils.getTypedValueByAttribute(tagTxt.getContext(), R.attr.camera_message_ai_tag_text_color).data);
            }
        }
    }

    public void setOnItemClickListener(OnAiTagItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectedList(List<AITagBean> selectList) {
        this.selectedList = selectList;
    }

    public interface OnAiTagItemClickListener {
        void onItemClick(View v, AITagBean tag);
        void onAllItemClick();
    }
}
