/*
 * Wraps the chosen cloud environment in an immutable value.
 */
package com.calverex.utilscore.config;

/**
 * Which cloud environment the app talks to.
 */
public class ThingApiConfig {

    public enum EnvConfig {
        ONLINE, PREVIEW, DAILY
    }

    private final EnvConfig env;

    public ThingApiConfig(EnvConfig env) {
        // A null environment is stored as ONLINE, so getEnv never returns null.
        this.env = env == null ? EnvConfig.ONLINE : env;
    }

    public EnvConfig getEnv() {
        return env;
    }
}
