/*
 * Base for message screens that can enter an edit mode driven by event-bus events. It registers
 * with the SDK event bus only between onResume and onPause. A MessageInEdit event updates the
 * title and calls the subclass hook messageInEdit. Toolbar menu clicks go to a list of listeners,
 * and the first listener that returns true consumes the click. The "done" text view posts
 * MessageEditComplete, which subclasses handle to leave edit mode.
 */
package com.calverex.smart.message.base.activity.message;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.event.MessageEditComplete;
import com.calverex.smart.message.base.event.MessageInEdit;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessageActivity extends BaseActivity {
    /**
     * Kept in registration order; it is created on the first add and cleared in onDestroy.
     */
    private List<Toolbar.OnMenuItemClickListener> mOnMenuItemClickListenerList;

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so edit events reach only the screen in the
        // foreground.
        ThingSdk.getEventBus().register(this);
    }

    protected void addOnMenuItemClickListener(Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        if (mOnMenuItemClickListenerList == null) {
            mOnMenuItemClickListenerList = new ArrayList<>();
        }
        // Adding the same listener twice has no effect, so it is never called twice for one click.
        if (!mOnMenuItemClickListenerList.contains(onMenuItemClickListener)) {
            mOnMenuItemClickListenerList.add(onMenuItemClickListener);
        }
    }

    protected void setOnMenuItemClickListener() {
        if (getToolBar() != null) {
            // The list is read at click time, so listeners added after this call still receive
            // clicks.
            getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (mOnMenuItemClickListenerList != null && mOnMenuItemClickListenerList.size() > 0) {
                        for (Toolbar.OnMenuItemClickListener onMenuItemClickListener :
                                mOnMenuItemClickListenerList) {
                            if (onMenuItemClickListener.onMenuItemClick(item)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    protected void setMenuItemDoneVisible(boolean isVisible) {
        if (getToolBar() != null) {
            // The view is reconfigured on every call; its click starts the MessageEditComplete
            // round trip that subclasses handle.
            TextView tvRightOne = getToolBar().findViewById(R.id.tv_right_color);
            tvRightOne.setText(R.string.done);
            tvRightOne.setTextColor(ThingTheme.INSTANCE.getColor(BaseMessageActivity.this, R.color.thing_theme_color_m1));
            tvRightOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThingSdk.getEventBus().post(new MessageEditComplete());
                }
            });
            tvRightOne.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setMenuItemVisible(int menuId, boolean isVisible) {
        // Unlike the other helpers, this does not check for a missing toolbar, so the toolbar must
        // already exist.
        setMenuItemVisible(getToolBar().getMenu().findItem(menuId), isVisible);
    }

    protected void setMenuItemVisible(MenuItem item, boolean isVisible) {
        if (item == null) return;
        if (item.isVisible() != isVisible) {
            item.setVisible(isVisible);
        }
    }

    protected abstract void messageInEdit();

    protected void dismissNavigation() {
        if (getToolBar() != null) {
            getToolBar().setNavigationIcon(null);
        }
    }

    public void onEvent(MessageInEdit event) {
        // For example, selectedNum 3 gives the formatted "selected" string with 3; 0 gives the
        // plain edit title.
        setTitle(event.selectedNum > 0 ?
                String.format(getResources().getString(R.string.thing_message_item_selected), event.selectedNum)
                : getString(R.string.edit));
        messageInEdit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThingSdk.getEventBus().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOnMenuItemClickListenerList != null) {
            // Drops the listeners so no click can reach them after destruction.
            mOnMenuItemClickListenerList = null;
        }
    }
}
