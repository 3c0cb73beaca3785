/*
 * Wraps the platform WebView with fixed settings applied at construction, URL loading that can be
 * refused, and touch handling that decides when parent views may take over a drag. Both loadUrl
 * overloads pass the URL through isNotTravel before loading. Refusals and exceptions are reported
 * through TrackUtil instead of being thrown. destroy sets a flag that getText checks, and that
 * other code can read through isDestroyed(). getText blocks its caller until page script returns a
 * list of language codes.
 */
package com.zenlanex.smart.gzlminiapp.webview.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.sandbox.FileConstants;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.widget.view.MiniWidgetWebView;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.dynamic.string.api.IMiniAppDebugLanguage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class GZLBaseWebView extends WebView implements IMiniAppDebugLanguage {
    public static final String TAG = "GZLBaseWebView";
    /**
     * Set only in destroy(); read by getText and exposed through isDestroyed() so callers can skip
     * work on a torn-down view.
     */
    private boolean isDestroyed = false;
    protected MiniApp miniApp;
    /**
     * Used only for MiniWidgetWebView instances during a horizontal drag; it becomes the argument
     * to requestDisallowInterceptTouchEvent.
     */
    protected boolean isInterceptTouch = false;

    public GZLBaseWebView(Context context) {
        super(context);
        initSetting();
    }

    public GZLBaseWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSetting();
    }

    /**
     * Any exception from the platform call is swallowed, so the over-scroll change made in
     * initSetting cannot abort construction.
     */
    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {

        }
    }

    /**
     * Declared final so subclasses cannot bypass the isNotTravel check on the single-argument
     * path.
     */
    @Override
    public final void loadUrl(String url) {
        try {
            if (isNotTravel(url)) {
                super.loadUrl(url);
            } else {
                TrackUtil.eventLoadUrlError(miniApp, "isNotTravel");
            }
        } catch (Exception e) {
            GZLLog.e("loadUrl error ", e.toString());
            e.printStackTrace();
            // The tags "isNotTravel"/"loadUrl error" here and "isNotTravel2"/"loadUrl error2"
            // below tell the two overloads apart in tracking.
            TrackUtil.eventLoadUrlError(miniApp, "loadUrl error:" + e);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        try {
            if (isNotTravel(url)) {
                super.loadUrl(url, additionalHttpHeaders);
            } else {
                TrackUtil.eventLoadUrlError(miniApp, "isNotTravel2");
            }
        } catch (Exception e) {
            GZLLog.e("loadUrl error2 ", e.toString());
            e.printStackTrace();
            TrackUtil.eventLoadUrlError(miniApp, "loadUrl error2:" + e);
        }
    }

    /**
     * Returns true (allowed to load) for an empty URL and for any URL that does not contain
     * FileConstants.MINI_APP_SCHEME_HOST; only URLs containing that host are decided by
     * GZLFileUtils.checkPathTravel.
     */
    private boolean isNotTravel(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (url.contains(FileConstants.MINI_APP_SCHEME_HOST)) {
            return GZLFileUtils.checkPathTravel(url);
        }
        return true;
    }

    private void initSetting() {
        // 隐藏滚动条
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        // 利用硬件加速重新配置layer,提升渲染速度
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings settings = this.getSettings();
        settings.setSavePassword(false);
        // Each new instance starts with its cache and history cleared.
        this.clearCache(true);
        this.clearHistory();
        // 需要自动播放媒体
        settings.setMediaPlaybackRequiresUserGesture(false);
        //数据库开启
        settings.setDatabaseEnabled(true);
        // Storage for the database API goes under the app cache directory in a "webcache" folder.
        String appCacheDir = this.getContext().getCacheDir().getAbsolutePath() + "/webcache";
        settings.setDatabasePath(appCacheDir);

        settings.setDomStorageEnabled(true);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // 字体大小永远不会因系统设置改变
        settings.setTextZoom(100);

        // 支持viewport
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        // 禁止WebView进行文件访问
        settings.setAllowFileAccess(false);
        // 允许WebView进行内容访问
        settings.setAllowContentAccess(true);
        settings.setJavaScriptEnabled(true);
        // 以概览模式加载页面
        settings.setLoadWithOverviewMode(true);
        // 关闭WebView滚动到边界后，继续滚动时出现水波纹的效果
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        // 不支持双窗口
        settings.setSupportMultipleWindows(false);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(this, true);
        // HTTPS pages may load HTTP images and media, but no HTTP scripts.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // This platform switch is static, so it applies to every WebView in the process, not only
        // this one.
        setWebContentsDebuggingEnabled(GZLMiniAppUtil.isAppDebug());
        this.setFocusable(true);
        this.requestFocus(View.FOCUS_DOWN);
    }

    /**
     * startX/startY hold the ACTION_DOWN point; diffX/diffY hold the absolute distance from it on
     * the latest ACTION_MOVE.
     */
    private float startX;
    private float startY;
    private float diffX;
    private float diffY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            diffX = Math.abs(event.getX() - startX);
            diffY = Math.abs(event.getY() - startY);
            // A mostly horizontal drag keeps parents from intercepting, and a mostly vertical one
            // lets them intercept. Example: down at (10,10), move to (40,20) gives diffX 30 >
            // diffY 10, so the horizontal branch runs. A tie goes to the vertical branch.
            if (diffX > diffY) {
                if (this instanceof MiniWidgetWebView) {
                    requestDisallowInterceptTouchEvent(isInterceptTouch);
                } else {
                    requestDisallowInterceptTouchEvent(true);
                }
            } else {
                requestDisallowInterceptTouchEvent(false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Releasing the finger hands interception back to the parents for the next gesture.
            requestDisallowInterceptTouchEvent(false);
        }
        // The event is always passed on to WebView, so scrolling and clicks inside the page keep
        // working whatever the parent is told.
        return super.onTouchEvent(event);
    }

    @Override
    public void destroy() {
        // The flag is set before super.destroy() so checks made after this point already see the
        // view as destroyed.
        isDestroyed = true;
        super.destroy();
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * Blocks the calling thread until the latch counts down. That happens only inside the task
     * posted to ThreadEnv.ui(): immediately if the view is destroyed, otherwise in the script
     * callback. The result is empty when the view is destroyed, when parsing fails, when the array
     * is empty, or when the wait is interrupted.
     */
    @Override
    public List<String> getText() {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        List<String> codes = new ArrayList<>();
        ThreadEnv.ui().execute(() -> {
            if (isDestroyed) {
                countDownLatch.countDown();
                return;
            }
            evaluateJavascript("window.gzlJSBridge.getLangCodes()", value -> {
                GZLLog.i(TAG, Thread.currentThread().getName());
                GZLLog.i(TAG, String.format("getLangCodes: %s", value));
                try {
                    // The script result arrives as JSON text; only a non-empty array of strings
                    // adds to codes.
                    List<String> valueList = JSONArray.parseArray(value, String.class);
                    if (valueList != null && !valueList.isEmpty()) {
                        codes.addAll(valueList);
                    }
                } catch (Exception e) {
                    GZLLog.w(TAG, String.valueOf(e));
                } finally {
                    // Counting down in finally releases the waiting caller even when parsing
                    // throws.
                    countDownLatch.countDown();
                }
            });
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            GZLLog.w(TAG, e.getMessage());
        }
        return codes;
    }
}
