/*
 * Extends the data-point timer screen with a reachability check that runs right after the base
 * onCreate. A nonzero group id in the intent selects the group check; otherwise the inherited
 * mDevId is checked, and sig mesh devices are judged through their parent gateway. When the check
 * fails, showUnableAlarm lays a notice over the page below the action bar. The notice takes all
 * clicks and offers a help link that looks up a domain and opens it through the router.
 */
package com.calverex.smart.timer.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.android.user.api.IQurryDomainCallback;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.timer.ui.R;
import com.calverex.smart.timer.ui.util.InnerTimerProxy;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.utils.ToastUtil;

import java.util.List;

/**
 * Timer screen for mesh devices and groups; covers the page with a notice when they can't be reached through the cloud.
 */
public class MeshAlarmActivity extends NewDpTimerActivity {

    public static final String EXTRA_MESH_ID = "extra_mesh_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; showUnableAlarm looks up action_bar_layout and
        // android.R.id.content, so the content view must already be set by then.
        checkEnableUseAlarm();
    }

    private void checkEnableUseAlarm() {
        getIntent().getStringExtra(EXTRA_MESH_ID);
        // A nonzero extra_group_id means a group. A value of 0, including an absent extra, falls
        // through to the single-device check.
        long groupId = getIntent().getLongExtra("extra_group_id",0L);
        if (groupId != 0) {
            if(!isAllDeviceOnline(groupId)) {
                showUnableAlarm();
            }
        } else {
            // Starts false, so a device whose bean is not found counts as offline and gets the
            // notice.
            boolean isOnline = false;
            DeviceBean deviceBean = InnerTimerProxy.getDeviceBean(mDevId);
            if (deviceBean != null) {
                isOnline = deviceBean.isCloudOnline();
                // 理论上sigmesh子设备是肯定走网关在线与否的，但是这里因为sigmeshwifi在线意味着子设备在线，所以加个判断
                if (deviceBean.isSigMesh() && !deviceBean.isSigMeshWifi()) {
                    // For a sig mesh device that is not itself sig mesh wifi, its own cloud status
                    // is replaced by the gateway check, which still also requires the device to be
                    // cloud online.
                    isOnline = isSigMeshWifiOnline(deviceBean);
                }
            }
            if (!isOnline) {
                //无在线设备无法开启闹钟
                showUnableAlarm();
            }
        }
    }

    /**
     * True only when the parent device from getParentId is found and both it and this device
     * report cloud online; a parent that is not found yields false.
     */
    public boolean isSigMeshWifiOnline(DeviceBean deviceBean) {
        DeviceBean gw = InnerTimerProxy.getDeviceBean(deviceBean.getParentId());
        boolean sigMeshWifiOnline = false;
        if (gw != null) {
            sigMeshWifiOnline = gw.isCloudOnline() && deviceBean.isCloudOnline();
        }
        return sigMeshWifiOnline;
    }

    public void showUnableAlarm() {
        View tips_title_layout = findViewById(R.id.action_bar_layout);
        // UNSPECIFIED specs with size 0 let the bar report its natural height, which works here
        // before any layout pass has measured it.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tips_title_layout.measure(w, h);
        int height = tips_title_layout.getMeasuredHeight();
        int statusBarHeight = 0;
        // Reads the platform status_bar_height dimen by name; when it isn't found the id is 0 and
        // the status bar height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        ViewGroup mViewGroup = findViewById(android.R.id.content);
        View view = View.inflate(this, R.layout.bluemesh_include_unenable_use_alarm, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Places the notice below the status bar and action bar, for example 24px plus 56px gives
        // an 80px top margin, so the title bar above stays usable.
        layoutParams.topMargin = height + statusBarHeight;
        mViewGroup.addView(view, layoutParams);

        // Swallows clicks so the page below the notice can't be used
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        final TextView tv_help = view.findViewById(R.id.tv_help);
        // Wraps the help text in u tags so Html.fromHtml renders it underlined like a link.
        tv_help.setText(Html.fromHtml("<u>" + getString(R.string.thing_mesh_ble_open_help) + "</u>"));
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a full-page loader; it is hidden only inside the domain query callbacks
                // below.
                ProgressUtils.showLoadingViewFullPage(MeshAlarmActivity.this);
                IThingUserAggregationPlugin service = PluginManager.service(IThingUserAggregationPlugin.class);
                if (service != null && service.getUserDomainManager() != null) {
                    // Asks for the domain stored under biz code "faq" and key "timer". On success
                    // that string is opened as a route; on error the error message is shown as a
                    // short toast.
                    service.getUserDomainManager().queryDomainByBizCodeAndKey("faq", "timer", new IQurryDomainCallback() {
                        @Override
                        public void onSuccess(String domain) {
                            ProgressUtils.hideLoadingViewFullPage();
                            Bundle bundle = new Bundle();
                            bundle.putString("Title", getString(R.string.thing_mesh_ble_user_help_title));
                            UrlRouter.execute(MeshAlarmActivity.this, domain);
                        }

                        @Override
                        public void onError(String code, String error) {
                            ProgressUtils.hideLoadingViewFullPage();
                            ToastUtil.shortToast(MeshAlarmActivity.this, error);
                        }
                    });
                }
            }
        });
    }

    /**
     * A group that is not found, or one with a null or empty member list, returns false. For a sig
     * mesh group, one member passing the gateway check is enough to return true. Otherwise every
     * non-null member must be cloud online and null entries are skipped. For example, with member
     * A online and B offline, a plain group returns false, while a sig mesh group returns true if
     * A passes the gateway check.
     */
    public boolean isAllDeviceOnline(long groupId) {
        GroupBean groupBean = InnerTimerProxy.getGroupBean(groupId);
        if (groupBean == null) {
            return false;
        }
        List<DeviceBean> deviceBeanList = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupBean.getId());
        if (deviceBeanList != null && !deviceBeanList.isEmpty()) {
            // 判断是否是sigmesh
            // 这里是sigmesh的情况
            if (InnerTimerProxy.getSigMeshBean(groupBean.getMeshId()) != null) {
                for(DeviceBean deviceBean : deviceBeanList) {
                    if (deviceBean != null) {
                        boolean sigMeshWifiOnline = isSigMeshWifiOnline(deviceBean);
                        if (sigMeshWifiOnline) {
                            return true;
                        }
                    }
                }
                return false;
            }
            for(DeviceBean deviceBean : deviceBeanList) {
                if (deviceBean != null) {
                    boolean isOnline = deviceBean.isCloudOnline();
                    if (!isOnline) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

}
