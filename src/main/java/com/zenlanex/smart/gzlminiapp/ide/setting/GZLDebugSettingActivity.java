/*
 * Debug settings screen backed by GZLDebugUtil. On creation it fills the views with the last
 * routed URL, the debug-JS injection choice and the JS engine choice. A typed URL is routed
 * through GZLWrapper either from the keyboard's Done or Enter key or from the openRouter click
 * handler, and is then saved for next time. openWidgetRouter routes the fixed miniWidget name. A
 * main-looper handler is created in onCreate and its queue is cleared in onDestroy.
 */
package com.zenlanex.smart.gzlminiapp.ide.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

public class GZLDebugSettingActivity extends AppCompatActivity {

    private EditText etJSCode;
    private EditText input_scan_url_id;
    /**
     * URL saved by the previous openRouter call, read once to prefill the input field.
     */
    private String lastScanUrlId;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Main-looper handler whose pending callbacks and messages are all removed in onDestroy.
        handler = new Handler(Looper.getMainLooper());

        setContentView(R.layout.activity_debug_setting);
        etJSCode = findViewById(R.id.et_js_code);
        input_scan_url_id = findViewById(R.id.input_scan_url_id);
        input_scan_url_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME Done action or a hardware Enter key-down. The matching
                // key-up returns false, so a single Enter press routes only once.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    openRouter(v);
                    return true;
                }
                return false;
            }
        });
        lastScanUrlId = GZLDebugUtil.getScanUrl();
        // A null or empty saved URL leaves the field with its layout default.
        if (!TextUtils.isEmpty(lastScanUrlId)) {
            input_scan_url_id.setText(lastScanUrlId);
        }

        RadioButton radioButtonInjectJs = findViewById(R.id.radiobutton_injectsebugjs);
        RadioButton radioButtonInjectJsNo = findViewById(R.id.radiobutton_injectsebugjs_no);
        boolean injectDebugJS = GZLDebugUtil.isInjectDebugJS();
        // Both buttons are set explicitly so that exactly one of the pair shows as checked.
        if (injectDebugJS) {
            radioButtonInjectJs.setChecked(true);
            radioButtonInjectJsNo.setChecked(false);
        } else {
            radioButtonInjectJs.setChecked(false);
            radioButtonInjectJsNo.setChecked(true);
        }

        RadioButton gzl_debug_jsengine_default = findViewById(R.id.gzl_debug_jsengine_default);
        RadioButton gzl_debug_jsengine_v8 = findViewById(R.id.gzl_debug_jsengine_v8);
        RadioButton gzl_debug_jsengine_wrapper_v8 = findViewById(R.id.gzl_debug_jsengine_wrapper_v8);
        // If the stored engine matches none of the three types, every engine button keeps its
        // layout state.
        if (JSEngineType.NONE == GZLDebugUtil.getJSEngine()) {
            gzl_debug_jsengine_default.setChecked(true);
            gzl_debug_jsengine_v8.setChecked(false);
            gzl_debug_jsengine_wrapper_v8.setChecked(false);
        } else if (JSEngineType.J2V8 == GZLDebugUtil.getJSEngine()) {
            gzl_debug_jsengine_default.setChecked(false);
            gzl_debug_jsengine_v8.setChecked(true);
            gzl_debug_jsengine_wrapper_v8.setChecked(false);
        } else if (JSEngineType.WrapperV8 == GZLDebugUtil.getJSEngine()) {
            gzl_debug_jsengine_default.setChecked(false);
            gzl_debug_jsengine_v8.setChecked(false);
            gzl_debug_jsengine_wrapper_v8.setChecked(true);
        }
    }

    private void exit() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(() -> System.exit(0), 1000);
    }

    /**
     * Saves the choice only for the two injection buttons. Any other view id, including the JS
     * engine buttons, changes nothing.
     */
    public void onRadioButtonClicked(View view) {
        int id = view.getId();
        if (id == R.id.radiobutton_injectsebugjs_no) {
            GZLDebugUtil.setDebugInjectJS(false);
        } else if (id == R.id.radiobutton_injectsebugjs) {
            GZLDebugUtil.setDebugInjectJS(true);
        }
    }

    /**
     * 输入的外接口
     */
    public void openRouter(View view) {
        String url = input_scan_url_id.getText().toString();
        if (!TextUtils.isEmpty(url)) {
            url = url.replace("Smart--", "Smart://");
            GZLWrapper.INSTANCE.route(GZLDebugSettingActivity.this, url);
            GZLDebugUtil.setScanUrl(url);
        }
    }


    /**
     * 开启小部件
     */
    public void openWidgetRouter(View view) {
       // Routes the fixed name miniWidget with null as the third argument and ignores the clicked
       // view.
       GZLWrapper.INSTANCE.route(GZLDebugSettingActivity.this, "miniWidget", null);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // A null token tells removeCallbacksAndMessages to drop everything queued on this
            // handler, not one specific message.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
