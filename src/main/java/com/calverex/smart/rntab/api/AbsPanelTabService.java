package com.calverex.smart.rntab.api;

import com.calverex.smart.api.service.MicroService;

import java.util.List;

/**
 * The panels shown as tabs: their product ids and ui ids, whose cached files must stay.
 */
public abstract class AbsPanelTabService extends MicroService {

    public abstract List<String> getPanelPids();

    public abstract List<String> getPanelUiids();
}
