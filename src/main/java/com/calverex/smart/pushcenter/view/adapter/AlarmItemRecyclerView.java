/*
 * After each scroll event, reports whether the list can still scroll down, so a listener can react
 * when the rows reach their end.
 */
package com.calverex.smart.pushcenter.view.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The alarm page's rows; tells its callback whether they are scrolled to the end. */
public class AlarmItemRecyclerView extends RecyclerView {

    private OnBottomCallback callback;

    public AlarmItemRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public AlarmItemRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With no callback set, nothing is reported; setting null stops the reports.
                if (callback == null) {
                    return;
                }
                // Direction 1 means down. True means rows remain below, so onOntBotton is called;
                // false (at the end, or too short to scroll) calls onBottom.
                if (canScrollVertically(1)) {
                    callback.onOntBotton();
                } else {
                    callback.onBottom();
                }
            }
        });
    }

    public void setonScrollCallback(OnBottomCallback callback) {
        this.callback = callback;
    }
}
