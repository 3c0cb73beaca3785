/*
 * Captures a widget's rendered view to a PNG file and later hands that picture back once as a
 * Drawable. saveCacheImage waits on a pool thread for the configured screenshot timeout. It then
 * has the main thread draw the view into a bitmap and blocks until the bitmap is ready before
 * writing the file. getCacheImage decodes the same file synchronously and schedules its deletion.
 * Both sides find the file through getAbsFilePath, so a read only hits when the deploy list,
 * screen orientation and dark/light theme match those at save time.
 */
package com.zenlanex.smart.gzlminiapp.widget.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.MD5Utils;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppThemeUtil;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class LoadCache {

    /**
     * Returns at once; all work runs on a ThreadPoolManager thread. Nothing is captured for a null
     * widget or when screenshots are disabled in its config.
     */
    public static void saveCacheImage(GodzillaMiniWidget miniWidget, View widgetView) {
        if (miniWidget == null) {
            return;
        }
        if (!miniWidget.getWidgetConfig().isEnableScreenshots()) {
            return;
        }
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // Wait for the configured timeout so the widget is not captured while still loading
                try {
                    // This blocks the pool thread for the whole timeout in milliseconds; if the
                    // sleep is interrupted the capture still goes ahead.
                    Thread.sleep(miniWidget.getWidgetConfig().getScreenshotsTimeOut());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (miniWidget == null || widgetView == null) {
                    return;
                }
                // Size and drawing are read on the main thread; only the file write stays here.
                FutureTask<Bitmap> capture = new FutureTask<>(new Callable<Bitmap>() {
                    @Override
                    public Bitmap call() {
                        // A view that has not been laid out has width or height 0, so the task
                        // yields null and no file is written.
                        int width = widgetView.getWidth();
                        int height = widgetView.getHeight();
                        if (width <= 0 || height <= 0) {
                            return null;
                        }
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        if (bitmap == null || bitmap.isRecycled()) {
                            return null;
                        }
                        try {
                            Canvas canvas = new Canvas(bitmap);
                            widgetView.draw(canvas);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                        return bitmap;
                    }
                });
                // The task is posted to the main looper and then awaited with get(), which has no
                // timeout. The worker waits for as long as the main thread takes to reach the
                // task.
                new Handler(Looper.getMainLooper()).post(capture);
                Bitmap bitmap;
                try {
                    // Drawing errors are caught inside call() and turn into null. Only an
                    // interruption or an execution failure lands in this catch, and it ends the
                    // save.
                    bitmap = capture.get();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                FileOutputStream out = null;
                try {
                    // A widget with no deploys has no key, so the bitmap is dropped and only the
                    // finally block runs.
                    String filePath = getAbsFilePath(miniWidget);
                    if (filePath == null) {
                        return;
                    }

                    // FileOutputStream truncates any earlier screenshot with the same key, so the
                    // newest capture replaces it.
                    out = new FileOutputStream(filePath);
                    //Save as png format.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                    GZLLog.i("", "---save widget webview image success ---");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (widgetView != null) {
                        widgetView.setDrawingCacheEnabled(false);
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and decodes the file there. Deletion is scheduled whether or not
     * decoding succeeds, so a screenshot is served at most until that background delete has run;
     * later calls return null until the next save.
     */
    public static Drawable getCacheImage(GodzillaMiniWidget miniWidget) {
        if (miniWidget == null) {
            return null;
        }
        if (!miniWidget.getWidgetConfig().isEnableScreenshots()) {
            return null;
        }

        String filePath = getAbsFilePath(miniWidget);
        if (filePath == null) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                GZLFileUtils.deleteFile(filePath);
            }
        });
        if (bitmap != null) {
            // The widget context's Resources set the drawable's density, so the bitmap is scaled
            // for that display.
            return new BitmapDrawable(miniWidget.getContext().getResources(), bitmap);
        }
        return null;
    }

    /**
     * Builds the key from every deploy in list order, then appends orientation and theme. For
     * example, one deploy with id "w1", version "2.0.0", page "pages/home" and style "small" in
     * portrait light mode gives "w12.0.0pages/homesmall1light", whose MD5 becomes the file name.
     */
    private static String getAbsFilePath(GodzillaMiniWidget miniWidget) {
        if (miniWidget == null) {
            return null;
        }
        List<GodzillaMiniWidgetDeploy> allWidgetDeploys = miniWidget.getAllWidgetDeploys();
        if (allWidgetDeploys == null || allWidgetDeploys.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (GodzillaMiniWidgetDeploy widgetDeploy : allWidgetDeploys) {
            // Null entries are skipped. A list holding only nulls still yields a name, built from
            // orientation and theme alone.
            if (widgetDeploy == null) {
                continue;
            }
            sb.append(widgetDeploy.getMiniAppId());
            sb.append(widgetDeploy.getMiniAppVersion());
            sb.append(widgetDeploy.getRealPagePath());
            GodzillaMiniWidgetStyle style = widgetDeploy.getWidgetStyle();
            // A "custom" style is keyed by its ratio, so two custom widgets with different ratios
            // get different files. Every other style is keyed by its name.
            if (TextUtils.equals(style.getName(), "custom")) {
                sb.append(style.getRatio());
            } else {
                sb.append(style.getName());
            }
        }

        // Adding orientation and theme keeps a portrait or light-mode picture from being shown
        // after a rotation or a switch to dark mode.
        sb.append(Resources.getSystem().getConfiguration().orientation);
        sb.append(MiniAppThemeUtil.isAppCurrentDark() ? "dark" : "light");

        // Hashing gives a fixed-length name and keeps characters such as '/' from page paths out
        // of the file name.
        String fileName = MD5Utils.md5(sb.toString());
        String baseDir = GZLSandboxMiniApp.getInstance().getMiniWidgetImageCacheDir();
        return baseDir + File.separator + fileName + ".png";
    }
}
