/*
 * Each setter stores one value and returns the same builder, so the calls chain in any order.
 * Whatever was never set reads back as null, the callbacks included.
 */
package com.zenlanex.smart.gzlminiapp.widget.open;

import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetErrorCallback;
import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetLifecycleCallback;

/**
 * One widget to deploy: its "godzilla://" url or the entry code whose config names it, and the
 * callbacks its deploy gets.
 */
public class WidgetDeployCreatorBuilder {

    private String url;
    private String entryCode;
    private IGodzillaMiniWidgetLifecycleCallback lifecycleCB;
    private IGodzillaMiniWidgetErrorCallback errorCB;

    private WidgetDeployCreatorBuilder() {
    }

    public static WidgetDeployCreatorBuilder newInstance() {
        return new WidgetDeployCreatorBuilder();
    }

    public WidgetDeployCreatorBuilder setLifecycleCB(IGodzillaMiniWidgetLifecycleCallback lifecycleCB) {
        this.lifecycleCB = lifecycleCB;
        return this;
    }

    public WidgetDeployCreatorBuilder setErrorCB(IGodzillaMiniWidgetErrorCallback errorCB) {
        this.errorCB = errorCB;
        return this;
    }

    /**
     * build and buildWithEntryCode fill separate fields and neither clears the other, so a builder
     * can carry both a url and an entry code. Calling either one again overwrites only its own
     * field.
     */
    public WidgetDeployCreatorBuilder build(String url) {
        this.url = url;
        return this;
    }

    public WidgetDeployCreatorBuilder buildWithEntryCode(String entryCode) {
        this.entryCode = entryCode;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getEntryCode() {
        return entryCode;
    }

    public IGodzillaMiniWidgetLifecycleCallback getLifecycleCB() {
        return lifecycleCB;
    }

    public IGodzillaMiniWidgetErrorCallback getErrorCB() {
        return errorCB;
    }
}
