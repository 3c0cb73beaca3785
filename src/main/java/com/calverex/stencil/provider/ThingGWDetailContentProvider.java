package com.calverex.stencil.provider;

/**
 * Where the panels' downloaded files live under the app's deletable cache folder.
 */
public final class ThingGWDetailContentProvider {

    /** the folder of the panels' downloaded i18n texts */
    public static final String TYRCT_I18N_PATH = "i18n";

    private ThingGWDetailContentProvider() {
    }
}
