package com.calverex.stencil.provider;

import java.io.File;

/**
 * Paths of the files that device detail pages keep.
 */
public class ThingGWDetailContentProvider {
    /**
     * Sub-folder of the deletable cache for photos taken for a page (head pictures, uploads).
     */
    public static final String CACHE_HEADPIC_PATH = File.separator + "headpic";
}
