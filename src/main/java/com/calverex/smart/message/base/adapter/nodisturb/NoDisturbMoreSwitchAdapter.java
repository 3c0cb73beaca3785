/*
 * Adds to the base menu list adapter a separate row layout, rows 64 dp high and corner rounding
 * that follows each row's place in the list. A single switch-change listener is attached to every
 * holder when it is created. It casts the switch's tag to MenuBean and passes that bean and the
 * new state to the callback set through setOnSwitchCheckedListener. Binding calls the base class
 * first and then sets height and background.
 */
package com.calverex.smart.message.base.adapter.nodisturb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.message.R;
import com.calverex.stencil.adapter.MenuList2Adapter;
import com.calverex.stencil.bean.MenuBean;

import java.util.List;

/**
 * 带开关的列表
 */
public class NoDisturbMoreSwitchAdapter extends MenuList2Adapter {

    private final Context mContext;
    private OnSwitchButtonCheckedListener mOnSwitchCheckedListener;

    /**
     * Every holder shares this instance. The switch tag must be the row's MenuBean at the time of
     * the change, and the event is ignored while no callback is set.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(mOnSwitchCheckedListener != null) {
                mOnSwitchCheckedListener.onChecked((MenuBean) compoundButton.getTag(), b);
            }
        }
    };

    public NoDisturbMoreSwitchAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void setOnSwitchCheckedListener(OnSwitchButtonCheckedListener onSwitchCheckedListener) {
        this.mOnSwitchCheckedListener = onSwitchCheckedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_menu_item_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is attached once per holder, so it stays through recycling without being
        // set again at bind.
        viewHolder.setOnSwitchCheckedListener(onCheckedChangeListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base binding runs first so that the height and background below replace anything it
        // set.
        super.onBindViewHolder(holder, position, payloads);

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // The 64 dp row height is turned into pixels for the device's density.
        params.height = ThingCommonUtil.dip2px(mContext, 64.0F);
        // A lone row is rounded all round, the first row on top and the last row at the bottom.
        // Rows in between use the theme colour, which also clears rounding left on a recycled
        // holder.
        if(position == 0 && position == getItemCount()-1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_all_rounded);
        } else if(position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_top_rounded);
        } else if(position == getItemCount()-1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_bottom_rounded);
        } else {
            holder.itemView.setBackgroundResource(R.color.thing_theme_color_b6);
        }
        // The params are set again so the changed height takes effect.
        holder.itemView.setLayoutParams(params);
    }
}
