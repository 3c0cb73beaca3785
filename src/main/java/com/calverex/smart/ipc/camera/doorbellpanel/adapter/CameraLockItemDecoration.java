package com.calverex.smart.ipc.camera.doorbellpanel.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.uiview.utils.DensityUtil;

/**
 * Spacing of the door locks' row: a fixed gap between locks; with a start inset (one lock), the
 * lock stands that far in from the start.
 */
public class CameraLockItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int startInset;

    public CameraLockItemDecoration(Context context) {
        this(context, 0);
    }

    public CameraLockItemDecoration(Context context, int startInset) {
        this.space = DensityUtil.dip2px(16);
        this.startInset = startInset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? (startInset > 0 ? startInset : space) : space / 2;
        outRect.right = space / 2;
    }
}
