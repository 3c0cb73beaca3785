/*
 * Sticky header row for a message list, showing a title plus either an edit icon or a selection
 * checkbox. setHeadTitle shows only the title, while setHeadMessage picks the control from the
 * bean's edit flag and makes both controls report that bean to one shared listener, which may be
 * set before or after binding because it is read at click time.
 */
package com.calverex.smart.message.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public class MessageStickyHeadView extends RelativeLayout {
    TextView mTitle,mEditTv;
    ImageView mEditMenu;
    LinearLayout mSelectLayout;
    CheckBoxWithAnim mSelectView;
    /**
     * May be null; clicks are then ignored.
     */
    private onEditClickListener mOnEditClickListener;
    public MessageStickyHeadView(Context context){
        super(context);
        initView(context);
    }

    public MessageStickyHeadView(Context context,AttributeSet attrs){
        super(context,attrs);
        initView(context);
    }

    private void initView(Context context){
        // Inflated with this view as parent, so the header layout becomes its child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_message_header,this);
        mTitle = view.findViewById(R.id.tv_title);
        mEditTv = view.findViewById(R.id.tv_edit);
        mSelectLayout = view.findViewById(R.id.ll_message_select);
        mEditMenu = view.findViewById(R.id.iv_edit);
        mSelectView = (CheckBoxWithAnim) view.findViewById(R.id.iv_select);
        // The box doesn't handle taps itself; its state changes only through setHeadMessage.
        mSelectView.setClickable(false);
    }

    public void setHeadTitle(CharSequence charSequence){
        mTitle.setText(charSequence);
        // Hides both controls; click listeners set by earlier setHeadMessage calls stay attached.
        mEditMenu.setVisibility(GONE);
        mSelectLayout.setVisibility(GONE);
    }

    public void setHeadMessage(final MessageStatusBean bean,boolean isAnim){
        mTitle.setText(bean.getTitle());
        // In edit mode the selection box mirrors bean.isChecked(); otherwise the edit icon shows
        // instead.
        if (bean.isEdit()){
            mSelectLayout.setVisibility(VISIBLE);
            mEditMenu.setVisibility(GONE);
            if (bean.isChecked()){
                mSelectView.setChecked(true,isAnim);
            }else {
                mSelectView.setChecked(false,isAnim);
            }
        }else {
            mSelectLayout.setVisibility(GONE);
            mEditMenu.setVisibility(VISIBLE);
        }

        // Listeners are replaced on each call, so a click reports the bean bound most recently.
        mSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnEditClickListener != null){
                    mOnEditClickListener.onClick(bean);
                }
            }
        });
        mEditMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnEditClickListener != null){
                    mOnEditClickListener.onClick(bean);
                }
            }
        });

    }

    public interface onEditClickListener{
        void onClick(MessageStatusBean bean);
    }

    public void setOnEditClickListener(onEditClickListener onEditClickListener){
        this.mOnEditClickListener  = onEditClickListener;
    }
}
