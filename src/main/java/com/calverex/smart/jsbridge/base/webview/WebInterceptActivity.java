/*
 * Shows a warning screen for the URL passed in the interceptUrl extra. A back button leaves, and a
 * confirm button hands the full URL to any installed app that can view it.
 */
package com.calverex.smart.jsbridge.base.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.jsbridge.R;
import com.calverex.stencil.base.activity.BaseActivity;

public class WebInterceptActivity extends BaseActivity {
    public static final String INTERCEPT_URL = "interceptUrl";

    @Override
    protected String getPageName() {
        return "WebInterceptActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thing_web_intercept);
        // The caller must supply INTERCEPT_URL, because the length check below calls a method on
        // this value.
        final String url = getIntent().getStringExtra(INTERCEPT_URL);
        View ivBack = findViewById(R.id.thing_web_url_iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitleHint = findViewById(R.id.thing_web_url_tv_title_hint);
        tvTitleHint.setText(getString(R.string.thing_web_url_intercept_title));
        TextView tvTip = findViewById(R.id.thing_web_url_intercept_tip);
        // The tip text is a format string that takes the app name as its argument.
        tvTip.setText(getString(R.string.thing_web_url_intercept_tip,getString(R.string.app_name)));
        TextView tvTip2 = findViewById(R.id.thing_web_url_intercept_tip2);
        String url2show = url;
        // Long URLs are cut for display: a 45-character URL shows its first 30 characters plus
        // "...", while a 30-character URL is shown whole.
        if (url.length() > 30) {
            url2show = url.substring(0, 30);
            url2show += "...";
        }
        tvTip2.setText(getString(R.string.thing_web_url_intercept_tip2, url2show));
        TextView tvConfirm = findViewById(R.id.thing_web_url_intercept_confirm);
        tvConfirm.setText(getString(R.string.thing_web_url_intercept_continue_visit));
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the full URL, not the shortened display text.
                Uri uri = Uri.parse(url);
                // 将功能Scheme字符串作为参数赋值给Intent对象的Data属性
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // This screen stays open after the launch, so pressing back in the other app
                    // returns here.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this URL; stay on this screen.
                }
            }
        });
    }
}
