package com.calverex.stencil.event.type;

/**
 * A scanned code handed to the page that asked for it (a panel): the text and the scan's source.
 */
public class ScanEventModel {
    private String result;
    private String source;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
