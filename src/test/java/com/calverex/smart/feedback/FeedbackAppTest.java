package com.calverex.smart.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.feedback.base.activity.AddFeedbackActivity;
import com.calverex.smart.feedback.base.activity.ChooseFeedbackTypeActivity;
import com.calverex.smart.feedback.base.activity.FeedbackActivity;
import com.calverex.smart.feedback.base.activity.PersonHelperHyActivity;
import com.calverex.smart.feedback.base.activity.FeedbackListActivity;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAppTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackFiledThroughItsRouteShowsInTheList() {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        Bundle extras = new Bundle();
        extras.putString("hdId", "dev-1");
        UrlRouter.execute(UrlRouter.makeBuilder(host, FeedbackRouter.ACTIVITY_ADD_FEEDBACK, extras));
        idle();
        Intent add = shadowOf(host).getNextStartedActivity();
        assertEquals(AddFeedbackActivity.class.getName(), add.getComponent().getClassName());

        AddFeedbackActivity form = Robolectric.buildActivity(AddFeedbackActivity.class, add).setup().get();
        form.findViewById(R.id.btn_feedback_submit).performClick();
        idle();
        assertTrue(!form.isFinishing());
        ((EditText) form.findViewById(R.id.et_feedback_content)).setText("The lamp stays off");
        form.findViewById(R.id.btn_feedback_submit).performClick();
        idle();
        assertTrue(form.isFinishing());

        UrlRouter.execute(UrlRouter.makeBuilder(host, FeedbackRouter.ACTIVITY_FEEDBACK_LIST));
        idle();
        Intent list = shadowOf(host).getNextStartedActivity();
        FeedbackListActivity page = Robolectric.buildActivity(FeedbackListActivity.class, list).setup().get();
        idle();
        ListView rows = page.findViewById(R.id.lv_feedback);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(String.valueOf(rows.getAdapter().getItem(0)).endsWith("The lamp stays off"));
    }

    @Test
    public void helpPageOpensTheHelpCentreAndAFormWhoseKindComesFromTheChooser() {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        UrlRouter.execute(UrlRouter.makeBuilder(host, FeedbackRouter.ACTIVITY_HELP_AND_FEEDBACK));
        idle();
        FeedbackActivity help = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        help.findViewById(R.id.tv_help_center).performClick();
        idle();
        assertEquals(PersonHelperHyActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());

        help.findViewById(R.id.tv_add_feedback).performClick();
        idle();
        AddFeedbackActivity form = Robolectric.buildActivity(AddFeedbackActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.tv_feedback_type).performClick();
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(form).getNextStartedActivityForResult();
        ChooseFeedbackTypeActivity chooser = Robolectric.buildActivity(ChooseFeedbackTypeActivity.class, ask.intent).setup().get();
        ListView kinds = chooser.findViewById(R.id.lv_feedback);
        kinds.performItemClick(null, 1, 1);
        assertTrue(chooser.isFinishing());
        shadowOf(form).receiveResult(ask.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(app.getResources().getStringArray(R.array.feedback_types)[1],
                ((TextView) form.findViewById(R.id.tv_feedback_type)).getText().toString());
    }
}
