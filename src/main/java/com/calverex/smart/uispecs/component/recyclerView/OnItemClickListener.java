package com.calverex.smart.uispecs.component.recyclerView;

import android.view.View;

/**
 * A tap on a list row and its position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int pos);
}
