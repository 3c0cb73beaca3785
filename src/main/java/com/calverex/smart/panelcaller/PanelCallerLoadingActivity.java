/*
 * Shows a loading screen while a device panel is prepared, and turns it into an error view or
 * closes it when events arrive. onCreate reads the optional group and device ids from the launch
 * intent and picks the animation. It then subscribes to the SDK event bus for preload-error and
 * load-cancel events and registers an application-wide lifecycle callback. onDestroy undoes both
 * and clears the shared static flag. The screen finishes itself as soon as it is paused, so any
 * activity that covers it dismisses it.
 */
package com.calverex.smart.panelcaller;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.base.utils.ThingBarUtils;
import com.calverex.smart.panelcaller.event.PanelLoadCancelEvent;
import com.calverex.smart.panelcaller.event.PanelPreLoadErrorEvent;
import com.calverex.smart.panelcaller.event.type.PanelLoadCancelEventModel;
import com.calverex.smart.panelcaller.event.type.PanelPreLoadErrorEventModel;
import com.calverex.smart.panelcaller.utils.MyActivityLifecycleCallbacks;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.panelcaller.utils.RNPanelUtils;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.Api35E2EUtil;

public class PanelCallerLoadingActivity extends BaseActivity implements PanelPreLoadErrorEvent, PanelLoadCancelEvent {
    public static final String GROUP_ID = "groupId";
    public static final String DEV_ID = "devId";
    private MyActivityLifecycleCallbacks callback = null;
    protected Long groupId;
    protected String devId;

    /**
     * Extras are added only when present, so a null group id or an empty device id reaches
     * onCreate as a missing extra. SINGLE_TOP reuses an instance already at the top instead of
     * stacking a second loading screen.
     */
    public static void startActivity(Activity activity, Long groupId, String devId) {
        Intent intent = new Intent(activity, PanelCallerLoadingActivity.class);
        if (groupId != null) {
            intent.putExtra(GROUP_ID, groupId);
        }
        if (!TextUtils.isEmpty(devId)) {
            intent.putExtra(DEV_ID, devId);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Public static flag shared by every instance; this class only ever resets it to false, on
     * pause and on destroy.
     */
    public static boolean has_pre_loading_showed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no group extra was given, groupId stays null.
        Intent intent = this.getIntent();
        groupId = intent.hasExtra(GROUP_ID) ? intent.getLongExtra(GROUP_ID, 0L) : null;
        devId = intent.getStringExtra(DEV_ID);
        RNLog.i(getPageName(), "onCreate");
        setContentView(R.layout.activity_panel_caller_loading);
        // Runs after setContentView because subclasses look up views in the inflated layout; the
        // base version does nothing.
        setLayoutParams();
        // While registered, the two onEventMainThread methods receive preload-error and cancel
        // events; onDestroy unregisters.
        ThingSmartSdk.getEventBus().register(this);

        LottieAnimationView lottie_large = findViewById(R.id.panel_loading_anim_view_large);
        LottieAnimationView lottie = findViewById(R.id.panel_loading_anim_view);
        // On Android 7.0 and older, both animations are forced to software rendering.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            lottie_large.setRenderMode(RenderMode.SOFTWARE);
            lottie.setRenderMode(RenderMode.SOFTWARE);
        }

        // Only the small animation follows the app's dark or light mode; the large one is left
        // unchanged here.
        if (RNPanelUtils.isAppCurrentDark()) {
            lottie.setAnimation("loading_launchpage_dark.json");
        } else {
            lottie.setAnimation("loading_launchpage_light.json");
        }

        // The callback hears about every activity in the app, so the identity check limits the
        // finish to this screen.
        callback = new MyActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == PanelCallerLoadingActivity.this) {
                    RNLog.i(PanelCallerLoadingActivity.this.getPageName(), "one-loading, onActivityPaused PanelCallerLoadingActivity");
                    PanelCallerLoadingActivity.this.finish();
                    has_pre_loading_showed = false;
                }
            }
        };

        // The Application outlives this activity, so onDestroy must unregister the callback to
        // drop its reference to this instance.
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void finish() {
        super.finish();
        RNLog.i(getPageName(), "finish");
    }

    public void setLayoutParams() {
    }

    @Override
    protected String getPageName() {
        return "PanelCallerLoadingActivity";
    }

    @Override
    protected void onPause() {
        RNLog.i(getPageName(), "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        RNLog.i(getPageName(), "onDestroy");
        super.onDestroy();
        ThingSmartSdk.getEventBus().unregister(this);
        has_pre_loading_showed = false;
        if (callback != null) {
            getApplication().unregisterActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void onEventMainThread(PanelPreLoadErrorEventModel bean) {
        RNLog.w(getPageName(), "one-loading onEventMainThread showError");
        showErrorView(bean);
    }

    /**
     * Reveals the error panel and wires its three buttons; setOnClickListener replaces any earlier
     * listener, so repeated error events do not stack handlers. Retry asks the caller service to
     * load again and hides the panel, which shows the loading view again. The title shows the
     * event model's toString text.
     */
    public void showErrorView(PanelPreLoadErrorEventModel bean) {
        LinearLayout error_container = findViewById(R.id.error_container);
        error_container.setVisibility(View.VISIBLE);
        View btn_back = findViewById(R.id.panel_exception_back);
        btn_back.setOnClickListener((v) -> {
            onBackPressed();
        });

        View btn_edit = findViewById(R.id.panel_exception_edit);
        btn_edit.setOnClickListener((v) -> {
            goToDevDetail(groupId, devId);
        });

        View btn_retry = findViewById(R.id.panel_exception_button);
        btn_retry.setOnClickListener((v) -> {
            PanelCallerServiceImpl.callRetry();
            error_container.setVisibility(View.GONE);
        });

        TextView panel_exception_title = findViewById(R.id.panel_exception_title);
        panel_exception_title.setText(bean.toString());
    }

    /**
     * Does nothing when neither id is known. Otherwise it routes to "panelMore" with the group id
     * only when present, the device id as is (possibly null) and an empty panel name.
     */
    private void goToDevDetail(Long groupId, String devId) {
        RNLog.i(this.getPageName(), "goToDevDetail groupId=" + groupId + ",devId=" + devId);
        if (groupId == null && TextUtils.isEmpty(devId)) {
            return;
        }
        Bundle bundle = new Bundle();
        if (groupId != null) {
            bundle.putLong("extra_panel_group_id", groupId);
        }
        bundle.putString("extra_panel_dev_id", devId);
        bundle.putString("extra_panel_name", "");
        UrlRouter.execute(UrlRouter.makeBuilder(this, "panelMore").putExtras(bundle));
    }

    @Override
    public void initSystemBarColor() {
        // Bar colours change only when forced edge-to-edge applies; otherwise this override leaves
        // them as they are, without calling the base version.
        if (Api35E2EUtil.forceEdge2Edge(this.getApplication())) {
            ThingBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.thing_theme_color_b1));
            ThingBarUtils.setNavBarColor(this, ContextCompat.getColor(this, R.color.thing_theme_color_b1));
        }
    }

    @Override
    public void onEventMainThread(PanelLoadCancelEventModel bean) {
        RNLog.w(this.getPageName(), "PanelLoadCancelEventModel finish");
        this.finish();
    }
}
