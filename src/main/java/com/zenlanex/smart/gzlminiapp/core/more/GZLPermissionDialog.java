/*
 * Asks the user to grant a permission for a mini app, showing the app's name and icon, a
 * permission title and an optional description. The constructor inflates the layout and sets the
 * localized reject and agree labels; callers then fill in content with setAppInfo and
 * setPermissionDesc. Button taps are reported through the listener set by
 * setOnMultiChoiceClickListener: false for reject, true for agree.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;

public class GZLPermissionDialog extends GZLBaseDialog implements View.OnClickListener{
    private TextView textAppTitle, textPermissionTitle;
    private TextView tvPermissionDesc;
    private SimpleDraweeView ivMiniAppIcon;
    /**
     * Receives the choice; taps are silently dropped while it is unset.
     */
    private IGZLResultCallback<Boolean> listener;

    private TextView btnYes, btnNo;

    public GZLPermissionDialog(Context context, MiniApp miniApp) {
        super(context, miniApp);
        initView(context);
    }

    private void initView(Context context) {
        View mainView = LayoutInflater.from(context).inflate(R.layout.dialog_miniapp_permission, null);
        setContentView(mainView);

        textAppTitle = mainView.findViewById(R.id.miniapp_permission_app);
        ivMiniAppIcon = mainView.findViewById(R.id.miniapp_icon);
        textPermissionTitle = mainView.findViewById(R.id.miniapp_permission_title);
        tvPermissionDesc = mainView.findViewById(R.id.miniapp_permission_detail);

        btnNo = mainView.findViewById(R.id.miniapp_permission_btnno);
        btnNo.setText(GZLMiniAppUtil.getLangStringByKey(miniApp, "MINI_PLATFORM_SCOPE_BTN_REJECT"));
        btnYes = mainView.findViewById(R.id.miniapp_permission_btnyes);
        btnYes.setText(GZLMiniAppUtil.getLangStringByKey(miniApp, "MINI_PLATFORM_SCOPE_BTN_AGREE"));

        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
    }

    /**
     * versionIcon is parsed as a URI and loaded into the drawee view.
     */
    public void setAppInfo(String versionIcon, String versionName) {
        textAppTitle.setText(versionName);
        ivMiniAppIcon.setImageURI(Uri.parse(versionIcon));
    }

    public void setPermissionDesc(String title, String desc){
        textPermissionTitle.setText(title);
        // An empty or null description leaves the layout's existing text in place instead of
        // clearing it.
        if (!TextUtils.isEmpty(desc)){
            tvPermissionDesc.setText(desc);
        }
    }

    public void setOnMultiChoiceClickListener(IGZLResultCallback<Boolean> listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by view identity, so only the two buttons found in initView produce
        // a callback.
        if (view == btnNo) {
            if (listener != null) {
                listener.callback(false);
            }
        } else if (view == btnYes) {
            if (listener != null) {
                listener.callback(true);
            }
        }
    }
}
