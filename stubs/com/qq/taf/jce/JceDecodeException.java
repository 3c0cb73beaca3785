// Stand-in for the JCE serialization library's decode error (library not served by Maven Central).
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String msg) {
        super(msg);
    }
}
