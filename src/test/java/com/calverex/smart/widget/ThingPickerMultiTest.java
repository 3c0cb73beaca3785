/*
 * Checks ThingPickerMulti, a three-wheel picker, against a fixed tree of regions, cities and
 * districts. Each test builds a fresh picker over regions() data through pickerWith. The picker's
 * listener appends the three names it receives to the reported list, so the report from setData
 * fills indexes 0 to 2 and a later wheel change fills 3 to 5. Wheel moves are simulated in two
 * steps: the test sets a wheel's value, then calls the picker's onValueChange by hand with the old
 * and new values.
 */
package com.calverex.smart.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.calverex.smart.widget.bean.ThingPickerMultiBean;
import com.calverex.smart.widget.bean.ThingPickerMultiListBean;
import com.calverex.smart.widget.bean.ThingPickerMultiListSubBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThingPickerMultiTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Collects the names from every listener call in order. JUnit creates a new test object for
     * each test method, so each test starts with an empty list.
     */
    private final List<String> reported = new ArrayList<>();

    /** Four regions with two cities each; each city has two districts. The second region's second city's
     * second district is chosen. */
    private static ThingPickerMultiBean regions() {
        ThingPickerMultiBean data = new ThingPickerMultiBean();
        data.array = new ArrayList<>();
        for (String region : new String[]{"North", "South", "East", "West"}) {
            ThingPickerMultiListBean entry = new ThingPickerMultiListBean();
            entry.name = region;
            entry.multiArray = new ArrayList<>();
            for (int c = 1; c <= 2; c++) {
                ThingPickerMultiListSubBean city = new ThingPickerMultiListSubBean();
                city.name = region + " city " + c;
                // Districts are named from their city, so index 1 of "South city 2" is "South city
                // 2 harbour", the string the first assertion expects.
                city.array = new String[]{city.name + " centre", city.name + " harbour"};
                city.selectIndex = 1;
                entry.multiArray.add(city);
            }
            entry.selectIndex = 1;
            data.array.add(entry);
        }
        data.selectIndex = 1;
        return data;
    }

    private ThingPickerMulti pickerWith(ThingPickerMultiBean data) {
        ThingPickerMulti picker = new ThingPickerMulti(activity);
        // Each call appends its three names, which flattens every report into one list of three
        // entries per call.
        picker.setData(data, (one, two, three) -> reported.addAll(Arrays.asList(one, two, three)));
        return picker;
    }

    @Test
    public void settingTheDataReportsTheNamesTheWheelsShow() {
        pickerWith(regions());
        // Only the setData report is expected, so setting the data must call the listener exactly
        // once.
        assertEquals(Arrays.asList("South", "South city 2", "South city 2 harbour"), reported);
    }

    @Test
    public void threeRegionsShowAllThreeWheels() {
        ThingPickerMultiBean data = regions();
        // Removing index 3 drops West and leaves three regions, the count at which both outer
        // wheels are checked.
        data.array.remove(3);
        ThingPickerMulti picker = pickerWith(data);
        assertEquals(View.VISIBLE, picker.findViewById(com.calverex.smart.baseuicomponents.R.id.picker_one).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(com.calverex.smart.baseuicomponents.R.id.picker_three).getVisibility());
    }

    @Test
    public void movingTheSecondWheelFirstListsTheChosenRegionsDistricts() {
        ThingPickerMulti picker = pickerWith(regions());
        ThingPicker cities = picker.findViewById(com.calverex.smart.baseuicomponents.R.id.picker_two);
        cities.setValue(0);
        // The city wheel goes from 1 to 0 while the region stays South, so city 1 now shows. Its
        // district index is still 1, which gives "South city 1 harbour".
        picker.onValueChange(cities, 1, 0);
        // subList(3, 6) skips the three names from the setData report and takes only the second
        // report.
        assertEquals(Arrays.asList("South", "South city 1", "South city 1 harbour"), reported.subList(3, 6));
    }

    @Test
    public void movingTheFirstWheelListsTheDistrictsOfTheCityItShows() {
        ThingPickerMulti picker = pickerWith(regions());
        ThingPicker regionWheel = picker.findViewById(com.calverex.smart.baseuicomponents.R.id.picker_one);
        regionWheel.setValue(2);
        // The region wheel goes from 1 to 2, which is East. The expected "East city 2 harbour"
        // keeps city index 1 and district index 1, the same indexes that East's own beans
        // preselect.
        picker.onValueChange(regionWheel, 1, 2);
        assertEquals(Arrays.asList("East", "East city 2", "East city 2 harbour"), reported.subList(3, 6));
    }
}
