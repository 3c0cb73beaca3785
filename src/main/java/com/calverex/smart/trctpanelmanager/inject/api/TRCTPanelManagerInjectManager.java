package com.calverex.smart.trctpanelmanager.inject.api;

/**
 * Holds the panel manager's injection of the host app; none is injected in this app, so
 * {@link #managerInject()} answers null and the panel manager reports it not implemented.
 */
public class TRCTPanelManagerInjectManager {
    private static final TRCTPanelManagerInjectManager INSTANCE = new TRCTPanelManagerInjectManager();

    private ITRCTPanelManagerInject managerInject;

    public static TRCTPanelManagerInjectManager getInstance() {
        return INSTANCE;
    }

    public ITRCTPanelManagerInject managerInject() {
        return managerInject;
    }
}
