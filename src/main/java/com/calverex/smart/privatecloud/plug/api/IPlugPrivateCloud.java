package com.calverex.smart.privatecloud.plug.api;

/**
 * A private-cloud deployment's settings for the app: which cloud environment it runs on and
 * whether its features (such as unlocking a nearby lock) are offered.
 */
public interface IPlugPrivateCloud {

    /** 1 or 2 for a private cloud, anything else for the public cloud. */
    int getCloudEnv();

    boolean supportNearUnlock();
}
