/*
 * The picker view as its callers see it. They set its title, location and search switches, the
 * options and the located option, and they get its search view and side letter bar to drive them.
 * The results are reported to a listener of type IThingOptionCallback.
 */
package com.calverex.smart.index.select.api;

import com.calverex.smart.index.select.model.LocatedAreaOptionEntity;
import com.calverex.smart.index.select.view.SideIndexBar;
import com.calverex.smart.widget.common.searchview.ThingCommonSearchView;

import java.util.List;

public interface IThingIndexSelectView {

    void setLocatedCity(LocatedAreaOptionEntity location);

    void setAnimationStyle(int themeRes);

    ThingCommonSearchView getSearchView();

    SideIndexBar getSideIndexBar();

    void setOnPickListener(IThingOptionCallback listener);

    void setEnableSearch(boolean enableSearch);

    void setOpenLocation(boolean openLocation);

    void setTitle(String title);

    void addAllOption(List<IThingOptionEntity> options);
}
