/*
 * Tests the country selection service found through MicroContext after the SDK and wrapper start.
 * One test reads the phone's default country and looks up codes and names in both directions. The
 * other test opens the picker through gotoCountryListPage and builds the started
 * CountryListActivity from its intent. It then filters the list by typed text, taps the only
 * remaining row, and checks that the callback, the result intent and the finishing page all carry
 * the chosen country.
 */
package com.calverex.smart.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.country.select.R;
import com.calverex.smart.country.select.activity.CountryListActivity;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.api.bean.CountryRespBean;
import com.calverex.smart.country.select.api.service.CountrySelectService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountrySelectServiceTest {

    /**
     * Runs everything queued on the main looper, so posted list updates land before the assertions
     * read them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each test calls this first, because the SDK and wrapper must be started before the
     * MicroContext lookup; a null service fails at once with the message given.
     */
    private static CountrySelectService service() {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        CountrySelectService service = MicroContext.findServiceByInterface(CountrySelectService.class.getName());
        assertNotNull("the route table serves the country service", service);
        return service;
    }

    /** Sign-up and member pages start with the phone's country and its phone code. */
    @Test
    public void thePhonesCountryComesFromTheCountryList() {
        CountrySelectService service = service();
        CountryData data = service.getCountryData(RuntimeEnvironment.getApplication());
        // In the test environment's locale the phone's country resolves to the United States,
        // phone code 1.
        assertEquals("1", data.getCountryCode());
        assertEquals("United States", data.getCountryName());
        assertEquals("49", service.getCountryNum("DE"));
        assertEquals("Germany", service.getCountryName("49"));
        // An unknown phone code gives an empty name, not null.
        assertEquals("", service.getCountryName("0"));
    }

    /** The picker lists the cloud's countries, filters them by the search text and hands the tapped one back. */
    @Test
    public void thePickerReturnsTheTappedCountry() {
        CountrySelectService service = service();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<CountryRespBean> picked = new ArrayList<>();
        // picked::add collects each country the picker hands back, and US is passed along with the
        // calling activity.
        service.gotoCountryListPage(caller, "US", picked::add);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull("route country_list opens the picker", started);
        assertEquals(CountryListActivity.class.getName(), started.getComponent().getClassName());

        // The picker is built from the very intent the service started, so extras set by the
        // service reach it.
        ActivityController<CountryListActivity> controller = Robolectric.buildActivity(CountryListActivity.class, started).setup();
        idle();
        CountryListActivity picker = controller.get();
        RecyclerView list = picker.findViewById(R.id.rv_country_list);
        // More than ten rows shows that the full list loaded before any filtering.
        assertTrue(list.getAdapter().getItemCount() > 10);

        ((EditText) picker.findViewById(R.id.et_country_search)).setText("germ");
        // Idling lets the search filtering finish; the text germ leaves exactly one country.
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // RecyclerView creates no child views until it is measured and laid out, so getChildAt(0)
        // needs these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_country_name);
        assertEquals("Germany", name.getText().toString());
        list.getChildAt(0).performClick();
        idle();

        assertEquals(1, picked.size());
        // getC() holds the phone code, 49 for Germany, which matches getCountryNum("DE") in the
        // first test.
        assertEquals("49", picked.get(0).getC());
        // The same code also goes back to the caller under the PHONE_CODE extra, and the picker
        // finishes itself.
        assertEquals("49", shadowOf(picker).getResultIntent().getStringExtra("PHONE_CODE"));
        assertTrue(picker.isFinishing());
    }
}
