package com.calverex.stencil.provider;

import java.io.File;

/**
 * Where the panels' and device detail pages' files live under the app's deletable cache folder.
 */
public final class ThingGWDetailContentProvider {

    /** the folder of the panels' downloaded i18n texts */
    public static final String TYRCT_I18N_PATH = "i18n";

    /**
     * Sub-folder of the deletable cache for photos taken for a page (head pictures, uploads).
     */
    public static final String CACHE_HEADPIC_PATH = File.separator + "headpic";

    private ThingGWDetailContentProvider() {
    }
}
