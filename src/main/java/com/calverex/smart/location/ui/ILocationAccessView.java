/*
 * Lets a presenter replace the rows the location access view shows.
 */
package com.calverex.smart.location.ui;

import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;

public interface ILocationAccessView {
    void updateView(ArrayList<MenuBean> list);
}
