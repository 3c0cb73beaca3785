/*
 * Builds and hosts one widget's on-screen view: a FrameLayout sized by packing every widget deploy
 * into a four-column grid, with a webview on top of an optional content placeholder, and under a
 * cached snapshot or coloured placeholder and a loading spinner. The constructor computes the size
 * and creates the views, registers a theme listener, then downloads the widget resources. When the
 * download finishes, it fires render callbacks on the main thread and loads the base widget page.
 * Lifecycle, theme, permission and activity-result events are forwarded to the webview. After
 * onDestroy the webview is null, so these forwards and most public methods become no-ops.
 */
package com.zenlanex.smart.gzlminiapp.widget.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.sandbox.FileConstants;
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.track.WidgetStepTrack;
import com.zenlanex.smart.gzlminiapp.core.utils.DPUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.ListUtils;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnThemeChangeListener;
import com.zenlanex.smart.gzlminiapp.widget.api.IWidgetActivityEventLifeCycle;
import com.zenlanex.smart.gzlminiapp.widget.api.IWidgetLifecycle;
import com.zenlanex.smart.gzlminiapp.widget.cache.LoadCache;
import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetLifecycleCallback;
import com.zenlanex.smart.gzlminiapp.widget.event.EventDefineOfGZLInnerLifeEvent;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetStyle;
import com.zenlanex.smart.gzlminiapp.widget.util.GZLMiniWidgetDownloader;
import com.calverex.android.eventbus.ThingLiveBus;

import java.util.Arrays;
import java.util.List;

/**
 * The parent view of the widget, which contains the widget's real content view (webview)
 * 主要作用：
 * 1. 计算widget宽高，并支持运营位拉伸长宽
 * 2. 增加前置图内容
 * 3. 实现widget 生命周期监听
 * 4. 实现权限返回监听
 */
public class MiniWidgetMainView implements IWidgetLifecycle, IWidgetActivityEventLifeCycle {

    private final String TAG = MiniWidgetMainView.class.getSimpleName();

    /**
     * the layout for the main widget view
     */
    private FrameLayout mainLayout;

    /**
     * 实例化微件入口类
     * <p>
     * The entry class for Instantiating widget view
     */
    private final GodzillaMiniWidget miniWidget;

    /**
     * 加载动画
     * <p>
     * Loading animation view
     */
    private ImageView animationView;

    /**
     * 提前内容展位View
     */
    private ImageView imageView;

    /**
     * 内容占位View
     */
    private ImageView mContentIv;

    /**
     * webview
     */
    private MiniWidgetWebView webView;

    /**
     * 调试信息
     */
    private MiniAppInfo debugInfo;
    /**
     * Width and height in pixels, written only by calculateViewSize; getViewSize hands out this
     * same array rather than a copy.
     */
    private final int[] viewSize = {0, 0};

    /**
     * Sticky flag set during size calculation when any deploy scans QR codes; it makes
     * createMiniWidgetView use height -1 (MATCH_PARENT) instead of the computed height.
     */
    private boolean isScanQRCode = false;

    private int contentWidth;

    /**
     * Kept in a field so onDestroy can unregister the exact instance that was registered.
     */
    private OnThemeChangeListener themeChangeListener;

    /**
     * Order matters: createMiniWidgetView must run before loadWidgetView, because loadWidgetView
     * returns early while webView is still null.
     */
    public MiniWidgetMainView(GodzillaMiniWidget miniWidget, MiniAppInfo miniAppInfo) {
        this.debugInfo = miniAppInfo;
        this.miniWidget = miniWidget;
        WidgetStepTrack.eventWidgetTotalLaunch(miniWidget.getWidgetAppIds());
        createMiniWidgetView();
        addThemeChangeListener();
        loadWidgetView();
    }

    /**
     * Does nothing once onDestroy has cleared the webview.
     */
    public void preloadDOMJS() {
        if (webView == null) {
            return;
        }
        webView.preloadDOMJS();
    }


    private void addThemeChangeListener() {
        // Each UI-mode change is forwarded to the page as a widget.onThemeChange lifecycle event.
        themeChangeListener = new OnThemeChangeListener() {
            @Override
            public void onUiModeChanged(boolean isDark) {
                sendThemeChange(isDark);
            }
        };
        GZLWrapper.INSTANCE.addOnThemeChangeListener(themeChangeListener);
    }

    /**
     * height is in dp; it is converted to pixels for both the webview and the main layout, and
     * views without layout params are left untouched.
     */
    public void resizeHeight(int height) {
        View[] views = {webView, mainLayout};
        for (View v : views) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp != null) {
                lp.height = DPUtils.dip2px(miniWidget.getContext(), height);
                v.setLayoutParams(lp);
            }
        }

        if (miniWidget != null && miniWidget.getWidgetCallback() != null) {
            miniWidget.getWidgetCallback().onResize();
            // The webview gets the current width from the widget and the new height in dp, not the
            // converted pixel value.
            int[] size = new int[]{miniWidget.getViewSize()[0], height};
            webView.reloadConstant(size);
        }
    }

    /*
     * 计算 webview 的大小：把所有部件按尺寸排布到四列（中间两列各占半格宽）上，
     * column 记录每列当前的高度，最后由占用的列得出宽度，由最高的列得出高度。
     */
    private int[] calculateViewSize() {
        // The plain screen width is the default when no custom width is set and the display mode
        // is neither 2 nor 3.
        int[] size = GZLMiniAppUtil.getScreenWHPx(miniWidget.getContext());
        int screenWidth;
        if (miniWidget.getCustomWidth() > 0) {
            screenWidth = miniWidget.getCustomWidth();
        } else {
            switch (miniWidget.getWidgetDisplayMode()) {
                case 2:
                    screenWidth = GZLMiniAppUtil.getScreenWHPx(miniWidget.getContext(), true)[0];
                    break;
                case 3:
                    screenWidth = GZLMiniAppUtil.getScreenWHPx(miniWidget.getContext(), false, true)[0];
                    break;
                default:
                    screenWidth = size[0];
                    break;
            }
        }
        int webViewWidth = 0;
        int webViewHeight;
        List<GodzillaMiniWidgetDeploy> listWidgetDeploys = miniWidget.getAllWidgetDeploys();
        // A single deploy that disables padding removes the margin for the whole layout, not just
        // for itself.
        int margin = miniWidget.getContext().getResources().getDimensionPixelOffset(R.dimen.mini_widget_margin);
        for (GodzillaMiniWidgetDeploy widgetDeploy : listWidgetDeploys) {
            if (widgetDeploy.isMiniDisablePadding()) {
                margin = 0;
                break;
            }
        }
        // Example: screenWidth 1080 and margin 30 give minCubeWidth 350 and middleCubeWidth 525.
        int minCubeWidth = (screenWidth - margin) / 3;
        int middleCubeWidth = (screenWidth - margin) / 2;
        // Columns 0 and 3 are outer columns one tiny cell wide; columns 1 and 2 are each half a
        // tiny cell wide.
        int[] column = {0, 0, 0, 0};
        // 通过 column 记录每一列当前的高度
        for (GodzillaMiniWidgetDeploy widgetDeploy : listWidgetDeploys) {
            if (!isScanQRCode && widgetDeploy.isScanQRCode()) {
                isScanQRCode = true;
            }

            // Style names that match no known style give width 0 and height 0, so they fall into
            // the full-width branch below.
            int[] widgetSize = getWidgetSize(widgetDeploy.getRealStyle(), screenWidth, middleCubeWidth, minCubeWidth, margin);
            int curCubeWidth = widgetSize[0];
            int curCubeHeight = widgetSize[1];

            // Width is compared exactly, so only tiny_ styles take this branch.
            if (curCubeWidth == minCubeWidth) {
                // 如果是单格运营位，则寻找第一个空列
                int colIndex = -1;
                // On an empty grid, three tiny widgets of height h fill column 0, then columns 1
                // and 2 together, then column 3, forming one row.
                for (int i = 0; i < column.length; i++) {
                    if (column[i] == 0) {
                        colIndex = i;
                        break;
                    }
                }
                // 如果没有空列，则取都有内容的列中高度最短的对应列
                if (colIndex < 0) {
                    colIndex = 0;
                    int minHeight = column[0];
                    int tempMinHeight = Math.max(column[1], column[2]);
                    if (minHeight != tempMinHeight) {
                        minHeight = Math.min(tempMinHeight, minHeight);
                        // Example: column {400,300,200,500} gives min 300 at index 1; the right
                        // pair (500) and column 3 (500) are higher, so index 1 is chosen.
                        if (minHeight == tempMinHeight) colIndex = 1;
                    }
                    int tempMinHeightRight = Math.max(column[2], column[3]);
                    if (minHeight != tempMinHeightRight) {
                        minHeight = Math.min(tempMinHeightRight, minHeight);
                        if (minHeight == tempMinHeightRight) colIndex = 2;
                    }
                    if (minHeight != column[3]) {
                        minHeight = Math.min(column[3], minHeight);
                        if (minHeight == column[3]) colIndex = 3;
                    }
                    // 赋值给中间两列，便于确认当前行都被占用了
                    if (colIndex == 1) {
                        column[2] = tempMinHeight;
                        column[1] = tempMinHeight;
                    }
                    if (colIndex == 2) {
                        column[3] = tempMinHeightRight;
                        column[2] = tempMinHeightRight;
                    }
                }
                // 再新增高度，如果是中间列，则这里需要特殊处理
                if (colIndex == 1) {
                    column[1] = column[2] = column[1] + curCubeHeight;
                } else if (colIndex == 2) {
                    column[2] = column[3] = column[2] + curCubeHeight;
                } else {
                    column[colIndex] = column[colIndex] + curCubeHeight;
                }
            } else if (curCubeWidth == middleCubeWidth) {
                // 半宽运营位：获取 0，1 和 2，3 的最高范围，寻找最短的分组
                int colBarOne = column[0];
                int colBarTwo = column[1];
                int colBarThr = column[2];
                int colBarFour = column[3];
                colBarOne = Math.max(colBarOne, colBarTwo);
                colBarThr = Math.max(colBarThr, colBarFour);
                // Example: column {300,300,0,0} gives left 300 and right 0, and column[1] 300 is
                // not ≤ column[2] 0, so the widget goes right: columns 2 and 3 become h.
                if (colBarOne <= colBarThr) {
                    // 左侧不高于右侧，放在左边
                    column[0] = column[1] = colBarOne + curCubeHeight;
                } else if (column[1] <= column[2]) {
                    // 放在中间
                    column[1] = column[2] = column[3] = colBarThr + curCubeHeight;
                } else {
                    // 放在右边
                    column[2] = column[3] = colBarThr + curCubeHeight;
                }
            } else {
                // 整宽运营位，占据全部，四列一起加高
                if (curCubeHeight > 0) {
                    curCubeHeight = curCubeHeight + getMax(column);
                    column[0] = curCubeHeight;
                    column[1] = curCubeHeight;
                    column[2] = curCubeHeight;
                    column[3] = curCubeHeight;
                } else {
                    // A zero-height entry still adds 1 pixel so that every column counts as
                    // occupied, which makes the width loop treat the row as full width.
                    curCubeHeight = getMax(column) + 1;
                    column[0] = curCubeHeight;
                    column[1] = curCubeHeight;
                    column[2] = curCubeHeight;
                    column[3] = curCubeHeight;
                }
            }
            // Logs the column heights after each widget is placed, at error level.
            GZLLog.e(TAG, "----column: " + Arrays.toString(column));
        }
        // 寻找宽度
        for (int i = 0; i < column.length; i++) {
            if (column[i] > 0) {
                if (i == 1 || i == 2) {
                    webViewWidth = webViewWidth + minCubeWidth / 2;
                } else {
                    webViewWidth = webViewWidth + minCubeWidth;
                }
            }
        }
        webViewWidth = webViewWidth + margin;
        // The computed width never exceeds the screen width, but the custom width applied below is
        // not capped.
        if (webViewWidth > screenWidth) {
            webViewWidth = screenWidth;
        }

        if (miniWidget.getCustomHeight() > 0) {
            webViewHeight = miniWidget.getCustomHeight();
        } else {
            // Without a custom height, the tallest column plus one margin becomes the height.
            webViewHeight = getMax(column) + margin;
        }

        // 设置了自定义宽度时以自定义宽度为准
        if (miniWidget.getCustomWidth() > 0) {
            webViewWidth = miniWidget.getCustomWidth();
        }
        // The results are stored in the shared viewSize array and that same array is returned.
        viewSize[0] = webViewWidth;
        viewSize[1] = webViewHeight;
        GZLLog.e(TAG, "----column WebView size: " + Arrays.toString(viewSize));
        return viewSize;
    }

    /**
     * Maps a style name to a pixel size: tiny_ and small_ prefixes scale the third-width or
     * half-width cell by the style ratio, middle is full width at half height, large is a
     * full-width square, custom is full width times the ratio, and any other name gives {0,0}.
     */
    private int[] getWidgetSize(GodzillaMiniWidgetStyle style, int screenWidth, int middleCubeWidth, int minCubeWidth, int margin) {
        int curCubeWidth = 0;
        int curCubeHeight = 0;
        String styleName = style.getName();
        if (styleName.startsWith("tiny_")) {
            // 三分之一宽
            curCubeWidth = minCubeWidth;
            curCubeHeight = (int) (minCubeWidth * style.getRatio());
        } else if (styleName.startsWith("small_")) {
            // 半宽
            curCubeWidth = middleCubeWidth;
            // Example: small_ with ratio 1 and middleCubeWidth 525 gives 525 by 525.
            curCubeHeight = (int) (middleCubeWidth * style.getRatio());
        } else if (TextUtils.equals(styleName, "middle")) {
            // 1.5 格
            curCubeWidth = screenWidth - margin;
            curCubeHeight = (int) (curCubeWidth * 0.5f);
        } else if (TextUtils.equals(styleName, "large")) {
            // 三格高
            curCubeWidth = screenWidth - margin;
            curCubeHeight = curCubeWidth;
        } else if (TextUtils.equals(styleName, "custom")) {
            // 自定义尺寸的格子大小为整宽 * 比例
            curCubeWidth = screenWidth - margin;
            curCubeHeight = (int) (curCubeWidth * style.getRatio());
        }
        return new int[]{curCubeWidth, curCubeHeight};
    }


    /**
     * Returns the highest of exactly four entries; it reads indexes 0 to 3 only.
     */
    private int getMax(int[] row) {
        int l = Math.max(row[0], row[1]);
        int r = Math.max(row[2], row[3]);
        return Math.max(l, r);
    }


    /**
     * Returns the live viewSize array, not a copy.
     */
    public int[] getViewSize() {
        return viewSize;
    }

    /**
     * True when there is no widget or no deploy; false as soon as any deploy opts out of the auto
     * cache.
     */
    private boolean showAutoCache() {
        if (this.miniWidget == null) {
            return true;
        }
        if (ListUtils.isEmpty(miniWidget.getAllWidgetDeploys())) {
            return true;
        }
        for (GodzillaMiniWidgetDeploy deploy : miniWidget.getAllWidgetDeploys()) {
            if (!deploy.miniAutoCache()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Children are stacked in add order: content placeholder at the bottom, then the webview, then
     * the cached or coloured image, then the spinner on top.
     */
    private void createMiniWidgetView() {
        int[] size = calculateViewSize();
        int w = size[0];
        // -1 equals MATCH_PARENT, used for QR-scanning widgets instead of the computed height.
        int h = isScanQRCode ? -1 : size[1];

        webView = new MiniWidgetWebView(miniWidget.getContext(), miniWidget);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The background drawable's alpha is also zeroed, in case the colour alone leaves it
        // visible.
        if (webView.getBackground() != null) {
            webView.getBackground().setAlpha(0);
        }
        FrameLayout.LayoutParams frameLP = new FrameLayout.LayoutParams(w, h);
        mainLayout = new FrameLayout(miniWidget.getContext());
        mainLayout.setLayoutParams(frameLP);

        // Added before the webview so the content placeholder sits beneath it.
        addContentView(mainLayout, w, h);
        // frameLP is the same object already passed to mainLayout, and it is reused for the
        // webview and the placeholder image, so this gravity reaches all of them.
        frameLP.gravity = Gravity.CENTER;
        mainLayout.addView(webView, frameLP);

        Drawable drawable = LoadCache.getCacheImage(miniWidget);
        // The cached snapshot is used only when every deploy allows auto cache; otherwise the
        // coloured placeholder and the optional spinner are used instead.
        if (drawable != null && showAutoCache()) {
            imageView = new ImageView(miniWidget.getContext());
            imageView.setClickable(false);
            imageView.setImageDrawable(drawable);
            mainLayout.addView(imageView, frameLP);
        } else {
            int colorId = miniWidget.getWidgetConfig().getPlaceholderColor();
            if (colorId != Color.TRANSPARENT) {
                imageView = new ImageView(miniWidget.getContext());
                imageView.setClickable(false);
                int margin = miniWidget.getWidgetConfig().getPlaceholderMargin();
                // A negative configured margin falls back to the default widget margin resource.
                if (margin < 0) {
                    margin = miniWidget.getContext().getResources().getDimensionPixelOffset(R.dimen.mini_widget_margin);
                }
                imageView.setPadding(margin, margin, margin, margin);
                imageView.setImageDrawable(getGradientDrawable(colorId));
                mainLayout.addView(imageView, frameLP);
            }
            if (miniWidget.getWidgetConfig().isEnablePlaceholderAni()) {
                animationView = new ImageView(miniWidget.getContext());
                animationView.setImageResource(R.drawable.miniapp_widget_loading_ic);
                animationView.setColorFilter(ContextCompat.getColor(miniWidget.getContext(),
                        R.color.wrapper_theme_color_b4_n6));
                // One full turn around its own centre every 3000 ms, repeated indefinitely.
                // fillAfter holds the final frame until clearAnimation removes the view.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setDuration(3000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                animationView.startAnimation(rotateAnimation);

                // -2 is WRAP_CONTENT, so the spinner keeps its own size and stays centred.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
                lp.gravity = Gravity.CENTER;
                mainLayout.addView(animationView, lp);
            }
        }

        // onCreate fires for each non-null deploy only after the whole view tree exists.
        for (GodzillaMiniWidgetDeploy widgetDeploy : miniWidget.getAllWidgetDeploys()) {
            if (widgetDeploy != null) {
                IGodzillaMiniWidgetLifecycleCallback mLifecycleCallback = widgetDeploy.getLifecycleCallback();
                if (mLifecycleCallback != null) {
                    mLifecycleCallback.onCreate();
                }
            }
        }
    }

    /**
     * Adds at most one content placeholder: the first deploy with a non-zero content width wins,
     * and the loop stops on the next iteration.
     */
    private void addContentView(ViewGroup viewGroup, int w, int h) {
        if (miniWidget == null) {
            return;
        }
        List<GodzillaMiniWidgetDeploy> listDeploys = miniWidget.getAllWidgetDeploys();
        if (listDeploys == null || listDeploys.size() == 0) {
            return;
        }
        mContentIv = null;
        for (GodzillaMiniWidgetDeploy widgetDeploy : miniWidget.getAllWidgetDeploys()) {
            if (widgetDeploy.getContentWidth() == 0) {
                continue;
            }

            if (mContentIv != null) {
                break;
            }

            mContentIv = new ImageView(miniWidget.getContext());
            mContentIv.setBackgroundColor(ContextCompat.getColor(miniWidget.getContext(), R.color.wrapper_theme_color_b4));
            // A content height of 0 falls back to the layout height h, which is -1 (MATCH_PARENT)
            // for QR-scanning widgets.
            int sheight = widgetDeploy.getContentHeight() == 0 ? h : widgetDeploy.getContentHeight();

            FrameLayout.LayoutParams framelayout = new FrameLayout.LayoutParams(widgetDeploy.getContentWidth(), sheight);
            framelayout.gravity = Gravity.CENTER;
            viewGroup.addView(mContentIv, framelayout);
        }
    }

    /**
     * Builds a rounded rectangle filled with the placeholder colour; a negative configured radius
     * falls back to the default widget margin resource.
     */
    private Drawable getGradientDrawable(int colorId) {
        GradientDrawable dg = new GradientDrawable();
        dg.setShape(GradientDrawable.RECTANGLE);
        int radius = miniWidget.getWidgetConfig().getPlaceholderCornerRadius();
        if (radius < 0) {
            radius = miniWidget.getContext().getResources().getDimensionPixelOffset(R.dimen.mini_widget_margin);
        }
        dg.setCornerRadius(radius);
        dg.setColor(colorId);
        return dg;
    }

    /**
     * hide the placeholder image.
     *
     */
    public void hidePlaceholderImage() {
        // Runs on the main thread after the configured timeout; the spinner is not hidden here,
        // because clearAnimation handles it.
        ThreadPoolManager.runOnMainThreadDelayed(() -> {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            if (mContentIv != null) {
                mContentIv.setVisibility(View.GONE);
            }
        }, miniWidget.getWidgetConfig().getPlaceholderHideTimeOut());
    }

    /**
     * Clear the rotation animation
     * 清除旋转动画
     */
    public void clearAnimation() {
        // Posted to the main thread so it can be called from any thread; the spinner is stopped
        // and then hidden.
        ThreadPoolManager.runOnMainThread(() -> {
            if (animationView != null) {
                animationView.clearAnimation();
                animationView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取mainlayout
     * @return The FrameLayout of the widget view, or the webview if there is no layout.
     */
    public View getWidgetView() {
        // After onDestroy both fields are null, so this returns null.
        return mainLayout == null ? webView : mainLayout;
    }

    public String getUserAgentString() {
        // Gives an empty string once the webview has been destroyed.
        return webView != null ? webView.getUserAgentString() : "";
    }

    /**
     * 下载微件资源后加载页面
     * <p>
     * download the widgets, then load the widget page
     */
    private void loadWidgetView() {
        // Logs the start of the resource download at info level.
        GZLLog.i("launch step","----start downloadWidgets----");
        if (webView == null) {
            return;
        }
        List<GodzillaMiniWidgetDeploy> all = miniWidget.getAllWidgetDeploys();
        // onLoad fires for every deploy before the download starts.
        for (GodzillaMiniWidgetDeploy widgetDeploy : all) {
            IGodzillaMiniWidgetLifecycleCallback callback = widgetDeploy.getLifecycleCallback();
            if (callback != null) {
                callback.onLoad();
            }
        }
        GZLMiniWidgetDownloader downloader = new GZLMiniWidgetDownloader(miniWidget, debugInfo);
        // The result is only logged; the page is loaded whatever its value.
        downloader.downloadWidgets(result -> {
            GZLLog.i("launch step","----downloadWidgets callback: "+ result);
            // The download callback may arrive off the main thread, and the widget may have been
            // destroyed in the meantime, hence the hop and the null check.
            ThreadPoolManager.runOnMainThread(() -> {
                if (webView == null) {
                    return;
                }
                GZLLog.i("launch step","----start loadUrl----");
                List<GodzillaMiniWidgetDeploy> allWidgetDeploys = miniWidget.getAllWidgetDeploys();
                for (GodzillaMiniWidgetDeploy deploy : allWidgetDeploys) {
                    IGodzillaMiniWidgetLifecycleCallback lifecycleCallback = deploy.getLifecycleCallback();
                    if (lifecycleCallback != null) {
                        lifecycleCallback.onRender();
                    }
                    // Each deploy is also posted as a render event on the inner lifecycle event
                    // bus.
                    ThingLiveBus.of(EventDefineOfGZLInnerLifeEvent.class).render().postValue(deploy);
                }
                WidgetStepTrack.eventWidgetTotalResourceSuccess(miniWidget.getWidgetAppIds());

                // The same base page is loaded for every widget, under the mini-app scheme host.
                webView.loadUrl(String.format("%s%s", FileConstants.MINI_APP_SCHEME_HOST, "/app/BaseWidgetPage.html"));
                trackStartLoad();
            });
        });
    }

    /**
     * Records a prepare-success event for each non-null deploy, using its page path and the
     * widget's framework info.
     */
    private void trackStartLoad() {
        List<GodzillaMiniWidgetDeploy> all = miniWidget.getAllWidgetDeploys();
        if (all != null) {
            for (GodzillaMiniWidgetDeploy deploy : all) {
                if (deploy != null) {
                    WidgetStepTrack.miniWidgetPrepareSuccess(deploy.getMiniAppInfo(), miniWidget.getFrameworkInfo(), deploy.getRealPagePath());
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // May be called from any thread; the event is always delivered on the main thread.
        if (ThreadPoolManager.isMainThread()) {
            sendLifeCycleEvent("widget.onRefresh", null);
        } else {
            ThreadPoolManager.runOnMainThread(() ->
                    sendLifeCycleEvent("widget.onRefresh", null));
        }
    }

    @Override
    public void onResume() {
        // Resume reaches the page as widget.onShow.
        sendLifeCycleEvent("widget.onShow", null);
    }

    @Override
    public void onPause() {
        // Pause reaches the page as widget.onHide.
        sendLifeCycleEvent("widget.onHide", null);
    }

    @Override
    public void onDestroy() {
        // widget.onUnload must be sent before the webview is destroyed and cleared, because
        // sendLifeCycleEvent drops events once webView is null.
        sendLifeCycleEvent("widget.onUnload", null);
        GZLWrapper.INSTANCE.removeOnThemeChangeListener(themeChangeListener);
        webView.destroy();
        webView = null;
        mainLayout = null;
        imageView = null;
    }

    private void sendThemeChange(boolean isDark) {
        // The payload carries "dark" or "light" plus the current theme CSS configuration string.
        JSONObject object = new JSONObject();
        object.put("theme", isDark ? "dark" : "light");
        object.put("themeData", AppThemeUtil.INSTANCE.getConfigCSSString());
        sendLifeCycleEvent("widget.onThemeChange", object);
    }

    /**
     * Every page event goes out on the "lifecycle" channel; events are silently dropped when there
     * is no webview.
     */
    private void sendLifeCycleEvent(String type, JSONObject data) {
        if (webView == null) {
            return;
        }
        webView.sendToWebView("lifecycle", type, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are dropped after destroy; otherwise the webview handles them.
        if (webView == null) {
            return;
        }
        webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are dropped after destroy; otherwise the webview handles them.
        if (webView == null) {
            return;
        }
        webView.onActivityResult(requestCode,resultCode,data);
    }
}
