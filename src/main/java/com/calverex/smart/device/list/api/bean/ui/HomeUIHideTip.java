/*
 * List item for a tip about hidden devices, tied to a room bean and carrying allHide and open
 * flags. Identity is delegated to the bean, content also compares the flags, and diff reports only
 * flag changes in a Bundle while logging each one.
 */
package com.calverex.smart.device.list.api.bean.ui;

import android.os.Bundle;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.device.list.api.bean.Diff;
import com.calverex.smart.device.list.api.bean.IRoomUIBean;

import java.util.Objects;

public class HomeUIHideTip implements IHomeUIItem, Diff{

    private boolean allHide;
    private boolean open;
    private IRoomUIBean bean;

    public HomeUIHideTip(boolean allHide, boolean open, IRoomUIBean bean){
        this.allHide = allHide;
        this.open = open;
        this.bean = bean;
    }

    public boolean isAllHide() {
        return allHide;
    }

    public void setAllHide(boolean allhide) {
        this.allHide = allhide;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public IRoomUIBean getBean() {
        return bean;
    }

    public void setBean(IRoomUIBean bean) {
        this.bean = bean;
    }

    @Override
    public boolean isSameObject(Object newItem) {
        if (newItem instanceof HomeUIHideTip) {
            // Identity comes from the room bean alone, so tips for the same room match even when
            // their flags differ; bean must be non-null here.
            return this.bean.isSameObject(((HomeUIHideTip) newItem).bean);
        }
        return false;
    }

    @Override
    public boolean hasSameContent(Object newItem) {
        if (newItem instanceof HomeUIHideTip) {
            // The flags are part of content, so toggling either one makes the item count as
            // changed even when the bean is unchanged.
            return this.bean.hasSameContent(((HomeUIHideTip) newItem).bean)
                    && this.open == ((HomeUIHideTip) newItem).open
                    && this.allHide == ((HomeUIHideTip) newItem).allHide;
        }
        return false;
    }

    @Override
    public Object diff(Object newItem) {
        if (newItem instanceof HomeUIHideTip) {
            HomeUIHideTip newBean = (HomeUIHideTip) newItem;
            // Keys "allHide" and "openHide" each carry text with the new value; bean changes are
            // not reported. Example: open going false to true with allHide unchanged gives only
            // "openHide" = "open changed. true".
            Bundle bundle = new Bundle();

            if (!Objects.equals(allHide, newBean.allHide)) {
                bundle.putString("allHide", String.format("allHide changed. %s", newBean.allHide));
                L.d("HomeDeviceCardData", "HomeUIHideTip  allHide " + this.allHide + "change to " + newBean.allHide);
            }
            if (!Objects.equals(open, newBean.open)) {
                bundle.putString("openHide", String.format("open changed. %s", newBean.open));
                L.d("HomeDeviceCardData", "HomeUIHideTip  open " + this.open + "change to " + newBean.open);
            }
            // An empty Bundle is not returned; no flag change means null.
            if (bundle.size() > 0) {
                return bundle;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "HomeUIHideTip{" +
                "allHide=" + allHide +
                ", open=" + open +
                ", bean=" + bean +
                '}';
    }
}
