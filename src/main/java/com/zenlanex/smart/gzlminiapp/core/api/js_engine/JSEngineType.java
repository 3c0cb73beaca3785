package com.zenlanex.smart.gzlminiapp.core.api.js_engine;

/**
 * The engine that runs a mini program's service script; NONE means not chosen (debug setting).
 */
public enum JSEngineType {
    NONE,
    J2V8,
    WrapperV8,
    IDE
}
