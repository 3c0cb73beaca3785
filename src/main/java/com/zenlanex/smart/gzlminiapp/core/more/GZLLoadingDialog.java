/*
 * Loading dialog that uses the MiniAppDialogDefAnim style and shows an indeterminate progress
 * spinner. Its animation drawable comes in two versions, and the dark one is picked when
 * GZLWrapper reports the app as currently dark.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

public class GZLLoadingDialog extends GZLBaseDialog {

    public GZLLoadingDialog(Context context, MiniApp miniApp) {
        super(context, miniApp, R.style.MiniAppDialogDefAnim);
        initView(context);
    }

    private void initView(Context context) {
        View mainView = LayoutInflater.from(context).inflate(R.layout.gzl_loading_dialog, null);
        setContentView(mainView);

        // Looked up after setContentView; before the layout is set, findViewById would find no
        // view.
        ProgressBar pbLoading = findViewById(R.id.pb_loading);
        Drawable loadingDrawable = GZLWrapper.INSTANCE.isAppCurrentDark() ?
                context.getResources().getDrawable(R.drawable.anim_loading_dark) : context.getResources().getDrawable(R.drawable.anim_loading);
        pbLoading.setIndeterminateDrawable(loadingDrawable);
    }
}
