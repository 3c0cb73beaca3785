/*
 * Hosts a web page inside a fragment. onCreate reads the argument bundle into a ContainerInstance
 * builder, and onCreateView inflates the browser layout and wires the toolbar. When a WebView can
 * be used, onCreateHybrid adds the web view, clients, loading and error views to that builder,
 * builds it into a HybridContext and attaches the web view to the layout. Lifecycle callbacks
 * forward to the hybrid context and the web view, and onBackPressed walks the page history before
 * leaving the press to the host. Permission results are stored when they arrive and handed to the
 * requesting listener on the next onResume.
 */
package com.calverex.smart.jsbridge.base.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.tab.BackPressObserver;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.calverex.smart.jsbridge.base.Callback;
import com.calverex.smart.jsbridge.base.PermissionAwareInterceptor;
import com.calverex.smart.jsbridge.base.PermissionListener;
import com.calverex.smart.jsbridge.base.URLInterceptor;
import com.calverex.smart.jsbridge.client.ThingChromeClient;
import com.calverex.smart.jsbridge.client.ThingWebViewClient;
import com.calverex.smart.jsbridge.runtime.ContainerInstance;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.DefaultPadStyleAdapter;
import com.calverex.smart.jsbridge.utils.ThingWebUtils;
import com.calverex.smart.jsbridge.utils.WebLog;
import com.calverex.smart.jsbridge.view.ThingWebview;
import com.calverex.smart.jsbridge.view.WebErrorView;
import com.calverex.smart.uispecs.component.GifLoadingView;
import com.calverex.smart.webcontainer_api.UrlActiveListener;
import com.calverex.stencil.utils.PadUtil;

public class WebViewFragment extends Fragment implements PermissionAwareInterceptor, BackPressObserver, ActivityLaunchInterceptor {

    /**
     * Static, so every instance writes it: onCreate stores the uptime at which the newest fragment
     * began creating, before super.onCreate runs.
     */
    public static long sStartPageTimestamp = 0L;
    /**
     * Collects settings in onCreate and views in onCreateHybrid, and build() is called inside
     * onCreateHybrid, so setters meant for the container go in before that call.
     */
    protected ContainerInstance.Builder mBuilder = ContainerInstance.Builder.create();

    protected Toolbar mToolBar;
    private Callback mPermissionCallback;
    private PermissionListener mPermissionListener;
    private HybridContext mHybridContext;
    private FrameLayout mWebContainer;
    private ThingWebview mThingWebView;
    private boolean enablePageLoading;
    View mContent;
    private View mCloseIcon;
    private TextView mLeftMenu;
    /**
     * Stays false when there are no arguments, but defaults to true when arguments exist without
     * the key; while true, finishWebActivity returns without closing the activity.
     */
    private boolean disableBackPressed;
    /**
     * Counts onCreateHybrid calls. onBackPressed handles history only when the count is exactly 1,
     * so with 0 (no usable WebView) or 2 it returns false at once.
     */
    private int isFirstLoad;

    private String mTransitionType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sStartPageTimestamp = SystemClock.uptimeMillis();
        super.onCreate(savedInstanceState);
        String url = "";
        String intentTitle = "";
        boolean isResetTitleByPage = true;
        boolean needRightMenu = true;
        boolean isNeedTooBar = true;
        boolean isNeedLeftMenu = false;
        boolean isNeedLogin = false;
        boolean needHeaderWithoutWhitelist = true;
        boolean isTabMode = false;
        int customLoadingId = -1;
        // Example: arguments holding only "Uri" give toolbar, right menu and title reset on, tab
        // mode off, left area off (it defaults to the tab mode value) and back presses disabled.
        // Bundle.getString returns null for a missing key, so url and title can be null rather
        // than empty when arguments exist.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("Uri");
            intentTitle = bundle.getString("Title");
            isResetTitleByPage = bundle.getBoolean("enableResetTitle", isResetTitleByPage);
            needRightMenu = bundle.getBoolean("enableRightMenu", needRightMenu);
            isNeedTooBar = bundle.getBoolean("Toolbar", isNeedTooBar);
            enablePageLoading = bundle.getBoolean("enablePageLoading", enablePageLoading);
            isNeedLogin = bundle.getBoolean("Login", isNeedLogin);
            mTransitionType=bundle.getString("transition_type");
            customLoadingId = bundle.getInt("leftMenuId", -1);
            disableBackPressed = bundle.getBoolean("disableBackPressed", true);
            needHeaderWithoutWhitelist = bundle.getBoolean("need_headers_without_whitelist", true);
            isTabMode = bundle.getBoolean("tab_mode", false);
            isNeedLeftMenu = bundle.getBoolean("enableLeftArea", isTabMode);
        }
        WebLog.i("WebViewFragment load url: " + url);
        WebLog.i("extra title: " + intentTitle);
        mBuilder.setIntentTitle(intentTitle)
                .setUrl(url)
                .enableResetTitleByPage(isResetTitleByPage)
                .setIsNeedRightMenu(needRightMenu)
                .enableLeftArea(isNeedLeftMenu)
                .enablePageLoading(enablePageLoading)
                .isLogin(isNeedLogin)
                .setIsNeedToolBar(isNeedTooBar)
                .setLeftMenuId(customLoadingId)
                .setNeedHeaderWithoutWhitelist(needHeaderWithoutWhitelist)
                .setTabMode(isTabMode);
    }

    public String getPageTag() {
        if (mHybridContext == null) {
            return "";
        }
        return mHybridContext.getPageTag();
    }

    /**
     * Stores the interceptor in the builder that onCreateHybrid later turns into the container.
     */
    public void setUrlInterceptor(URLInterceptor interceptor) {
        mBuilder.setURLInterceptor(interceptor);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept in mContent, so a recreated view reuses the same tree and
        // does not create a second hybrid context; inflating with a null parent leaves layout
        // params to whoever adds it.
        if (mContent == null) {
            mContent = inflater.inflate(R.layout.thing_browser_ly, null);
            initViews();
            try {
                //检测是否能使用WebView
                if (ThingWebUtils.canUseWebView(MicroContext.getApplication())) {
                    onCreateHybrid();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // On tablets the adapter's result is returned instead of mContent; subclasses that
        // override shouldSupportPadMode to return false always get mContent unchanged.
        if (shouldSupportPadMode()) {
            if (PadUtil.isPad()) {
                DefaultPadStyleAdapter defaultPadStyleAdapter = new DefaultPadStyleAdapter();
                return defaultPadStyleAdapter.modify(getContext(), mContent);
            }
            return mContent;
        }
        return mContent;
    }

    public boolean shouldSupportPadMode() {
        return true;
    }

    private void initViews() {
        // Must run after mContent is inflated and before onCreateHybrid, which passes these views
        // to the builder.
        mToolBar = mContent.findViewById(R.id.hy_toolbar_top_view);
        mCloseIcon = mContent.findViewById(R.id.hy_toolbar_close);
        if (mBuilder.isTabMode()) {
            mCloseIcon.setVisibility(View.GONE);
        }
        mLeftMenu = mContent.findViewById(R.id.hy_toolbar_left_menu);
        String navDesc = getResources().getString(R.string.hy_toolbar_navigation_desc);
        mBuilder.setNavDesc(navDesc);
        mToolBar.setNavigationContentDescription(navDesc);
        // The navigation arrow takes the same path as a hardware back press; its boolean result is
        // ignored here.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mToolBar.inflateMenu(R.menu.hy_menu_config);
        // Every menu item click is reported as handled without doing anything, and the commit item
        // is hidden.
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });
        mToolBar.getMenu().findItem(R.id.action_commit).setVisible(false);

        // With back enabled the icon closes the activity; otherwise it asks the container to
        // return to its home page and, only if that succeeds, sends false to the navigator's
        // close-icon action.
        mCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!disableBackPressed) {
                    finishWebActivity();
                } else {
                    if (mHybridContext != null && mHybridContext.getContainerInstance().backToHomePage()) {
                        mHybridContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_close_icon_display_action, false);
                    }
                }
            }
        });

        // Does nothing while disableBackPressed is true, because finishWebActivity checks it
        // first.
        mLeftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWebActivity();
            }
        });
    }

    /**
     * Each call creates a new HybridContext and web view and bumps isFirstLoad; a second call
     * makes the count 2, after which onBackPressed returns false at once. onCreateView calls it
     * only when a WebView can be used.
     */
    public void onCreateHybrid() {
        isFirstLoad ++;
        Context context = getActivity();
        mHybridContext = new HybridContext(context);
        mThingWebView = new ThingWebview(context);
        mThingWebView.setBackgroundColor(getResources().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1));
        mThingWebView.cacheEnable(mBuilder.getUrl());
        mThingWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ThingWebViewClient webViewClient = new ThingWebViewClient(mHybridContext);
        // The page-start listener is attached only in tab mode, where it keeps the navigation
        // button in step with history.
        if (mBuilder.isTabMode()) {
            webViewClient.addUrlActiveListener(urlActiveListener);
        }
        mThingWebView.setWebViewClient(webViewClient);
        mThingWebView.setWebChromeClient(new ThingChromeClient(mHybridContext));
        mThingWebView.clearHistory();
        Bundle bundle = getArguments();
        // A GifLoadingView is the default; a layout id under "loading_layout_id" replaces it, and
        // -1 means none was given.
        View loadingContent = new GifLoadingView(mHybridContext);
        if (bundle != null) {
            int extraLoadingContentLayoutId = bundle.getInt("loading_layout_id", -1);
            if (extraLoadingContentLayoutId != -1) {
                loadingContent = LayoutInflater.from(mHybridContext).inflate(extraLoadingContentLayoutId, null);
            }
        }

        mBuilder.setWebView(mThingWebView)
                .setToolBar(mToolBar)
                .setCloseIcon(mCloseIcon)
                .setLoadingView((FrameLayout) mContent.findViewById(R.id.thing_web_loading))
                .setLoadingContentView(loadingContent)
                .setErrorView((WebErrorView) (mContent.findViewById(R.id.viewError)))
                .setRightTitle((TextView) mToolBar.findViewById(R.id.hy_sub_title))
                .setLeftMenu(mLeftMenu);
        // onHostCreate runs before initWithContainerInstance, and the fragment registers itself
        // for permission and launch requests before the web view is attached.
        mHybridContext.onHostCreate(getActivity());
        mHybridContext.initWithContainerInstance(mBuilder.build());
        mHybridContext.setPermissionAwareInterceptor(this);
        mHybridContext.setActivityLaunchInterceptor(this);
        mHybridContext.getContainerInstance().getBitSetMask().set(2);
        // With page loading on, the loading view is shown before the web view is attached; a back
        // press removes it while it is visible.
        if (enablePageLoading) {
            mHybridContext.getContainerInstance().showLoadingView();
        }

        // The web view is added to the layout last, after the container holds all its views.
        mWebContainer = mContent.findViewById(R.id.thing_browser);
        mWebContainer.addView(mThingWebView);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHybridContext != null) {
            mHybridContext.onHostResume(getActivity());
        }
        // A permission result saved by onRequestPermissionsResult is delivered here once and
        // cleared, so it reaches the listener only after the host has resumed.
        if (mPermissionCallback != null) {
            mPermissionCallback.invoke();
            mPermissionCallback = null;
        }
        if (mThingWebView != null) {
            mThingWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHybridContext != null) {
            mHybridContext.onHostPause(getActivity());
        }
        if (mThingWebView != null) {
            mThingWebView.onPause();
        }
    }

    @Override
    public void onStop() {
        // Only the hybrid context hears about stop; the web view was already paused in onPause.
        super.onStop();
        if (mHybridContext != null) {
            mHybridContext.onHostStop(getActivity());
        }
    }

    /**
     * Returns true when the press was used here and false when the host should handle it. Example:
     * with one page of history in normal mode, a press goes to page -1 and returns true; the next
     * press finds no history, calls finishWebActivity and returns false.
     */
    @Override
    public boolean onBackPressed() {
        // finishWebActivity does nothing while back is disabled, so the press is then left to the
        // host.
        if (isFirstLoad == 1 && (mHybridContext == null || mHybridContext.getContainerInstance() == null)) {
            finishWebActivity();
            return false;
        }
        // Past the first check, isFirstLoad == 1 means the hybrid context and its container are
        // non-null; the block also requires a live, unfinished activity.
        boolean canGoBack = getActivity() != null && !getActivity().isFinishing();
        if(isFirstLoad == 1 && canGoBack) {
            //如果PageLoading已显示，则先移除PageLoading
            if (enablePageLoading && mHybridContext.getContainerInstance().getLoadingView() != null
                    && mHybridContext.getContainerInstance().getLoadingView().getVisibility() == View.VISIBLE){
                mHybridContext.getContainerInstance().removeLoadingView();
                return true;
            }
            // The close icon is told to show only when the container still has history to go back
            // to.
            mHybridContext.getComponentManager().
                    doAction(R.id.navigator_component, R.id.navigator_close_icon_display_action, mHybridContext.getContainerInstance().canGoBack());
            if (mHybridContext.getContainerInstance().canGoBack()) {
                mHybridContext.getContainerInstance().getBitSetMask().set(1);
                mHybridContext.getContainerInstance().goToPage(-1);
                if (mBuilder.isTabMode()) {
                    mHybridContext.getContainerInstance().enableNavBtnInTabMode(mHybridContext.getContainerInstance().canGoBack());
                }
                return true;
            } else if (mBuilder.isTabMode()) {
                mHybridContext.getContainerInstance().enableNavBtnInTabMode(false);
            } else {
                finishWebActivity();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The web view is detached from its parent before destroy(); the hybrid context is
        // released after it and set to null so later callbacks skip it.
        if (mThingWebView != null) {
            mWebContainer.removeView(mThingWebView);
            mThingWebView.removeAllViews();
            mThingWebView.clearHistory();
            mThingWebView.destroy();
        }
        if (mHybridContext != null) {
            mHybridContext.onHostDestroy();
            mHybridContext = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Parameters are final so the callback can capture them; a result with no pending listener
        // is dropped, and the listener is cleared after one delivery.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handed to the listener on the next onResume
        mPermissionCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null) {
                    mPermissionListener.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
                    mPermissionListener = null;
                }
            }
        };
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result, together with the host activity, to the hybrid context.
        mHybridContext.onHostActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode,
                                   PermissionListener listener) {
        // The listener is stored right after the request; a second request before the result
        // replaces the first listener.
        requestPermissions(permissions, requestCode);
        mPermissionListener = listener;
    }

    /**
     * Resumes only the hybrid context on a tab switch; the web view's own onResume is not called
     * here.
     */
    public void onTabEnter() {
        if (mHybridContext != null) {
            mHybridContext.onHostResume(getActivity());
        }
    }

    private void finishWebActivity() {
        Activity act = getActivity();
        if (disableBackPressed) {
            return;
        } else if (act == null) {
            return;
        } else {
            act.finish();
            // finish() is followed by overridePendingTransition: "bottom_to_top" pages slide back
            // down, all others slide out to the right.
            if ("bottom_to_top".equals(mTransitionType)) {
                act.overridePendingTransition(com.calverex.smart.base.R.anim.slide_none_medium_time,
                        com.calverex.smart.base.R.anim.slide_top_to_bottom);
            } else {
                act.overridePendingTransition(com.calverex.smart.base.R.anim.slide_in_left,
                        com.calverex.smart.base.R.anim.slide_out_right);
            }
        }
    }

    /**
     * Created with the fragment, so it exists before onCreateHybrid registers it; only
     * onPageStarted does any work.
     */
    private final UrlActiveListener urlActiveListener = new UrlActiveListener() {
        @Override
        public void onPageStarted(String url, Bitmap favicon) {
            if (mBuilder.isTabMode()) {
                // Updates the navigation button from the container's history on each page start.
                mHybridContext.getContainerInstance().enableNavBtnInTabMode(mHybridContext.getContainerInstance().canGoBack());
            }
        }

        @Override
        public void onPageFinished(String url) {

        }

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onReceivedSslError(SslErrorHandler handler, SslError error) {

        }

        @Override
        public void onRenderProcessGone(RenderProcessGoneDetail detail) {

        }
    };
}
