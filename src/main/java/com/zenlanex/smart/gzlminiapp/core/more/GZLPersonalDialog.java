/*
 * Asks the user to confirm a personal-information request for a mini app. The constructor inflates
 * the layout and routes both buttons to onClick, which reports true for the yes button and false
 * for the no button through the callback stored in GZLResultBaseDialog.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

public class GZLPersonalDialog extends GZLResultBaseDialog {
    private TextView textAppTitle;
    private TextView btnYes, btnNo;

    public GZLPersonalDialog(Context context, MiniApp miniApp) {
        super(context, miniApp);
        initView(context);
    }

    private void initView(Context context) {
        View mainView = LayoutInflater.from(context).inflate(R.layout.dialog_miniapp_personal_info, null);
        setContentView(mainView);

        textAppTitle = mainView.findViewById(R.id.miniapp_permission_app);

        btnYes = mainView.findViewById(R.id.miniapp_personal_btnyes);
        btnNo = mainView.findViewById(R.id.miniapp_personal_btnno);

        // Both buttons share onClick, which tells them apart by view ID.
        btnYes.setOnClickListener(this::onClick);
        btnNo.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        // The base class handler runs first for every click, before the result is reported.
        super.onClick(view);
        if (view.getId() == R.id.miniapp_personal_btnyes) {
            if (resultCallback != null) {
                resultCallback.callback(true);
            }
        } else if (view.getId() == R.id.miniapp_personal_btnno) {
            if (resultCallback != null) {
                resultCallback.callback(false);
            }
        }
    }
}
