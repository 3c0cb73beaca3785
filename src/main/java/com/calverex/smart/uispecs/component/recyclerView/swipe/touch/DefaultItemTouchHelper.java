/*
 * Wraps ItemTouchHelper around a private Callback that holds every setting, and the public setters
 * and getters only read and write that callback's fields, so a change applies to the next gesture
 * the helper checks. Movement directions come from the RecyclerView's layout manager. A dragged
 * row passing another asks the move listener whether the data moved. A laid-out move is passed on
 * only when that listener also implements OnItemMoveExtListener, and a swipe calls onItemDismiss.
 * Pick-up and release are reported to the state listener; with no move listener, moves are refused
 * and swipes reach nobody.
 */
package com.calverex.smart.uispecs.component.recyclerView.swipe.touch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper whose drags and swipes go to an {@link OnItemMoveListener}: rows are dragged on
 * long press (when enabled) or by {@link #startDrag}, swiped sideways when enabled.
 */
public class DefaultItemTouchHelper extends ItemTouchHelper {

    /**
     * The same object handed to super, so writing its fields changes how the helper behaves.
     */
    private final Callback mCallback;

    public DefaultItemTouchHelper() {
        this(new Callback());
    }

    /**
     * Private so that one Callback instance can be both passed to super and stored; a field cannot
     * be assigned before the super call in a single constructor.
     */
    private DefaultItemTouchHelper(Callback callback) {
        super(callback);
        mCallback = callback;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        mCallback.longPressDragEnabled = enabled;
    }

    public boolean isLongPressDragEnabled() {
        return mCallback.longPressDragEnabled;
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        mCallback.itemViewSwipeEnabled = enabled;
    }

    public boolean isItemViewSwipeEnabled() {
        return mCallback.itemViewSwipeEnabled;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        mCallback.onItemMoveListener = listener;
    }

    public OnItemMoveListener getOnItemMoveListener() {
        return mCallback.onItemMoveListener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        mCallback.onItemStateChangedListener = listener;
    }

    public OnItemStateChangedListener getOnItemStateChangedListener() {
        return mCallback.onItemStateChangedListener;
    }

    /**
     * Fields start false and null, so both gestures are off and no listener is told anything until
     * the setters run.
     */
    private static class Callback extends ItemTouchHelper.Callback {
        boolean longPressDragEnabled;
        boolean itemViewSwipeEnabled;
        OnItemMoveListener onItemMoveListener;
        OnItemStateChangedListener onItemStateChangedListener;

        @Override
        public boolean isLongPressDragEnabled() {
            return longPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return itemViewSwipeEnabled;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so this test must come before the
            // linear one. Grid rows drag in all four directions and get swipe flags 0, so they
            // never swipe even when swiping is enabled.
            if (layoutManager instanceof GridLayoutManager) {
                return makeMovementFlags(UP | DOWN | LEFT | RIGHT, 0);
            }
            // Any layout manager that is not a LinearLayoutManager counts as vertical, as does a
            // null one.
            boolean vertical = !(layoutManager instanceof LinearLayoutManager)
                    || ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL;
            // A vertical list drags up and down and swipes left or right; a horizontal list swaps
            // the two.
            return vertical ? makeMovementFlags(UP | DOWN, LEFT | RIGHT) : makeMovementFlags(LEFT | RIGHT, UP | DOWN);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {
            // Returning false keeps the row where it is and ItemTouchHelper skips onMoved, so the
            // listener must move its data and notify the adapter before answering true.
            return onItemMoveListener != null && onItemMoveListener.onItemMove(viewHolder, target);
        }

        @Override
        public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos,
                            @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
            // The default handling runs first, then an extended listener hears the positions and
            // drop coordinates.
            super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
            if (onItemMoveListener instanceof OnItemMoveExtListener) {
                ((OnItemMoveExtListener) onItemMoveListener).onItemMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
            }
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            if (onItemMoveListener != null) {
                // The direction is ignored: a swipe either way dismisses the row.
                onItemMoveListener.onItemDismiss(viewHolder);
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (onItemStateChangedListener != null) {
                onItemStateChangedListener.onSelectedChanged(viewHolder, actionState);
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // The drop: the idle state is reported with the row that was let go.
            if (onItemStateChangedListener != null) {
                // Called with the released row itself, so a listener can restore that row's look
                // after the drag or swipe ends.
                onItemStateChangedListener.onSelectedChanged(viewHolder, ACTION_STATE_IDLE);
            }
        }
    }
}
