package com.calverex.stencil.app;

/** The cloud environment the app talks to (ONLINE when none is given). */
public class ApiConfig {

    public enum EnvConfig {
        ONLINE, PREVIEW, DAILY
    }

    private final EnvConfig env;

    public ApiConfig(EnvConfig env) {
        this.env = env == null ? EnvConfig.ONLINE : env;
    }

    public EnvConfig getEnv() {
        return env;
    }
}
