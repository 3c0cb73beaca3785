package com.calverex.smart.rnplugin.trctpanelmanager.business;

import com.calverex.smart.android.network.Business;

/** The panel's cloud requests (the JS api calls). */
public class RNPanelBusiness extends Business {
}
