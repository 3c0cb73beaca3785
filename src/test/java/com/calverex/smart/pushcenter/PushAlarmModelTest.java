/*
 * Checks that PushAlarmModel maps a device id to the home that holds it. The test builds a
 * LocalCloud account with one home, starts a session and binds a device into that home. It then
 * asks the model about that device and about an id never bound. Answers come back as Messages
 * through a SafeHandler on the main looper, so the looper is drained before they are read. The
 * first answer carries a Result whose object is a map with the GroupBean under "bean" and the link
 * under "link"; the second carries the fail code.
 */
package com.calverex.smart.pushcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.pushcenter.bean.GroupBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import com.facebook.soloader.SoLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PushAlarmModelTest {

    @Test
    @SuppressWarnings("unchecked")
    public void alarmOfADeviceFindsTheHomeItBelongsTo() {
        SoLoader.setInTestMode();
        Application app = ApplicationProvider.getApplicationContext();
        ThingWrapper.init(app, null, null);
        ThingHomeSdk.init(app);
        LocalCloud cloud = LocalCloud.get(app);
        LocalCloud.Account account = new LocalCloud.Account();
        account.user = new User();
        account.user.setUid("u-push");
        HomeBean home = new HomeBean();
        home.setHomeId(cloud.newId());
        home.setName("Beach house");
        account.homes.add(home);
        cloud.putAccount("push@example.com", account);
        cloud.startSession(account);
        // The device is bound into the home made above, so that home's id and name are what the
        // lookup must return.
        DeviceBean sensor = cloud.bindDevice(home.getHomeId(), 0, "Door sensor", "pid", 0);

        final List<Message> answers = new ArrayList<>();
        // Message.obtain(msg) copies each message, because the looper recycles the original once
        // the handler returns.
        PushAlarmModel model = new PushAlarmModel(app, new SafeHandler(msg -> answers.add(Message.obtain(msg))));
        model.getFamilyByDevice(sensor.getDevId(), "thingSmart://panel?devId=" + sensor.getDevId());
        // An id never bound; its answer must carry RESULT_GET_FAMILY_BY_DEVICE_FAIL as its what.
        model.getFamilyByDevice("no-such-device", "x");
        shadowOf(Looper.getMainLooper()).idle();

        // Answers are read in call order: index 0 for the bound device, index 1 for the unknown
        // id.
        Map<String, Object> data = (Map<String, Object>) ((Result) answers.get(0).obj).getObj();
        GroupBean group = (GroupBean) data.get("bean");
        assertEquals(home.getHomeId(), group.getId());
        assertEquals("Beach house", group.getName());
        assertEquals("thingSmart://panel?devId=" + sensor.getDevId(), data.get("link"));
        assertEquals("an unknown device fails", PushAlarmModel.RESULT_GET_FAMILY_BY_DEVICE_FAIL, answers.get(1).what);
        cloud.endSession();
    }
}
