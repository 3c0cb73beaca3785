/*
 * Tests the personal-centre red-dot service. Observers registered for a bitmask of dot types get
 * one combined status, feedback count requests report back, and the profile tab indicator from
 * PersonalTabGetterNew shows or hides its red point. The DIY-home test feeds pack values through
 * the DiyHome class and registers a cell config service whose menu has the family row alone. It
 * resets the switch in finally.
 */
package com.calverex.smart.personal.center.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.archer.api.extension.CustomCell;
import com.calverex.smart.archer.api.extension.ICellShow;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.personal.PersonalTabGetterNew;
import com.calverex.smart.personal.center.plug.api.IPersonalRedDotService;
import com.calverex.smart.personal.center.plug.api.IPlugPersonalCenterCellConfigService;
import com.calverex.smart.personal.core.PersonalCore;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterRedDotServiceTest {

    @Test
    public void anObserverSeesTheCombinedStatusOfItsTypesAndTheFeedbackCount() {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        IPersonalRedDotService service = MicroContext.getServiceManager()
                .findServiceByInterface(IPersonalRedDotService.class.getName());
        List<Boolean> seen = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        // The OR of MESSAGE and FEEDBACK subscribes one observer to both types, and it receives a
        // single boolean for their combined state. The lambdas return Unit because the callbacks
        // are Kotlin function types.
        service.registerRedDotObserver(IPersonalRedDotService.MESSAGE | IPersonalRedDotService.FEEDBACK, isNew -> {
            seen.add(isNew);
            return kotlin.Unit.INSTANCE;
        });

        // The message dot turns on, so the first entry seen is true.
        service.notifyRedDotStatusChanged(IPersonalRedDotService.MESSAGE, true);
        // The count arrives only after the looper idles below. The second entry seen is still true
        // because the message dot is on.
        service.requestFeedbackNew(count -> {
            counts.add(count);
            return kotlin.Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper();
        service.notifyRedDotStatusChanged(IPersonalRedDotService.MESSAGE, false);

        // Exactly one count report and three status reports: message on, feedback result, message
        // off.
        assertEquals(1, counts.size());
        assertEquals(3, seen.size());
        assertTrue(seen.get(0));
        assertTrue(seen.get(1));
        // With the message dot off, the combined status rests on feedback alone. It is true only
        // for a count above zero, so 2 gives true and 0 gives false.
        assertEquals(counts.get(0) > 0, seen.get(2));
    }

    /** A host app with DIY homes (the pack switches); switched off again when the test ends. */
    public static class DiyHome {
        public static boolean open_diyHome = true;
        public static String diyHomeMode = "1";
    }

    @Test
    public void theProfileTabOfADiyHomeShowsItsDotButNotTheNewsOfCellsItsMenuLacks() {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        // Set again here because the finally block of an earlier run of this test leaves the
        // static field false.
        DiyHome.open_diyHome = true;
        // The static fields of DiyHome are handed to PackConfig as a source of pack values.
        PackConfig.addValueDelegate(DiyHome.class);
        // a host app whose me tab lists the family row alone: no message centre, no customer service
        ThingWrapper.registerService(IPlugPersonalCenterCellConfigService.class, new IPlugPersonalCenterCellConfigService() {
            @Override
            public List<CustomCell> replaceCells() {
                return Collections.emptyList();
            }

            @Override
            public List<ICellShow> replaceShows() {
                return Collections.emptyList();
            }

            @Override
            public String replaceConfigFile() {
                // One menu group holding only the family cell, so the tab has no message row.
                return "[{\"name\":\"personal_center_menu_list_group\",\"items\":[{\"cellType\":\"personal_center_family\"}]}]";
            }
        });
        IPersonalRedDotService service = MicroContext.getServiceManager()
                .findServiceByInterface(IPersonalRedDotService.class.getName());
        try {
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            // The indicator view is cast to ITabItemUi to reach its red point view.
            ITabItemUi tab = (ITabItemUi) new PersonalTabGetterNew().getIndicatorView(activity);
            ShadowLooper.idleMainLooper();
            // Idling lets the tab apply the DIY home status before its visibility is read.
            assertEquals("the DIY home's news is not read yet", View.VISIBLE, tab.getRedPointView().getVisibility());

            PersonalCore.INSTANCE.readDiyHomeRedDot();
            // After the DIY dot is marked read, a fresh request with no callback makes the tab
            // recompute, and the point hides.
            service.requestDiyHomeNew(null);
            assertEquals(View.GONE, tab.getRedPointView().getVisibility());
            // Message news arrives, but the point stays hidden because the configured menu has no
            // message row.
            service.notifyRedDotStatusChanged(IPersonalRedDotService.MESSAGE, true);
            assertEquals("the tab has no message row to read it in", View.GONE, tab.getRedPointView().getVisibility());
        } finally {
            // Reset in finally so later tests see DIY homes switched off even when an assertion
            // fails.
            DiyHome.open_diyHome = false;
        }
    }
}
