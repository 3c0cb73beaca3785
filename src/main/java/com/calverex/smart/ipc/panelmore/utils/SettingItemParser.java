/*
 * Converts the public setting bean types into the internal displayable items used by the settings
 * list. The tag becomes each item's id, which is how DynamicSettingManagerV2 keys, orders and
 * removes custom items. Bean types are tested one by one and the first match is used. A null bean
 * or an unhandled type yields null, and registerIpcViewDelegate then adds nothing.
 */
package com.calverex.smart.ipc.panelmore.utils;

import com.calverex.smart.camera.uiview.adapter.item.ButtonItem;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.ClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SwitchItem;
import com.calverex.smart.camera.uiview.adapter.item.TitleItem;
import com.calverex.smart.ipc.panel.api.bean.ButtonItemBean;
import com.calverex.smart.ipc.panel.api.bean.CheckClickItemBean;
import com.calverex.smart.ipc.panel.api.bean.ClickItemBean;
import com.calverex.smart.ipc.panel.api.bean.SettingItemBean;
import com.calverex.smart.ipc.panel.api.bean.SwitchItemBean;
import com.calverex.smart.ipc.panel.api.bean.TitleItemBean;

public final class SettingItemParser {

    private SettingItemParser() {
    }

    /**
     * 自定义功能项封装
     */
    public static IDisplayableItem parse(String settingItemTag ,SettingItemBean settingItemBean) {

        IDisplayableItem items = null;

        // instanceof picks the first matching branch, so a bean class extending an earlier-tested
        // type would be built as that earlier type.
        if(settingItemBean instanceof  ClickItemBean){
            ClickItemBean clickItemBean = (ClickItemBean) settingItemBean;
            ClickItem clickItem = new ClickItem();
            clickItem.setId(settingItemTag);
            clickItem.setClickable(clickItemBean.isClickable());
            clickItem.setShowArrow(clickItemBean.isShowArrow());
            clickItem.setIconUrl(clickItemBean.getIconUrl());
            clickItem.setTitle(clickItemBean.getTitle());
            clickItem.setSubTitle(clickItemBean.getSubTitle());
            clickItem.setTitleBold(clickItemBean.isTitleBold());
            items = clickItem;
        }else if(settingItemBean instanceof SwitchItemBean){
            SwitchItemBean switchItemBean = (SwitchItemBean) settingItemBean;
            // Only the open state and the title are copied for a switch.
            SwitchItem switchItem = new SwitchItem();
            switchItem.setId(settingItemTag);
            switchItem.setOpen(switchItemBean.isOpen());
            switchItem.setTitle(switchItemBean.getTitle());
            items = switchItem;
        }else if(settingItemBean instanceof TitleItemBean){
            TitleItemBean titleItemBean = (TitleItemBean) settingItemBean;
            TitleItem titleItem = new TitleItem();
            titleItem.setId(settingItemTag);
            titleItem.setTitle(titleItemBean.getTitle());
            titleItem.setTheme(titleItemBean.getTheme());
            items = titleItem;
        }else if(settingItemBean instanceof ButtonItemBean){
            ButtonItemBean buttonItemBean = (ButtonItemBean)settingItemBean;
            // The button takes its id and text through the constructor, not through setters.
            ButtonItem buttonItem = new ButtonItem(settingItemTag,buttonItemBean.getBtText());
            buttonItem.setBold(buttonItemBean.isBold());
            items = buttonItem;
        }else if(settingItemBean instanceof CheckClickItemBean){
            CheckClickItemBean checkClickItemBean = (CheckClickItemBean)settingItemBean;
            CheckClickItem checkClickItem = new CheckClickItem();
            checkClickItem.setId(settingItemTag);
            checkClickItem.setTitle(checkClickItemBean.getTitle());
            checkClickItem.setClickable(checkClickItemBean.isClickable());
            checkClickItem.setShowArrow(checkClickItemBean.isShowArrow());
            checkClickItem.setTextIsSelectable(checkClickItemBean.isTextIsSelectable());
            checkClickItem.setSubTitle(checkClickItemBean.getSubTitle());
            // Status 1 maps to ON, 2 to OFF, and any other value, including 0, to NONE.
            CheckClickItem.CHECK_STATUS status = CheckClickItem.CHECK_STATUS.NONE;
            if (checkClickItemBean.getCheckboxStatus() == 1) {
                status = CheckClickItem.CHECK_STATUS.ON;
            } else if (checkClickItemBean.getCheckboxStatus() == 2) {
                status = CheckClickItem.CHECK_STATUS.OFF;
            }

            checkClickItem.setCheckStatus(status);
            items = checkClickItem;

        }

        return items;

    }
}
