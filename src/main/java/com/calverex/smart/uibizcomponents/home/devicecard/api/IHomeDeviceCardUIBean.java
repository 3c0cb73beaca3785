/*
 * Describes a device card's data binding as pairs of getters and setters, where each getter
 * returns what its setter last kept. The grid implementation calls initial to give the card its
 * first look, and callers then push device data through the setters. Visibility values are ints of
 * View such as View.VISIBLE and View.GONE. The list card's extra parts are default methods that
 * report hidden or null and ignore what they are given, so an implementation without those parts
 * needs no overrides for them.
 */
package com.calverex.smart.uibizcomponents.home.devicecard.api;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceGridCardFeatureBean;
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean;
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener;

import java.util.List;

/**
 * The data binding of a device card: each setter keeps the value and shows it on the card's view.
 * The function area and the recommended scene belong to the list card only; the grid card keeps
 * nothing of them.
 */
public interface IHomeDeviceCardUIBean {
    /**
     * In the grid bean this comes straight from the describer and is read by initial and by the
     * icon and switch setters, so it must be non-null before any of them runs.
     */
    HomeDeviceGridCardFeatureBean getFeatureBean();

    /**
     * In the grid bean this sets the default glyphs, hides the offline, divider, arrow, room,
     * status and hide tag parts, and turns the switch off.
     */
    void initial(Context context);

    /**
     * True when the app's UI mode is dark, or when it follows the system and the system is in
     * night mode.
     */
    boolean isDarkMode();

    CharSequence getDeviceNameViewText();

    void setDeviceNameViewText(CharSequence value);

    String getDeviceImageUrl();

    void setDeviceImageUrl(String value);

    CharSequence getRoomNameViewText();

    void setRoomNameViewText(CharSequence value);

    CharSequence getStatusViewText();

    void setStatusViewText(CharSequence value);

    /**
     * Visibility ints are handed to View.setVisibility, so they take View.VISIBLE, View.INVISIBLE
     * or View.GONE.
     */
    int getRoomViewVisible();

    void setRoomViewVisible(int value);

    int getStatusViewVisible();

    void setStatusViewVisible(int value);

    int getDevHideTagVisibility();

    void setDevHideTagVisibility(int value);

    int getDevHideTagImgResource();

    void setDevHideTagImgResource(int value);

    int getSwitchViewVisible();

    void setSwitchViewVisible(int value);

    boolean getSwitchViewStatus();

    /**
     * In the grid bean, setting the state also recolours, reselects and re-backgrounds every
     * switch view the card has.
     */
    void setSwitchViewStatus(boolean on);

    View.OnClickListener getSwitchViewClickListener();

    void setSwitchViewClickListener(View.OnClickListener value);

    /**
     * The left glyph goes on the switch-on view and the right glyph on the switch-off view.
     */
    String getSwitchLeftViewIconFontKey();

    void setSwitchLeftViewIconFontKey(String value);

    String getSwitchRightViewIconFontKey();

    void setSwitchRightViewIconFontKey(String value);

    /**
     * Drawable resource ids; the grid bean gives the left one to the on view only while on, and
     * the right one to the off view only while off.
     */
    int getSwitchLeftViewBackgroundRes();

    void setSwitchLeftViewBackgroundRes(int value);

    int getSwitchRightViewBackgroundRes();

    void setSwitchRightViewBackgroundRes(int value);

    String getGroupIconViewIconFontKey();

    void setGroupIconViewIconFontKey(String value);

    int getGroupIconViewVisible();

    void setGroupIconViewVisible(int value);

    String getDivideViewIconFontKey();

    void setDivideViewIconFontKey(String value);

    int getDivideViewVisible();

    void setDivideViewVisible(int value);

    String getHideTagDivideViewIconFontKey();

    void setHideTagDivideViewIconFontKey(String value);

    int getHideTagDivideViewVisible();

    void setHideTagDivideViewVisible(int value);

    String getOfflineViewIconFontKey();

    void setOfflineViewIconFontKey(String value);

    /**
     * A resolved colour int, not a theme colour expression.
     */
    int getOfflineViewTextColor();

    void setOfflineViewTextColor(int value);

    int getOfflineViewVisible();

    void setOfflineViewVisible(int value);

    int getFunctionArrowViewVisible();

    void setFunctionArrowViewVisible(int value);

    View.OnClickListener getFunctionArrowViewClickListener();

    void setFunctionArrowViewClickListener(View.OnClickListener value);

    String getFunctionArrowViewIconFontKey();

    void setFunctionArrowViewIconFontKey(String value);

    /**
     * Hidden by default, so a card without a function area reports GONE for it.
     */
    default int getDevFunctionTextViewVisible() {
        return View.GONE;
    }

    default void setDevFunctionTextViewVisible(int value) {
    }

    default View.OnClickListener getDevFunctionTextViewClickListener() {
        return null;
    }

    default void setDevFunctionTextViewClickListener(View.OnClickListener value) {
    }

    default CharSequence getDevFunctionTextViewText() {
        return null;
    }

    default void setDevFunctionTextViewText(CharSequence value) {
    }

    /**
     * Unlike the other default getters, this one returns an empty key rather than null.
     */
    default String getDevFunctionTextViewIconFontKey() {
        return "";
    }

    default void setDevFunctionTextViewIconFontKey(String value) {
    }

    default int getDevFunctionRecyclerViewVisible() {
        return View.GONE;
    }

    default void setDevFunctionRecyclerViewVisible(int value) {
    }

    default List<HomeDeviceFunctionDataBean> getDevFunctionRecyclerViewData() {
        return null;
    }

    default void setDevFunctionRecyclerViewData(List<HomeDeviceFunctionDataBean> value) {
    }

    default OnDeviceFunctionClickListener getDeviceFunctionItemClickListener() {
        return null;
    }

    default void setDeviceFunctionItemClickListener(OnDeviceFunctionClickListener value) {
    }

    default Typeface getDeviceFunctionItemTypeface() {
        return null;
    }

    default void setDeviceFunctionItemTypeface(Typeface value) {
    }

    default String getRecommendSceneViewText() {
        return null;
    }

    default void setRecommendSceneViewText(String value) {
    }

    default View.OnClickListener getRecommendViewClickListener() {
        return null;
    }

    default void setRecommendViewClickListener(View.OnClickListener value) {
    }

    /**
     * Boxed so that null can stand for no logo resource being set.
     */
    default Integer getRecommendTypeLogoResId() {
        return null;
    }

    default void setRecommendTypeLogoResId(Integer value) {
    }

    /**
     * A logo can be given either as a resource id or as a URL.
     */
    default String getRecommendTypeLogoUrl() {
        return null;
    }

    default void setRecommendTypeLogoUrl(String value) {
    }

    default String getRecommendTypeText() {
        return null;
    }

    default void setRecommendTypeText(String value) {
    }

    /**
     * Boxed so that null can stand for no background colour being set.
     */
    default Integer getRecommendTypeBgColor() {
        return null;
    }

    default void setRecommendTypeBgColor(Integer value) {
    }

    default int getRecommendSceneViewVisible() {
        return View.GONE;
    }

    default void setRecommendSceneViewVisible(int value) {
    }
}
