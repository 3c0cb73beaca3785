/*
 * Builds its view in code, with no layout file: a centred, padded vertical column with a progress
 * ring above a tip line. The tip starts hidden and shows only while it holds text, and tapping
 * outside doesn't dismiss the dialog.
 */
package com.calverex.smart.camera.panelimpl.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The panels' default loading dialog: a spinning ring with a title or a tip under it.
 */
public class LoadingDialog extends Dialog {
    private final TextView tipView;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 16 dp in pixels, for example 16 × 3.0 density = 48, truncated.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(TextView.GONE);
        root.addView(tipView);
        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Title and tips write the same line, so whichever is set last is the one shown.
     */
    public void setLoadingTitle(String title) {
        setTip(title);
    }

    public void setLoadingTips(String tips) {
        setTip(tips);
    }

    public CharSequence getTip() {
        return tipView.getText();
    }

    private void setTip(String text) {
        tipView.setText(text);
        // Null or empty text hides the line, leaving the ring centred on its own.
        tipView.setVisibility(TextUtils.isEmpty(text) ? TextView.GONE : TextView.VISIBLE);
    }
}
