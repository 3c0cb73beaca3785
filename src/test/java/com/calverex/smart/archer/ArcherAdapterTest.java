/*
 * Drives the Archer cell list under Robolectric: sort beans are built from group configs and a
 * cell-info map, then bound into default rows by the adapter. Other checks put a list manager on a
 * live activity with custom cells whose show results the test can flip. The list then reacts to
 * network events, lifecycle calls and updateCell. Cell visibility is settled off the main thread,
 * so waitFor alternates advancing the main looper with short real sleeps until the adapter list
 * matches. Each list-manager case ends by destroying its activity.
 */
package com.calverex.smart.archer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.base.event.NetWorkStatusEventModel;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.archer.adapter.ArcherAdapter;
import com.calverex.smart.archer.adapter.ArcherVH;
import com.calverex.smart.archer.anno.CellType;
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData;
import com.calverex.smart.archer.api.bean.IThingBaseData;
import com.calverex.smart.archer.api.cell.IArcherCell;
import com.calverex.smart.archer.api.extension.CustomCell;
import com.calverex.smart.archer.bean.ArcherCellInfoBean;
import com.calverex.smart.archer.bean.ArcherSortBean;
import com.calverex.smart.archer.utils.ArcherSortUtils;
import com.calverex.smart.sdk.ThingSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;

@RunWith(RobolectricTestRunner.class)
public class ArcherAdapterTest {

    /**
     * Do-nothing cell whose show always answers true and whose bound data is the title and
     * subtitle the default row is checked for.
     */
    public static class TitleCell implements IArcherCell {
        @Override public void onCreate(Context context) { }
        @Override public void onResume() { }
        @Override public void onPause() { }
        @Override public void onStop() { }
        @Override public void onDestroy() { }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { }
        @Override public void onSaveInstanceState(Bundle outState) { }
        @Override public void onRestoreInstanceState(Bundle savedInstanceState) { }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
        /**
         * Returning the Boolean directly, rather than suspending, completes the Kotlin suspend
         * call at once with that value.
         */
        @Override public Object show(Continuation<? super Boolean> continuation) { return true; }
        @Override public View onCreateView(ViewGroup parent) { return null; }
        /**
         * Only this cell produces bound data; its two strings are the ones read back from
         * def_title and def_subTitle.
         */
        @Override public IThingBaseData onBindView(View view) { return new IThingBaseData("Account", "alice"); }
    }

    /** A cell that counts its resumes and shows while shown is set. */
    public static class ShownCell extends TitleCell {
        /**
         * Volatile because show is read on the background thread that decides visibility while the
         * test thread flips it.
         */
        volatile boolean shown = true;
        /**
         * Counts every onResume the list forwards to this cell; read by the network-down case.
         */
        int resumed;

        @Override public void onResume() { resumed++; }
        @Override public Object show(Continuation<? super Boolean> continuation) { return shown; }
    }

    /**
     * A null header leaves the group without one; each item name becomes an Items entry with that
     * cell type.
     */
    private static ArcherConfigGroupData group(String name, String header, String... items) {
        ArcherConfigGroupData group = new ArcherConfigGroupData();
        group.setName(name);
        if (header != null) group.setHeader(item(header));
        List<ArcherConfigGroupData.Items> list = new ArrayList<>();
        for (String cell : items) list.add(item(cell));
        group.setItems(list);
        return group;
    }

    /** A list manager on the page for the configured groups, each named cell replaced by the given one. */
    private static ArcherListManager listOn(ComponentActivity page, List<ArcherConfigGroupData> groups, Object... namesAndCells) {
        // Arguments alternate name then cell, so the loop steps by two; an odd count or wrong type
        // fails with an index or cast exception.
        List<CustomCell> cells = new ArrayList<>();
        for (int i = 0; i < namesAndCells.length; i += 2) {
            cells.add(new CustomCell((String) namesAndCells[i], (IArcherCell) namesAndCells[i + 1]));
        }
        // The list manager gets its own fresh RecyclerView on the page and takes over the
        // configured groups and replacement cells.
        return new ArcherListManager.Builder().setActivity(page).setRecyclerView(new RecyclerView(page))
                .setArcherSortList(groups).setCustomCell(cells).build();
    }

    /**
     * Names in adapter order, which is what the visibility checks compare against.
     */
    private static List<String> shownNames(ArcherListManager list) {
        List<String> names = new ArrayList<>();
        for (ArcherSortBean bean : list.getMAdapterList()) names.add(bean.getName());
        return names;
    }

    /** Runs the main looper until the cells (shown on an IO thread) bring the condition about. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds, each advancing the looper 20 ms and sleeping 10 ms real time so the
        // background work can finish; the final assertion fails if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static ArcherConfigGroupData.Items item(String cellType) {
        ArcherConfigGroupData.Items item = new ArcherConfigGroupData.Items();
        item.setCellType(cellType);
        return item;
    }

    /**
     * Every info points at TitleCell and stores the CellType as its index, so only the name and
     * type differ between entries.
     */
    private static ArcherCellInfoBean info(String name, CellType type) {
        ArcherCellInfoBean info = new ArcherCellInfoBean();
        info.setName(name);
        info.setType(type.getIndex());
        info.setClazz(TitleCell.class.getName());
        return info;
    }

    @Test
    public void configuredCellsAreOrderedAndBoundIntoDefaultRows() {
        LauncherApplicationAgent.getInstance().onCreate(RuntimeEnvironment.getApplication());
        ArcherConfigGroupData group = new ArcherConfigGroupData();
        group.setName("account_group");
        group.setHeader(item("account_header"));
        // unknown_cell has no entry in the cell-info map built below.
        group.setItems(Arrays.asList(item("account_name"), item("unknown_cell")));
        HashMap<String, ArcherCellInfoBean> cells = new HashMap<>();
        cells.put("account_header", info("account_header", CellType.HEADER));
        cells.put("account_name", info("account_name", CellType.DEFAULT));

        // The second map, which is left empty, is passed between the groups and the cell infos.
        List<ArcherSortBean> sorts = ArcherSortUtils.INSTANCE.getAllArcherSortBeans(
                Collections.singletonList(group), new HashMap<>(), cells);
        // the unknown cell is left out; the header comes first and each gets its place as order
        assertEquals(2, sorts.size());
        assertEquals("account_header", sorts.get(0).getName());
        // With the header at index 0, account_name is second and its order is 1.
        assertEquals(1, sorts.get(1).getOrder());
        assertTrue(sorts.get(0).getGroup() instanceof DefaultArcherGroup);
        // Both beans share one group instance rather than each getting its own.
        assertSame(sorts.get(0).getGroup(), sorts.get(1).getGroup());

        ArcherAdapter adapter = new ArcherAdapter(sorts);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The view holder is built for the view type of position 1 and then bound at that same
        // position.
        ArcherVH row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        // The row's title and subtitle come from the IThingBaseData that TitleCell.onBindView
        // returns.
        assertEquals("Account", ((TextView) row.itemView.findViewById(R.id.def_title)).getText().toString());
        assertEquals("alice", ((TextView) row.itemView.findViewById(R.id.def_subTitle)).getText().toString());
    }

    @Test
    public void everyCellIsResumedAgainWhileTheNetworkIsDown() {
        LauncherApplicationAgent.getInstance().onCreate(RuntimeEnvironment.getApplication());
        ShownCell info = new ShownCell();
        ShownCell help = new ShownCell();
        ActivityController<ComponentActivity> page = Robolectric.buildActivity(ComponentActivity.class).setup();
        // One group with no header and two cells, each replaced by its own counting cell.
        listOn(page.get(), Collections.singletonList(group("device", null, "device_info", "help_and_feedback")),
                "device_info", info, "help_and_feedback", help);
        // The network-down event is posted on the SDK event bus after the list exists.
        ThingSdk.getEventBus().post(new NetWorkStatusEventModel(false));

        // The list is built after setup has already resumed the activity, and only this one pause
        // and resume follows, yet each cell must count two resumes.
        page.pause().resume();
        assertEquals(2, info.resumed);
        assertEquals(2, help.resumed);
        // Pausing, stopping and destroying the activity closes the lifecycle the list is attached
        // to.
        page.pause().stop().destroy();
    }

    @Test
    public void aSectionHeaderShowsAboveItsCellsWhileOneOfThemIsShown() throws InterruptedException {
        LauncherApplicationAgent.getInstance().onCreate(RuntimeEnvironment.getApplication());
        ShownCell info = new ShownCell();
        ShownCell header = new ShownCell();
        ShownCell help = new ShownCell();
        ShownCell manual = new ShownCell();
        // The header cell starts hidden, so the second group's header must not be listed at first.
        header.shown = false;
        ActivityController<ComponentActivity> page = Robolectric.buildActivity(ComponentActivity.class).setup();
        // The first group has no header; the second has section_other as its header over two
        // cells.
        ArcherListManager list = listOn(page.get(), Arrays.asList(group("device", null, "device_info"),
                        group("service", "section_other", "help_and_feedback", "product_instruction")),
                "device_info", info, "section_other", header, "help_and_feedback", help, "product_instruction", manual);
        // With the header's show returning false, only the three item cells appear, in config
        // order.
        waitFor(() -> shownNames(list).equals(Arrays.asList("device_info", "help_and_feedback", "product_instruction")));

        // the header comes up after its cells and takes its place above them
        header.shown = true;
        // updateCell is given the help cell, not the header, yet the header must appear after this
        // call.
        list.updateCell(help);
        waitFor(() -> shownNames(list).contains("section_other"));
        assertEquals(Arrays.asList("device_info", "section_other", "help_and_feedback", "product_instruction"), shownNames(list));

        // hiding one of the section's cells keeps the header over the other
        manual.shown = false;
        // Only manual's show result changed before this call; help still answers true.
        list.updateCell(manual);
        waitFor(() -> !shownNames(list).contains("product_instruction"));
        assertEquals(Arrays.asList("device_info", "section_other", "help_and_feedback"), shownNames(list));
        page.pause().stop().destroy();
    }
}
