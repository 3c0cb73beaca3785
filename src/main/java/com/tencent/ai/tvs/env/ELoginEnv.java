package com.tencent.ai.tvs.env;

/**
 * The voice service's environments. EnvManager stores the ordinal, so the order stays fixed.
 */
public enum ELoginEnv {
    FORMAL,
    TEST,
    EX,
    INNER_DEV
}
