/*
 * Turns a list of setting items into rows, chosen by item class. Each delegate claims its items
 * with an instanceof test, inflates its layout, and binds the item's state on every bind; items no
 * delegate claims fall back to the note layout. Rows are recycled, so each bind resets every child
 * view it touches and detaches old listeners before it sets values. User actions leave only
 * through the listener, keyed by item id, and switch and slider rows also write the new value back
 * into their item.
 */
package com.calverex.smart.camera.uiview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.uiview.adapter.item.ButtonItem;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.CheckItem;
import com.calverex.smart.camera.uiview.adapter.item.ClickAndIconWithRedDotItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.camera.uiview.adapter.item.ProgressItem;
import com.calverex.smart.camera.uiview.adapter.item.SeekBarItem;
import com.calverex.smart.camera.uiview.adapter.item.SeekBarWithTitleItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;
import com.calverex.smart.camera.uiview.adapter.item.SwitchItem;
import com.calverex.smart.camera.uiview.adapter.item.TextItem;
import com.calverex.smart.camera.uiview.adapter.item.TitleItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.List;

/**
 * The list of a camera settings screen. Each item class has its row: headings and notes, gaps,
 * rows (click, switch, single choice), buttons and sliders. What the user does on a row goes to
 * the {@link OnItemOperateListener} with the item's id.
 */
public class CameraSettingCommonRecycleAdapter extends ListDelegationAdapter<List<IDisplayableItem>> {

    /**
     * May be null; each callback checks it first, so without a listener the rows still update
     * their own items but report nothing.
     */
    private final OnItemOperateListener mListener;

    public CameraSettingCommonRecycleAdapter(Context context, OnItemOperateListener listener) {
        mListener = listener;
        // The manager asks the delegates in the order they were added and the first match wins; an
        // item that matches none goes to the fallback.
        delegatesManager.addDelegate(new SpaceDelegate());
        delegatesManager.addDelegate(new TitleDelegate());
        delegatesManager.addDelegate(new RowDelegate());
        delegatesManager.addDelegate(new ButtonDelegate());
        delegatesManager.addDelegate(new SeekBarDelegate());
        // text, progress and any other item: its text as a note
        delegatesManager.setFallbackDelegate(new TitleDelegate());
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent only supplies the
     * layout params.
     */
    private static View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /**
     * A bare holder: the delegates look up child views with findViewById on every bind instead of
     * caching them.
     */
    private static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A gap row binds nothing, so its view is whatever the layout defines.
     */
    private static class SpaceDelegate extends AdapterDelegate<List<IDisplayableItem>> {
        @Override
        protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {
            return items.get(position) instanceof SpaceItem;
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            return new Holder(inflate(parent, R.layout.camera_setting_item_space));
        }

        @Override
        protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position,
                                        @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        }
    }

    /**
     * Also serves as the fallback. Besides titles it binds text and progress items, which its
     * isForViewType never claims, and any other unclaimed item gets null text, which leaves the
     * row blank.
     */
    private static class TitleDelegate extends AdapterDelegate<List<IDisplayableItem>> {
        @Override
        protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {
            return items.get(position) instanceof TitleItem;
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            // The layout's root must be a TextView, because the bind casts itemView directly.
            return new Holder(inflate(parent, R.layout.camera_setting_item_title));
        }

        @Override
        protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position,
                                        @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
            IDisplayableItem item = items.get(position);
            CharSequence text = null;
            if (item instanceof TitleItem) {
                text = ((TitleItem) item).getTitle();
            } else if (item instanceof TextItem) {
                text = ((TextItem) item).getInfo();
            } else if (item instanceof ProgressItem) {
                // For example, msg "Formatting" with progress 40 shows "Formatting 40%".
                text = ((ProgressItem) item).getMsg() + " " + ((ProgressItem) item).getProgress() + "%";
            }
            ((TextView) holder.itemView).setText(text);
        }
    }

    /**
     * Inner, not static, so its listeners can reach mListener. It binds every NormaItem, and items
     * that are also ClickAndIconWithRedDotItem, CheckItem or SwitchItem get a red dot, a check
     * mark or a switch.
     */
    private class RowDelegate extends AdapterDelegate<List<IDisplayableItem>> {
        @Override
        protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {
            return items.get(position) instanceof NormaItem;
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            return new Holder(inflate(parent, R.layout.camera_setting_item_row));
        }

        @Override
        protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position,
                                        @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
            final NormaItem item = (NormaItem) items.get(position);
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.camera_setting_title)).setText(item.getTitle());
            TextView subtitle = v.findViewById(R.id.camera_setting_subtitle);
            subtitle.setText(item.getSubTitle());
            // An empty or null subtitle collapses, so the title stands alone.
            subtitle.setVisibility(TextUtils.isEmpty(item.getSubTitle()) ? View.GONE : View.VISIBLE);
            ImageView icon = v.findViewById(R.id.camera_setting_icon);
            // An icon id of 0 means no icon; the image is only set for a real id, and the hidden
            // view keeps a recycled image that can't be seen.
            icon.setVisibility(item.getIconResId() != 0 ? View.VISIBLE : View.GONE);
            if (item.getIconResId() != 0) {
                icon.setImageResource(item.getIconResId());
            }
            v.findViewById(R.id.camera_setting_red_dot).setVisibility(item instanceof ClickAndIconWithRedDotItem
                    && ((ClickAndIconWithRedDotItem) item).isShowRedDot() ? View.VISIBLE : View.GONE);
            // The arrow shows only when the item wants one and is clickable; showArrow true on a
            // row that isn't clickable shows none.
            v.findViewById(R.id.camera_setting_arrow).setVisibility(item.isShowArrow() && item.isClickable()
                    ? View.VISIBLE : View.GONE);
            // The mark follows the item's checked flag. A tap reports onChecked but doesn't flip
            // the flag here, so the mark changes once the item is updated and the row rebound.
            v.findViewById(R.id.camera_setting_check).setVisibility(item instanceof CheckItem
                    && ((CheckItem) item).isChecked() ? View.VISIBLE : View.GONE);
            SwitchCompat switcher = v.findViewById(R.id.camera_setting_switch);
            // Cleared first, because setChecked on a recycled row would otherwise fire the
            // listener of the item it showed before and report a switch the user never made.
            switcher.setOnCheckedChangeListener(null);
            if (item instanceof SwitchItem) {
                switcher.setVisibility(View.VISIBLE);
                switcher.setChecked(((SwitchItem) item).isOpen());
                // Writes the new state into the item before notifying, so a later rebind shows
                // what the user chose.
                switcher.setOnCheckedChangeListener((button, isChecked) -> {
                    ((SwitchItem) item).setOpen(isChecked);
                    if (mListener != null) {
                        mListener.onSwitched(item.getId(), isChecked);
                    }
                });
            } else {
                switcher.setVisibility(View.GONE);
            }
            // Switch rows take input only through the switch. setClickable(false) is needed as
            // well, because removing the listener leaves a recycled row still clickable.
            if (item instanceof SwitchItem || !item.isClickable()) {
                v.setOnClickListener(null);
                v.setClickable(false);
                return;
            }
            // Setting a listener makes the row clickable again, which undoes the reset above for a
            // recycled view.
            v.setOnClickListener(view -> {
                if (mListener == null) {
                    return;
                }
                // A check row always reports true: tapping a selected row again doesn't deselect
                // it.
                if (item instanceof CheckItem) {
                    mListener.onChecked(item.getId(), true);
                } else {
                    mListener.onClick(item.getId());
                }
            });
        }
    }

    /**
     * The layout's root is the Button itself, and every press reports onClick with the item's id.
     */
    private class ButtonDelegate extends AdapterDelegate<List<IDisplayableItem>> {
        @Override
        protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {
            return items.get(position) instanceof ButtonItem;
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            return new Holder(inflate(parent, R.layout.camera_setting_item_button));
        }

        @Override
        protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position,
                                        @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
            final ButtonItem item = (ButtonItem) items.get(position);
            Button button = (Button) holder.itemView;
            button.setText(item.getTitle());
            button.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onClick(item.getId());
                }
            });
        }
    }

    /**
     * Reports only the final value of a drag; the moves in between change nothing.
     */
    private class SeekBarDelegate extends AdapterDelegate<List<IDisplayableItem>> {
        @Override
        protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {
            return items.get(position) instanceof SeekBarItem;
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            return new Holder(inflate(parent, R.layout.camera_setting_item_seekbar));
        }

        @Override
        protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position,
                                        @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
            final SeekBarItem item = (SeekBarItem) items.get(position);
            TextView title = holder.itemView.findViewById(R.id.camera_setting_title);
            // Only SeekBarWithTitleItem has a title; other sliders hide the line so that a
            // recycled title doesn't linger.
            title.setText(item instanceof SeekBarWithTitleItem ? ((SeekBarWithTitleItem) item).getTitle() : null);
            title.setVisibility(item instanceof SeekBarWithTitleItem ? View.VISIBLE : View.GONE);
            SeekBar seekBar = holder.itemView.findViewById(R.id.camera_setting_seekbar);
            // Detached before setProgress so that the previous item's listener sees no change
            // caused by binding.
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setProgress(item.getProgress());
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    // the device is told once the finger lifts
                    item.setProgress(bar.getProgress());
                    // The item is updated first, so a rebind after scrolling shows the chosen
                    // value. For example, a drag ending at 70 stores 70 and sends
                    // onProgressChanged(id, 70).
                    if (mListener != null) {
                        mListener.onProgressChanged(item.getId(), bar.getProgress());
                    }
                }
            });
        }
    }
}
