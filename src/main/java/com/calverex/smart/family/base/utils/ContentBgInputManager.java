/*
 * Builds a dialog's text-input content area from a layout, fills the field with an existing name
 * or else shows a hint, and reports edits to an optional listener. The constructor lets the parent
 * class inflate the layout, stores hint and name, then calls initView. initView attaches the
 * watcher, fills the field and, 100 ms later on the main looper, asks the input method to show the
 * keyboard. getData returns the current field text as the dialog's content value.
 */
package com.calverex.smart.family.base.utils;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.dialog.ContentInputManager;
import com.calverex.smart.uispecs.component.dialog.IContentManager;

public class ContentBgInputManager extends IContentManager {


    private EditText mEtContent;
    private ContentInputManager.TextChangeListener listener;
    String editName;
    String hint;

    /**
     * hint and editName are assigned before initView runs because initView reads both.
     */
    public ContentBgInputManager(Context context, String hint, String editName) {
        super(context, R.layout.layout_family_content_input_bg_dialog, null);
        this.hint = hint;
        this.editName = editName;
        initView();
    }

    private void initView() {
        mEtContent = mContentView.findViewById(R.id.et_content);
        // Each of the three watcher callbacks notifies the listener, so one edit produces three
        // onTextChange calls: the first passes the text before the edit, the second the text
        // handed to it, and the last re-reads the field.
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.onTextChange(s.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTextChange(mEtContent.getText().toString());
                }
            }
        });
        mEtContent.requestFocus();
        // A null or empty editName shows the hint. Otherwise the name is filled in and the cursor
        // is placed after its last character, so "Home" puts it at index 4.
        if (TextUtils.isEmpty(editName)) {
            mEtContent.setHint(hint);
        } else {
            mEtContent.setText(editName);
            mEtContent.setSelection(mEtContent.getText().toString().length());
        }
        // The keyboard request waits 100 ms on the main looper and uses the application context
        // captured here.
        Handler handler = new Handler(activityWeakReference.get().getMainLooper());
        final Context applicationContext = activityWeakReference.get().getApplicationContext();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focus(applicationContext);
            }
        }, 100);
    }

    /**
     * Does nothing if the field does not exist or the system returns no input method service. Flag
     * 0 requests the keyboard with no extra options.
     */
    public void focus(final Context context) {
        if (mEtContent != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEtContent, 0);
            }
        }
    }

    @Override
    public Object getData() {
        return mEtContent.getText().toString();
    }

    /**
     * The listener can be set after construction; edits made before then are not reported.
     */
    public void setListener(ContentInputManager.TextChangeListener listener) {
        this.listener = listener;
    }

    public interface TextChangeListener {
        void onTextChange(String text);
    }
}
