/*
 * Help screen that explains why a device cannot be shared. When family management is supported, it
 * shows the texts on other methods and a button that opens the family add-member flow for a home
 * id. That id comes from the intent or, failing that, the current relation. The reason text is
 * then chosen from the device named by the intent_devid extra.
 */
package com.calverex.smart.sharedevice.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.business.ShareActionBusiness;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;
import com.calverex.stencil.base.activity.BaseActivity;

public class NotSupportShareHelpActivity extends BaseActivity {

    private static final String TAG = "NotSupportShareHelpActivity";

    private TextView mGotoFamilyView;
    private TextView mTvShareFailTip;
    private TextView mTvShareMethods;
    private TextView mTvShareMethodsTip;

    private ShareActionBusiness mShareActionBusiness;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_not_support_share_help);
        initToolbar();
        initMenu();
        initView();
    }

    private void initMenu() {
        setTitle(getString(R.string.ipc_qrpair_help));
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Assigned only when family management is supported; the click listener reads it at click
     * time.
     */
    private long homeId;

    private void initView() {
        mShareActionBusiness = new ShareActionBusiness();

        mGotoFamilyView = findViewById(R.id.action_goto_family);
        mTvShareFailTip = (TextView) findViewById(R.id.tv_share_fail_tip);
        mTvShareMethods = (TextView) findViewById(R.id.tv_no_share_othermethods);
        mTvShareMethodsTip = (TextView) findViewById(R.id.tv_no_share_othermethods_tip);

        if (FamilyConfigUtil.isSupportHomeManager()) {
            mGotoFamilyView.setVisibility(View.VISIBLE);
            mTvShareMethods.setVisibility(View.VISIBLE);
            mTvShareMethodsTip.setVisibility(View.VISIBLE);

            // -1 is both the default for a missing extra and the signal to fall back, so an
            // explicit -1 in the intent is also replaced by the current relation id.
            homeId = getIntent().getLongExtra("current_home_id", -1);
            if (-1 == homeId) {
                homeId = DeviceShareDataHelper.getCurrentRelationId();
            }
            mGotoFamilyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShareActionBusiness.gotoFamilyAdMember(NotSupportShareHelpActivity.this, homeId);
                }
            });
        } else {
            // Without family management the button and both method texts are hidden, and no click
            // listener is set.
            mGotoFamilyView.setVisibility(View.GONE);
            mTvShareMethods.setVisibility(View.GONE);
            mTvShareMethodsTip.setVisibility(View.GONE);
        }

        String mDevId = getIntent().getStringExtra("intent_devid");
        DeviceBean deviceBean = DeviceShareDataHelper.getDeviceBean(mDevId);
        // If no device is found, the tip keeps the text the layout gives it.
        if (deviceBean == null) {
            return;
        }
        // Devices with a positive protocol attribute, infrared Wi-Fi devices and SIG Mesh Wi-Fi
        // devices get the gateway reason; all other devices get the general reason.
        if (deviceBean.getProtocolAttribute() > 0 || deviceBean.isInfraredWifi() || deviceBean.isSigMeshWifi()) {
            mTvShareFailTip.setText(R.string.thing_sharedevice_cant_share_reason_gateway);
        } else {
            mTvShareFailTip.setText(R.string.thing_sharedevice_cant_share_reason);
        }
    }

    @Override protected String getPageName() {
        return TAG;
    }
}
