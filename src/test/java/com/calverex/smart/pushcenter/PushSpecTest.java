/*
 * Checks the push specs that PCenterRegister hands out and the CommonMeta their parser builds from
 * a PushCenterBean. A spec's parser takes the push and the spec itself, and yields the title, the
 * content, a router intent and the play media. The intent's url is the decoded link, or the
 * message centre when there is no link. One test also passes the meta to PCenterNotification and
 * reads the posted notification's sound from the shadow NotificationManager.
 */
package com.calverex.smart.pushcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.meta.CommonMeta;
import com.calverex.smart.pushcenter.register.PCenterRegister;
import com.calverex.smart.pushcenter.spec.IPushSpec;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PushSpecTest {

    @Test
    public void aPushOfAnyKindIsShownByTheCommonSpecAndOpensItsLinkOrTheMessageCentre() {
        SoLoader.setInTestMode();
        // Called only so the application exists before the register is used.
        ApplicationProvider.getApplicationContext();
        // An unknown kind still gets a spec, and its message type is the common one.
        IPushSpec spec = PCenterRegister.getInstance().getRegister("no_such_kind");
        assertEquals(CommonRegister.MSG_TYPE, spec.setMessageType());

        PushCenterBean push = new PushCenterBean();
        push.setMessageType("alarm");
        push.setMsgId("m1");
        push.setTitle("Door sensor");
        push.setContent("Door opened");
        // %3A, %2F, %3F and %3D decode to ':', '/', '?' and '=', which gives the url asserted
        // below.
        push.setLink("thingSmart%3A%2F%2Fpanel%3FdevId%3Dd1");
        push.setSound("doorbell");
        push.setShake(true);
        CommonMeta meta = spec.parser(push, spec);
        assertEquals("Door sensor", meta.getTitle());
        assertEquals("Door opened", meta.getContent());
        assertEquals("com.calverex.smart.action.router", meta.getIntent().getAction());
        assertEquals("thingSmart://panel?devId=d1", meta.getIntent().getStringExtra("url"));
        // msgId travels in a "params" Bundle beside the url.
        assertEquals("m1", meta.getIntent().getBundleExtra("params").getString("msgId"));
        assertTrue(meta.getPlayMedia().isShake());

        push.setLink(null);
        meta = spec.parser(push, spec);
        // With the link null, the url falls back to the router's scheme followed by
        // ://messageCenter.
        assertEquals(UrlRouter.getScheme() + "://messageCenter", meta.getIntent().getStringExtra("url"));
    }

    /** A link with a bare percent sign, which does not decode, is opened as it came. */
    @Test
    public void aPushWhoseLinkDoesNotDecodeOpensItAsItCame() {
        SoLoader.setInTestMode();
        ApplicationProvider.getApplicationContext();
        IPushSpec spec = PCenterRegister.getInstance().getRegister("alarm");
        PushCenterBean push = new PushCenterBean();
        push.setMsgId("m2");
        push.setLink("https://shop.example/sale?off=50%");
        assertEquals("https://shop.example/sale?off=50%", spec.parser(push, spec).getIntent().getStringExtra("url"));
    }

    /** A push whose sound is a media number rings that media's sound in its notification. */
    @Test
    public void aPushWithAMediaNumberRingsThatSound() {
        SoLoader.setInTestMode();
        android.app.Application app = ApplicationProvider.getApplicationContext();
        IPushSpec spec = PCenterRegister.getInstance().getRegister("alarm");
        PushCenterBean push = new PushCenterBean();
        push.setMsgId("m3");
        // The sound is given as a number rather than as a name.
        push.setSound("12");
        new com.calverex.smart.pushcenter.view.PCenterNotification().showNotification(app, spec.parser(push, spec));
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The test expects 12 to resolve to SHORTBELL's file: the only posted notification's sound
        // Uri, turned to a string, must equal medialFile.
        assertEquals(com.calverex.stencil.component.media.PlayMediaEnum.SHORTBELL.medialFile,
                String.valueOf(org.robolectric.Shadows.shadowOf(manager).getAllNotifications().get(0).sound));
    }
}
