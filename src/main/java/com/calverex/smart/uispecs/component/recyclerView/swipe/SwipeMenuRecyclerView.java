/*
 * Extends RecyclerView so that setAdapter installs an AdapterWrapper, which forwards each call and
 * change notice to the given adapter. When a SwipeMenuCreator puts items into either menu for a
 * view type, the wrapper puts each new holder's item view into a SwipeMenuLayout and swaps the
 * holder's itemView field by reflection. Menu taps come back from the layout's buttons through
 * getSwipeMenuItemClickListener. The three-argument constructor also installs a GestureDetector
 * that reports row taps. Drag and swipe go to a DefaultItemTouchHelper created and attached on
 * first use.
 */
package com.calverex.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.DefaultItemTouchHelper;
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

import java.lang.reflect.Field;
import java.util.List;

/**
 * RecyclerView whose rows can show swipe menus ({@link SwipeMenuCreator}), report taps
 * ({@link SwipeItemClickListener}, seen by a gesture detector on the list) and be dragged to reorder ({@link OnItemMoveListener}, on long
 * press when enabled or from {@link #startDrag}). The adapter set is wrapped: each row's item view
 * is put into a {@link SwipeMenuLayout} that holds its menus.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    /** The left menu (shown by swiping right). */
    public static final int LEFT_DIRECTION = 1;
    /** The right menu (shown by swiping left). */
    public static final int RIGHT_DIRECTION = -1;

    /**
     * Read in onCreateViewHolder, so only holders created after it is set get menus; holders that
     * already exist keep their current layout.
     */
    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;
    private SwipeItemClickListener mSwipeItemClickListener;
    private DefaultItemTouchHelper mItemTouchHelper;

    public SwipeMenuRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A tap on a row goes to the row listener (not while the row's menu is open: that tap closes
        // it); the rows' own click listeners stay as the adapter set them.
        GestureDetector tap = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Finds the tapped row by its coordinates. A row with an open menu is skipped,
                // because SwipeMenuLayout uses that tap to close the menu.
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child == null || mSwipeItemClickListener == null
                        || (child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).isMenuOpen())) {
                    return false;
                }
                // NO_POSITION occurs while a row is being removed or before pending adapter
                // changes are laid out; such taps are dropped.
                int position = getChildAdapterPosition(child);
                if (position == NO_POSITION) {
                    return false;
                }
                mSwipeItemClickListener.onItemClick(child, position);
                return true;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Events are only passed to the detector and never intercepted (false), so list
                // scrolling and the rows' own touch handling carry on.
                tap.onTouchEvent(e);
                return false;
            }
        });
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mSwipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mSwipeMenuItemClickListener = listener;
    }

    SwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return mSwipeMenuItemClickListener;
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        mSwipeItemClickListener = listener;
    }

    /**
     * Creates and attaches the helper once. Every setter goes through here, but the is... getters
     * do not, so they report false without creating a helper.
     */
    private DefaultItemTouchHelper touchHelper() {
        if (mItemTouchHelper == null) {
            mItemTouchHelper = new DefaultItemTouchHelper();
            mItemTouchHelper.attachToRecyclerView(this);
        }
        return mItemTouchHelper;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        touchHelper().setOnItemMoveListener(listener);
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        touchHelper().setOnItemStateChangedListener(listener);
    }

    public void setLongPressDragEnabled(boolean enabled) {
        touchHelper().setLongPressDragEnabled(enabled);
    }

    public boolean isLongPressDragEnabled() {
        return mItemTouchHelper != null && mItemTouchHelper.isLongPressDragEnabled();
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        touchHelper().setItemViewSwipeEnabled(enabled);
    }

    public boolean isItemViewSwipeEnabled() {
        return mItemTouchHelper != null && mItemTouchHelper.isItemViewSwipeEnabled();
    }

    /** Starts dragging a row (the list's own drag handles call this). */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper().startDrag(viewHolder);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Every non-null adapter is wrapped, so getAdapter returns the wrapper and callers that
        // need their own adapter use getOriginAdapter. Null clears the adapter without wrapping.
        super.setAdapter(adapter == null ? null : new AdapterWrapper(adapter));
    }

    /** The adapter the list was given (not the wrapper). */
    @Nullable
    public Adapter getOriginAdapter() {
        Adapter adapter = getAdapter();
        return adapter instanceof AdapterWrapper ? ((AdapterWrapper) adapter).mAdapter : adapter;
    }

    /**
     * Cached Field for ViewHolder.itemView, looked up once and shared by all instances.
     */
    private static Field sItemViewField;

    /** The holder's item view becomes the menu layout that holds it. */
    private static void replaceItemView(ViewHolder holder, View itemView) {
        // itemView is declared final, so it is replaced by reflection. RecyclerView then measures,
        // lays out and recycles the menu layout, while the inner adapter's holder still refers to
        // views inside the content. A failed lookup is rethrown as IllegalStateException.
        try {
            if (sItemViewField == null) {
                sItemViewField = ViewHolder.class.getDeclaredField("itemView");
                sItemViewField.setAccessible(true);
            }
            sItemViewField.set(holder, itemView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private class AdapterWrapper extends Adapter<ViewHolder> {
        final Adapter mAdapter;

        AdapterWrapper(Adapter adapter) {
            mAdapter = adapter;
            // Copied in the constructor, before the list registers its observer, because
            // RecyclerView.Adapter refuses this change once observers exist.
            super.setHasStableIds(adapter.hasStableIds());
            // The list observes only the wrapper, so the inner adapter's notify calls are re-sent
            // from the wrapper to reach the rows.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A moved range is reported as one move per item. Example: from 2 to 5 with a
                    // count of 2 gives moves 2 to 5 and 3 to 6.
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + i, toPosition + i);
                    }
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inner adapter builds the holder first; its itemView is the content that may be
            // wrapped.
            final ViewHolder holder = mAdapter.onCreateViewHolder(parent, viewType);
            View content = holder.itemView;
            // With no creator, or with both menus left empty, the holder is returned unchanged, so
            // that view type has no swipe layout at all.
            if (mSwipeMenuCreator == null) {
                return holder;
            }
            SwipeMenu leftMenu = new SwipeMenu();
            SwipeMenu rightMenu = new SwipeMenu();
            // Called once for each created holder with fresh empty menus, so every row gets its
            // own SwipeMenu objects and buttons.
            mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
            if (!leftMenu.hasMenuItems() && !rightMenu.hasMenuItems()) {
                return holder;
            }
            SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext(), content);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The method reference reads the holder's position when the button is tapped. Items
            // map one to one, so the wrapper's position equals the inner adapter's.
            layout.setMenu(leftMenu, LEFT_DIRECTION, SwipeMenuRecyclerView.this, holder::getAdapterPosition);
            layout.setMenu(rightMenu, RIGHT_DIRECTION, SwipeMenuRecyclerView.this, holder::getAdapterPosition);
            replaceItemView(holder, layout);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // RecyclerView binds through the payload overload below, where the menu is reset; this
            // one only forwards.
            mAdapter.onBindViewHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder.itemView instanceof SwipeMenuLayout) {
                // A rebound holder starts with its menu closed, so a menu left open on one item
                // does not show on the next item bound into that holder.
                holder.itemView.scrollTo(0, 0);
            }
            mAdapter.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // Lifecycle calls are forwarded with the same holders the inner adapter created, which
            // now carry the menu layout as itemView.
            mAdapter.onViewRecycled(holder);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            mAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }
}
