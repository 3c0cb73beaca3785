/*
 * Stateless tip item: any two instances count as the same item with the same content, and no
 * change payload is produced.
 */
package com.calverex.smart.device.list.api.bean.ui;

import com.calverex.smart.device.list.api.bean.Diff;

public class HomeUIGHATip implements IHomeUIItem, Diff{

    public HomeUIGHATip(){

    }

    @Override
    public boolean isSameObject(Object newItem) {
        return newItem instanceof HomeUIGHATip;
    }

    @Override
    public boolean hasSameContent(Object newItem) {
        return newItem instanceof HomeUIGHATip;
    }

    @Override
    public Object diff(Object newItem) {
        return null;
    }
}
