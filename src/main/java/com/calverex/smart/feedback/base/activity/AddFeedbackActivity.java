/*
 * Collects a feedback and posts it with FeedbackBusiness.addFeedback. The type row opens
 * ChooseFeedbackTypeActivity for a result under REQUEST_TYPE, and onActivityResult stores the
 * picked index in hdType and shows its name. Submitting needs non-empty content. On success the
 * page returns RESULT_OK and closes; on failure it stays open with the server's message, so the
 * user can submit again. The business object is released in onDestroy.
 */
package com.calverex.smart.feedback.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.feedback.FeedbackRouter;
import com.calverex.smart.feedback.R;
import com.calverex.smart.feedback.base.business.FeedbackBusiness;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * Files a feedback: its kind (chosen on the type page), what happened and how to reach the user.
 * Opened for a device ("hdId", "hdType", "deviceName" extras) it is about that device.
 */
public class AddFeedbackActivity extends BaseActivity {
    /**
     * Request code that ties the type page's answer to this page in onActivityResult.
     */
    private static final int REQUEST_TYPE = 0x31;

    private final FeedbackBusiness business = new FeedbackBusiness();
    private TextView tvType;
    private EditText etContent;
    private EditText etContact;
    /**
     * Type sent with the feedback: the "hdType" extra (0 when absent) until a type is picked, then
     * the picked row index.
     */
    private int hdType;

    @Override
    protected String getPageName() {
        return "AddFeedbackActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_add);
        initToolbar();
        setTitle(getString(R.string.feedback_add));
        tvType = findViewById(R.id.tv_feedback_type);
        etContent = findViewById(R.id.et_feedback_content);
        etContact = findViewById(R.id.et_feedback_contact);
        hdType = getIntent().getIntExtra("hdType", 0);
        String deviceName = getIntent().getStringExtra("deviceName");
        // A device name, when given, fills the type row until a type is picked, which overwrites
        // it.
        if (!TextUtils.isEmpty(deviceName)) {
            tvType.setText(deviceName);
        }
        tvType.setOnClickListener(v -> UrlRouter.execute(UrlRouter
                .makeBuilder(this, FeedbackRouter.ACTIVITY_CHOOSE_FEEDBACK_TYPE, new Bundle(), REQUEST_TYPE)));
        findViewById(R.id.btn_feedback_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TYPE && resultCode == RESULT_OK && data != null) {
            // Keeps the current hdType if the result lacks the index. For example, tapping the
            // third row sets hdType to 2.
            hdType = data.getIntExtra(ChooseFeedbackTypeActivity.EXTRA_TYPE, hdType);
            tvType.setText(data.getStringExtra(ChooseFeedbackTypeActivity.EXTRA_TYPE_NAME));
        }
    }

    private void submit() {
        String content = etContent.getText().toString().trim();
        // Content is trimmed first, so text made only of spaces counts as empty and sends no
        // request.
        if (content.isEmpty()) {
            Toast.makeText(this, R.string.feedback_content_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Contact may be empty. The device id comes straight from the "hdId" extra and is null
        // when the page was not opened for a device.
        business.addFeedback(content, etContact.getText().toString().trim(), hdType,
                getIntent().getStringExtra("hdId"), new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse response, Boolean ok, String api) {
                        Toast.makeText(AddFeedbackActivity.this, response == null ? null : response.getErrorMsg(),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, Boolean ok, String api) {
                        Toast.makeText(AddFeedbackActivity.this, R.string.feedback_submitted, Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells a caller that started this page for a result that a
                        // feedback was filed.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        business.onDestroy();
        super.onDestroy();
    }
}
