package com.tencent.ai.tvs.base.report;

/**
 * One exception event: its code and a short message.
 */
public class ExceptionReport {
    public final int code;
    public final String message;

    public ExceptionReport(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + "|" + message;
    }
}
