/*
 * A layout that hosts a TVS web view showing a preset music-control page for one device,
 * identified by product id and dsn. Construction inflates the layout, finds the inner TMS web view
 * and calls initWebView with still-empty ids. The owner must set the ids, then call initWebView
 * and loadUrl. The controller's UI and business callbacks feed four optional listeners that relay
 * load state, titles, proxy data and close requests. onDestroy releases the controller.
 */
package com.calverex.smart.rnplugin.trctqqwebview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.web.TVSWebController;
import com.tencent.ai.tvs.web.TVSWebView;
import com.tencent.ai.tvs.web.tms.TMSWebView;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.uispecs.component.loading.LoadingView;

import org.json.JSONObject;

public class QQWebView extends LinearLayout {

    private static final String TAG = "QQWebView";

    public static final String URL_TEST = "https://ddsdk.html5.qq.com/v2m/music/";
    public static final String URL_RELEASE = "https://ddsdk.html5.qq.com/v2m/music/";

    private static final String PAGE_TYPE = "first";

    /**
     * Empty until set; these empty values are what initView passes to initWebView.
     */
    private String dsn = "";
    private String mProductId = "";
    private String mWebType = "";
    /**
     * Last title received, with null and the one blanked title stored as empty; getTitle returns
     * it.
     */
    private String mCurrentTitle = "";

    private TVSWebView qqMusicWeb;
    /**
     * The inner web view found among qqMusicWeb's children; only canGoBack uses it, while goBack,
     * reload and loading go through the controller.
     */
    private TMSWebView realWebview;

    private Context mContext;

    private LoadingView mLoadingView;

    private TVSWebController tvsWebController;
    private GetWebViewTitleListener mGetWebViewTitleListener;

    private CloseWebViewListener mCloseWebViewListener;

    private OnClickMusicContentListener mOnClickMusicContentListener;

    private OnWebviewUIEventListener mOnWebviewUIEventListener;

    public QQWebView(Context context) {
        super(context);
        initView(context);
    }

    public QQWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QQWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
        L.d(TAG, "dsn=" + dsn);
    }

    public void setProductId(String pid) {
        mProductId = pid;
        L.d(TAG, "mProductId=" + mProductId);
    }

    private void initView(Context context) {
        mContext = context;
        View view = View.inflate(getContext(), R.layout.layout_qq_tvsweb, this);
        qqMusicWeb = (TVSWebView) view.findViewById(R.id.tvsWebView);
        mLoadingView = (LoadingView) view.findViewById(R.id.qqMusicWebLoading);
        // Scans direct children only; if several are TMSWebView the last one is kept, and if none
        // is, canGoBack returns false.
        int webviewChildCount = qqMusicWeb.getChildCount();
        for (int i = 0; i < webviewChildCount; i++) {
            if (qqMusicWeb.getChildAt(i) instanceof TMSWebView) {
                realWebview = (TMSWebView) qqMusicWeb.getChildAt(i);
            }
        }
        // Runs with the empty dsn and product id, since the setters can only be called after
        // construction.
        initWebView(mProductId, dsn);
    }

    private void requestPlay(String str) {
        Toast.makeText(mContext, "goto play songId===:" + str, Toast.LENGTH_SHORT).show();
    }

    private void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void dismissLoading() {

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Can run more than once: each call fetches the controller again, sends a new TVSDevice, and
     * sets new UI and business listeners.
     */
    public void initWebView(String pid, String dsn) {
        // 获取WebController
        tvsWebController = qqMusicWeb.getController();
        if (tvsWebController != null) {
            tvsWebController.setEnableDebugFlag(false);
            TVSDevice device = generateTVSDevice(pid, dsn);
            // The device is always described to the SDK with the speaker bind type.
            device.bindType = TVSDeviceBindType.TVS_SPEAKER;
            L.d(TAG, "initWebView   productId=" + pid + "    dsn=" + dsn);
            // 传入TVSDevice信息
            tvsWebController.setDeviceInfo(device);
        }
        // Without a controller no listeners are set, so the owner gets no events, and loadUrl,
        // goBack and onRefresh do nothing.
        if (tvsWebController == null) {
            return;
        }

        tvsWebController.setUIEventListener(new TVSWebController.UIEventListener() {
            @Override
            public void onLoadStarted(String url) {
                L.d(TAG, "onLoadStarted:" + url);
                if (mOnWebviewUIEventListener != null) {
                    mOnWebviewUIEventListener.onLoadStarted(url);
                }
            }

            @Override
            public void onLoadProgress(int progress) {
                // Progress is only logged and is not passed to any listener.
                L.d(TAG, "onLoadStarted:" + progress);
            }

            @Override
            public void onLoadFinished(String url) {
                L.d(TAG, "onLoadFinished:" + url);
                if (mOnWebviewUIEventListener != null) {
                    mOnWebviewUIEventListener.onLoadFinished(url);
                }
            }

            @Override
            public void onLoadError() {
                L.d(TAG, "onLoadError:");
                if (mOnWebviewUIEventListener != null) {
                    mOnWebviewUIEventListener.onLoadError();
                }
            }

            @Override
            public void onReceiveTitle(String title) {
                // This one fixed title is blanked. Null also becomes empty, so the title listener
                // never receives null.
                if ("叮当".equals(title)) {
                    title = "";
                }
                mCurrentTitle = TextUtils.isEmpty(title) ? "" : title;

                L.d(TAG, "onReceiveTitle:" + mCurrentTitle);
                if (mGetWebViewTitleListener != null) {
                    mGetWebViewTitleListener.returnTittle(mCurrentTitle);
                }

            }

            @Override
            public void requireUISettings(String url) {
                L.d(TAG, "requireUISettings:" + url);
            }

            @Override
            public boolean showDialog(String title, String message, String buttonTextLeft, DialogInterface.OnClickListener buttonActionLeft, String buttonTextRight, DialogInterface.OnClickListener buttonActionRight) {
                // Returns false, so this view shows no dialog of its own.
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                L.d(TAG, "shouldOverrideUrlLoading:" + url);
                // Returns false, so this view never takes over URL loading.
                return false;
            }
        });
        tvsWebController.setBusinessEventListener(new TVSWebController.BusinessEventListener() {
            @Override
            public void onLoginResult(ELoginPlatform eLoginPlatform, int result) {
                L.d(TAG, "onLoginResult:" + result);
            }

            @Override
            public void onTokenRefreshResult(ELoginPlatform eLoginPlatform, int result) {
                L.d(TAG, "onTokenRefreshResult:" + result);
            }


            @Override
            public void onReceiveProxyData(JSONObject data) {
                // Null proxy data is dropped, so the music-content listener always gets a non-null
                // JSONObject.
                if (data == null) {
                    return;
                }

                L.e(TAG, "onReceiveProxyData ===data=:" + data.toString());
                if (mOnClickMusicContentListener != null) {
                    mOnClickMusicContentListener.onClick(data);
                }
            }

            @Override
            public void onPickFile(Intent intent) {

            }

            @Override
            public void requireCloseWebView() {
                L.e(TAG, "requireCloseWebView ===");
                if (mCloseWebViewListener != null) {
                    mCloseWebViewListener.closeWebView();
                }

            }
        });
    }

    /**
     * 跳转到预置的音乐控制页面
     */
    public void loadUrl() {
        String envUrl;
        // A path handed to the controller's preset loader, not a full URL.
        envUrl = "/v2m/musicControl";
        if (tvsWebController != null) {
            L.d(TAG, "loadUrl envUrl"+envUrl);
            tvsWebController.loadPresetURLByPath(envUrl);
        }
    }

    public void onDestroy() {
        if (tvsWebController != null) {
            tvsWebController.onDestroy();
        }
    }

    /**
     * 构建TVSDevice用于传递设备信息
     */
    private TVSDevice generateTVSDevice(String productId, String dsn) {
        TVSDevice ret = new TVSDevice();
        ret.productID = productId;
        ret.dsn = dsn;
        return ret;
    }

    /**
     * Navigates through the controller and returns its answer, while canGoBack asks the inner web
     * view, so the two answers come from different objects.
     */
    public boolean goBack() {
        if (tvsWebController == null) {
            return false;
        }

        return tvsWebController.goBack();
    }

    public boolean canGoBack() {
        if (realWebview == null) {
            return false;
        }
        return realWebview.canGoBack();
    }

    public void onRefresh() {
        if (tvsWebController != null) {
            tvsWebController.reload();
        }
    }

    public String getTitle() {
        return mCurrentTitle;
    }

    public void setGetWebViewTitleListener(GetWebViewTitleListener getWebViewTitleListener) {
        this.mGetWebViewTitleListener = getWebViewTitleListener;
    }

    public interface GetWebViewTitleListener {
        void returnTittle(String title);
    }



        /**
         * Keeps only one listener, and a new call replaces the old one; the same holds for the
         * other listener setters.
         */
        public void  seOnClickMusicContentListener(OnClickMusicContentListener onClickMusicContentListener){
        mOnClickMusicContentListener = onClickMusicContentListener;
    }


    public interface OnClickMusicContentListener{
       void onClick(JSONObject data);
    }




    public void setCloseWebViewListener(CloseWebViewListener closeWebViewListener) {
        this.mCloseWebViewListener = closeWebViewListener;
    }

    public interface CloseWebViewListener {
        void closeWebView();
    }



    public void setOnWebviewUIEventListener(OnWebviewUIEventListener mOnWebviewUIEventListener){
        this.mOnWebviewUIEventListener = mOnWebviewUIEventListener;
    }

        public interface OnWebviewUIEventListener{
        void onLoadStarted(String url) ;
        void onLoadFinished(String url);
        void onLoadError();
    }



}
