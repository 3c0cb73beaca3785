/*
 * Process-wide holder of three host adapters (context, logging and statistics) that the config
 * core reads back through getInstance(). The instance is created when the class loads. Each
 * adapter field is volatile, so a value set on one thread is seen by getters on any other. Each
 * getter returns null until its setter has run, so start-up has to set them before use.
 */
package com.calverex.smart.android.tangram.impl;

import com.calverex.smart.thingtangramapi.TangramCoreDependenceInterface;

/**
 * Holds the host adapters that TangramDepedeceStartUp.init hands in.
 */
public class TangramCoreDependence {

    /**
     * Eager static initialization gives one shared instance without any locking.
     */
    private static final TangramCoreDependence INSTANCE = new TangramCoreDependence();

    private volatile TangramCoreDependenceInterface.MicroContextInterface microContextInterface;
    private volatile TangramCoreDependenceInterface.LogUtilInterface logUtilInterface;
    private volatile TangramCoreDependenceInterface.StatServiceInterface statServiceInterface;

    public static TangramCoreDependence getInstance() {
        return INSTANCE;
    }

    public TangramCoreDependenceInterface.MicroContextInterface getMicroContextInterface() {
        return microContextInterface;
    }

    public void setMicroContextInterface(TangramCoreDependenceInterface.MicroContextInterface microContextInterface) {
        this.microContextInterface = microContextInterface;
    }

    public TangramCoreDependenceInterface.LogUtilInterface getLogUtilInterface() {
        return logUtilInterface;
    }

    public void setLogUtilInterface(TangramCoreDependenceInterface.LogUtilInterface logUtilInterface) {
        this.logUtilInterface = logUtilInterface;
    }

    public TangramCoreDependenceInterface.StatServiceInterface getStatServiceInterface() {
        return statServiceInterface;
    }

    public void setStatServiceInterface(TangramCoreDependenceInterface.StatServiceInterface statServiceInterface) {
        this.statServiceInterface = statServiceInterface;
    }
}
