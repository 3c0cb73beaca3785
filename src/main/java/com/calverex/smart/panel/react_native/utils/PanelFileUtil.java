/*
 * Helpers for downloaded panel packages: they split a file name into a UI id and version, check a
 * file's MD5 and delete the file on a mismatch, and extract a tar.gz archive and then delete it.
 */
package com.calverex.smart.panel.react_native.utils;

import android.util.Pair;

import com.calverex.smart.android.common.utils.FileUtil;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.stencil.global.model.TarGz;

import java.io.File;
import java.io.IOException;

public class PanelFileUtil {
    public static Pair<String, String> getUiInfos(String fileName) {
        // "abc_1.2.0" gives ("abc", "1.2.0"); the name needs at least one underscore, and parts
        // after a second underscore are dropped.
        String[] tmps = fileName.split("_");
        String uiId = tmps[0];
        String uiVersion = tmps[1];
        return new Pair<>(uiId, uiVersion);
    }

    public static boolean isMD5Match(File md5File, String md5) {
        try {
            // Compares against the Base64 form of the MD5; a mismatch deletes the file, while an
            // IOException returns false and leaves the file in place.
            String mac = MD5Util.md5AsBase64(md5File);
            if (md5.equals(mac)) {
                return true;
            }
            FileUtil.deleteFileSafely(md5File);
            return false;
        } catch (IOException e) {
            return  false;
        }
    }

    public static boolean unZipAndDeleteSrcFile(String path, String dirPath) {
        // Short-circuit: the archive is deleted only after extraction succeeds, and a failed
        // delete also yields false.
        return unZip(path, dirPath) && FileUtil.deleteFileSafely(new File(path));
    }

    private static boolean unZip(String filePath, String dirPath) {
        return TarGz.unTargzFile(filePath, dirPath);
    }
}
