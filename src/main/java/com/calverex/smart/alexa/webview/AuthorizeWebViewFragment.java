/*
 * Runs an authorization page inside a hybrid WebView container. onCreate turns the fragment
 * arguments into a ContainerInstance builder, onCreateView inflates the layout once and wires the
 * toolbar, and onCreateHybrid builds the WebView, attaches its clients and hands everything to a
 * HybridContext. Each page start and load error is posted on the SDK event bus as an
 * AuthorizeCallBackModel, so listeners can follow the navigation. Lifecycle callbacks are
 * forwarded to the HybridContext and the WebView, and tearing down the view destroys the WebView
 * and clears all cookies in the app's CookieManager.
 */
package com.calverex.smart.alexa.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calverex.smart.alexa.authorize.R;
import com.calverex.smart.alexa.authorize.api.bean.AuthorizeCallBackModel;
import com.calverex.smart.alexa.utils.Constant;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.calverex.smart.jsbridge.base.Callback;
import com.calverex.smart.jsbridge.client.ThingChromeClient;
import com.calverex.smart.jsbridge.client.ThingWebViewClient;
import com.calverex.smart.jsbridge.runtime.ContainerInstance;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.view.ThingWebview;
import com.calverex.smart.jsbridge.view.WebErrorView;
import com.calverex.smart.sdk.ThingSdk;

public class AuthorizeWebViewFragment extends Fragment implements ActivityLaunchInterceptor {
  private HybridContext mHybridContext;
  protected ContainerInstance.Builder mBuilder = ContainerInstance.Builder.create ();
  protected Toolbar mToolBar;
  private View mCloseIcon;
  private TextView mLeftMenu;
  private FrameLayout mWebContainer;
  private ThingWebview mThingWebView;
  private Callback mPermissionCallback;
  /**
   * Counts onCreateHybrid calls, and onBackPressed acts only while it equals 1.
   */
  private int isFirstLoad;
  private View mLoading;
  View mContent;
  private boolean enablePageLoading;

  /**
   * Time of the latest onPageStarted, which onPageFinished uses to log the load time.
   */
  private long startTime;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate (savedInstanceState);

    Bundle bundle = getArguments();
    String url = "";
    String title = "";
    boolean enableResetTitle = true;
    boolean enableRightMenu = true;
    boolean enableToolbar = true;
    // Unlike the activity's defaults, the left area stays off when no arguments are given.
    boolean enableLeftArea = false;
    int leftMenuId = -1;
    if (bundle != null) {
      url = bundle.getString ("Uri");
      title = bundle.getString ("Title");
      enableResetTitle = bundle.getBoolean ("enableResetTitle", enableResetTitle);
      enableRightMenu = bundle.getBoolean ("enableRightMenu", enableRightMenu);
      enableToolbar = bundle.getBoolean ("Toolbar", enableToolbar);
      enableLeftArea = bundle.getBoolean ("enableLeftArea", enableLeftArea);
      enablePageLoading = bundle.getBoolean ("enablePageLoading", enablePageLoading);
      leftMenuId = bundle.getInt ("leftMenuId", -1);
    }
    // The builder only collects settings here; it is built in onCreateHybrid once the views have
    // been added.
    mBuilder.setIntentTitle (title).setUrl (url)
        .enableResetTitleByPage (enableResetTitle)
        .setIsNeedRightMenu (enableRightMenu)
        .enableLeftArea (enableLeftArea)
        .isLogin(false)
        .setIsNeedToolBar (enableToolbar)
        .setLeftMenuId (leftMenuId);
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The view is inflated and the WebView created only on the first call, and later calls return
    // the same view.
    if (mContent == null) {
      mContent = inflater.inflate (R.layout.avs_web_authorize_activity_lwa_fragment,null);
      initViews();
      onCreateHybrid ();
    }
    return mContent;
  }

  private void initViews() {
    mToolBar = mContent.findViewById (R.id.hy_toolbar_top_view);
    mCloseIcon = mContent.findViewById (R.id.hy_toolbar_close);
    mLeftMenu = mContent.findViewById (R.id.hy_toolbar_left_menu);
    mLoading = mContent.findViewById (R.id.thing_web_loading);

    mToolBar.setNavigationContentDescription (getResources ().getString (R.string.hy_toolbar_navigation_desc));
    // Toolbar navigation goes through the same back handling as the hardware back key.
    mToolBar.setNavigationOnClickListener (new View.OnClickListener () {
      @Override public void onClick(View view) {
        onBackPressed ();
      }
    });

    mToolBar.inflateMenu (R.menu.hy_menu_config);
    // Every menu item click is reported as handled, and the commit item is hidden.
    mToolBar.setOnMenuItemClickListener (new Toolbar.OnMenuItemClickListener () {
      @Override public boolean onMenuItemClick(MenuItem menuItem) {
        return true;
      }
    });
    mToolBar.getMenu ().findItem (R.id.action_commit).setVisible (false);
    // The close icon and the left menu close the whole page rather than stepping back in history.
    mCloseIcon.setOnClickListener (new View.OnClickListener () {
      @Override public void onClick(View view) {
        finishWebActivity();
      }
    });
    mLeftMenu.setOnClickListener (new View.OnClickListener () {
      @Override public void onClick(View view) {
        finishWebActivity();
      }
    });
  }

  public void onCreateHybrid() {
    isFirstLoad++;
    // The HybridContext must exist before the WebView clients, because each client is constructed
    // with it.
    mHybridContext = new HybridContext (getActivity ());
    mThingWebView = new ThingWebview(getActivity());
    mThingWebView.setLayerType (View.LAYER_TYPE_HARDWARE, null);
    mThingWebView.setWebChromeClient (new ThingChromeClient (mHybridContext));
    WebSettings mWebSettings = mThingWebView.getSettings ();
    mWebSettings.setAppCacheEnabled (true);
    mWebSettings.setDatabaseEnabled (true);
    mWebSettings.setDomStorageEnabled (true);
    mWebSettings.setCacheMode (WebSettings.LOAD_DEFAULT);

    mThingWebView.clearHistory ();
    mThingWebView.setWebChromeClient (new ThingChromeClient (mHybridContext) {
      @Override public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged (webView, progress);
        L.d (Constant.TAG, "onProgressChanged: " + progress);
      }
    });
    // onPageStarted reports every started URL as code 200 with "success". Only onReceivedError
    // reports a failure, giving the WebView's error code and the failing URL.
    mThingWebView.setWebViewClient (new ThingWebViewClient (mHybridContext) {
      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mLoading != null) {
          //start
          mLoading.setVisibility (View.VISIBLE);
        }

        startTime = System.currentTimeMillis();
        L.i(Constant.TAG, "onPageStarted url : " + url);
        AuthorizeCallBackModel.AuthorizeStatus status = new AuthorizeCallBackModel.AuthorizeStatus();
        status.code = 200;
        status.description = "success";

        ThingSdk.getEventBus().post(
            new AuthorizeCallBackModel(url, status));
        super.onPageStarted (view, url, favicon);
      }

      @Override public void onPageFinished(WebView view, String url) {
        long disTime = System.currentTimeMillis() - startTime;
        L.i(Constant.TAG, "onPageFinished loading time: " + disTime);
        if (mLoading != null) {
          //end
          if (mLoading.getVisibility() == View.VISIBLE) {
            mLoading.setVisibility(View.GONE);
          }
        }
        super.onPageFinished (view, url);
      }

      @Override
      public void onReceivedError(WebView webView, int errorCode, String description,
          String failingUrl) {
        super.onReceivedError (webView, errorCode, description, failingUrl);
        L.e(Constant.TAG, "onReceivedError: " + errorCode + ", description: " + description);
        if (mLoading != null) {
          //end
          if (mLoading.getVisibility() == View.VISIBLE) {
            mLoading.setVisibility(View.GONE);
          }
        }
        AuthorizeCallBackModel.AuthorizeStatus status = new AuthorizeCallBackModel.AuthorizeStatus();
        status.code = errorCode;
        status.description = description;
        ThingSdk.getEventBus().post(
            new AuthorizeCallBackModel(failingUrl, status));
      }
    });
    // Every view must be set on the builder before build() below, because the container instance
    // is built from them.
    mBuilder.setWebView (mThingWebView)
        .setToolBar (mToolBar)
        .setCloseIcon (mCloseIcon)
        .setErrorView ((WebErrorView) mContent.findViewById (R.id.viewError))
        .setRightTitle ((TextView) mToolBar.findViewById (R.id.hy_sub_title))
        .setLeftMenu (mLeftMenu);

    // The host is attached first, then the container instance, then this fragment as the launch
    // interceptor. Bit 2 is set on the mask of the built instance.
    mHybridContext.onHostCreate (getActivity ());
    mHybridContext.initWithContainerInstance (mBuilder.build ());
    mHybridContext.setActivityLaunchInterceptor (this);
    mHybridContext.getContainerInstance ().getBitSetMask ().set (2);
    // The WebView is added to the layout last, once it is fully configured.
    mWebContainer = mContent.findViewById (R.id.thing_browser);
    mWebContainer.addView (mThingWebView);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mHybridContext != null) {
      mHybridContext.onHostResume(getActivity());
    }
    // A pending permission callback runs once when the page resumes and is then cleared, so later
    // resumes don't repeat it.
    if (mPermissionCallback != null) {
      mPermissionCallback.invoke ();
      mPermissionCallback = null;
    }
    if (mThingWebView != null) {
      mThingWebView.onResume ();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mHybridContext != null) {
      mHybridContext.onHostPause(getActivity());
    }
    if (mThingWebView != null) {
      mThingWebView.onPause ();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (mHybridContext != null) {
      mHybridContext.onHostStop(getActivity());
    }
  }

  /**
   * Returns true when the back press was consumed, and does nothing unless onCreateHybrid ran
   * exactly once and the activity is still alive. It updates the close icon from canGoBack, then
   * either steps one page back with bit 1 set, or closes the activity when there is no history,
   * which still returns false.
   */
  public boolean onBackPressed() {
    boolean res = false;
    if (isFirstLoad == 1 && getActivity () != null && !getActivity ().isFinishing ()) {
      if (mLoading.getVisibility() == View.VISIBLE) {
        // 如果在loading时，忽略点击事件，直接关闭loading
        mLoading.setVisibility(View.GONE);
        return true;
      }
      mHybridContext.getComponentManager ().doAction (R.id.navigator_component,
          R.id.navigator_close_icon_display_action, mHybridContext.getContainerInstance ().canGoBack ());
      if (mHybridContext.getContainerInstance ().canGoBack ()) {
        mHybridContext.getContainerInstance ().getBitSetMask ().set (1);
        mHybridContext.getContainerInstance ().goToPage (-1);
        res = true;
      } else {
        finishWebActivity();
      }
    }
    return res;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    L.i(Constant.TAG, "onDestroyView");
    if (mThingWebView != null) {
      // The WebView is detached from its parent before destroy().
      mWebContainer.removeView (mThingWebView);
      mThingWebView.removeAllViews ();
      mThingWebView.clearHistory ();
      mThingWebView.destroy ();

      try {
        // CookieManager is one instance for the whole app, so this clears the cookies of every
        // WebView, not only this page's; failures are only logged.
        CookieSyncManager.createInstance(mThingWebView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
      } catch (Exception e) {
        L.e(Constant.TAG, "AuthorizeWebViewFragment onDestroyView Exception:" + e.getMessage());
      }
    }
  }

  @Override
  public void onDestroy() {
    // Releases the hybrid container and drops the reference, so the null checks in later lifecycle
    // calls skip it.
    if (mHybridContext != null) {
      mHybridContext.onHostDestroy();
      mHybridContext = null;
    }
    super.onDestroy();
  }

  public void finishWebActivity(){
    Activity act = getActivity ();
    if (act == null) return;
    act.finish ();
    // The reverse slide mirrors the activity's entry animation.
    act.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }
}
