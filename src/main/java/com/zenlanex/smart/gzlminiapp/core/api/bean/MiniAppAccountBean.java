/*
 * Plain data holder for a mini app's identity and display info, read and written through getters
 * and setters with no validation.
 */
package com.zenlanex.smart.gzlminiapp.core.api.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MiniAppAccountBean {
    private String appId;
    /**
     * A plain int; left unset it reads 0, the same value as VER_PRODUCT.
     */
    private int envVersion;
    private String version;
    private String miniAppName;
    private String miniAppIcon;

    /**
     * These three codes are grouped by the MiniAppVersionType annotation below.
     */
    public static final int VER_PRODUCT = 0;
    public static final int VER_DEVELOP = 1;
    public static final int VER_PREVIEW = 2;


    public String getAppId () {
        return appId;
    }

    public void setAppId (String appId) {
        this.appId = appId;
    }

    public int getEnvVersion () {
        return envVersion;
    }

    public void setEnvVersion (int envVersion) {
        this.envVersion = envVersion;
    }

    public String getVersion () {
        return version;
    }

    public void setVersion (String version) {
        this.version = version;
    }

    public String getMiniAppName () {
        return miniAppName;
    }

    public void setMiniAppName (String miniAppName) {
        this.miniAppName = miniAppName;
    }

    public String getMiniAppIcon () {
        return miniAppIcon;
    }

    public void setMiniAppIcon (String miniAppIcon) {
        this.miniAppIcon = miniAppIcon;
    }

    /**
     * Source-retained, so lint can check an annotated int is one of the three VER_ codes; it has
     * no runtime effect, and the fields and setters here do not carry it.
     */
    @IntDef({VER_PRODUCT, VER_DEVELOP, VER_PREVIEW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MiniAppVersionType {}
}
