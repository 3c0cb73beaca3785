/*
 * Builds the native components that let the bridge act on one page's ContainerInstance and
 * registers them in that page's ComponentManager under R.id component ids. Each component is an
 * anonymous class that compares the action id against the actions it knows and casts the untyped
 * args to what that action expects. Where an action returns nothing, the component answers null.
 * The yes/no actions listed in isQuestion return a Boolean, and ComponentManager answers them
 * false when no component is registered. The full-page and lifecycle-status components keep state
 * of their own across calls.
 */
package com.calverex.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.business.BrowserBusiness;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

/**
 * The container's native components, registered for each page by HybridContext: the web view,
 * navigator (toolbar), page loading, error page, URL, whitelist, full page, lifecycle status,
 * fire event and plugin dispatch components. Each acts on the page's ContainerInstance.
 */
final class NativeComponents {

    /**
     * Static members only; the class is never instantiated.
     */
    private NativeComponents() {
    }

    /**
     * Actions that answer a yes/no question.
     */
    static boolean isQuestion(int actionId) {
        // ComponentManager uses this list to answer false instead of null for an unregistered
        // component, so a new yes/no action belongs here as well.
        return actionId == R.id.url_is_override_url_action || actionId == R.id.url_is_intercept_url_action
                || actionId == R.id.plugin_dispatch_exe_action || actionId == R.id.webview_can_go_back_action
                || actionId == R.id.webview_can_forward_action || actionId == R.id.lifecycle_status_is_first_show_action;
    }

    /**
     * Needs initWithContainerInstance to have stored the container first. The container and its
     * builder are captured once here, so each component acts on that same container for the life
     * of the page.
     */
    static void register(final HybridContext context, ComponentManager manager) {
        final ContainerInstance container = context.getContainerInstance();
        final ContainerInstance.Builder builder = container.getBuilder();

        manager.register(R.id.webview_component, new ComponentManager.Component() {
            @Override
            @SuppressWarnings("unchecked")
            public Object doAction(int actionId, Object args) {
                // Args depend on the action: a header map for loading, a URL string, an Integer
                // step for goToPage. Only goToPage and the two can-navigate queries return a
                // value; the other branches fall through to null.
                if (actionId == R.id.webview_load_header_action) {
                    container.webViewLoad(context, (Map<String, String>) args);
                } else if (actionId == R.id.webview_load_url_action) {
                    container.loadUrl(context, (String) args);
                } else if (actionId == R.id.webview_go_page_action) {
                    return container.goToPage((Integer) args);
                } else if (actionId == R.id.webview_can_go_back_action) {
                    return container.canGoBack();
                } else if (actionId == R.id.webview_can_forward_action) {
                    return container.canForward();
                } else if (actionId == R.id.webview_hide_action) {
                    container.hideWebView();
                } else if (actionId == R.id.webview_shwow_action) {
                    container.showWebView();
                } else if (actionId == R.id.webview_invisiable_action) {
                    container.invisibleWebView();
                } else if (actionId == R.id.webbview_reload_action) {
                    container.reload(context);
                }
                return null;
            }
        });

        manager.register(R.id.navigator_component, new ComponentManager.Component() {
            @Override
            public Object doAction(int actionId, Object args) {
                if (actionId == R.id.navigator_close_icon_display_action) {
                    // Only Boolean.TRUE shows the close icon; null or any other value hides it.
                    container.showOrHideCloseIcon(Boolean.TRUE.equals(args));
                } else if (actionId == R.id.navigator_hide_toolbar_action) {
                    container.hideToolbar();
                } else if (actionId == R.id.navigator_show_toolbar_action) {
                    container.showToolbar();
                } else if (actionId == R.id.navigator_set_title_action) {
                    container.setTitle((String) args);
                } else if (actionId == R.id.navigator_start_title_page_action) {
                    // a new page shows the given title until the page names its own
                    container.setTitle(builder.getTitle());
                } else if (actionId == R.id.navigator_rest_title_by_page_action) {
                    String title = (String) args;
                    if (builder.enableResetTitleByPage() && !TextUtils.isEmpty(title) && !isUrl(title)) {
                        container.setTitle(title);
                    }
                } else if (actionId == R.id.navigator_set_toolbar_bg_color_action) {
                    container.setTitleBgColor((String) args);
                } else if (actionId == R.id.navigator_set_righturl_clickurl_action
                        || actionId == R.id.navigator_set_righturl_notification_clickurl_action) {
                    // Args is an array of title, click listener and an optional notification flag;
                    // {"Share", l} calls updateOptionMenu(true, "Share", false, l), and {null, l,
                    // true} calls updateOptionMenu(false, null, true, l).
                    Object[] values = (Object[]) args;
                    String title = (String) values[0];
                    View.OnClickListener listener = (View.OnClickListener) values[1];
                    boolean notification = values.length > 2 && Boolean.TRUE.equals(values[2]);
                    container.updateOptionMenu(!TextUtils.isEmpty(title), title, notification, listener);
                }
                return null;
            }
        });

        manager.register(R.id.pageloading_component, new ComponentManager.Component() {
            @Override
            public Object doAction(int actionId, Object args) {
                // The loading view is touched only when page loading is enabled and the container
                // has a loading view; Boolean.TRUE shows it, any other args removes it.
                if (actionId == R.id.pageloading_display_action && container.isEnablePageLoading()
                        && container.getLoadingView() != null) {
                    if (Boolean.TRUE.equals(args)) {
                        container.showLoadingView();
                    } else {
                        container.removeLoadingView();
                    }
                }
                return null;
            }
        });

        manager.register(R.id.error_page_component, new ComponentManager.Component() {
            @Override
            public Object doAction(int actionId, Object args) {
                // Without an error view in the builder both actions are ignored, so the web view
                // is neither hidden nor shown here.
                if (builder.getErrorView() == null) {
                    return null;
                }
                if (actionId == R.id.error_page_show_action) {
                    // Showing hides the web view first and hiding removes the error page before
                    // the web view returns, so this component never leaves both visible.
                    container.hideWebView();
                    container.showErrorPageWithReloadUrl((String) args, context);
                } else if (actionId == R.id.error_page_hide_action) {
                    container.hideErrorPage();
                    container.showWebView();
                }
                return null;
            }
        });

        manager.register(R.id.url_component, new ComponentManager.Component() {
            @Override
            public Object doAction(int actionId, Object args) {
                // Every action reads args as a URL string, so a non-String args throws
                // ClassCastException before any action id is checked.
                String url = (String) args;
                if (actionId == R.id.url_update_old_url_action) {
                    container.setOldUrl(url);
                    return null;
                }
                if (actionId == R.id.url_is_intercept_url_action) {
                    // The host's answer on whether it takes the URL; overrideUrl makes the same
                    // call as its first step.
                    return container.routeExecute(url);
                }
                if (actionId == R.id.url_is_override_url_action) {
                    return overrideUrl(context, container, url);
                }
                return null;
            }
        });

        manager.register(R.id.whitelist_component, new ComponentManager.Component() {
            @Override
            @SuppressWarnings("unchecked")
            public Object doAction(int actionId, Object args) {
                // An update stores the given list directly; a request fetches it from the server.
                if (actionId == R.id.whitelist_update_list_action) {
                    WhiteListDataManageUtils.updateWhiteListData((WhiteListData) args);
                } else if (actionId == R.id.whitelist_request_list_action) {
                    // Args is {load flag, header map}; when the flag is Boolean.TRUE the page
                    // loads with that header once the request ends, whether it succeeded or
                    // failed.
                    Object[] values = (Object[]) args;
                    final boolean load = Boolean.TRUE.equals(values[0]);
                    final Map<String, String> header = (Map<String, String>) values[1];
                    requestWhiteList(context, container, load, header);
                }
                return null;
            }
        });

        manager.register(R.id.full_page_component, new ComponentManager.Component() {
            // Holds the last view shown so hide can remove exactly that view.
            private View mFullView;

            @Override
            public Object doAction(int actionId, Object args) {
                // With no live activity both actions are ignored and the saved view is kept.
                Activity activity = context.getCurrentActivity();
                if (activity == null) {
                    return null;
                }
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                // The view is added as the decor view's last child, filling the window above the
                // activity's content; args that is not a View is ignored.
                if (actionId == R.id.full_page_show_action && args instanceof View) {
                    mFullView = (View) args;
                    decor.addView(mFullView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else if (actionId == R.id.full_page_hide_action && mFullView != null) {
                    decor.removeView(mFullView);
                    mFullView = null;
                }
                return null;
            }
        });

        manager.register(R.id.lifecycle_status_component, new ComponentManager.Component() {
            // Starts true for each page and becomes false only through first_show_off; nothing
            // here sets it back.
            private boolean mFirstShow = true;

            @Override
            public Object doAction(int actionId, Object args) {
                if (actionId == R.id.lifecycle_status_is_first_show_action) {
                    // Boxed as a Boolean, so callers of this yes/no action get a non-null answer.
                    return mFirstShow;
                } else if (actionId == R.id.lifecycle_status_first_show_off_action) {
                    mFirstShow = false;
                }
                return null;
            }
        });

        manager.register(R.id.fire_event_component, new ComponentManager.Component() {
            @Override
            public Object doAction(int actionId, Object args) {
                if (actionId == R.id.fire_event_ready_action) {
                    // tells the page that the bridge is ready
                    container.evaluateJavascript("try{window.dispatchEvent(new Event('ready'))}catch(e){}");
                }
                return null;
            }
        });

        manager.register(R.id.plugin_dispatch_component, new ComponentManager.Component() {
            @Override
            public Object doAction(int actionId, Object args) {
                // no prompt-based plugins are registered: the page's prompt() runs as usual
                return Boolean.FALSE;
            }
        });
    }

    private static boolean isUrl(String title) {
        return title.startsWith("http://") || title.startsWith("https://") || title.startsWith("file://")
                || title.startsWith("about:");
    }

    /**
     * The host may take the URL (URLInterceptor); web and file URLs load in the page; any other
     * scheme (tel:, mailto:, the app's scheme...) is opened by the phone.
     */
    private static boolean overrideUrl(HybridContext context, ContainerInstance container, String url) {
        // An empty or null URL is left to the web view by answering false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The host's interceptor goes first; a URL it takes is consumed with true.
        if (container.routeExecute(url)) {
            return true;
        }
        // A URL without a scheme, such as a relative path, or with a web, file, about, data or
        // javascript scheme answers false so the web view loads it itself; "tel:123" has scheme
        // tel and goes on to the intent.
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "about".equals(scheme) || "data".equals(scheme) || "javascript".equals(scheme)) {
            return false;
        }
        Activity activity = context.getCurrentActivity();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // With a live activity the intent starts from it; otherwise it starts from the
            // context, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // nothing on the phone opens it
        }
        // True even when no app could open the URL, so the web view does not try to load a non-web
        // scheme.
        return true;
    }

    private static void requestWhiteList(final HybridContext context, final ContainerInstance container,
                                         final boolean load, final Map<String, String> header) {
        // A new business object per request, released with onDestroy in whichever callback ends
        // it.
        final BrowserBusiness business = new BrowserBusiness();
        business.getHostWhiteList(new Business.ResultListener<WhiteListData>() {
            @Override
            public void onFailure(BusinessResponse response, WhiteListData data, String apiName) {
                // On failure the whitelist is not changed here, but the page still loads when
                // asked, so a failed request does not block it.
                business.onDestroy();
                if (load) {
                    container.webViewLoad(context, header);
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, WhiteListData data, String apiName) {
                business.onDestroy();
                // The list is stored before the load so the page loads with the new whitelist in
                // place.
                WhiteListDataManageUtils.updateWhiteListData(data);
                if (load) {
                    container.webViewLoad(context, header);
                }
            }
        });
    }
}
