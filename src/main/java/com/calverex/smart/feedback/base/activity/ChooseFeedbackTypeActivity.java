/*
 * Shows the feedback_types string array as a plain list and returns the tapped row through
 * setResult, for AddFeedbackActivity's onActivityResult to read. The page closes on the first tap.
 * Backing out sets no RESULT_OK, so the caller keeps its current type.
 */
package com.calverex.smart.feedback.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calverex.smart.feedback.R;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * Lists the kinds of feedback; the one tapped goes back to the caller (its index and name).
 */
public class ChooseFeedbackTypeActivity extends BaseActivity {
    /**
     * Keys shared with AddFeedbackActivity. EXTRA_TYPE holds the row index.
     */
    public static final String EXTRA_TYPE = "feedback_type";
    public static final String EXTRA_TYPE_NAME = "feedback_type_name";

    @Override
    protected String getPageName() {
        return "ChooseFeedbackTypeActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_list);
        initToolbar();
        setTitle(getString(R.string.feedback_choose_type));
        final String[] types = getResources().getStringArray(R.array.feedback_types);
        ListView list = findViewById(R.id.lv_feedback);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, types));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // The row index is the type code sent with the feedback, so reordering feedback_types
            // changes the codes that are sent.
            data.putExtra(EXTRA_TYPE, position);
            data.putExtra(EXTRA_TYPE_NAME, types[position]);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
