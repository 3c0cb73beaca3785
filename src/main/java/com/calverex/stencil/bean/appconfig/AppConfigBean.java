/*
 * Holds app appearance settings and feature switches as a plain mutable bean. It has three int
 * values (bgHomeImage, appBgColor, swipeRefreshColor) and ten boolean support flags, each with its
 * own getter and setter. Nothing is validated or derived when a setter runs, and until then the
 * ints read 0 and the flags read false. The one computed member combines three of the flags to
 * decide whether the device list shows its header.
 */
package com.calverex.stencil.bean.appconfig;

public class AppConfigBean {

    private int bgHomeImage;

    private int appBgColor;

    private boolean supportGoogleHome;

    private boolean supportEcho;

    private boolean supportIFTTT;

    private boolean supportTamllGenie;

    private boolean supportScene;

    private boolean supportDeviceType;

    private boolean supportExperience;

    private boolean supportSpeech;

    private boolean supportSceneShortCut;

    private boolean supportMesh;

    private int swipeRefreshColor;

    public int getBgHomeImage() {
        return bgHomeImage;
    }

    public void setBgHomeImage(int bgHomeImage) {
        this.bgHomeImage = bgHomeImage;
    }

    public int getAppBgColor() {
        return appBgColor;
    }

    public void setAppBgColor(int appBgColor) {
        this.appBgColor = appBgColor;
    }

    public boolean isSupportScene() {
        return supportScene;
    }

    public void setSupportScene(boolean supportScene) {
        this.supportScene = supportScene;
    }

    public boolean isSupportDeviceType() {
        return supportDeviceType;
    }

    public void setSupportDeviceType(boolean supportDeviceType) {
        this.supportDeviceType = supportDeviceType;
    }

    public boolean isSupportSpeech() {
        return supportSpeech;
    }

    public void setSupportSpeech(boolean supportSpeech) {
        this.supportSpeech = supportSpeech;
    }

    /**
     * Recomputed on every call from the current flags rather than stored. It returns true when
     * speech is supported, or when scenes and scene shortcuts are both supported. For example,
     * speech false, scene true and shortcut false gives false; setting shortcut to true then gives
     * true. On a fresh bean all three flags are false, so the header is hidden.
     */
    public boolean showDeviceListHead(){
        return supportSpeech || (supportScene && supportSceneShortCut);
    }

    public boolean isSupportExperience() {
        return supportExperience;
    }

    public void setSupportExperience(boolean supportExperience) {
        this.supportExperience = supportExperience;
    }

    public void setSwipeRefreshColor(int swipeRefreshColor){
        this.swipeRefreshColor=swipeRefreshColor;
    }

    public int getSwipeRefreshColor() {
        return swipeRefreshColor;
    }

    public boolean isSupportSceneShortCut() {
        return supportSceneShortCut;
    }

    /**
     * Enabling shortcuts alone does not make showDeviceListHead return true; supportScene must
     * also be set.
     */
    public void setSupportSceneShortCut(boolean supportSceneShortCut) {
        this.supportSceneShortCut = supportSceneShortCut;
    }

    public boolean isSupportGoogleHome() {
        return supportGoogleHome;
    }

    public void setSupportGoogleHome(boolean supportGoogleHome) {
        this.supportGoogleHome = supportGoogleHome;
    }

    public boolean isSupportEcho() {
        return supportEcho;
    }

    public void setSupportEcho(boolean supportEcho) {
        this.supportEcho = supportEcho;
    }

    public boolean isSupportIFTTT() {
        return supportIFTTT;
    }

    public void setSupportIFTTT(boolean supportIFTTT) {
        this.supportIFTTT = supportIFTTT;
    }

    public boolean isSupportTamllGenie() {
        return supportTamllGenie;
    }

    public void setSupportTamllGenie(boolean supportTamllGenie) {
        this.supportTamllGenie = supportTamllGenie;
    }

    public boolean isSupportMesh() {
        return supportMesh;
    }

    public void setSupportMesh(boolean supportMesh) {
        this.supportMesh = supportMesh;
    }
}
