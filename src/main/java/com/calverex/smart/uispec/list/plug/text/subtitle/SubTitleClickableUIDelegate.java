/*
 * Shows SubTitleClickableBean items as a row with a title and a subtitle, and reports taps on the
 * row. On each bind the holder stores the bean as the row view's tag. The operator's click
 * listener reads that tag when a tap arrives, so a recycled row reports the bean it shows now
 * rather than the one it was created for. The listener field is read at tap time, so it can be set
 * or replaced after the rows exist.
 */
package com.calverex.smart.uispec.list.plug.text.subtitle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.calverex.smart.uispecs.R;

/**
 * A row of a list that shows a {@link SubTitleClickableBean}: its text and subtitle; a tap on the
 * row tells the listener the bean.
 */
public class SubTitleClickableUIDelegate extends BaseUIDelegate<SubTitleClickableBean, SubTitleClickableUIDelegate.SubTitleClickableViewHolder> {

    /**
     * This is separate from plug.text.OnTextItemClickListener: it receives the subtitle bean
     * itself.
     */
    public interface OnTextItemClickListener {
        void onClick(SubTitleClickableBean bean);
    }

    private OnTextItemClickListener mOnTextItemClickListener;

    public SubTitleClickableUIDelegate(Context context) {
        super(context);
    }

    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        mOnTextItemClickListener = listener;
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean iuiItemBean) {
        return iuiItemBean instanceof SubTitleClickableBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.uispec_list_subtitle_item;
    }

    @Override
    protected SubTitleClickableViewHolder generateViewHolder(View view) {
        return new SubTitleClickableViewHolder(view);
    }

    @Override
    protected void updateViewHolder(SubTitleClickableViewHolder holder, SubTitleClickableBean itemT) {
        holder.update(itemT);
    }

    @Override
    protected IOperator generateOperator() {
        return (IOperator<SubTitleClickableViewHolder>) holder -> holder.itemView.setOnClickListener(v -> {
            if (mOnTextItemClickListener != null) {
                // With no listener set, a tap does nothing. The cast holds because update only
                // ever sets SubTitleClickableBean tags on itemView.
                mOnTextItemClickListener.onClick((SubTitleClickableBean) v.getTag());
            }
        });
    }

    public static class SubTitleClickableViewHolder extends AbsTextViewHolder<SubTitleClickableBean> {
        public final TextView title;
        public final TextView subTitle;

        public SubTitleClickableViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_uispec_list_title);
            subTitle = itemView.findViewById(R.id.tv_uispec_list_subtitle);
        }

        @Override
        public void update(SubTitleClickableBean dataBean) {
            super.update(dataBean);
            // The tag must be set before any tap, since the click listener above reads the bean
            // from it.
            itemView.setTag(dataBean);
            title.setText(dataBean.getText());
            subTitle.setText(dataBean.getSubTitle());
        }
    }
}
