/*
 * A DWebView subclass that, on construction, turns on remote content debugging according to the
 * global debug flag, allows multiple windows, fixes text zoom at 100 percent and extends the
 * system user agent. The extended agent is the original string, then a formatted string resource
 * filled with the app version name, two fixed version values and the SDK level, then every agent
 * the web container service supplies, each preceded by a space.
 */
package com.calverex.smart.jsbridge.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.base_web.R;
import com.calverex.smart.jsbridge.dsbridge.DWebView;
import com.calverex.smart.webcontainer_api.WebContainerService;
import com.calverex.stencil.app.GlobalConfig;

import java.util.List;

public class ThingWebview extends DWebView {
    private final Context mContext;

    public ThingWebview(Context context) {
        this(context, null);
    }

    public ThingWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Runs after mContext is assigned, because the user agent builder reads the package info
        // through it.
        initV();
    }

    private void initV() {
        setWebContentsDebuggingEnabled(GlobalConfig.DEBUG);
        String oldUA = getSettings().getUserAgentString();
        getSettings().setSupportMultipleWindows(true);
        // Starts empty, so nothing is added after the custom part when the service is missing or
        // returns no agents; agents ["a","b"] give " a b".
        String userAgents = "";
        WebContainerService webContainerService = (WebContainerService)
                MicroContext.getServiceManager().findServiceByInterface(WebContainerService.class.getName());
        if (webContainerService != null) {
            List<String> usersAgents = webContainerService.getUserAgents();
            if (usersAgents != null && usersAgents.size() > 0 ) {
                for (String agent : usersAgents) {
                    userAgents += " " + agent;
                }
            }
        }
        getSettings().setUserAgentString(oldUA + " " + getCustomUserAgent(mContext) + userAgents);
        getSettings().setTextZoom(100);
    }

    private String getCustomUserAgent(Context mcontext) {
        String AppVersion = "";
        String h5Version = "1.0.0";
        String hyBrid = "1.0.0";
        String version = Build.VERSION.SDK_INT + "";
        // If the package lookup fails, AppVersion stays empty and the resource is formatted with
        // an empty version name.
        try {
            PackageInfo pi = mcontext.getPackageManager().getPackageInfo(mcontext.getPackageName(), 0);
            AppVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mcontext.getString(R.string.thingHybridContainer_ua, AppVersion,h5Version,hyBrid,version);
    }

}
