/*
 * Debug menu dialog with three rows: vConsole, the performance tool and cancel. Each toggle row's
 * label is chosen when the dialog is built, from the stored per-app vConsole flag and the global
 * performance-tool flag. Tapping vConsole hands the inverted flag to GZLMoreDelegate and closes
 * the dialog. Tapping the performance row needs the overlay permission: with it, the floating
 * performance window is closed or opened and the flag is flipped; without it, the system settings
 * screen for that permission is started and the dialog stays open.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppPerformanceDataUtil;
import com.zenlanex.smart.gzlminiapp.performance.PerformanceWindowManager;
import com.zenlanex.smart.gzlminiapp.performance.utils.PerformanceDataUtil;

import java.util.HashMap;
import java.util.Map;

public class GZLDebugFunctionDialog extends GZLBaseDialog implements View.OnClickListener {

    /**
     * Kept as an Activity because startActivityForResult and PerformanceWindowManager are called
     * with it, while the base class only holds a plain Context.
     */
    private Activity context;

    private TextView tvVconsole;
    private TextView tvPerformanceTool;
    private TextView tvCancel;

    /**
     * Read once in initView and not updated afterwards; this is safe only because every vConsole
     * tap dismisses the dialog.
     */
    private boolean vConsoleDebugOn;

    public GZLDebugFunctionDialog(Activity context, MiniApp miniApp) {
        super(context, miniApp);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View mainView = LayoutInflater.from(context).inflate(R.layout.dialog_miniapp_debug_function, null);
        // setContentView here also runs the base class's window sizing, so this view gets the same
        // width and gravity rules.
        setContentView(mainView);

        tvVconsole = mainView.findViewById(R.id.tv_vconsole);
        tvPerformanceTool = mainView.findViewById(R.id.tv_performance_tool);
        tvCancel = mainView.findViewById(R.id.tv_cancel);
        tvVconsole.setOnClickListener(this);
        tvPerformanceTool.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // The performance row's label shows the action a tap will take: close when the tool is on,
        // open when it is off.
        boolean performanceToolDebugOn = PerformanceDataUtil.Companion.getInstanceInternal().isPerformanceToolDebugOn();
        if (performanceToolDebugOn) {
            tvPerformanceTool.setText(context.getString(R.string.miniapp_performance_close));
        } else {
            tvPerformanceTool.setText(context.getString(R.string.miniapp_performance_open));
        }

        vConsoleDebugOn = GZLStorageManager.getConfigCacheManager().isVConsoleDebugOn(miniApp.getMiniAppId());
        if (vConsoleDebugOn) {
            tvVconsole.setText(context.getString(R.string.miniapp_vconsole_to_close));
        } else {
            tvVconsole.setText(context.getString(R.string.miniapp_vconsole_to_open));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == tvVconsole) {//vConsole按钮点击
            new GZLMoreDelegate(getContext(), miniApp).setMiniAppDebugMode(!vConsoleDebugOn);
            dismiss();
        } else if (view == tvPerformanceTool) {//性能监控点击
            // The floating performance window needs the overlay permission, so nothing is toggled
            // until it has been granted.
            if (Settings.canDrawOverlays(getContext())) {
                boolean performanceToolDebugOn = PerformanceDataUtil.Companion.getInstanceInternal().isPerformanceToolDebugOn();
                if (performanceToolDebugOn) {
                    // When switching off, the window is closed before the flag is cleared.
                    PerformanceWindowManager.INSTANCE.hardClosePerformanceWindow(context);
                    PerformanceDataUtil.Companion.getInstanceInternal().setPerformanceToolDebugOn(!performanceToolDebugOn);
                } else {
                    PerformanceDataUtil.Companion.getInstanceInternal().setPerformanceToolDebugOn(!performanceToolDebugOn);

                    // Summary text for the floating window, one line per item: launch time,
                    // package download time, a placeholder "--" for the preparatory phase, and
                    // page rendering time, with each value in milliseconds.
                    StringBuilder sb = new StringBuilder();
                    sb.append(context.getString(R.string.miniapp_performance_launch_duration))
                            .append(MiniAppPerformanceDataUtil.getInstance().getMiniAppLaunchTime(miniApp.getMiniAppId(), 0))
                            .append("ms\n")
                            .append(context.getString(R.string.miniapp_performance_download_duration))
                            .append(MiniAppPerformanceDataUtil.getInstance().getMiniAppPackageDownloadTime(miniApp.getMiniAppId()))
                            .append("ms\n")
                            .append(context.getString(R.string.miniapp_performance_preparatory_phase_duration))
                            .append("--\n")
                            .append(context.getString(R.string.miniapp_performance_page_rendering))
                            .append(MiniAppPerformanceDataUtil.getInstance().getMiniAppRendererTime(miniApp.getMiniAppId()))
                            .append("ms\n");
                    Map<String, Object> perfMonitorExtraData = new HashMap<>();
                    // The launch start time goes to the window as extra data rather than as a line
                    // of text.
                    perfMonitorExtraData.put("WEB_START_PAGE_TIME", MiniAppPerformanceDataUtil.getInstance().getMiniAppLaunchStartTime(0));
                    PerformanceWindowManager.INSTANCE.openPerformanceWindow(context, sb.toString(), perfMonitorExtraData);
                }
                dismiss();
            } else {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
                // Request code 1000 goes back to the Activity; the dialog is not dismissed, so the
                // user can tap again after returning with the permission granted.
                ActivityCompat.startActivityForResult(context, intent, 1000, null);
            }
        } else if (view == tvCancel) {
            dismiss();
        }
    }
}
