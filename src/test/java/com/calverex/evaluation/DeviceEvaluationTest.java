/*
 * Robolectric test of device rating for one signed-in user's device. With the cloud's labels
 * configured, the evaluation service reports the device as rateable, and the "EvaluationDevice"
 * route opens the rating page. After four stars, a like and a commit, the same route opens the
 * last-rating page carrying that rating. Setup and teardown initialise the SDK and wrapper and end
 * the local cloud session.
 */
package com.calverex.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calverex.evaluation.activity.EvaluationDeviceActivity;
import com.calverex.evaluation.activity.LastEvaluationActivity;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean;
import com.calverex.smart.device.evaluation.plug.api.AbsDeviceEvaluationService;
import com.calverex.smart.device.evaluation.plug.api.IDeviceEvaluationCallback;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.CloudEvaluation;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceEvaluationTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
    }

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
    }

    /**
     * Runs everything queued on the main looper. The service's answer, the route and the page's
     * clicks all need it before their results can be checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The route opens the rating page; a rating sent from it makes the route open the last rating. */
    @Test
    public void aDeviceIsRatedThenItsRatingIsShown() throws Exception {
        String devId = DevOfflineReminderServiceTest.userWithDevice(app, "eva@example.com").getDevId();
        // The local cloud's rating labels, one entry here, are set before any rating call.
        CloudEvaluation.configureLabels(4, JSON.parseArray("[{\"id\":\"l1\",\"label\":\"Quiet\"}]"));
        AbsDeviceEvaluationService service = MicroContext.findServiceByInterface(AbsDeviceEvaluationService.class.getName());
        List<Object> answers = new ArrayList<>();
        // answers takes either the Boolean or the error code, so get(0) is true only if success
        // was reported first.
        service.isSupportEvaluation(devId, new IDeviceEvaluationCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                answers.add(data);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                answers.add(errorCode);
            }
        });
        idle();
        assertEquals(true, answers.get(0));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("devId", devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "EvaluationDevice", params));
        idle();
        // The route only starts the rating page, and Robolectric captures the intent, so the page
        // is built separately below.
        Intent rate = shadowOf(host).getNextStartedActivity();
        assertEquals(EvaluationDeviceActivity.class.getName(), rate.getComponent().getClassName());

        // The page gets the device id as extra "deviceId", a different key from the route's
        // "devId" parameter.
        EvaluationDeviceActivity page = Robolectric.buildActivity(EvaluationDeviceActivity.class,
                new Intent(app, EvaluationDeviceActivity.class).putExtra("deviceId", devId)).setup().get();
        idle();
        page.findViewById(R.id.iv_star4).performClick();
        idle();
        page.findViewById(R.id.iv_like).performClick();
        page.findViewById(R.id.tv_commit).performClick();
        idle();
        // Advances the main looper's clock by three seconds, so delayed work after the commit,
        // such as the page finishing, gets to run.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(page.isFinishing());

        Thread.sleep(600); // the route drops a second tap within half a second
        // A rating now exists, so the same route opens the last-rating page instead.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "EvaluationDevice", params));
        idle();
        Intent last = shadowOf(host).getNextStartedActivity();
        assertEquals(LastEvaluationActivity.class.getName(), last.getComponent().getClassName());
        // The saved rating travels as a Serializable extra named "lastEvaluation".
        UserEvaluationBean rating = (UserEvaluationBean) last.getSerializableExtra("lastEvaluation");
        // The score of 4 matches the fourth star tapped above.
        assertEquals(4, rating.getScore());
        assertEquals(2, rating.getRecommend()); // the like button: recommended
    }
}
