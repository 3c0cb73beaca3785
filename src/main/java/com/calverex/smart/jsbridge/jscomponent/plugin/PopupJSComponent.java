/*
 * Manages popup WebViews for H5 pages through a create, show, close and destroy sequence. create
 * builds a WebView on the UI thread, loads the requested URL and stores it in mPopWebViewMap under
 * a generated id, which it returns to the page. show wraps the stored WebView in a
 * WebViewDialogFragment tagged with that id, close dismisses the fragment found by that tag, and
 * destroy removes the WebView from the map and destroys it. mSimpleDataBus is handed to each
 * popup's NestedWebViewClient, and the callback that show registers on it forwards values to the
 * show caller as progress data. The component registers for host lifecycle events so that WebViews
 * still held are destroyed along with the host.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.jsbridge.base.Callback;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.CreateData;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.data.ShowData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.jscomponent.databus.SimpleDataBus;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.uikit.nestedwebview.NestedContextWrap;
import com.calverex.smart.jsbridge.uikit.nestedwebview.NestedWebViewClient;
import com.calverex.smart.jsbridge.uikit.nestedwebview.WebViewDialogFragment;
import com.calverex.smart.jsbridge.utils.RequestHeaderUtil;
import com.calverex.smart.jsbridge.view.ThingWebview;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 弹窗 JSComponent
 * 封装 H5 弹窗处理相关
 *
 */
public class PopupJSComponent extends JSComponent implements LifecycleEventListener {

    /**
     * Prefix of every popup id; the id is this prefix followed by the counter value, such as
     * "popId1" or "popId2".
     */
    public static final String POP_ID_PREFIX = "popId";

    /**
     * Counter behind popup ids, incremented once for each create call that has valid input; it
     * starts at 0, so the first id is popId1.
     */
    private AtomicInteger mIndex = new AtomicInteger();

    /**
     * WebViews keyed by popup id. Entries are added and removed inside UI-thread tasks, and they
     * survive close, so a popup can be shown again until destroy removes it.
     */
    private HashMap<String, ThingWebview> mPopWebViewMap = new HashMap<>();

    /**
     * Callbacks keyed by popup id, shared with each popup's web view client; show registers one,
     * and the dismiss listener removes it.
     */
    private SimpleDataBus mSimpleDataBus = new SimpleDataBus();

    public PopupJSComponent(HybridContext context) {
        super(context);
        // Registering here is what makes onHostDestroy run when the host goes away.
        context.addLifecycleEventListener(this);
    }

    /**
     * 创建一个新的 webview 实例
     *
     * @param data 参数信息，包括打开的 URL 等信息
     * @return 此 WebView ID，用于后续操作唯一标识
     */
    @JavascriptInterface
    public ResponseData create(final Object data) {
        // Starts as a success and is replaced by an error response when the data or the context is
        // missing.
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        if (data != null && mContext != null) {
            String dataStr = data.toString();
            // The data is parsed as JSON text; the url and data fields of the result are used
            // below.
            final CreateData createData = JSONObject.parseObject(dataStr, CreateData.class);
            // The counter is incremented before the id is built, so ids start at popId1. The id is
            // built on the calling thread and returned before the UI task below has run.
            mIndex.incrementAndGet();
            final String indexId = POP_ID_PREFIX + mIndex;
            final String finalIndexId = indexId;
            // The WebView is created inside the UI-thread task, so the map entry exists only after
            // this task runs; show and destroy both look the id up in that map.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ThingWebview webView = new ThingWebview(mContext);

                    // The client receives the popup id, the page data, the current activity and
                    // the shared data bus.
                    webView.setWebViewClient(new NestedWebViewClient(new NestedContextWrap(finalIndexId, createData.data, mContext.getCurrentActivity(), mSimpleDataBus)));

                    // Returning false leaves console messages to the WebView's default handling.
                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                            return false;
                        }
                    });
                    // The page is loaded with the headers built by RequestHeaderUtil.
                    webView.loadUrl(createData.url, RequestHeaderUtil.generateHeader());
                    mPopWebViewMap.put(finalIndexId, webView);
                }
            });
            // The page receives {popupId: id}, which it then passes to show, close and destroy.
            HashMap<String, String> map = new HashMap<>();
            map.put("popupId", indexId);
            responseData.setData(map);
        } else {
            // A missing context takes precedence: a null context reports an invalid container even
            // when the data is also null, while null data alone reports invalid arguments.
            int errorCode = ErrorResponseData.RESPONSE_ARGS_INVALID;
            if (mContext == null) {
                errorCode = ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID;
            }
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(errorCode);
            responseData = errorResponse;
        }

        return responseData;
    }

    /**
     * 展示弹窗
     */
    @JavascriptInterface
    public void show(Object data, final CompletionHandler handler) {
        final ShowData showData;
        // A null argument returns at once, without registering a callback or showing a dialog.
        if (data != null) {
            showData = JSONObject.parseObject(data.toString(), ShowData.class);
        } else {
            return;
        }
        // A current activity is required because the dialog is attached to its fragment manager;
        // the popupId must also be non-empty.
        if (mContext != null && mContext.getCurrentActivity() != null && showData != null && !TextUtils.isEmpty(showData.popupId)) {


            // The callback is registered before the dialog is shown. A call with at least one
            // argument passes its first argument to the page as progress data, and a call with no
            // arguments is dropped.
            mSimpleDataBus.registerCallback(showData.popupId, new Callback() {
                @Override
                public void invoke(Object... args) {
                    if (args != null && args.length > 0) {
                        handler.setProgressData(args[0]);
                    }
                }
            });

            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    // Ids that were never created, or were already destroyed, are ignored.
                    if (mPopWebViewMap.containsKey(showData.popupId)) {
                        FragmentManager fragmentManager = mContext.getCurrentActivity().getFragmentManager();
                        // A dialog already open under this id is dismissed first, so only one
                        // dialog per popup id is added by this method.
                        DialogFragment oldDialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(showData.popupId);
                        if (oldDialogFragment != null) {
                            oldDialogFragment.dismiss();
                        }
                        WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
                        int width = 0;
                        int height = 0;
                        // Width and height are fractions of the screen size, and 0 means the full
                        // size. For example, a width of 0.8 on a 1080-pixel-wide display gives
                        // (int)(1080 * 0.8) = 864 pixels.
                        if (showData.width == 0) {
                            width = mContext.getResources().getDisplayMetrics().widthPixels;
                        } else {
                            width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * showData.width);
                        }
                        if (showData.height == 0) {
                            height = mContext.getResources().getDisplayMetrics().heightPixels;
                        } else {
                            height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * showData.height);
                        }
                        // The builder carries the gravity, size, mask and transparency options,
                        // together with the WebView stored for this id.
                        webViewDialogFragment.showPopup(fragmentManager, new WebViewDialogFragment.Builder()
                                .setGravity(showData.position)
                                .setHeight(height)
                                .setWidth(width)
                                .setMask(showData.mask)
                                .setMaskClosable(showData.maskClosable)
                                .setTransparent(showData.transparent)
                                .setPopupId(showData.popupId)
                                .setWebView(mPopWebViewMap.get(showData.popupId)));

                        // When the dialog is dismissed, the data bus callback is removed, so the
                        // page gets no more progress data until show is called again.
                        webViewDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mSimpleDataBus.removeCallBack(showData.popupId);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 关闭弹窗
     */
    @JavascriptInterface
    public ResponseData close(Object data) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        final String popupId;
        // A current activity is needed to reach its fragment manager.
        if (mContext != null && mContext.getCurrentActivity() != null && data != null) {
            // Only the popupId field of the argument is read.
            popupId = JSONObject.parseObject(data.toString()).getString("popupId");
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty id does nothing, but the response still reports success.
                    if (!TextUtils.isEmpty(popupId)) {

                        FragmentManager fragmentManager = mContext.getCurrentActivity().getFragmentManager();
                        // Dismissing the fragment leaves the WebView in mPopWebViewMap, so a later
                        // show with the same id reuses it.
                        DialogFragment oldDialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(popupId);
                        if (oldDialogFragment != null) {
                            oldDialogFragment.dismiss();
                        }
                    }
                }
            });
        } else {
            int errorCode = ErrorResponseData.RESPONSE_ARGS_INVALID;
            if (mContext == null) {
                errorCode = ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID;
            }
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(errorCode);
            responseData = errorResponse;
        }
        return responseData;
    }

    /**
     * Removes the popup's WebView from the map and destroys it. An empty or unknown id still
     * returns success.
     */
    @JavascriptInterface
    public ResponseData destroy(Object data) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);

        final String popId;

        if (data != null && mContext != null) {
            JSONObject jsonObject = JSONObject.parseObject(data.toString());
            popId = jsonObject.getString("popupId");

            // The id is checked on the calling thread, while the removal and destroy happen on the
            // UI thread.
            if (!TextUtils.isEmpty(popId) && mPopWebViewMap.containsKey(popId)) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // remove returns null if the entry is already gone by the time this task
                        // runs, which is why the result is checked.
                        WebView webView = mPopWebViewMap.remove(popId);
                        if (webView != null) {
                            webView.destroy();
                        }
                    }
                });
            }
        } else {
            int errorCode = ErrorResponseData.RESPONSE_ARGS_INVALID;
            if (mContext == null) {
                errorCode = ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID;
            }
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(errorCode);
            responseData = errorResponse;
        }
        return responseData;
    }


    /**
     * Component name for this plugin, "plugin.popup".
     */
    @Override
    public String getName() {
        return "plugin.popup";
    }

    /**
     * Resume, pause and stop need no work here; only the destroy hook releases popups.
     */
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
        // Destroys every WebView still held in the map, including those whose dialogs were never
        // shown.
        if (mPopWebViewMap.size() > 0) {
            for (Map.Entry<String, ThingWebview> item : mPopWebViewMap.entrySet()) {
                ThingWebview thingWebview = item.getValue();
                thingWebview.destroy();
            }
        }
    }
}
