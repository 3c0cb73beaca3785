package com.zenlanex.smart.gzlminiapp.core.api;

/**
 * The console of a mini program's service script (console.log and friends), written to the log.
 */
public interface IServiceJSBridgeConsole {

    void log(Object... contents);

    void debug(Object... contents);

    void info(Object... contents);

    void warn(Object... contents);

    void error(Object... contents);

    void group(String title);

    void groupEnd();
}
