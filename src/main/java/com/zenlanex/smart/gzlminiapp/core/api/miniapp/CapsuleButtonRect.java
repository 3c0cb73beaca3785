package com.zenlanex.smart.gzlminiapp.core.api.miniapp;

/**
 * Where the capsule (more / close) button sits, in dp from the screen's top left.
 */
public class CapsuleButtonRect {
    public int width;
    public int height;
    public int top;
    public int right;
    public int bottom;
    public int left;
}
