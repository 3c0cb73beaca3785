package com.calverex.smart.rnplugin.trctpublicblebeaconmanager.manager;

/** Told the notice text when the phone leaves a beacon fence whose leave notice is on. */
public interface ExitCallback {
    void onExit(String text);
}
