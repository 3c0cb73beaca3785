package com.zenlanex.smart.gzlminiapp.core.api.js_engine;

/**
 * The engine that runs a mini program's service script; NONE means not chosen (debug setting).
 */
public enum JSEngineType {
    NONE(0),
    J2V8(1),
    WrapperV8(2),
    IDE(3);

    private final int code;

    JSEngineType(int code) {
        this.code = code;
    }

    /** The engine as a number, as the basic-info dialog shows it. */
    public int getCode() {
        return code;
    }
}
