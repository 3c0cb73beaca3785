/*
 * Fetches the user's feedback once, in onCreate, through FeedbackBusiness.feedbackList and fills a
 * ListView with one text row per item, in the form "yyyy-MM-dd  content". The tv_empty view serves
 * both the error state and the empty state. On failure it shows the server's message. On success
 * it shows the no-feedback text only when there are no rows. Rows keep the order the server sends.
 */
package com.calverex.smart.feedback.base.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.feedback.R;
import com.calverex.smart.feedback.base.bean.FeedbackItemBean;
import com.calverex.smart.feedback.base.business.FeedbackBusiness;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback the user filed, newest last, with the day each was filed; a note when there is
 * none or the list can't be fetched.
 */
public class FeedbackListActivity extends BaseActivity {
    private final FeedbackBusiness business = new FeedbackBusiness();

    @Override
    protected String getPageName() {
        return "FeedbackListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_list);
        initToolbar();
        setTitle(getString(R.string.feedback_my_feedback));
        final ListView list = findViewById(R.id.lv_feedback);
        final TextView empty = findViewById(R.id.tv_empty);
        business.feedbackList(new Business.ResultListener<ArrayList<FeedbackItemBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<FeedbackItemBean> items, String api) {
                // On failure the list gets no adapter, so this message is all the page shows.
                empty.setText(response == null ? null : response.getErrorMsg());
                empty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<FeedbackItemBean> items, String api) {
                List<String> rows = new ArrayList<>();
                // A null list from the server is treated as an empty one.
                if (items != null) {
                    for (FeedbackItemBean item : items) {
                        // ctime goes to DateFormat.format as milliseconds and is read in the
                        // device's time zone. Two spaces separate the day from the content.
                        rows.add(DateFormat.format("yyyy-MM-dd", item.getCtime()) + "  " + item.getContent());
                    }
                }
                list.setAdapter(new ArrayAdapter<>(FeedbackListActivity.this, android.R.layout.simple_list_item_1, rows));
                // The text is set even when it stays hidden, and it replaces any earlier error
                // text.
                empty.setText(R.string.feedback_none);
                empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        business.onDestroy();
        super.onDestroy();
    }
}
