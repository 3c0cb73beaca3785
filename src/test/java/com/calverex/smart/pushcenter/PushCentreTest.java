/*
 * Drives the push centre service, found by interface through MicroContext, under Robolectric. Each
 * test initialises ThingWrapper and ThingHomeSdk on the application, hands the service a push or
 * an alarm, and drains the main looper. The outcome is read back from Robolectric shadows: either
 * the application's latest PopupWindow or the next activity intent started from the application or
 * from a page. In these tests a push over a plain FragmentActivity shows a popup, while the same
 * kind of push over UserTipsActivity starts PopDialogActivity instead.
 */
package com.calverex.smart.pushcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.PushCenterService;
import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A push handed to the push centre, as a bundle hands it on. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PushCentreTest {

    /**
     * Builds a common push in which only msgId varies; the popup's title comes from ct and its
     * message from cc.
     */
    private static PushBean push(String msgId) {
        PushBean push = new PushBean();
        push.setC("common");
        push.setCt("Front door");
        push.setCc("The front door opened");
        push.setMsgId(msgId);
        push.setTs("1765770000");
        return push;
    }

    @Test
    public void aPushOverAnOpenPageShowsItsPopOnceItsIdIsNew() {
        SoLoader.setInTestMode();
        Application app = ApplicationProvider.getApplicationContext();
        ThingWrapper.init(app, (code, builder) -> { }, null);
        com.calverex.smart.home.sdk.ThingHomeSdk.init(app);
        // setupActivity leaves a resumed page in front for the popup to show over.
        Robolectric.setupActivity(FragmentActivity.class);
        PushCenterService centre = (PushCenterService) MicroContext.findServiceByInterface(PushCenterService.class.getName());

        centre.onPostData(push("m-1"));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertNotNull("the push shows over the page", pop);
        assertEquals("Front door", ((TextView) pop.getContentView().findViewById(R.id.tv_push_title)).getText().toString());

        // The same msgId again: the latest popup must be the very same object, meaning no new one
        // was made.
        centre.onPostData(push("m-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("a push seen before shows nothing", pop, shadowOf(app).getLatestPopupWindow());
    }

    /** A security alarm opens the alarm page with its title and its details' rows. */
    @Test
    public void aSecurityAlarmOpensTheAlarmPageWithItsDetails() {
        SoLoader.setInTestMode();
        Application app = ApplicationProvider.getApplicationContext();
        ThingWrapper.init(app, (code, builder) -> { }, null);
        com.calverex.smart.home.sdk.ThingHomeSdk.init(app);
        PushCenterService centre = (PushCenterService) MicroContext.findServiceByInterface(PushCenterService.class.getName());
        java.util.Map<String, Object> data = new java.util.HashMap<>();
        // bizType securityMsg is what the test relies on for the alarm page to open.
        data.put("bizType", "securityMsg");
        data.put("title", "Door opened");
        data.put("devId", "d1");
        data.put("dn", "Front door");
        data.put("et", "Opened");
        data.put("gn", "Flat");
        data.put("t", "08:00");
        com.calverex.smart.android.push.bean.PushAlarmBean alarm = new com.calverex.smart.android.push.bean.PushAlarmBean();
        alarm.setDatas(data);

        centre.parsePushAlarmBean(alarm);
        // The alarm page is started from the application, so its intent is read from the
        // application's shadow.
        android.content.Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(com.calverex.smart.pushcenter.view.PushAlarmActivity.class.getName(), opened.getComponent().getClassName());
        com.calverex.smart.pushcenter.view.PushAlarmActivity page =
                Robolectric.buildActivity(com.calverex.smart.pushcenter.view.PushAlarmActivity.class, opened).setup().get();
        assertEquals("Door opened", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The details list must hold four rows for this map.
        assertEquals(4, ((androidx.recyclerview.widget.RecyclerView) page.findViewById(R.id.id_recycler)).getAdapter().getItemCount());
    }

    /** Over a dialog-style page (e.g. the user tips page) a push opens the pop dialog page, which shows it and closes itself. */
    @Test
    public void aPushOverADialogStylePageOpensThePopDialogPage() {
        SoLoader.setInTestMode();
        Application app = ApplicationProvider.getApplicationContext();
        ThingWrapper.init(app, (code, builder) -> { }, null);
        com.calverex.smart.home.sdk.ThingHomeSdk.init(app);
        // UserTipsActivity is in front, and the dialog page is expected to be started from it, so
        // its intent is read from the tips page's shadow.
        UserTipsActivity tips = Robolectric.setupActivity(UserTipsActivity.class);
        PushCenterService centre = (PushCenterService) MicroContext.findServiceByInterface(PushCenterService.class.getName());

        PushBean push = push("m-2");
        // A new msgId and a new ts, so this push counts as unseen.
        push.setTs("1765800000");
        centre.onPostData(push);
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent started = shadowOf(tips).getNextStartedActivity();
        assertEquals(com.calverex.smart.pushcenter.view.PopDialogActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent and set up, the dialog page shows the push in a
        // PopupWindow once the looper is drained.
        android.app.Activity pop = Robolectric.buildActivity(com.calverex.smart.pushcenter.view.PopDialogActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertEquals("The front door opened", ((TextView) window.getContentView().findViewById(R.id.tv_push_msg)).getText().toString());
        // Four seconds of looper time pass, after which the dialog page must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertTrue(pop.isFinishing());
    }

    /**
     * Public, static and with the default constructor, so Robolectric can create it by reflection;
     * it only gives the test a page of its own class to be in front.
     */
    public static class UserTipsActivity extends FragmentActivity {
    }
}
