/*
 * Extends the base menu list adapter with its own row layout, a 64 dp row height and rounded
 * backgrounds based on position. One switch listener is given to every holder at creation. It
 * reads the row's MenuBean from the switch's tag and passes it, with the new state, to the
 * listener registered through setOnSwitchCheckedListener. Each bind runs the base binding first
 * and then changes height and background.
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
import com.calverex.stencil.adapter.MenuList3Adapter;
import com.calverex.stencil.bean.MenuBean;

import java.util.List;

/**
 * 带开关的列表
 */
public class NoDisturbMoreSwitch3Adapter extends MenuList3Adapter {

    private final Context mContext;
    private OnSwitchButtonCheckedListener mOnSwitchCheckedListener;

    /**
     * One instance is shared by all holders. It casts the switch's tag to MenuBean, so that tag
     * must hold the row's bean when the switch changes. With no listener registered, the change is
     * dropped.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(mOnSwitchCheckedListener != null) {
                mOnSwitchCheckedListener.onChecked((MenuBean) compoundButton.getTag(), b);
            }
        }
    };

    public NoDisturbMoreSwitch3Adapter(Context context) {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_menu_item_view3, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Wiring the listener at creation, not at bind, means each holder gets it once and keeps
        // it when recycled.
        viewHolder.setOnSwitchCheckedListener(onCheckedChangeListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base class binds first, so the height and background set below win over whatever it
        // applied.
        super.onBindViewHolder(holder, position, payloads);

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // 64 dp is converted to pixels for the current screen density.
        params.height = ThingCommonUtil.dip2px(mContext, 64.0F);
        // The first row is rounded on top and the last at the bottom, and a single row on all
        // sides. Middle rows use the plain theme colour, so recycled holders lose any earlier
        // rounding.
        if(position == 0 && position == getItemCount()-1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_all_rounded);
        } else if(position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_top_rounded);
        } else if(position == getItemCount()-1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_bottom_rounded);
        } else {
            holder.itemView.setBackgroundResource(R.color.thing_theme_color_b6);
        }
        // Setting the params back applies the new height to the row.
        holder.itemView.setLayoutParams(params);
    }
}
