/*
 * Abstract handle on one stored config, holding the context, a source name and the TangramPath
 * derived from it, plus a volatile valid flag that readers check. Subclasses supply
 * loadConfigContent. By default storing does nothing and deleting does nothing and returns false.
 */
package com.calverex.smart.android.tangram.local;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.tangram.model.ConfigPath;
import com.calverex.smart.android.tangram.model.TangramPath;
import com.calverex.smart.android.tangram.utils.Preconditions;
import com.calverex.smart.android.tangram.utils.Util;

public abstract class ConfigHeader {
    protected Context mCtx;
    protected String sourceFileName;
    protected TangramPath path;
    /**
     * Starts true and is only ever cleared, here by invaildOnly; nothing in this class sets it
     * back to true.
     */
    public volatile boolean valid = true;

    ConfigHeader(Context ctx, TangramPath path) {
        this.mCtx = ctx;
        this.sourceFileName = path.getPathSource();
        this.path = path ;
    }

    ConfigHeader(Context ctx, String configName) {
        this.mCtx = ctx;
        Preconditions.checkArgument(!TextUtils.isEmpty(configName), "Config name cannot be empty");
        this.sourceFileName = configName;
        int appId = Util.getAppId(ctx) ;
        // The path is built from the parsed config name, the app id as a decimal string and the
        // raw name.
        this.path = new TangramPath(ConfigPath.parse(configName), appId + "", configName) ;
    }

    public TangramPath getTangramPath() {
        return path;
    }

    public abstract String loadConfigContent();

    public boolean deleteConfig() {
        return false ;
    }

    public void storageConfig(String content) {};

    public void invaildOnly() {
        this.valid = false ;
    };
}
