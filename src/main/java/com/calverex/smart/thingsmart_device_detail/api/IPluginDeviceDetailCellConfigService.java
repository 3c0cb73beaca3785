package com.calverex.smart.thingsmart_device_detail.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.archer.api.extension.CustomCell;
import com.calverex.smart.archer.api.extension.IArcherCellReloadView;
import com.calverex.smart.archer.api.extension.ICellShow;

import java.util.List;

/**
 * A host app's own layout of the device detail page: its cell configuration (JSON; null keeps the
 * bundled one), cells that replace configured ones, their show rules, and how bound cells are restyled.
 */
public abstract class IPluginDeviceDetailCellConfigService extends MicroService implements IArcherCellReloadView {

    public abstract String replaceConfigFile();

    public abstract List<CustomCell> replaceCells();

    public abstract List<ICellShow> replaceShows();
}
