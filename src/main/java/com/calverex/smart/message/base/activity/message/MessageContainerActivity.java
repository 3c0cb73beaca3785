/*
 * Shows the message container layout, opts out of system-bar padding, and reports its page name.
 * All other behaviour comes from the layout and from BaseActivity.
 */
package com.calverex.smart.message.base.activity.message;

import android.os.Bundle;

import com.calverex.smart.message.R;
import com.calverex.stencil.base.activity.BaseActivity;

public class MessageContainerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_message_container);
    }

    @Override
    protected boolean isSystemBarsPadding() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "MessageContainerActivity";
    }
}
