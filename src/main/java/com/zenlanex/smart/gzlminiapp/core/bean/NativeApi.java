package com.zenlanex.smart.gzlminiapp.core.bean;

/**
 * The api payload of a diff-layer call from the render layer; data is the typed part.
 */
public class NativeApi<T> {
    public String type;
    public T data;
}
