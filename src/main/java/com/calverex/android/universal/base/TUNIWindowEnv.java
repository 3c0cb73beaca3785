/*
 * A plain holder of the container window's width, height and status-bar height, filled through
 * setters; every field starts at 0 until it is set.
 */
package com.calverex.android.universal.base;

/**
 * The container window's size in pixels.
 */
public class TUNIWindowEnv {
    private int windowWidth;
    private int windowHeight;
    /**
     * The status-bar height is a separate value from windowHeight; nothing here adds one to the
     * other or subtracts one from the other.
     */
    private int statusBarHeight;

    public int getWindowWidth() {
        return windowWidth;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }
}
