/*
 * Extracts a tar.gz archive into a directory by delegating to the SDK utility and returning its
 * success flag.
 */
package com.calverex.stencil.global.model;

import com.calverex.smart.base.utils.ThingTarUtils;

public class TarGz {
    public static boolean unTargzFile(String rarFileName, String destDir) {
        return ThingTarUtils.unTargzFile(rarFileName, destDir);
    }
}
