/*
 * A mutable holder with no constructor arguments, so a new error has a null type and a null
 * message until its setters fill them, and readers must allow for both being null.
 */
package com.zenlanex.smart.gzlminiapp.widget.error;

/**
 * An error of a widget deploy: its type and message.
 */
public class GodzillaMiniWidgetError {

    public enum WidgetErrorType {
        ERROR_JS,
        ERROR_TERMINATE
    }

    private WidgetErrorType errorType;
    private String message;

    public WidgetErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(WidgetErrorType errorType) {
        this.errorType = errorType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
