/*
 * Static factory methods that build the row items a settings-style list adapter displays. Each
 * method creates one item object, copies its arguments onto it through setters or a constructor,
 * and returns it without keeping a reference. The class holds no state, so calls can be made in
 * any order; the only outside value read is the current theme id taken by generateGridListItem.
 * Several overloads build on simpler ones and add a single field after delegating, so a change to
 * a base overload also reaches the richer variants that call it.
 */
package com.calverex.smart.camera.base.utils;

import com.calverex.smart.camera.uiview.adapter.item.ButtonItem;
import com.calverex.smart.camera.uiview.adapter.item.ButtonMessageItem;
import com.calverex.smart.camera.uiview.adapter.item.ButtonUpdateItem;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.CheckItem;
import com.calverex.smart.camera.uiview.adapter.item.ClickAndIconWithRedDotItem;
import com.calverex.smart.camera.uiview.adapter.item.ClickItem;
import com.calverex.smart.camera.uiview.adapter.item.GridListItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.camera.uiview.adapter.item.ProgressItem;
import com.calverex.smart.camera.uiview.adapter.item.SeekBarItem;
import com.calverex.smart.camera.uiview.adapter.item.SeekBarSubItem;
import com.calverex.smart.camera.uiview.adapter.item.SeekBarWithTitleItem;
import com.calverex.smart.camera.uiview.adapter.item.SwitchItem;
import com.calverex.smart.camera.uiview.adapter.item.SwitchWithSubItem;
import com.calverex.smart.camera.uiview.adapter.item.TextItem;
import com.calverex.smart.camera.uiview.adapter.item.TitleItem;
import com.calverex.smart.camera.uiview.adapter.item.UpdatingItem;
import com.calverex.smart.camera.uiview.bean.ThirdControlBean;

import java.util.ArrayList;

/**
 * Only the static factories are meant to be used; the private constructor blocks instances.
 */
public final class DelegateUtil {

    private DelegateUtil() {
    }

    /**
     * Progress is stored as given with no range check, so callers must pass it on the scale the
     * item's view expects.
     */
    public static UpdatingItem generateUpdateItem(String id, String title, NormaItem.LOCATE locate, int progress) {
        UpdatingItem item = new UpdatingItem();
        item.setId(id);
        item.setTitle(title);
        item.setLocate(locate);
        item.setProgress(progress);
        return item;
    }

    /**
     * Both checkStatus and clickable are copied unchanged and neither is derived from the other,
     * so a caller can produce, for example, a checked row that is not clickable.
     */
    public static ButtonMessageItem generateButtonMessageItem(String id, String title, String subTitle, NormaItem.LOCATE locate, ButtonMessageItem.CHECK_STATUS checkStatus, boolean clickable) {
        ButtonMessageItem item = new ButtonMessageItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subTitle);
        item.setLocate(locate);
        item.setCheckStatus(checkStatus);
        item.setClickable(clickable);
        return item;
    }

    /**
     * Shortest CheckItem variant: no subtitle or icon is set, so those fields keep whatever
     * defaults CheckItem has.
     */
    public static CheckItem generateCheckItem(String id, String title, NormaItem.LOCATE locate, boolean isCheck) {
        CheckItem item = new CheckItem();
        item.setId(id);
        item.setTitle(title);
        item.setLocate(locate);
        item.setChecked(isCheck);
        return item;
    }

    /**
     * Adds a subtitle to the four-argument form; the icon overload below delegates here, so a
     * field added in this body also applies to icon rows.
     */
    public static CheckItem generateCheckItem(String id, String title, String subTitle, NormaItem.LOCATE locate, boolean isCheck) {
        CheckItem item = new CheckItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subTitle);
        item.setLocate(locate);
        item.setChecked(isCheck);
        return item;
    }

    public static CheckItem generateCheckItem(String id, String title, String subTitle, int iconResId, NormaItem.LOCATE locate, boolean isCheck) {
        // Reuses the subtitle overload for the shared fields, then sets only the icon resource id
        // on top.
        CheckItem item = generateCheckItem(id, title, subTitle, locate, isCheck);
        item.setIconResId(iconResId);
        return item;
    }

    /**
     * Leaves the arrow and selectable-text flags untouched. The two longer overloads repeat these
     * setters rather than delegating here, so a new shared field must be added to all three.
     */
    public static CheckClickItem generateCheckClickItem(String id, String title, String subtitle, NormaItem.LOCATE locate, CheckClickItem.CHECK_STATUS status, boolean clickable) {
        CheckClickItem item = new CheckClickItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subtitle);
        item.setLocate(locate);
        item.setCheckStatus(status);
        item.setClickable(clickable);
        return item;
    }

    /**
     * Text-only click row; the overload that takes iconUrl repeats these same setters and adds the
     * URL.
     */
    public static ClickItem generateClickItem(String id, String title, String subtitle, NormaItem.LOCATE locate, boolean clickable) {
        ClickItem item = new ClickItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subtitle);
        item.setLocate(locate);
        item.setClickable(clickable);
        return item;
    }

    /**
     * Red dot, arrow and clickable are independent flags, so any combination can be built, for
     * example a red dot shown on a row that is not clickable.
     */
    public static ClickAndIconWithRedDotItem generateClickAndIconWithRedDotItem(String id, String title, int iconResId, NormaItem.LOCATE locate, boolean isShowRedDot, boolean isShowArrow, boolean clickable) {
        ClickAndIconWithRedDotItem item = new ClickAndIconWithRedDotItem();
        item.setId(id);
        item.setTitle(title);
        item.setLocate(locate);
        item.setIconResId(iconResId);
        item.setShowRedDot(isShowRedDot);
        item.setShowArrow(isShowArrow);
        item.setClickable(clickable);
        return item;
    }

    /**
     * The icon here is given as a URL string, unlike the resource-id icon used by the check and
     * red-dot rows.
     */
    public static ClickItem generateClickItem(String id, String title, String subtitle, String iconUrl, NormaItem.LOCATE locate, boolean clickable) {
        ClickItem item = new ClickItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subtitle);
        item.setLocate(locate);
        item.setIconUrl(iconUrl);
        item.setClickable(clickable);
        return item;
    }

    /**
     * Same as the six-argument CheckClickItem build, plus the arrow flag.
     */
    public static CheckClickItem generateCheckClickItem(String id, String title, String subtitle, NormaItem.LOCATE locate, CheckClickItem.CHECK_STATUS status, boolean clickable, boolean isShowArrow) {
        CheckClickItem item = new CheckClickItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subtitle);
        item.setLocate(locate);
        item.setCheckStatus(status);
        item.setClickable(clickable);
        item.setShowArrow(isShowArrow);
        return item;
    }

    /**
     * Richest CheckClickItem variant: adds the selectable-text flag on top of the arrow variant's
     * fields.
     */
    public static CheckClickItem generateCheckClickItem(String id, String title, String subtitle, NormaItem.LOCATE locate, CheckClickItem.CHECK_STATUS status, boolean clickable, boolean isShowArrow, boolean textIsSelectable) {
        CheckClickItem item = new CheckClickItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subtitle);
        item.setLocate(locate);
        item.setTextIsSelectable(textIsSelectable);
        item.setCheckStatus(status);
        item.setClickable(clickable);
        item.setShowArrow(isShowArrow);
        return item;
    }

    /**
     * Hands everything to the ButtonUpdateItem constructor; unlike most rows here, it takes no
     * locate.
     */
    public static ButtonUpdateItem generateButtonUpdateItem(String id, String title, ButtonUpdateItem.ButtonColor buttonColor) {
        return new ButtonUpdateItem(id, title, buttonColor);
    }

    /**
     * The title is a CharSequence rather than a String, so styled Android text such as spans can
     * reach the switch row.
     */
    public static SwitchItem generateSwitchItem(String id, CharSequence title, NormaItem.LOCATE locate, boolean openStatus) {
        SwitchItem item = new SwitchItem();
        item.setId(id);
        item.setTitle(title);
        item.setLocate(locate);
        item.setOpen(openStatus);
        return item;
    }

    /**
     * Builds the subtitle version of the switch row as its own SwitchWithSubItem type rather than
     * as a SwitchItem with a subtitle.
     */
    public static SwitchWithSubItem generateSwitchSubItem(String id, String title, String subTitle, NormaItem.LOCATE locate, boolean openStatus) {
        SwitchWithSubItem item = new SwitchWithSubItem();
        item.setId(id);
        item.setTitle(title);
        item.setSubTitle(subTitle);
        item.setLocate(locate);
        item.setOpen(openStatus);
        return item;
    }


    /**
     * The id goes both to the constructor and to setId. The theme id is read once here, so the
     * item holds the theme that was current when it was built.
     */
    public static GridListItem generateGridListItem(String id, ArrayList<ThirdControlBean> gridList) {
        GridListItem item = new GridListItem(id);
        item.setList(gridList);
        item.setId(id);
        item.setCurThemeId(CameraUIThemeUtils.getCurrentThemeId());
        return item;
    }


    public static TitleItem generateTitleItem(String id, String title) {
        TitleItem item = new TitleItem();
        item.setId(id);
        item.setTitle(title);
        return item;
    }

    /**
     * Differs from generateTitleItem only in setting theme 1 on the item.
     */
    public static TitleItem generateMainTitleItem(String id, String title) {
        TitleItem item = new TitleItem();
        item.setId(id);
        item.setTitle(title);
        item.setTheme(1);
        return item;
    }

    /**
     * This wrapper and those below it pass their arguments straight to the item constructors,
     * which keeps call sites in the same form as the setter-based builders above.
     */
    public static ButtonItem generateButtonItem(String id, String title) {
        return new ButtonItem(id, title);
    }

    public static TextItem generateTextItem(String id, String info) {
        return new TextItem(id, info);
    }

    public static SeekBarItem generateSeekBarItem(String id, int progess) {
        return new SeekBarItem(id, progess);
    }

    public static SeekBarSubItem generateSeekBarSubItem(String id, int progess) {
        return new SeekBarSubItem(id, progess);
    }

    public static SeekBarWithTitleItem generateSeekBarWithTitleItem(String id, String title, int progess) {
        return new SeekBarWithTitleItem(id, title, progess);
    }

    /**
     * Builds through the three-argument overload and then sets the subtitle, so both overloads
     * produce the same item type.
     */
    public static SeekBarWithTitleItem generateSeekBarWithTitleItem(String id, String title, String subTitle, int progress) {
        SeekBarWithTitleItem item = generateSeekBarWithTitleItem(id, title, progress);
        item.setSubTitle(subTitle);
        return item;
    }

    public static ProgressItem generateProgressItem(String id, int progress, String msg) {
        return new ProgressItem(id, progress, msg);
    }

}
