/*
 * Robolectric tests for the swipe-menu list, built by list(). That helper makes a three-row list
 * whose creator gives every row one 200 px right menu item. Its click listener records direction,
 * adapter position and item position as one string. The list is then measured and laid out at
 * 1080×1920, so rows exist as children before a test touches them. One test taps a menu item
 * directly, and the other feeds a down, move and up drag to the list, then asks the row whether
 * its menu is open.
 */
package com.calverex.smart.uispecs.component.recyclerView.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuRecyclerViewTest {

    /** Each row gets the creator's right menu; a tap on its item tells the row, side and item. */
    @Test
    public void menuAndRowTapsReportTheirRow() {
        List<String> taps = new ArrayList<>();
        SwipeMenuRecyclerView list = list(taps);

        // Rows arrive wrapped in SwipeMenuLayout; with nothing scrolled, child 1 is adapter
        // position 1.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(1);
        // The test relies on the right menu being the wrapper's third child.
        LinearLayout rightMenu = (LinearLayout) row.getChildAt(2);
        rightMenu.getChildAt(0).performClick();

        // The expected text is built from the constant, so it follows whatever value
        // RIGHT_DIRECTION has.
        assertEquals(List.of("menu " + SwipeMenuRecyclerView.RIGHT_DIRECTION + " row 1 item 0"), taps);
    }

    /** Dragging a row to the left opens its right menu. */
    @Test
    public void draggingARowLeftOpensItsMenu() {
        SwipeMenuRecyclerView list = list(new ArrayList<>());
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(1);
        // Every event uses the row's vertical middle, so the whole gesture lands on row 1.
        float y = row.getTop() + row.getHeight() / 2f;
        // x goes from 900 to 600, a 300 px leftward drag, wider than the 200 px menu, at event
        // times 0, 10 and 20 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 900, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 600, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 600, y, 0));

        assertTrue(row.isMenuOpen());
    }

    private static SwipeMenuRecyclerView list(List<String> taps) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuRecyclerView list = new SwipeMenuRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The creator ignores the left menu and viewType, so every row gets the same single right
        // item.
        list.setSwipeMenuCreator((left, right, viewType) ->
                right.addMenuItem(new SwipeMenuItem(activity).setText("Delete").setTextColor(Color.WHITE)
                        .setBackgroundColor(Color.RED).setWidth(200).setHeight(ViewGroup.LayoutParams.MATCH_PARENT)));
        // The bridge supplies the side, the row's adapter position and the item's index within the
        // menu.
        list.setSwipeMenuItemClickListener(bridge ->
                taps.add("menu " + bridge.getDirection() + " row " + bridge.getAdapterPosition() + " item " + bridge.getPosition()));
        // The item view reaching onBindViewHolder is the SwipeMenuLayout wrapper, so the row's
        // TextView is reached through getContentView.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass is needed.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) ((SwipeMenuLayout) holder.itemView).getContentView()).setText("Room " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // The list fills the activity at a fixed 1080×1920, matching the measure and layout below.
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 1920));
        // An explicit measure and layout make the list create its rows as children before the
        // tests read them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
