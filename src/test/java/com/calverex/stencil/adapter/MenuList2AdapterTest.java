/*
 * Tests MenuList2Adapter without a RecyclerView by calling onCreateViewHolder and onBindViewHolder
 * directly with a bare FrameLayout parent. row() builds each item as an IMenuBean wrapped in a
 * MenuBean with the same tag and a switch mode. Both tests record switch and row-click callbacks
 * as strings in one events list, so binding, which must report nothing, can be told apart from
 * tapping. The second test binds one holder to two rows in turn, as recycling would, to check that
 * the first row's switch setup does not carry over to the second.
 */
package com.calverex.stencil.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.calverex.smart.uiadapter.R;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.stencil.bean.IMenuBean;
import com.calverex.stencil.bean.MenuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuList2AdapterTest {

    /**
     * The tag is set on both the inner data and the wrapper because the two listeners read a tag
     * from the object each one receives. Only switch mode 0 marks the data clickable through
     * setClick.
     */
    private static MenuBean row(String tag, String title, String subTitle, int switchMode) {
        IMenuBean data = new IMenuBean();
        data.setTag(tag);
        data.setTitle(title);
        data.setSubTitle(subTitle);
        data.setClick(switchMode == 0);
        MenuBean bean = new MenuBean();
        bean.setData(data);
        bean.setTag(tag);
        bean.setSwitchMode(switchMode);
        return bean;
    }

    /** A settings list: a row that opens a page shows its subtitle, a switch row shows its state, and
     * tapping the switch or the row tells the page which row it was. */
    @Test
    public void rowsShowSubtitleOrSwitchAndReportTaps() {
        // The SDK and the wrapper are set up, with no-op callbacks, before the activity and the
        // adapter exist.
        ThingSdk.init(RuntimeEnvironment.getApplication());
        ThingWrapper.init(RuntimeEnvironment.getApplication(), (code, builder) -> { }, name -> { });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An AppCompat theme is applied to the activity before the adapter inflates any row.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        MenuList2Adapter adapter = new MenuList2Adapter(activity);
        MenuBean open = row("TAG_TIME", "Time", "22:00-07:00", 0);
        // Null subtitle and mode 1, so setClick(false) leaves this row's data unclickable.
        MenuBean push = row("TAG_PUSH", "Push", null, 1);
        List<String> events = new ArrayList<>();
        adapter.setOnSwitchCheckedListener((bean, checked) -> events.add(bean.getTag() + "=" + checked));
        adapter.setmOnItemClickListener(data -> events.add("open " + data.getTag()));
        adapter.setData(Arrays.asList(open, push));

        FrameLayout parent = new FrameLayout(activity);
        // View type 0 is passed for both rows, and each row gets its own holder here.
        MenuList2Adapter.ViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        MenuList2Adapter.ViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);
        // showing the row's state is no tap: the page is told nothing
        assertTrue(events.isEmpty());

        TextView sub = first.itemView.findViewById(R.id.menu_list_sub_title);
        assertEquals(View.VISIBLE, sub.getVisibility());
        assertEquals("22:00-07:00", sub.getText().toString());
        assertEquals(View.GONE, first.itemView.findViewById(R.id.sb_subtitle).getVisibility());
        assertEquals("Time", ((TextView) first.itemView.findViewById(R.id.menu_list_title)).getText().toString());

        SwitchButton sw = second.itemView.findViewById(R.id.sb_subtitle);
        assertEquals(View.VISIBLE, sw.getVisibility());
        // The Push switch is bound checked, yet the events list stayed empty, so setting the bound
        // state does not call the switch listener.
        assertTrue(sw.isChecked());
        // Turning the switch off by code does report, as "TAG_PUSH=false", unlike binding.
        sw.setChecked(false);
        // Clicking the Time row's item view reports "open TAG_TIME" through the item-click
        // listener, after the switch event.
        first.itemView.performClick();
        assertEquals(Arrays.asList("TAG_PUSH=false", "open TAG_TIME"), events);
        // getItem returns the same MenuBean instance that was passed to setData.
        assertSame(push, adapter.getItem(1));
    }

    /** A row view that showed a switch fixed on is reused for a switch the user may turn: it shows
     * the row's state without telling the page, can be tapped, and the fixed row's note is gone. */
    @Test
    public void aReusedFixedSwitchRowCanBeTurned() {
        ThingSdk.init(RuntimeEnvironment.getApplication());
        ThingWrapper.init(RuntimeEnvironment.getApplication(), (code, builder) -> { }, name -> { });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        MenuList2Adapter adapter = new MenuList2Adapter(activity);
        // This row is bound first into the same holder that the Push row then reuses, so any state
        // it leaves on the switch or its note would show in the checks below.
        MenuBean fixed = row("TAG_SYSTEM", "System", null, 17);
        fixed.setSwitchSubTitle("Always on");
        MenuBean push = row("TAG_PUSH", "Push", null, 2);
        List<String> events = new ArrayList<>();
        adapter.setOnSwitchCheckedListener((bean, checked) -> events.add(bean.getTag() + "=" + checked));
        adapter.setData(Arrays.asList(fixed, push));

        MenuList2Adapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Binding position 0 and then 1 into one holder mirrors recycling. Every check after this
        // concerns what the second bind left.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        SwitchButton sw = holder.itemView.findViewById(R.id.sb_subtitle);
        // The Push row, mode 2, must come out unchecked, clickable and fully opaque, with the
        // sb_subtitle_text note hidden.
        assertFalse(sw.isChecked());
        assertTrue(sw.isClickable());
        assertEquals(1f, sw.getAlpha(), 0f);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.sb_subtitle_text).getVisibility());
        assertTrue(events.isEmpty());
        // performClick turns the unchecked switch on, which is the only event recorded.
        sw.performClick();
        assertEquals(Arrays.asList("TAG_PUSH=true"), events);
    }
}
