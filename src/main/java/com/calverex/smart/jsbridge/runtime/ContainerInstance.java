/*
 * Drives one web page container: it decides how a page URL is loaded, sets up the toolbar, title,
 * right-hand menu, loading, error and close views around the WebView, and steps through its
 * history. Builder gathers the views and flags, and reads title, toolbar visibility and toolbar
 * color from the page URL's query; build() hands it to ContainerInstance, which reads everything
 * through mBuilder. Loading runs loadContent, which fetches the host whitelist first if it has no
 * include list, then loadUrl, and on to loadUrlWithHeader. That last step injects cookies,
 * JavaScript components and extra headers only for whitelisted hosts or debug builds. OptionMenu
 * keeps the last right-menu state so a color change can redraw it.
 */
package com.calverex.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.URLInterceptor;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.business.BrowserBusiness;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.calverex.smart.jsbridge.event.WebTitleChangeEventModel;
import com.calverex.smart.jsbridge.jscomponent.util.TokenUtil;
import com.calverex.smart.jsbridge.uikit.text.NotificationSpan;
import com.calverex.smart.jsbridge.utils.AnonymousUtil;
import com.calverex.smart.jsbridge.utils.AppInfoUtil;
import com.calverex.smart.jsbridge.utils.RequestHeaderUtil;
import com.calverex.smart.jsbridge.utils.TokenLoader;
import com.calverex.smart.jsbridge.utils.UrlMatchUtils;
import com.calverex.smart.jsbridge.utils.UrlUtil;
import com.calverex.smart.jsbridge.utils.WebLog;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.calverex.smart.jsbridge.view.ThingWebview;
import com.calverex.smart.jsbridge.view.WebErrorView;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.theme.R;
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.webcontainer_api.WebContainerService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public class ContainerInstance implements LifecycleEventListener {

    public static final int BIT_GO_BACK_MASK = 1;
    public static final int BIT_CLEAN_HISTORY = 2;
    public static final int BIT_ERROR_CHROME_CLIENT_TILE_MASK = 0;
    /**
     * Sent as the Referer header by loadUrlWithHeader; stays empty unless setOriginUrl is called
     * before loading.
     */
    private String mOldUrl = "";
    private Builder mBuilder;
    private OptionMenu mOptionMenu;
    /**
     * True when no toolbar color was given, which makes updateOptionMenu use the theme color for
     * the right button instead of black.
     */
    private boolean isOriginBgColor;
    // web容器状态标记，方便外部扩展使用。
    private BitSet mBitSetMask = new BitSet();

    /**
     * All configuration is read later through the builder; the title and url arguments are not
     * stored.
     */
    public ContainerInstance(Builder builder, String title, String url) {
        this.mBuilder = builder;
    }

    @Override
    public void onHostResume() {
        // Host lifecycle calls are forwarded to the WebView, so it pauses and resumes with the
        // screen and is destroyed with it.
        mBuilder.getWebView().onResume();
    }

    @Override
    public void onHostPause() {
        mBuilder.getWebView().onPause();
    }

    /**
     * 外部需要webview设置该oldUrl，方便请求中带过去referent
     * 一般为webview未加载url之前的页面
     *
     * @param oldUrl
     */
    public void setOldUrl(String oldUrl) {
        this.mOldUrl = oldUrl;
    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        mBuilder.getWebView().destroy();
    }

    /**
     * Loads the builder's URL, which setUrl may already have replaced with about:blank or extended
     * with a title parameter.
     */
    public void webViewLoad(HybridContext hybridContext, Map<String, String> requestHeader) {
        loadUrlWithHeader(hybridContext, mBuilder.getUrl(), requestHeader);
    }

    public String getUrl() {
        return mBuilder.getUrl();
    }

    /**
     * Loads url with a choice of cookies, headers and JavaScript bridges. If the user plugin or
     * its user instance is missing, the method returns and nothing is loaded. The host is matched
     * against the current whitelist, and the second flag of the result, or a debug build, selects
     * the whitelisted path. Note that requestHeader is changed in place: Referer and extra info
     * are added to the caller's map.
     */
    private void loadUrlWithHeader(HybridContext mHybridContext, String url, Map<String, String> requestHeader) {
        IThingUserPlugin plugin = PluginManager.service(IThingUserPlugin.class);
        if (plugin == null || plugin.getUserInstance() == null) {
            return;
        }
        User user = plugin.getUserInstance().getUser();
        String host = Uri.parse(url).getHost();
        Pair<Boolean, Boolean> booleanPair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
        boolean isMethodsWhiteList = AppInfoUtil.isDebug() || booleanPair.second;
        if (user != null && isMethodsWhiteList) {
            // Region and country cookies go only to whitelisted hosts and need a logged-in user;
            // setCookie also writes the container service cookies first.
            setCookie(url, "thing-area-code=" + user.getDomain().getRegionCode());
            setCookie(url, "countryCode=" + user.getPhoneCode());
        }
        requestHeader.put("Referer", mOldUrl);
        //预留业务方数据字段
        requestHeader.put("thing-extra-info", JSON.toJSONString(AppInfoUtil.getExtraInfo()));
        if (isMethodsWhiteList) {
            WebLog.i("url inject cookie " + url);
            // Plain interfaces are registered before loadUrl so the page can reach them from its
            // first script; wrapped components go through addJavaScriptObject instead.
            Map<String, JSComponent> jComponentMap = mHybridContext.getJSComponentManager().getAllComponent();
            for (Map.Entry<String, JSComponent> entry : jComponentMap.entrySet()) {
                if (!entry.getValue().isWrap()) {
                    addJavaScriptInterface(entry.getValue());
                }
            }
            String tempUrl = UrlUtil.appendPrimeColor(url);
            mBuilder.getWebView().loadUrl(tempUrl, requestHeader);
        } else {
            WebLog.i("url no cookie inject" + url);
            Map<String, String> header = null;
            if (mBuilder.isNeedHeaderWithoutWhitelist()) {
                header = new HashMap<>();
                header.put("thing-extra-info", JSON.toJSONString(AppInfoUtil.getAppCommonInfo()));
            }
            mBuilder.getWebView().loadUrl(url, header);
        }
    }

    /**
     * 创建可按钮可用状态的drawable
     *
     * @param context
     * @param enable
     * @param drawable
     */
    public void createEnableDrawable(Context context, boolean enable, Drawable drawable) {
        // Uses the b2_n5 color when enabled and the dimmer b2_n4 when disabled; the tint is
        // applied to the wrapped, mutated drawable in place and nothing is returned.
        int color = enable ? R.color.thing_theme_color_b2_n5 : R.color.thing_theme_color_b2_n4;
        Drawable dd = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(dd, ContextCompat.getColor(context, color));
    }

    /**
     * 切换导航按钮的可点击状态
     *
     * @param enable
     */
    public void enableNavBtnInTabMode(boolean enable) {
        View navbtn = mBuilder.getToolbarNavBtn();
        // Acts only when the enabled state actually changes, so repeated calls with the same value
        // do not reload and retint the back icon.
        if (navbtn != null && navbtn.isEnabled() != enable) {
            Drawable drawable = ThingSdk.getApplication().getResources().getDrawable(ToolbarIcon.BACK.getResId());
            createEnableDrawable(mBuilder.getToolBar().getContext(), enable, drawable);
            mBuilder.getToolBar().setNavigationIcon(drawable);
            navbtn.setEnabled(enable);
        }
    }
    /**
     * Applies the builder's configuration once the views exist: toolbar visibility, then the left
     * area, then the toolbar color. A URL hideNav value overrides the intent flag.
     */
    public void setupViews() {
        if (mBuilder.isNeedHideToolBar()) {
            hideToolbar();
        } else {
            showToolbar();
        }
        if (mBuilder.isEnableLeftArea()) {
            Drawable drawable = ThingSdk.getApplication().getResources().getDrawable(ToolbarIcon.BACK.getResId());
            // In tab mode the back icon starts with the disabled tint; enableNavBtnInTabMode
            // switches it later.
            createEnableDrawable(mBuilder.getToolBar().getContext(), !mBuilder.isTabMode(), drawable);
            mBuilder.getToolBar().setNavigationIcon(drawable);
        } else {
            int leftMenuId = mBuilder.getLeftMenuId();
            // Both -1 and 0 mean that no left text resource was set, so the left menu is hidden.
            if (leftMenuId != -1 && leftMenuId != 0) {
                mBuilder.getLeftMenu().setText(leftMenuId);
                mBuilder.getLeftMenu().setVisibility(View.VISIBLE);
            } else {
                mBuilder.getLeftMenu().setVisibility(View.GONE);
            }
        }
        // An empty or null color only marks the original background as in use; the toolbar keeps
        // its own color.
        setTitleBgColor(mBuilder.getToolBarColor());
    }

    public void reload(HybridContext context) {
        // Clears the right menu and sets the clean-history bit before loading again, so code that
        // reads getBitSetMask after the next page load can tell it came from a reload.
        updateOptionMenu(false, "", null);
        mBitSetMask.set(BIT_CLEAN_HISTORY);
        loadContent(context);
    }

    /**
     * 将cookie写入当前url的host，同时写入web容器服务提供的cookie
     *
     * @param cookie
     */
    private void setCookie(String pageUrl, String cookie) {
        // Cookies are written to the host of the given page URL. An empty or malformed page URL
        // writes nothing. Cookies from the
        // web container service are written first, then the given cookie.
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(cookie)) {
            // A null, empty or malformed page URL writes nothing, as does an empty cookie; the
            // parse failure is only printed.
            return;
        }
        URL url = null;
        try {
            url = new URL(pageUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return;
        }
        String host = url.getHost();
        WebContainerService webContainerService = (WebContainerService) MicroContext.getServiceManager().findServiceByInterface(WebContainerService.class.getName());
        if (null != webContainerService) {
            Map<String, String> cookies = webContainerService.getCookies();
            if (null != cookies && cookies.size() > 0) {
                for (Map.Entry<String, String> next : cookies.entrySet()) {
                    // Each service cookie is written as key=value for the same host; for example a
                    // map entry a to 1 becomes "a=1" on that host.
                    CookieManager.getInstance().setCookie(host, next.getKey() + "=" + next.getValue());
                }
            }
        }
        CookieManager.getInstance().setCookie(host, cookie);
    }

    /**
     * A null title is ignored; an empty one is still set and still posted as a change event.
     */
    public void setTitle(String title) {
        if (title == null) {
            return;
        }
        // Uses the custom title TextView when the toolbar layout has one, and falls back to the
        // toolbar's own title otherwise.
        TextView titleView = mBuilder.getToolBar().findViewById(com.calverex.smart.jsbridge.R.id.hy_toolbar_title);
        if (null != titleView) {
            titleView.setText(title);
        } else {
            mBuilder.getToolBar().setTitle(title);
        }
        /**
         * 发送标题更变通知
         */
        WebTitleChangeEventModel webTitleChangeEventModel = new WebTitleChangeEventModel(title);
        ThingSdk.getEventBus().post(webTitleChangeEventModel);

    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", for example "#FF0000". A
     * value it cannot parse throws, and the exception is swallowed. The toolbar then keeps its
     * color, yet isOriginBgColor has already been set to false.
     */
    public void setTitleBgColor(String titleBgColor) {
        if (!TextUtils.isEmpty(titleBgColor)) {
            isOriginBgColor = false;
            try {
                int color = Color.parseColor(titleBgColor);
                mBuilder.getToolBar().setBackgroundColor(color);
                setOriginToolbarSubViewsColor();
                //适配沉浸式
                if (mBuilder.getToolBar().getContext() instanceof Activity) {
                    // With a custom toolbar color the system bar is set to a fixed light gray when
                    // the toolbar sits in an Activity.
                    CommonUtil.initSystemBarColor((Activity) mBuilder.getToolBar().getContext(), Color.parseColor("#D8D8D8"),
                            true, false);
                }
            } catch (Exception e) {
                //do nothing
            }
        } else {
            isOriginBgColor = true;
        }
    }

    /**
     * Once a custom background is set, the back icon, right menu and title go back to black,
     * without the enabled or disabled tint.
     */
    private void setOriginToolbarSubViewsColor() {
        if (mBuilder.isEnableLeftArea()) {
            Drawable drawable = ThingSdk.getApplication().getResources().getDrawable(ToolbarIcon.BACK.getResId());
            mBuilder.getToolBar().setNavigationIcon(drawable);
        }

        int color = Color.BLACK;
        updateOptionMenu(color);
        TextView titleTv = mBuilder.getToolBar().findViewById(com.calverex.smart.jsbridge.R.id.hy_toolbar_title);
        titleTv.setTextColor(color);
    }

    /**
     * Redraws the right button from the stored mOptionMenu in the given color; it does nothing if
     * no menu was set, if the builder has no right menu, or if the title is null.
     */
    private void updateOptionMenu(int color) {
        if (mOptionMenu == null || !mBuilder.isNeedRightMenu()) {
            return;
        }
        if (null == mOptionMenu.title) {
            return;
        }
        Resources resources = mBuilder.getWebView().getContext().getResources();
        // Right padding is 16dp, rounded to the nearest pixel by adding 0.5 before the cast.
        int padding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics()) + 0.5f);
        SpannableString spannableString;
        if (!mOptionMenu.needNotification) {
            spannableString = new SpannableString(mOptionMenu.title);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(colorSpan, 0, mOptionMenu.title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // A trailing space is appended so that the notification dot span has one character to
            // cover, right after the title.
            spannableString = new SpannableString(mOptionMenu.title + " ");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(colorSpan, 0, mOptionMenu.title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int size = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics()) + 0.5f);
            NotificationSpan colorSpan1 = new NotificationSpan(size, size, size);
            spannableString.setSpan(colorSpan1, mOptionMenu.title.length(), mOptionMenu.title.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The dot is 4dp; padding shrinks by three dot sizes so the dot sits near the edge. At
            // density 2.0, padding is 32, size is 8, and the padding becomes 32 - 24 = 8 pixels.
            padding -= 3 * size;
        }
        mBuilder.getRightBtn().setPadding(0, 0, padding, 0);
        mBuilder.getRightBtn().setText(spannableString);
        mBuilder.getRightBtn().setContentDescription("thing_right");
        // The status flag sets both visibility and clickability together, so a hidden menu is also
        // disabled.
        mBuilder.getRightBtn().setVisibility(mOptionMenu.status ? View.VISIBLE : View.GONE);
        mBuilder.getRightBtn().setEnabled(mOptionMenu.status);
        // 单独更新listener
        if (mOptionMenu.listener != null) {
            mBuilder.getRightBtn().setOnClickListener(mOptionMenu.listener);
        }
    }


    public boolean routeExecute(String url) {
        // Returns false when no interceptor is set, so the URL is then left to normal handling.
        return mBuilder.getInterceptor() != null && mBuilder.getInterceptor().routeExecute(url);
    }

    public void updateOptionMenu(boolean status, String title, View.OnClickListener listener) {
        updateOptionMenu(status, title, false, listener);
    }

    /**
     * Stores the new menu state before redrawing so later color changes reuse it. The color is
     * black after a custom toolbar color and the theme color otherwise. If the toolbar or its
     * context is missing, the application resources supply the theme color.
     */
    public void updateOptionMenu(boolean status, String title, boolean needNotification, View.OnClickListener listener) {
        mOptionMenu = new OptionMenu(status, title, needNotification, listener);
        int color = Color.BLACK;
        if (isOriginBgColor) {
            if (null != mBuilder.getToolBar()
                    && null != mBuilder.getToolBar().getContext()) {
                color = mBuilder.getToolBar().getContext().getColor(R.color.thing_theme_color_b2_n2);
            } else {
                color = ThingSdk.getApplication().getResources().getColor(R.color.thing_theme_color_b2_n2);
            }
        }
        updateOptionMenu(color);
    }

    public void showToolbar() {
        if (mBuilder.getToolBar() == null) {
            return;
        }
        mBuilder.getToolBar().setVisibility(View.VISIBLE);
    }

    public void loadContent(HybridContext context) {
        // A non-null include list means whitelist data is already at hand, so the page loads at
        // once without a request.
        if (WhiteListDataManageUtils.getCurrentWhiteListData().include != null) {
            loadUrl(context);
        } else {
            BrowserBusiness business = new BrowserBusiness();
            // Ties the whitelist request's lifetime to the host so business.onDestroy runs when
            // the host is destroyed.
            context.addLifecycleEventListener(new LifecycleEventListener() {
                @Override
                public void onHostResume() {
                }

                @Override
                public void onHostPause() {
                }

                @Override
                public void onHostStop() {
                }

                @Override
                public void onHostDestroy() {
                    business.onDestroy();
                }
            });
            business.getHostWhiteList(new Business.ResultListener<WhiteListData>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, WhiteListData whiteListData, String errorMessage) {
                    // A failed fetch still loads the page, judged against the whitelist data
                    // already held.
                    loadUrl(context);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, WhiteListData whiteListData, String s) {
                    // The fetched whitelist is stored before loading so loadUrlWithHeader's host
                    // match sees it.
                    WhiteListDataManageUtils.updateWhiteListData(whiteListData);
                    loadUrl(context);
                }
            });

        }
    }

    private void loadUrl(HybridContext context) {
        // Allowlisted URLs load through TokenLoader, which takes care of the token. Others send an
        // action with generated headers to the WebView component.
        if (WhiteListDataManageUtils.isBelongToAllowList(mBuilder.getUrl())) {
            TokenLoader tokenLoader = new TokenLoader();
            tokenLoader.loadPageWithToken(context);
        } else {
            Map<String, String> sendHeader = RequestHeaderUtil.generateHeader();
            context.getComponentManager().doAction(com.calverex.smart.jsbridge.R.id.webview_component,
                    com.calverex.smart.jsbridge.R.id.webview_load_header_action, sendHeader);
        }
    }

    public void hideToolbar() {
        if (mBuilder.getToolBar() == null) {
            return;
        }
        mBuilder.getToolBar().setVisibility(View.GONE);
    }

    public View getCloseIcon() {
        // In tab mode the close icon is never offered, and showOrHideCloseIcon does nothing there.
        if (mBuilder.isTabMode()) {
            return null;
        }
        return mBuilder.getCloseIcon();
    }

    public void showOrHideCloseIcon(boolean show) {
        View icon = mBuilder.getCloseIcon();
        if (mBuilder.isTabMode()) {
            return;
        }
        if (icon != null) {
            icon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 返回左按钮文字的资源id
     *
     * @return
     */
    public int getLeftMenuId() {
        return mBuilder.getLeftMenuId();
    }

    /**
     * Loads an arbitrary URL with freshly generated headers, through the same whitelist rules as
     * the builder's URL.
     */
    public void loadUrl(HybridContext context, String url) {
        Map<String, String> sendHeader = RequestHeaderUtil.generateHeader();
        loadUrlWithHeader(context, url, sendHeader);
    }

    /**
     * Moves offset steps through history only if the target index is in range. With currentIndex 2
     * and size 4, an offset of -2 lands on index 0 and moves; an offset of +2 would reach 4, which
     * is out of range, so false is returned.
     */
    public boolean goToPage(int offset) {
        WebBackForwardList list = mBuilder.getWebView().copyBackForwardList();
        if (list == null) {
            return false;
        }
        int currentIndex = list.getCurrentIndex();
        // An index of -1 means the history is empty.
        if (currentIndex != -1 && currentIndex + offset > -1 && currentIndex + offset < list.getSize()) {
            mBuilder.getWebView().goBackOrForward(offset);
            return true;
        }
        return false;
    }

    /**
     * Jumps back to the first history entry in one step; for example, at index 3 the offset is -3.
     * It returns false when already at index 0 or when the WebView refuses the offset.
     */
    public boolean backToHomePage() {
        WebBackForwardList list = mBuilder.getWebView().copyBackForwardList();
        if (list == null) {
            return false;
        }
        int currentIndex = list.getCurrentIndex();
        WebView view = mBuilder.getWebView();
        if (currentIndex != -1 && currentIndex > 0) {
            int offset = -currentIndex;
            if (view.canGoBackOrForward(offset)) {
                view.goBackOrForward(offset);
                return true;
            }
        }
        return false;
    }

    /**
     * 查看历史栈中是否可以回退
     *
     * @return
     */
    public boolean canGoBack() {
        // Guards against a builder that was given no WebView.
        if (mBuilder.getWebView() != null) {
            return mBuilder.getWebView().canGoBack();
        }
        return false;
    }

    /**
     * 查看历史栈中是否可以前进
     *
     * @return
     */
    public boolean canForward() {
        return mBuilder.getWebView().canGoForward();
    }

    public void showWebView() {
        mBuilder.getWebView().setVisibility(View.VISIBLE);
    }

    public void showLoadingView() {
        // 存在以及是当前页面的之后，直接返回
        if (mBuilder.getLoadView().getChildCount() > 0) {
            return;
        }
        //设置自定义loading view
        mBuilder.getLoadView().addView(mBuilder.getLoadingContentView());
        //显示自定义loading view
        mBuilder.getLoadView().setVisibility(View.VISIBLE);
    }

    public void removeLoadingView() {
        //隐藏并移除原有的view
        mBuilder.getLoadView().setVisibility(View.GONE);
        // Removing the children lets showLoadingView attach the content again next time.
        mBuilder.getLoadView().removeAllViews();
    }

    public FrameLayout getLoadingView() {
        return mBuilder.getLoadView();
    }

    public void hideWebView() {
        mBuilder.getWebView().setVisibility(View.GONE);
    }

    /**
     * 隐藏webview但保留占位
     */
    public void invisibleWebView() {
        mBuilder.getWebView().setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the error view with its reload button. A click hides the error content, then reloads
     * url directly when the token is still valid. Otherwise it reloads through TokenLoader, which
     * loads the builder's page rather than url.
     */
    public void showErrorPageWithReloadUrl(final String url, final HybridContext mHybridContext) {
        mBuilder.getErrorView().setVisibility(View.VISIBLE);
        mBuilder.getErrorView().setBackgroundColor(mHybridContext.getResources().getColor(R.color.thing_theme_color_b1));
        mBuilder.getErrorView().findViewById(com.calverex.smart.jsbridge.R.id.error_content_ly).setVisibility(View.VISIBLE);
        mBuilder.getErrorView().findViewById(com.calverex.smart.jsbridge.R.id.reload_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBuilder.getErrorView().findViewById(com.calverex.smart.jsbridge.R.id.error_content_ly).setVisibility(View.INVISIBLE);
                /**
                 * token检测
                 */
                if (TokenUtil.checkTokenValidated()) {
                    mHybridContext.getComponentManager().doAction(com.calverex.smart.jsbridge.R.id.webview_component,
                            com.calverex.smart.jsbridge.R.id.webview_load_url_action, url);
                } else {
                    TokenLoader tokenLoader = new TokenLoader();
                    tokenLoader.loadPageWithToken(mHybridContext);
                }
            }
        });
    }

    public void hideErrorPage() {
        mBuilder.getErrorView().setVisibility(View.GONE);
    }

    /**
     * Only wrapped components are added as objects, the reverse of addJavaScriptInterface, so each
     * component uses exactly one of the two routes.
     */
    public void addJavaScriptObject(JSComponent jComponent) {
        if (!jComponent.isWrap()) {
            return;
        }
        mBuilder.getWebView().addJavascriptObject(jComponent, jComponent.getName());
    }

    public void evaluateJavascript(String js) {
        mBuilder.getWebView().evaluateJavascript(js, null);
    }

    public void addJavaScriptInterface(JSComponent jComponent) {
        if (jComponent.isWrap()) {
            return;
        }
        mBuilder.getWebView().addJavascriptInterface(jComponent, jComponent.getName());
    }

    /**
     * Empty names are skipped, and any exception from the WebView is ignored.
     */
    public void removeJavascriptInterface(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        try {
            mBuilder.getWebView().removeJavascriptInterface(name);
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Collects the views and flags for one container. Setters return the builder for chaining.
     * setIntentTitle must come before setUrl, because setUrl reads the intent title when it has
     * none from the URL.
     */
    public static class Builder {
        //标题栏配置
        private Toolbar mToolBar;
        //左按钮配置
        private boolean mEnableLeftArea;
        //左按钮静态文字配置
        private int mLeftMenuId;
        private TextView mLeftMenu;
        // 右按钮配置
        private boolean mNeedRightMenu;
        //加载时的进度条配置
        private boolean mEnablePageLoading;
        private WebErrorView mErrorView;
        private ThingWebview mWebView;

        private FrameLayout mLoadingView;
        private View mLoadingContentView;

        //标题内容，与url配置，优先级url据优
        private String mNavDesc;
        private String mTitleByIntent;
        private String mTitleByUrl;
        private boolean mEnableResetTitleByPage;
        private TextView mRightBtn;
        // 标题样式内容，与url配置，优先url配置
        private boolean mNeedToolBarByIntent;
        /**
         * Null means the URL said nothing, and isNeedHideToolBar then falls back to the intent
         * flag.
         */
        private Boolean mNeedHideToolBarByUrl;
        private String mToolBarColorByUrl;

        // 是否需要登录
        private boolean mNeedLogin;
        private String mUrl;
        private URLInterceptor mInterceptor;

        private View mToolbarNavBtn;
        /**
         * 非tab模式下生效
         */
        private View mCloseIcon;
        // 是否是tab模式
        private boolean mTabMode;
        /**
         * 非白名单url加载时是否需要带上公共请求头
         */
        private boolean mNeedHeaderWithoutWhitelist = true;


        public Builder setNavDesc(String navdesc) {
            mNavDesc = navdesc;
            return this;
        }

        public boolean isTabMode() {
            return mTabMode;
        }

        /**
         * Looks up the toolbar's navigation button lazily, by matching mNavDesc against content
         * descriptions, and caches the first match. With no description, or no match, it returns
         * null and tries again on the next call.
         */
        public View getToolbarNavBtn() {
            if (mToolbarNavBtn == null && !TextUtils.isEmpty(mNavDesc)) {
                ArrayList<View> toolbarNavButtons = new ArrayList<>();
                mToolBar.findViewsWithText(toolbarNavButtons,
                        mNavDesc, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                if (!toolbarNavButtons.isEmpty()) {
                    mToolbarNavBtn = toolbarNavButtons.get(0);
                }
            }
            return mToolbarNavBtn;
        }

        //设置是否是tab模式
        public Builder setTabMode(boolean tabMode) {
            mTabMode = tabMode;
            return this;
        }

        public boolean isNeedHeaderWithoutWhitelist() {
            return mNeedHeaderWithoutWhitelist;
        }

        public Builder setNeedHeaderWithoutWhitelist(boolean needHeader) {
            mNeedHeaderWithoutWhitelist = needHeader;
            return this;
        }

        public TextView getLeftMenu() {
            return mLeftMenu;
        }

        public FrameLayout getLoadView() {
            return mLoadingView;
        }

        public Builder setLeftMenu(TextView leftMenu) {
            mLeftMenu = leftMenu;
            return this;
        }

        public int getLeftMenuId() {
            return mLeftMenuId;
        }

        public Builder setLeftMenuId(int leftMenuId) {
            mLeftMenuId = leftMenuId;
            return this;
        }

        public Builder setWebView(ThingWebview webView) {
            mWebView = webView;
            return this;
        }

        public Builder setErrorView(WebErrorView view) {
            mErrorView = view;
            return this;
        }

        public Builder setToolBar(Toolbar toolBar) {
            mToolBar = toolBar;
            return this;
        }

        public Builder setIsNeedRightMenu(boolean needRightMenu) {
            mNeedRightMenu = needRightMenu;
            return this;
        }

        public Builder setIsNeedToolBar(boolean needToolBar) {
            mNeedToolBarByIntent = needToolBar;
            return this;
        }

        public Builder enableResetTitleByPage(boolean enable) {
            mEnableResetTitleByPage = enable;
            return this;
        }

        public Builder setURLInterceptor(URLInterceptor interceptor) {
            mInterceptor = interceptor;
            return this;
        }

        public Builder setIntentTitle(String title) {
            this.mTitleByIntent = title;
            return this;
        }

        public Builder setRightTitle(TextView rightTitle) {
            this.mRightBtn = rightTitle;
            return this;
        }

        public Builder setCloseIcon(View closeIcon) {
            mCloseIcon = closeIcon;
            return this;
        }

        public View getCloseIcon() {
            return mCloseIcon;
        }

        public Builder enableLeftArea(boolean isEnableLeftArea) {
            this.mEnableLeftArea = isEnableLeftArea;
            return this;
        }

        public Builder enablePageLoading(boolean isEnablePageLoading) {
            mEnablePageLoading = isEnablePageLoading;
            return this;
        }

        /**
         * Replaces an empty or invalid URL with about:blank. Otherwise it reads the hide-nav,
         * title and color query parameters under the names given by AnonymousUtil.getParamName.
         */
        public Builder setUrl(String url) {
            mUrl = url;
            if (TextUtils.isEmpty(url) || !CommonUtil.checkUrl(url)) {
                mUrl = "about:blank";
            } else {
                try {
                    Uri uri = Uri.parse(url);
                    // A URL with no query skips all three lookups, so only the intent title can
                    // still apply.
                    boolean isUriValidate = uri != null && !TextUtils.isEmpty(uri.getQuery());
                    String hideNav = isUriValidate ? uri.getQueryParameter(AnonymousUtil.getParamName("hideNav")) : null;
                    if (!(hideNav == null)) {
                        // Boolean.valueOf gives true only for "true", in any case; any other
                        // present value gives false and shows the toolbar.
                        mNeedHideToolBarByUrl = Boolean.valueOf(hideNav);
                    }

                    String navTitle = isUriValidate ? uri.getQueryParameter(AnonymousUtil.getParamName("navTitle")) : null;
                    if (!(navTitle == null)) {
                        mTitleByUrl = navTitle;
                    } else if (mTitleByIntent != null) {
                        mTitleByUrl = mTitleByIntent;
                        Uri.Builder builder = uri
                                .buildUpon()
                                .appendQueryParameter(
                                        AnonymousUtil.getParamName("navTitle"),
                                        mTitleByIntent);
                        mUrl = builder.toString();
                    }
                    String mNavColorByUrl = isUriValidate ? uri.getQueryParameter(AnonymousUtil.getParamName("navColor")) : null;
                    if (!(mNavColorByUrl == null)) {
                        mToolBarColorByUrl = mNavColorByUrl;
                    }
                } catch (Exception e) {
                }
            }
            return this;
        }

        public ThingWebview getWebView() {
            return mWebView;
        }

        public WebErrorView getErrorView() {
            return mErrorView;
        }

        public Toolbar getToolBar() {
            return mToolBar;
        }

        public boolean isNeedHideToolBar() {
            // The URL value wins. Without it, the toolbar is hidden unless setIsNeedToolBar(true)
            // was called, since the intent flag defaults to false.
            if (mNeedHideToolBarByUrl != null) {
                return mNeedHideToolBarByUrl.booleanValue();
            } else {
                return !mNeedToolBarByIntent;
            }
        }

        public String getToolBarColor() {
            return mToolBarColorByUrl;
        }

        public boolean isNeedRightMenu() {
            return mNeedRightMenu;
        }

        public boolean enableResetTitleByPage() {
            // Page titles may replace the toolbar title only when enabled and no intent title was
            // given.
            return mEnableResetTitleByPage && TextUtils.isEmpty(mTitleByIntent);
        }

        public String getTitle() {
            // A title from the URL takes priority over the intent title.
            return mTitleByUrl == null ? mTitleByIntent : mTitleByUrl;
        }

        public String getUrl() {
            return mUrl;
        }

        public boolean isEnableLeftArea() {
            return mEnableLeftArea;
        }

        public URLInterceptor getInterceptor() {
            return mInterceptor;
        }

        public TextView getRightBtn() {
            return mRightBtn;
        }

        public boolean isEnablePageLoading() {
            return mEnablePageLoading;
        }


        public boolean isNeedLogin() {
            return mNeedLogin;
        }

        public Builder isLogin(boolean needLogin) {
            this.mNeedLogin = needLogin;
            return this;
        }

        public ContainerInstance build() {
            return new ContainerInstance(this, getTitle(), getUrl());
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setLoadingView(FrameLayout view) {
            mLoadingView = view;
            return this;
        }



        public View getLoadingContentView() {
            return mLoadingContentView;
        }



        public Builder setLoadingContentView(View view) {
            mLoadingContentView = view;
            return this;
        }
    }

    /**
     * Holds the last right-menu state so updateOptionMenu(int) can redraw it when only the color
     * changes.
     */
    public static class OptionMenu {

        /**
         * Drives both visibility and enabled state of the right button.
         */
        boolean status;
        String title;
        boolean needNotification;
        View.OnClickListener listener;

        public OptionMenu(boolean status, String title, boolean needNotification, View.OnClickListener listener) {
            this.status = status;
            this.title = title;
            this.needNotification = needNotification;
            this.listener = listener;
        }
    }

    public boolean isEnablePageLoading() {
        return mBuilder.isEnablePageLoading();
    }

    public BitSet getBitSetMask() {
        return mBitSetMask;
    }

    public Builder getBuilder() {
        return mBuilder;
    }
}
