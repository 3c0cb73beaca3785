// Stand-in for the voice vendor's download library (not served by Maven Central): the downloader could not start.
package com.tencent.halley.common;

public class HalleyInitException extends Exception {
    public HalleyInitException(String msg) {
        super(msg);
    }
}
