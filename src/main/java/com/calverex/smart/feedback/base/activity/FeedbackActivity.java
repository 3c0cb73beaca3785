/*
 * A menu page with three rows. The feedback form and the feedback list open through UrlRouter, and
 * the help centre opens through the FeedbackService found in the service manager. Only the form
 * gets this page's extras, so device details passed here (hdId, hdType, deviceName) reach it.
 */
package com.calverex.smart.feedback.base.activity;

import android.os.Bundle;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.feedback.FeedbackRouter;
import com.calverex.smart.feedback.R;
import com.calverex.smart.feedback.api.FeedbackService;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * Help and feedback: file a feedback, see the feedback filed so far, or open the help centre.
 * The page's extras are handed on to the feedback form.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected String getPageName() {
        return "FeedbackActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_help);
        initToolbar();
        setTitle(getString(R.string.feedback_help_and_feedback));
        findViewById(R.id.tv_add_feedback).setOnClickListener(v -> UrlRouter.execute(UrlRouter
                .makeBuilder(this, FeedbackRouter.ACTIVITY_ADD_FEEDBACK)
                .putExtras(extras())));
        findViewById(R.id.tv_feedback_list).setOnClickListener(v -> UrlRouter.execute(UrlRouter
                .makeBuilder(this, FeedbackRouter.ACTIVITY_FEEDBACK_LIST)));
        findViewById(R.id.tv_help_center).setOnClickListener(v -> {
            FeedbackService service = MicroContext.getServiceManager()
                    .findServiceByInterface(FeedbackService.class.getName());
            // With no service registered, tapping the help row does nothing instead of failing.
            if (service != null) {
                service.jumpToWebHelpPage(this);
            }
        });
    }

    /**
     * Copies the intent's extras so the builder gets its own Bundle. A page started without extras
     * passes an empty one.
     */
    private Bundle extras() {
        Bundle extras = getIntent().getExtras();
        return extras == null ? new Bundle() : new Bundle(extras);
    }
}
