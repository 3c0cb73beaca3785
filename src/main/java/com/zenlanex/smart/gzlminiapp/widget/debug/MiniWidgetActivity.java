/*
 * Hosts a debug preview of a mini widget, driven by intent extras and IDE events. onCreate binds
 * the views, reads the intent extras, tells the loading page to close, and subscribes to
 * hot-reload and IDE-close events bound to this activity's lifecycle. It then builds the widget
 * with addWidget. A hot reload runs addWidget again and swaps in a new GodzillaMiniWidget, which
 * the lifecycle callbacks and toolbar actions then use. Leaving via back notifies the IDE, removes
 * the app from the mini-app stack and plays the close animation.
 */
package com.zenlanex.smart.gzlminiapp.widget.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugAppCloseEvent;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugAppCloseModel;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugHotReloadEvent;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugIdeCloseEvent;
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageCloseEvent;
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageCloseModel;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.PageAnimUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil;
import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivityZero;
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.GZLNavigationBar;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetStyle;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetVersionType;
import com.calverex.android.eventbus.ThingLiveBus;

public class MiniWidgetActivity extends GZLBaseActivityZero {

    private String miniAppId;
    private String channelId;
    private String path;
    private String miniWidgetType;
    /**
     * Parsed from the miniAppInfo extra; passed to getWidgetView on each build and changed in
     * place by hot reload.
     */
    private MiniAppInfo debugInfo;

    private GZLNavigationBar navigationBar;
    /**
     * Replaced on every addWidget call; the previous instance is destroyed first.
     */
    private GodzillaMiniWidget miniWidget;
    private LinearLayout layoutWidgetIn;

    private AlertDialog dialog;

    /**
     * Rebuilt together with the widget; the long-press info dialog reads its mini app info.
     */
    private GodzillaMiniWidgetDeploy widgetDeploy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_widget);
        initViews();
        // Must run before addWidget, which needs the ids, type and debugInfo read here. The
        // listeners set in initViews only touch miniWidget when tapped, and by then addWidget has
        // assigned it.
        initParams();
        ThingLiveBus.of(LoadingPageCloseEvent.class).onEvent().send(new LoadingPageCloseModel(miniAppId,null));
        // On hot reload, the new code URL is written into debugInfo in place. After 1000 ms the
        // widget is rebuilt, replacing the previous instance and view, unless the page is gone.
        ThingLiveBus.of(IDEDebugHotReloadEvent.class).onEvent().observe(this, model -> {
            debugInfo.getWidgetInfoVO().setCodeDownloadUrl(model.getUrl());
            ThreadPoolManager.runOnMainThreadDelayed(() -> {
                if (!isDestroyed()) {
                    addWidget();
                }
            }, 1000);
        });
        // When the IDE side closes, a blocking dialog is shown whose confirm button leaves the
        // page.
        ThingLiveBus.of(IDEDebugIdeCloseEvent.class).onEvent().observe(this,model -> {
            alterSocketClose();
        });

        addWidget();
        setStatusBar();
    }

    private void setStatusBar(){
        StatusBarUtil.setStatusBarModeByMiniAppId(MiniWidgetActivity.this,miniAppId);
    }

    private void initViews() {
        navigationBar = findViewById(R.id.widgetToolbar);
        navigationBar.setNavigationBarTitle("小部件预览",null);
        navigationBar.showBackButton();
        navigationBar.setOnBackClickListener(v -> onBackPressed());

        layoutWidgetIn = (LinearLayout) findViewById(R.id.layoutWidgetIn);

        // Long-pressing the toolbar shows the basic info dialog built from the current widget's
        // deploy info, framework info and user agent.
        navigationBar.setOnLongClickListener(view -> {
            String userAgent = miniWidget.getUserAgentString();
            GZLMiniAppUtil.showMiniAppBasicInfoDialog(MiniWidgetActivity.this,widgetDeploy.getMiniAppInfo(),miniWidget.getFrameworkInfo(),userAgent,null);
            return true;
        });

        findViewById(R.id.widget_debug_refresh).setOnClickListener(view -> {
            miniWidget.onRefresh();
        });
    }

    private void initParams() {
        miniAppId = getIntent().getStringExtra("miniAppId");
        channelId = getIntent().getStringExtra("channelId");
        path = getIntent().getStringExtra("path");
        miniWidgetType = getIntent().getStringExtra("miniWidgetType");
        String miniAppInfoStr = getIntent().getStringExtra("miniAppInfo");
        debugInfo = JSON.parseObject(miniAppInfoStr, MiniAppInfo.class);
    }

    /**
     * Posts to the main thread and first dismisses any dialog still showing, so at most one of
     * these dialogs is visible. The dialog cannot be cancelled, so its confirm button, which also
     * calls onBackPressed, is what closes it.
     */
    public void alterSocketClose() {
        ThreadPoolManager.runOnMainThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.gzl_debug_ide_debug_over)
                    .setMessage(R.string.gzl_debug_ide_exited)
                    .setPositiveButton(R.string.gzl_debug_make_sure, (dialogInterface, which) -> {
                        dialog.dismiss();
                        onBackPressed();
                    })
                    .create();
            dialog.show();
        });
    }

    private void addWidget() {
        // Maps miniWidgetType to a version: null or empty gives release, exactly "experience"
        // gives preview, and any other value, such as "dev", gives develop.
        GodzillaMiniWidgetVersionType versionTYpe = GodzillaMiniWidgetVersionType.VERSION_RELEASE;
        if (!TextUtils.isEmpty(miniWidgetType)) {
            if(miniWidgetType.equals("experience")){
                versionTYpe = GodzillaMiniWidgetVersionType.VERSION_PREVIEW;
            }else {
                versionTYpe = GodzillaMiniWidgetVersionType.VERSION_DEVELOP;
            }
        }
        widgetDeploy = new GodzillaMiniWidgetDeploy(miniAppId, channelId,
                path, versionTYpe, GodzillaMiniWidgetStyle.CUSTOM(1f));//创建小部件配置对象

        // The raw type string is passed on as the experience code, even when it is null.
        widgetDeploy.setExperienceCode(miniWidgetType);
        widgetDeploy.setScanQRCode(true);
        // Destroys the old widget before replacing it, so a hot reload does not leave the previous
        // instance undestroyed.
        if (miniWidget != null) {
            miniWidget.onDestroy();
        }
        miniWidget = new GodzillaMiniWidget.Builder(MiniWidgetActivity.this)
                .addWidget(widgetDeploy)                //添加部属信息
                .build();
        // Clears the container so only the newly built widget view remains in it.
        layoutWidgetIn.removeAllViews();
        layoutWidgetIn.addView(miniWidget.getWidgetView(debugInfo));        //添加小部件

    }

    @Override
    protected String getPageName() {
        return MiniWidgetActivity.class.getName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to whichever widget addWidget built last.
        miniWidget.onResume();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the IDE is told the app closed, the app is removed from
        // the mini-app stack, and the close animation is played.
        super.onBackPressed();
        GZLLog.i("Widegt debug ","send close");
        ThingLiveBus.of(IDEDebugAppCloseEvent.class).onEvent().send(new IDEDebugAppCloseModel());
        //小部件推出栈中信息
        MiniAppStackUtil.instance(miniAppId,null).exitMiniApp();
        PageAnimUtil.INSTANCE.closeMiniApp(this, 1, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        miniWidget.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        miniWidget.onDestroy();
    }

}
