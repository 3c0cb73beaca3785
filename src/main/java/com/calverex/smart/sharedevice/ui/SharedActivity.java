/*
 * Shows SharedReceivedFragment as the whole content of the page.
 */
package com.calverex.smart.sharedevice.ui;

import android.os.Bundle;

import com.calverex.smart.sharedevice.ui.fragment.SharedReceivedFragment;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * The shares the user received (the "friend" route): the page of SharedReceivedFragment.
 */
public class SharedActivity extends BaseActivity {

    private static final String TAG = "SharedActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment itself. Replacing it again would swap the restored fragment for a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, SharedReceivedFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
