/*
 * A dialog anchored to the bottom of the screen that lists tappable text rows above a cancel
 * button, optionally headed by an alert title. The setters only store configuration and return the
 * sheet for chaining. Nothing is built until show() calls setupViews, which strips rows added by
 * an earlier show and rebuilds dividers and item views from the stored items and colors. Tapping a
 * row reports its index to the OnTapListener and then dismisses, while cancel only dismisses. The
 * constructor sets window attributes that dim the background by 0.6, pin the sheet to the bottom
 * at full width and apply the ActionSheetAnimation style.
 */
package com.calverex.smart.plugin.tuniinteractionmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.calverex.smart.plugin.tuniinteractionmanager.R;
import com.calverex.smart.widget.ThingTextView;

import java.util.List;

public class ThingActionSheet extends Dialog {
    private String alertText = null;
    private List<String> items = null;
    private List<Integer> itemTextColors = null;
    private OnTapListener onTapListener;
    private int itemTextColor;
    private final LinearLayout container;
    private final ThingTextView alertTextView;

    public ThingActionSheet(Context context) {
        super(context);
        setContentView(R.layout.thing_action_sheet);
        container = findViewById(R.id.container);
        alertTextView = (ThingTextView) findViewById(R.id.alertTextView);
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Default color for every row that has no per-item color; setItemTextColor replaces it.
        itemTextColor = ContextCompat.getColor(context,R.color.thing_theme_color_b1_n1);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
            }
            // Assigning flags replaces any flags the window already had instead of adding
            // FLAG_DIM_BEHIND to them.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.6f;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.windowAnimations = R.style.ActionSheetAnimation;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(R.drawable.thing_action_sheet_background);
        }
    }


    @ViewDebug.ExportedProperty(category = "layout", mapping = {
            @ViewDebug.IntToString(from = ViewGroup.LayoutParams.MATCH_PARENT, to = "MATCH_PARENT"),
            @ViewDebug.IntToString(from = ViewGroup.LayoutParams.WRAP_CONTENT, to = "WRAP_CONTENT")
    })
    public ThingActionSheet setWidth(int width) {
        // Without a window the width change is silently dropped, but the sheet is still returned
        // for chaining.
        if(getWindow() == null){
            return this;
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
        return this;
    }

    /**
     * Entry i colors row i; a null list or a list shorter than items falls back to itemTextColor
     * through the catch in setupViews.
     */
    public ThingActionSheet setItemTextColors(List<Integer> itemTextColors) {
        this.itemTextColors = itemTextColors;
        return this;
    }

    public ThingActionSheet setItems(List<String> items) {
        this.items = items;
        return this;
    }

    public ThingActionSheet setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
        return this;
    }

    public ThingActionSheet setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        return this;
    }

    public ThingActionSheet setAlertText(String alertText) {
        this.alertText = alertText;
        return this;
    }

    @Override
    public void show() {
        // The views are rebuilt on every show, so items or colors changed between shows take
        // effect.
        setupViews();
        super.show();
    }

    private void setupViews() {
        boolean titleShown;
        if (alertTextView != null) {
            if (alertText != null && alertText.length() > 0) {
                titleShown = true;
                alertTextView.setVisibility(View.VISIBLE);
                alertTextView.setText(alertText);
            } else {
                titleShown = false;
                alertTextView.setVisibility(View.GONE);
            }
        } else {
            titleShown = false;
        }

        // The title, shown or hidden, is child 0 and the last child is always kept, so it stays at
        // the bottom.
        int childCount = container.getChildCount();
        // Example: an earlier show with a title and two items leaves title, divider, item,
        // divider, item, spacer and cancel, which is 7 children; start is 1, the loop runs for i =
        // 1 to 5, and 5 removals leave only the title and cancel.
        boolean titleKept = alertTextView != null && container.getChildAt(0) == alertTextView;
        int fixedChildViewCount = titleKept ? 2 : 1;
        if (childCount > fixedChildViewCount) {   // removes existing non-fixed views
            int start = titleKept ? 1 : 0;
            for (int i = start; i < childCount - 1; i++) {
                // The index stays at start because each removal shifts the remaining children
                // down.
                container.removeViewAt(start);
            }
        }

        // With no items only the title and cancel remain, with no dividers between them.
        if (items == null || items.size() == 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            // This amounts to "titleShown or not the first row", so a thin divider never sits
            // directly above the first row when there is no title.
            if ((i == 0 && titleShown) || i > 0) {
                View divider = new View(getContext());
                // 0.5 dp is converted to pixels and truncated, so at density 1.5 it gives 0.75,
                // which becomes 0 px.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics());
                divider.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.thing_theme_color_b6_n7));
                divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                // Inserting before the last child keeps the cancel button at the bottom.
                container.addView(divider, container.getChildCount() - 1);
            }

            ThingTextView itemView = (ThingTextView) LayoutInflater.from(getContext()).inflate(R.layout.thing_action_sheet_item, container, false);
            itemView.setText(items.get(i));

            int textColor = itemTextColor;

            // A null list, an index past its end or a null element unboxed to int all throw here,
            // and each case keeps the default color.
            try {
                textColor = itemTextColors.get(i);
            }catch (Exception e){
                // no per-item color, keep the default one
            }
            itemView.setTextColor(textColor);
            container.addView(itemView, container.getChildCount() - 1);

            // A final copy of the loop index for the listener to capture.
            final int index = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTapListener != null) {
                        onTapListener.onTap(index);
                    }
                    dismiss();
                }
            });

            // After the last row a 7 dp block in the b1 color separates the list from the cancel
            // button.
            if (i == items.size() - 1) {
                View cancelButtonDivider = new View(getContext());
                int height1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, getContext().getResources().getDisplayMetrics());
                cancelButtonDivider.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.thing_theme_color_b1));
                cancelButtonDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height1));
                container.addView(cancelButtonDivider, container.getChildCount() - 1);
            }
        }
    }

    public interface OnTapListener {
        void onTap(int index);
    }
}
