/*
 * Handles one drag at a time through shared fields. startDrag sets dragging, dragItem,
 * currentRecyclerView and currentPosition. Each move keeps the last two in step with where the
 * item now sits, and finishDrag clears the drag. The page must pass its touches to onTouch after
 * startDrag, or the picture never moves and the drag never ends. Every list the item enters needs
 * a BaseItemAdapter, whose moveDataItem, removeDataItem and addDataItem move the data.
 */
package com.calverex.smart.family.roomwithtag.iview.drag;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drags an item of the lists nested in an outer list: {@link #startDrag} hides the item and shows
 * its picture under the finger; the touches the page hands to {@link #onTouch} move the picture, and
 * the item takes the place of the item under the finger, in its own list or in another one; the lift
 * drops it and tells the {@link OnItemDragListener}.
 */
public class ItemDragHelper {

    /**
     * Supplies the content frame that the floating picture is added to.
     */
    private final Activity activity;
    /**
     * Only this list's attached rows are searched for target lists, and its adapter positions
     * identify them.
     */
    private final RecyclerView parentRecyclerView;
    private OnItemDragListener onItemDragListener;

    private boolean dragging;
    private Object dragItem;
    private RecyclerView currentRecyclerView;
    /**
     * NO_POSITION until a drag starts; each move starts from here.
     */
    private int currentPosition = RecyclerView.NO_POSITION;
    private ImageView floatView;
    /**
     * Subtracted from the finger's screen Y: half the item's height plus the content frame's
     * screen top. With height 100, frame top 80 and finger at 500, translationY is 370, so the
     * picture's middle sits under the finger.
     */
    private float touchOffsetY;

    public ItemDragHelper(Activity activity, RecyclerView parentRecyclerView) {
        this.activity = activity;
        this.parentRecyclerView = parentRecyclerView;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        onItemDragListener = listener;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void startDrag(BaseViewHolder holder) {
        Object data = holder.getItemData();
        RecyclerView recyclerView = findRecyclerView(holder.itemView);
        int position = holder.getItemPosition();
        // These checks make the later casts to ItemData and BaseItemAdapter hold for the whole
        // drag.
        if (dragging || recyclerView == null || position == RecyclerView.NO_POSITION
                || !(data instanceof ItemData) || !((ItemData) data).isCanDrag()
                || !(recyclerView.getAdapter() instanceof BaseItemAdapter)) {
            return;
        }
        dragging = true;
        dragItem = data;
        currentRecyclerView = recyclerView;
        currentPosition = position;
        // The picture is drawn from the row before the data is hidden and the row rebound.
        showFloatView(holder.itemView);
        ((ItemData) data).setVisibility(View.INVISIBLE);
        // Rebinds the row so it shows its data's invisible state.
        recyclerView.getAdapter().notifyItemChanged(position);
        if (onItemDragListener != null) {
            onItemDragListener.onDragStart(getRecyclerPosition(recyclerView), position, data);
        }
    }

    /**
     * A touch of the page; true while a drag uses it up.
     */
    public boolean onTouch(MotionEvent ev) {
        // With no drag running, every event goes on to the page's views.
        if (!dragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveFloatView(ev.getRawY());
                // The picture follows the finger first; the data then moves to the slot under it.
                moveItemTo(ev.getRawX(), ev.getRawY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                return false;
            default:
                // While dragging, other actions such as a second finger are used up too.
                return true;
        }
    }

    private void moveItemTo(float rawX, float rawY) {
        // Null when the finger is over no attached row, and the move is then skipped.
        RecyclerView target = findRecyclerViewUnder(rawX, rawY);
        if (target == null) {
            return;
        }
        BaseItemAdapter targetAdapter = (BaseItemAdapter) target.getAdapter();
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        // Converts screen coordinates to the list's own. With the list at (0, 300) and the finger
        // at (50, 420), the lookup uses (50, 120).
        View child = target.findChildViewUnder(rawX - location[0], rawY - location[1]);
        // Past the last item, the own list's end is count minus one, since the item is already
        // counted; another list's end is count. With 4 items these give 3 and 4.
        int position;
        if (child != null) {
            position = target.getChildAdapterPosition(child);
            Object over = targetAdapter.getItem(position);
            // An item that may not move blocks the swap, unless it is the dragged item itself.
            if (position == RecyclerView.NO_POSITION
                    || (over instanceof ItemData && over != dragItem && !((ItemData) over).isCanMove())) {
                return;
            }
        } else {
            // Above the list (its row's title): its start; below its last item (or an empty list): its end.
            position = rawY < location[1] ? 0
                    : targetAdapter.getItemCount() - (target == currentRecyclerView ? 1 : 0);
        }
        if (target == currentRecyclerView) {
            if (position != currentPosition && position >= 0) {
                // Moving the data and then currentPosition keeps the next move's start right.
                targetAdapter.moveDataItem(currentPosition, position);
                currentPosition = position;
            }
        } else if (((ItemData) dragItem).isCanChangeRecycler()) {
            ((BaseItemAdapter) currentRecyclerView.getAdapter()).removeDataItem(currentPosition);
            // The item leaves the old list before entering the new one, and the current fields
            // follow it. An item that may not change lists stays put.
            targetAdapter.addDataItem(position, dragItem);
            currentRecyclerView = target;
            currentPosition = position;
        }
    }

    private void finishDrag() {
        // The item reappears where it ended, and its row is rebound.
        dragging = false;
        ((ItemData) dragItem).setVisibility(View.VISIBLE);
        currentRecyclerView.getAdapter().notifyItemChanged(currentPosition);
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
        dragItem = null;
        if (onItemDragListener != null) {
            // Reports where the item ended; the listener kept where it began.
            onItemDragListener.onDragFinish(currentRecyclerView, getRecyclerPosition(currentRecyclerView),
                    currentPosition);
        }
    }

    /** The nested list of the outer list's row under the point. */
    private RecyclerView findRecyclerViewUnder(float rawX, float rawY) {
        // Only attached children are searched, so a row scrolled off the screen cannot be a
        // target.
        for (int i = 0; i < parentRecyclerView.getChildCount(); i++) {
            View row = parentRecyclerView.getChildAt(i);
            if (contains(row, rawX, rawY)) {
                // Takes the first row holding the point, and null if that row has no item list.
                return findItemList(row);
            }
        }
        return null;
    }

    private RecyclerView findItemList(View view) {
        // Depth-first search, so the first BaseItemAdapter list found wins.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseItemAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findItemList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean contains(View view, float rawX, float rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Bounds are half-open: a point on the right or bottom edge belongs to the next view.
        return rawX >= location[0] && rawX < location[0] + view.getWidth()
                && rawY >= location[1] && rawY < location[1] + view.getHeight();
    }

    private RecyclerView findRecyclerView(View itemView) {
        ViewParent parent = itemView.getParent();
        // Only a direct parent counts, so startDrag ignores a holder whose view sits deeper.
        return parent instanceof RecyclerView ? (RecyclerView) parent : null;
    }

    /** The position in the outer list of the row that holds {@code recyclerView}. */
    private int getRecyclerPosition(RecyclerView recyclerView) {
        View view = recyclerView;
        // Climbs to the ancestor that is a direct child of the outer list; if there is none, the
        // result is NO_POSITION.
        while (view.getParent() instanceof View && view.getParent() != parentRecyclerView) {
            view = (View) view.getParent();
        }
        return view.getParent() == parentRecyclerView
                ? parentRecyclerView.getChildAdapterPosition(view) : RecyclerView.NO_POSITION;
    }

    private void showFloatView(View itemView) {
        // A zero-size item gets no picture, but the drag still runs.
        if (itemView.getWidth() <= 0 || itemView.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
        itemView.draw(new Canvas(bitmap));
        floatView = new ImageView(activity);
        floatView.setImageBitmap(bitmap);
        floatView.setAlpha(0.8f);
        FrameLayout content = activity.findViewById(android.R.id.content);
        int[] itemLocation = new int[2];
        int[] contentLocation = new int[2];
        itemView.getLocationOnScreen(itemLocation);
        content.getLocationOnScreen(contentLocation);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemView.getWidth(), itemView.getHeight());
        // The horizontal place is fixed here; only Y follows the finger.
        params.leftMargin = itemLocation[0] - contentLocation[0];
        content.addView(floatView, params);
        // Starts the picture over the item's top, measured inside the content frame.
        floatView.setTranslationY(itemLocation[1] - contentLocation[1]);
        touchOffsetY = itemView.getHeight() / 2f + contentLocation[1];
    }

    private void moveFloatView(float rawY) {
        if (floatView != null) {
            floatView.setTranslationY(rawY - touchOffsetY);
        }
    }
}
