/*
 * Lets the user type a code instead of scanning it. Title, description, button text and
 * placeholder come from Intent extras keyed by KeyboardInputManager constants, and the soft
 * keyboard opens on start. The next button is enabled only while the field has text. On next, the
 * trimmed text goes to the listener and launch context held on the KeyboardInputManager singleton,
 * and both references are then cleared. Back also clears them, so this screen hands a stored
 * listener at most one code.
 */
package com.calverex.smart.plugin.tuniscancodemanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calverex.smart.plugin.tuniscancodemanager.R;
import com.calverex.smart.plugin.tuniscancodemanager.manager.KeyboardInputManager;
import com.calverex.smart.widget.common.button.ThingCommonButton;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * @description 键盘输入二维码
 */
public class KeyboardInputActivity extends BaseActivity {

    @Override
    protected String getPageName() {
        // Fixed page name returned to BaseActivity.
        return "KeyboardInputActivity";
    }

    private EditText etInput;
    private TextView tvInputTitle, tvInputDes;
    private ThingCommonButton btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttt_scan_manager_input_code_activity);
        initView();
        initData();
    }

    /**
     * Binds the views and wires the input watcher, the back icon and the next button. It runs
     * before initData, which writes into these views.
     */
    private void initView() {
        etInput = findViewById(R.id.et_input);
        tvInputTitle = findViewById(R.id.tvInputTitle);
        tvInputDes = findViewById(R.id.tvInputDes);
        btnNext = findViewById(R.id.btn_next);
        // Only onTextChanged does work, tying the button's enabled state to the raw, untrimmed
        // text.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //字符串长度大于0时可点击
                btnNext.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The back icon goes through onBackPressed, so it clears the stored listener the same way
        // the system back key does.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled for raw non-empty text, but the value is trimmed here.
                // Input of only spaces therefore passes the enable check, trims to empty, and the
                // click does nothing, leaving the screen open.
                String inputCode = etInput.getText().toString().trim();
                if (!TextUtils.isEmpty(inputCode)) {
                    // Delivery needs a stored listener and a launch context that is an Activity.
                    // Otherwise nothing is reported, but this screen still closes.
                    if (KeyboardInputManager.getInstance().scanResultListener != null &&
                            KeyboardInputManager.getInstance().lanuchContext != null &&
                            KeyboardInputManager.getInstance().lanuchContext instanceof Activity) {
                        // In TUNIScanCodeManager this reports the code as success and finishes the
                        // launch activity, closing the scanner behind this screen.
                        KeyboardInputManager.getInstance().scanResultListener.dealDecodeMsg((Activity) KeyboardInputManager.getInstance().lanuchContext, inputCode);
                        //回调后清空，防止内存泄漏
                        KeyboardInputManager.getInstance().scanResultListener = null;
                        KeyboardInputManager.getInstance().lanuchContext = null;
                    }
                    finish();
                }
            }
        });

    }

    private void initData() {
        openSoftKeyboard();
        // Each extra replaces the layout's default text only when it is non-empty.
        String title = getIntent().getStringExtra(KeyboardInputManager.TITLE);
        String des = getIntent().getStringExtra(KeyboardInputManager.DESC);
        String buttonTitle = getIntent().getStringExtra(KeyboardInputManager.ACTION_TEXT);
        String placeholder = getIntent().getStringExtra(KeyboardInputManager.PLACEHOLDER);
        if (!TextUtils.isEmpty(title)) {
            tvInputTitle.setText(title);
        }
        if (!TextUtils.isEmpty(des)) {
            tvInputDes.setText(des);
        }
        if (!TextUtils.isEmpty(placeholder)) {
            etInput.setHint(placeholder);
        }
        if (!TextUtils.isEmpty(buttonTitle)) {
            btnNext.setText(buttonTitle);
        }

    }

    /**
     * SOFT_INPUT_STATE_ALWAYS_VISIBLE shows the keyboard when the window gains focus. Requesting
     * focus first makes the input field the one that receives it.
     */
    private void openSoftKeyboard() {
        //自动获取焦点
        etInput.requestFocus();
        //自动打开键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Clearing the singleton's references on back stops a cancelled input from later reporting
        // through the scanner's listener. The launch context is released as well.
        KeyboardInputManager.getInstance().scanResultListener = null;
        KeyboardInputManager.getInstance().lanuchContext = null;
        super.onBackPressed();
    }

}
