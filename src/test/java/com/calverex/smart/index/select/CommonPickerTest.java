/*
 * Exercises the index picker through CommonPicker with real layouts: a search that narrows the
 * list to a tapped pick, a back-arrow cancel, and a side letter bar that scrolls the list to a
 * section. Each test shows the picker from a fresh FragmentActivity and idles the main looper so
 * the dialog fragment is attached. It then drives views in the dialog's decor view. The callbacks
 * append to the heard list, so each test compares the exact sequence of callbacks it expects.
 * RecyclerViews are measured and laid out by hand, because their rows exist only after layout.
 */
package com.calverex.smart.index.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.index.select.api.IThingOptionCallback;
import com.calverex.smart.index.select.api.IThingOptionEntity;
import com.calverex.smart.index.select.model.AreaOptionEntity;
import com.calverex.smart.widget.common.searchview.ThingCommonSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The index picker as the scene's city chooser shows it: options by section, a search, a pick or a cancel. */
@RunWith(RobolectricTestRunner.class)
public class CommonPickerTest {
    /**
     * JUnit makes a new instance for each test, so the list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Berlin and Bonn share the letter B, and Paris is the only name that contains "par".
     */
    private IndexSelectDialogFragment show(FragmentActivity host) {
        return show(host, new ArrayList<>(Arrays.asList(
                new AreaOptionEntity("Berlin", "1", "berlin", "c1"),
                new AreaOptionEntity("Paris", "2", "paris", "c2"),
                new AreaOptionEntity("Bonn", "3", "bonn", "c3"))));
    }

    private IndexSelectDialogFragment show(FragmentActivity host, List<IThingOptionEntity> cities) {
        // The bundle initialiser gets no-op callbacks, and the picker is built only after it has
        // run.
        BizBundleInitializer.init(host.getApplication(), (code, builder) -> { }, name -> { });
        CommonPicker.from(host).addAllOption(cities).setEnableSearch(true).setTitle("City")
                .setOnPickListener(new IThingOptionCallback() {
                    @Override
                    public void onPickCallback(int position, IThingOptionEntity data) {
                        heard.add("pick " + data.getOptionName());
                    }

                    @Override
                    public void onLocateCallback() {
                        heard.add("locate");
                    }

                    @Override
                    public void onCancel() {
                        heard.add("cancel");
                    }
                }).show();
        // Idling commits the fragment transaction, after which the fragment can be found under the
        // tag "CityPicker".
        ShadowLooper.idleMainLooper();
        return (IndexSelectDialogFragment) host.getSupportFragmentManager().findFragmentByTag("CityPicker");
    }

    /**
     * Measures the list with exact specs of 1080×1920 and lays it out, so that it creates rows;
     * before this, getChildAt finds no rows.
     */
    private static RecyclerView laidOut(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aSearchNarrowsTheOptionsAndATapPicksOne() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        IndexSelectDialogFragment picker = show(host);
        View root = picker.getDialog().getWindow().getDecorView();
        // All three options are in the default list before any search.
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.is_default_recyclerview)).getAdapter().getItemCount());

        ((ThingCommonSearchView) root.findViewById(R.id.thing_common_sv)).getCommonClearEditText().setEditTextStr("par");
        ShadowLooper.idleMainLooper();
        RecyclerView found = laidOut(root, R.id.is_selected_recyclerview);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Paris", ((TextView) found.getChildAt(0).findViewById(R.id.is_item_name)).getText().toString());
        // Tapping the only result should report it once and dismiss the picker.
        found.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("pick Paris"), heard);
        assertFalse(picker.isAdded());
    }

    @Test
    public void theBackArrowCancels() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        IndexSelectDialogFragment picker = show(host);
        picker.getDialog().getWindow().getDecorView()
                .findViewById(com.calverex.smart.uispecs.R.id.iv_menu_left_1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("cancel"), heard);
        // The dismissal may still be in progress when the assertion runs, so either removing or
        // already removed is accepted.
        assertTrue(picker.isRemoving() || !picker.isAdded());
    }

    @Test
    public void touchingALetterOfTheSideBarScrollsToItsSection() {
        // Builds 26 letters × 3 = 78 cities, from "Atown 1" to "Ztown 3", each with a
        // letter-and-number id such as "P1".
        List<IThingOptionEntity> cities = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            for (int i = 1; i <= 3; i++) {
                String name = c + "town " + i;
                cities.add(new AreaOptionEntity(name, c + "" + i, name.toLowerCase(), c + "" + i));
            }
        }
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        View root = show(host, cities).getDialog().getWindow().getDecorView();
        View bar = root.findViewById(R.id.is_side_index_bar);
        // The bar is 60 wide, and the padding is added to its height, so the letter area is
        // exactly 2600 tall.
        bar.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2600 + bar.getPaddingTop() + bar.getPaddingBottom(), View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 60, 2600 + bar.getPaddingTop() + bar.getPaddingBottom());
        // the letters share the bar's height (less the navigation bar's): P is the 16th
        float letter = (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()
                - com.calverex.smart.index.select.util.ScreenUtil.getNavigationBarHeight(host)) / 27f;
        // P sits at index 15 counting from A = 0, and 15.5 slots puts the touch in the middle of
        // P's slot: about 1492.6 px below the top padding when the navigation bar is 0.
        float y = bar.getPaddingTop() + letter * 15.5f;
        // The touch is at x = 30, the middle of the 60-wide bar.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 30, y, 0));
        TextView overlay = root.findViewById(R.id.is_overlay);
        // While the bar is touched, the overlay shows the letter under the finger.
        assertEquals("P", overlay.getText().toString());
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 30, y, 0));
        // Lifting the finger hides the overlay.
        assertEquals(View.GONE, overlay.getVisibility());

        // The list is laid out after the scroll, so the first fully visible row must be the first
        // P city.
        RecyclerView list = laidOut(root, R.id.is_default_recyclerview);
        int first = ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        assertEquals("Ptown 1", ((TextView) list.findViewHolderForAdapterPosition(first).itemView
                .findViewById(R.id.is_item_name)).getText().toString());
    }
}
