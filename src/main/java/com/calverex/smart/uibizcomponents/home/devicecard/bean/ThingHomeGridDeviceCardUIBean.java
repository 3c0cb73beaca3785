/*
 * Each setter stores its value in a field and then writes it to the describer's view, so each
 * getter reports the last value set even on a card that lacks that view. Visibility changes
 * cascade: room and status visibility recompute the room/status divider, and room and hide-tag
 * visibility recompute the hide-tag divider. setSwitchViewStatus reapplies the switch's colour,
 * selection and backgrounds together, and the background setters call it again. The icon font and
 * colour lookups read the describer's feature bean, so that bean must exist before initial or any
 * glyph or switch setter runs.
 */
package com.calverex.smart.uibizcomponents.home.devicecard.bean;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.scene.business.util.FrescoUtils;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.util.NightModeUtil;
import com.calverex.smart.uibizcomponents.home.devicecard.api.IDeviceCardDescriber;
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean;
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceGridCardFeatureBean;
import com.calverex.smart.uibizcomponents.iconfonts.ThingIconfontTextViewUtils;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.widget.ThingImageView;

import kotlin.Unit;

/**
 * The grid device card's data binding over its describer's views: name, image, room, status,
 * switch (one toggle glyph, or on/off glyphs, or an image switch), group mark, offline mark, hide
 * tag and arrow. A view the card has not is skipped; the value is kept either way.
 */
public class ThingHomeGridDeviceCardUIBean implements IHomeDeviceCardUIBean {
    /**
     * Supplies the views and the feature config; any view getter may return null, and each write
     * below checks for that.
     */
    private final IDeviceCardDescriber describer;

    /**
     * Last values set, kept even when the card lacks the matching view so that the getters can
     * still report them.
     */
    private CharSequence deviceNameViewText;
    private String deviceImageUrl;
    private CharSequence roomNameViewText;
    private CharSequence statusViewText;
    /**
     * Defaults before initial runs: every part starts hidden except the switch, which starts
     * VISIBLE.
     */
    private int roomViewVisible = View.GONE;
    private int statusViewVisible = View.GONE;
    private int devHideTagVisibility = View.GONE;
    private int devHideTagImgResource;
    private int switchViewVisible = View.VISIBLE;
    private boolean switchViewStatus;
    private View.OnClickListener switchViewClickListener;
    /**
     * Icon font keys default to empty, which setIconfont treats as nothing to apply.
     */
    private String switchLeftViewIconFontKey = "";
    private String switchRightViewIconFontKey = "";
    /**
     * Background drawable ids for the on and off glyphs; 0 means none, since
     * setBackgroundResource(0) clears a view's background.
     */
    private int switchLeftViewBackgroundRes;
    private int switchRightViewBackgroundRes;
    private String groupIconViewIconFontKey = "";
    private int groupIconViewVisible = View.GONE;
    private String divideViewIconFontKey = "";
    private int divideViewVisible = View.GONE;
    private String hideTagDivideViewIconFontKey = "";
    private int hideTagDivideViewVisible = View.GONE;
    private String offlineViewIconFontKey = "";
    /**
     * A colour int that stays 0 unless initial finds a Bluetooth offline colour or a caller sets
     * one.
     */
    private int offlineViewTextColor;
    private int offlineViewVisible = View.GONE;
    private int functionArrowViewVisible = View.GONE;
    private View.OnClickListener functionArrowViewClickListener;
    private String functionArrowViewIconFontKey = "";

    public ThingHomeGridDeviceCardUIBean(IDeviceCardDescriber describer) {
        this.describer = describer;
    }

    @Override
    public HomeDeviceGridCardFeatureBean getFeatureBean() {
        return describer.getFeatureBean();
    }

    /**
     * The card's first look: the switch glyphs, the arrow and the group mark; the offline, hide
     * tag, divider, room and status parts hidden until data comes.
     */
    @Override
    public void initial(Context context) {
        // This key is applied straight to the toggle view and kept in no field, so no getter
        // reports it.
        setIconfont(describer.getSwitchView(), "home_card_switch_IC5_M3");
        setSwitchLeftViewIconFontKey("smart_card_on_IC5_M3");
        setSwitchRightViewIconFontKey("smart_card_off_IC5_N6");
        setGroupIconViewIconFontKey("home_card_group_IC1_N6");
        setGroupIconViewVisible(View.GONE);
        setDivideViewIconFontKey("home_card_line_IC1_N6");
        setDivideViewVisible(View.GONE);
        setHideTagDivideViewIconFontKey("home_card_line_IC1_N6");
        setHideTagDivideViewVisible(View.GONE);
        setOfflineViewIconFontKey("home_card_bluetooth_IC5_N6");
        // Without a configured colour the offline view keeps whatever text colour it already had.
        if (getFeatureBean().getBleOfflineColor() != null) {
            setOfflineViewTextColor(ThingColorUtils.getColor(getFeatureBean().getBleOfflineColor()));
        }
        setOfflineViewVisible(View.GONE);
        setFunctionArrowViewIconFontKey("smart_card_arrow_right_IC3_N4");
        setFunctionArrowViewVisible(View.GONE);
        // Hiding room and status here also leaves both dividers GONE through their recompute
        // steps.
        setRoomViewVisible(View.GONE);
        setStatusViewVisible(View.GONE);
        setDevHideTagVisibility(View.GONE);
        // Runs last so the switch shows its closed colour with whatever backgrounds were set
        // before initial; by default those are 0, so none.
        setSwitchViewStatus(false);
    }

    /**
     * UI mode 1 is dark, 2 light, 3 follows the system's night setting.
     */
    @Override
    public boolean isDarkMode() {
        // Any other mode, 2 included, reads as light.
        switch (ThingTheme.INSTANCE.getAppUiMode()) {
            case 1:
                return true;
            case 3:
                return NightModeUtil.INSTANCE.isSystemNightYesMode();
            default:
                return false;
        }
    }

    /**
     * Skips a missing view or a null or empty key; the calling setter has already stored the key.
     * The glyph is looked up in the feature config's icon font style.
     */
    private void setIconfont(TextView view, String key) {
        if (view != null && !TextUtils.isEmpty(key)) {
            ThingIconfontTextViewUtils.setIconfontTo(view, getFeatureBean().getIconfontStyle(), key);
        }
    }

    /**
     * Null-safe visibility write shared by the visibility setters.
     */
    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public CharSequence getDeviceNameViewText() {
        return deviceNameViewText;
    }

    @Override
    public void setDeviceNameViewText(CharSequence value) {
        deviceNameViewText = value;
        if (describer.getDeviceNameView() != null) {
            describer.getDeviceNameView().setText(value);
        }
    }

    @Override
    public String getDeviceImageUrl() {
        return deviceImageUrl;
    }

    /**
     * The image is fetched through Fresco and shown when it arrives; a failed fetch clears it.
     */
    @Override
    public void setDeviceImageUrl(String value) {
        // Stored before the view check so that getDeviceImageUrl reports it even on a card without
        // an image view.
        deviceImageUrl = value;
        ThingImageView imageView = describer.getDeviceImageView();
        if (imageView == null) {
            return;
        }
        // A null or empty URL clears the image at once instead of starting a fetch.
        if (TextUtils.isEmpty(value)) {
            imageView.setImageDrawable(null);
            return;
        }
        // Both callbacks return Unit because the utility takes Kotlin functions.
        FrescoUtils.INSTANCE.downloadCachedBitmap(imageView.getContext(), value, bitmap -> {
            // Drops a late result. If the card is rebound from URL A to URL B before A's bitmap
            // arrives, A no longer equals deviceImageUrl, so A's bitmap cannot overwrite B's
            // image.
            if (value.equals(deviceImageUrl)) {
                imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
            }
            return Unit.INSTANCE;
        }, () -> {
            // A failure for an outdated URL likewise leaves the view alone.
            if (value.equals(deviceImageUrl)) {
                imageView.setImageDrawable(null);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public CharSequence getRoomNameViewText() {
        return roomNameViewText;
    }

    @Override
    public void setRoomNameViewText(CharSequence value) {
        roomNameViewText = value;
        if (describer.getRoomNameView() != null) {
            describer.getRoomNameView().setText(value);
        }
        // Empty text hides the room, which recomputes both dividers. Example: with the room and
        // status both non-empty the divider shows; setting the room to empty then hides both the
        // room and the divider.
        setRoomViewVisible(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    @Override
    public CharSequence getStatusViewText() {
        return statusViewText;
    }

    @Override
    public void setStatusViewText(CharSequence value) {
        statusViewText = value;
        if (describer.getStatusView() != null) {
            describer.getStatusView().setText(value);
        }
        // Same rule for status, though status only affects the room/status divider.
        setStatusViewVisible(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getRoomViewVisible() {
        return roomViewVisible;
    }

    /**
     * The divider between room and status shows while both show.
     */
    @Override
    public void setRoomViewVisible(int value) {
        roomViewVisible = value;
        setVisibility(describer.getRoomNameView(), value);
        // Room visibility feeds both dividers, so both are recomputed after the field changes and
        // read it back.
        updateDivider();
        updateHideTagDivider();
    }

    @Override
    public int getStatusViewVisible() {
        return statusViewVisible;
    }

    @Override
    public void setStatusViewVisible(int value) {
        statusViewVisible = value;
        setVisibility(describer.getStatusView(), value);
        updateDivider();
    }

    /**
     * The divider shows only if room and status are both exactly VISIBLE, so INVISIBLE counts as
     * hidden. Example: room VISIBLE with status GONE gives GONE.
     */
    private void updateDivider() {
        setDivideViewVisible(getRoomViewVisible() == View.VISIBLE && getStatusViewVisible() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getDevHideTagVisibility() {
        return devHideTagVisibility;
    }

    @Override
    public void setDevHideTagVisibility(int value) {
        // The field is set first because updateHideTagDivider reads it back through the getter.
        devHideTagVisibility = value;
        setVisibility(describer.getHideTagImagerView(), value);
        updateHideTagDivider();
    }

    /**
     * Shows only while the hide tag and the room are both VISIBLE; the status view plays no part
     * here.
     */
    private void updateHideTagDivider() {
        setHideTagDivideViewVisible(getDevHideTagVisibility() == View.VISIBLE && getRoomViewVisible() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getDevHideTagImgResource() {
        return devHideTagImgResource;
    }

    @Override
    public void setDevHideTagImgResource(int value) {
        devHideTagImgResource = value;
        if (describer.getHideTagImagerView() != null) {
            describer.getHideTagImagerView().setImageResource(value);
        }
    }

    @Override
    public int getSwitchViewVisible() {
        return switchViewVisible;
    }

    @Override
    public void setSwitchViewVisible(int value) {
        // One visibility covers all four switch forms; any the card lacks is skipped.
        switchViewVisible = value;
        setVisibility(describer.getSwitchView(), value);
        setVisibility(describer.getSwitchCompatView(), value);
        setVisibility(describer.getSwitchOnView(), value);
        setVisibility(describer.getSwitchOffView(), value);
    }

    @Override
    public boolean getSwitchViewStatus() {
        return switchViewStatus;
    }

    /**
     * On: the toggle glyph takes the open colour, the image switch is selected and the on glyph
     * gets its background; off the other way round.
     */
    @Override
    public void setSwitchViewStatus(boolean on) {
        switchViewStatus = on;
        // A null colour expression gives 0, a fully transparent colour int, for that state.
        int openColor = colorOf(getFeatureBean().getSwitchOpenColor());
        int closeColor = colorOf(getFeatureBean().getSwitchCloseColor());
        if (describer.getSwitchView() != null) {
            describer.getSwitchView().setTextColor(on ? openColor : closeColor);
            describer.getSwitchView().setSelected(on);
        }
        if (describer.getSwitchCompatView() != null) {
            describer.getSwitchCompatView().setSelected(on);
        }
        // The on glyph carries the left background only while on, and the off glyph the right one
        // only while off. Example: with on=true, the on view gets switchLeftViewBackgroundRes and
        // the off view gets 0.
        if (describer.getSwitchOnView() != null) {
            describer.getSwitchOnView().setSelected(on);
            describer.getSwitchOnView().setBackgroundResource(on ? switchLeftViewBackgroundRes : 0);
        }
        if (describer.getSwitchOffView() != null) {
            // The off glyph is selected while the switch is off, the reverse of the other switch
            // views.
            describer.getSwitchOffView().setSelected(!on);
            describer.getSwitchOffView().setBackgroundResource(on ? 0 : switchRightViewBackgroundRes);
        }
    }

    /**
     * Null gives 0; any other expression is resolved by ThingColorUtils.
     */
    private static int colorOf(String expression) {
        return expression == null ? 0 : ThingColorUtils.getColor(expression);
    }

    @Override
    public View.OnClickListener getSwitchViewClickListener() {
        return switchViewClickListener;
    }

    @Override
    public void setSwitchViewClickListener(View.OnClickListener value) {
        // The same listener goes on every switch form the card has, so a tap on any of them
        // reaches it.
        switchViewClickListener = value;
        if (describer.getSwitchView() != null) {
            describer.getSwitchView().setOnClickListener(value);
        }
        if (describer.getSwitchCompatView() != null) {
            describer.getSwitchCompatView().setOnClickListener(value);
        }
        if (describer.getSwitchOnView() != null) {
            describer.getSwitchOnView().setOnClickListener(value);
        }
        if (describer.getSwitchOffView() != null) {
            describer.getSwitchOffView().setOnClickListener(value);
        }
    }

    @Override
    public String getSwitchLeftViewIconFontKey() {
        return switchLeftViewIconFontKey;
    }

    @Override
    public void setSwitchLeftViewIconFontKey(String value) {
        switchLeftViewIconFontKey = value;
        setIconfont(describer.getSwitchOnView(), value);
    }

    @Override
    public String getSwitchRightViewIconFontKey() {
        return switchRightViewIconFontKey;
    }

    @Override
    public void setSwitchRightViewIconFontKey(String value) {
        switchRightViewIconFontKey = value;
        setIconfont(describer.getSwitchOffView(), value);
    }

    @Override
    public int getSwitchLeftViewBackgroundRes() {
        return switchLeftViewBackgroundRes;
    }

    @Override
    public void setSwitchLeftViewBackgroundRes(int value) {
        switchLeftViewBackgroundRes = value;
        // Reapplies the current state so that the new background shows at once if the on glyph
        // currently carries it.
        setSwitchViewStatus(switchViewStatus);
    }

    @Override
    public int getSwitchRightViewBackgroundRes() {
        return switchRightViewBackgroundRes;
    }

    @Override
    public void setSwitchRightViewBackgroundRes(int value) {
        // Same reapply, for the off glyph's background.
        switchRightViewBackgroundRes = value;
        setSwitchViewStatus(switchViewStatus);
    }

    @Override
    public String getGroupIconViewIconFontKey() {
        return groupIconViewIconFontKey;
    }

    @Override
    public void setGroupIconViewIconFontKey(String value) {
        groupIconViewIconFontKey = value;
        setIconfont(describer.getGroupIconView(), value);
    }

    @Override
    public int getGroupIconViewVisible() {
        return groupIconViewVisible;
    }

    @Override
    public void setGroupIconViewVisible(int value) {
        groupIconViewVisible = value;
        setVisibility(describer.getGroupIconView(), value);
    }

    @Override
    public String getDivideViewIconFontKey() {
        return divideViewIconFontKey;
    }

    @Override
    public void setDivideViewIconFontKey(String value) {
        divideViewIconFontKey = value;
        setIconfont(describer.getDividerView(), value);
    }

    @Override
    public int getDivideViewVisible() {
        return divideViewVisible;
    }

    @Override
    public void setDivideViewVisible(int value) {
        // Normally driven by updateDivider, so a direct call is overwritten by the next room or
        // status visibility change.
        divideViewVisible = value;
        setVisibility(describer.getDividerView(), value);
    }

    @Override
    public String getHideTagDivideViewIconFontKey() {
        return hideTagDivideViewIconFontKey;
    }

    @Override
    public void setHideTagDivideViewIconFontKey(String value) {
        hideTagDivideViewIconFontKey = value;
        setIconfont(describer.getHideTagDividerView(), value);
    }

    @Override
    public int getHideTagDivideViewVisible() {
        return hideTagDivideViewVisible;
    }

    @Override
    public void setHideTagDivideViewVisible(int value) {
        // Normally driven by updateHideTagDivider, so a direct call is overwritten by the next
        // room or hide tag visibility change.
        hideTagDivideViewVisible = value;
        setVisibility(describer.getHideTagDividerView(), value);
    }

    @Override
    public String getOfflineViewIconFontKey() {
        return offlineViewIconFontKey;
    }

    @Override
    public void setOfflineViewIconFontKey(String value) {
        offlineViewIconFontKey = value;
        setIconfont(describer.getOfflineView(), value);
    }

    @Override
    public int getOfflineViewTextColor() {
        return offlineViewTextColor;
    }

    @Override
    public void setOfflineViewTextColor(int value) {
        // Only the text colour changes; the glyph itself comes from setOfflineViewIconFontKey.
        offlineViewTextColor = value;
        if (describer.getOfflineView() != null) {
            describer.getOfflineView().setTextColor(value);
        }
    }

    @Override
    public int getOfflineViewVisible() {
        return offlineViewVisible;
    }

    @Override
    public void setOfflineViewVisible(int value) {
        offlineViewVisible = value;
        setVisibility(describer.getOfflineView(), value);
    }

    @Override
    public int getFunctionArrowViewVisible() {
        return functionArrowViewVisible;
    }

    @Override
    public void setFunctionArrowViewVisible(int value) {
        functionArrowViewVisible = value;
        // Visibility, click listener and glyph all target the same arrow view.
        setVisibility(describer.getArrowView(), value);
    }

    @Override
    public View.OnClickListener getFunctionArrowViewClickListener() {
        return functionArrowViewClickListener;
    }

    @Override
    public void setFunctionArrowViewClickListener(View.OnClickListener value) {
        functionArrowViewClickListener = value;
        if (describer.getArrowView() != null) {
            describer.getArrowView().setOnClickListener(value);
        }
    }

    @Override
    public String getFunctionArrowViewIconFontKey() {
        return functionArrowViewIconFontKey;
    }

    @Override
    public void setFunctionArrowViewIconFontKey(String value) {
        functionArrowViewIconFontKey = value;
        setIconfont(describer.getArrowView(), value);
    }
}
