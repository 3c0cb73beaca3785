/*
 * Helpers for installing a downloaded bundle archive: checking its Base64 MD5 against an expected
 * value, and extracting it as tar.gz.
 */
package com.calverex.smart.rnplugin.trctjsbundleloadermanager;

import com.calverex.smart.android.common.utils.FileUtil;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.stencil.global.model.TarGz;

import java.io.File;
import java.io.IOException;

public class LoaderUtil {

  public static boolean isMD5Match(File targetFile, String sourceMd5) {
    try {
      String targetMd5 = MD5Util.md5AsBase64(targetFile);
      if (sourceMd5.equals(targetMd5)) {
        return true;
      } else {
        // A mismatched file is deleted so it cannot be reused, while an IOException returns false
        // and keeps the file.
        FileUtil.deleteFileSafely(targetFile);
        return false;
      }
    } catch (IOException ignore) {
      return false;
    }
  }

  public static boolean unZipAndDeleteSrcFile(String srcPath, String dstPath) {
    // && short-circuits here, so the archive is deleted only after a successful extraction.
    return unZip(srcPath, dstPath) && FileUtil.deleteFileSafely(new File(srcPath));
  }

  private static boolean unZip(String srcPath, String dstPath) {
    return TarGz.unTargzFile(srcPath, dstPath);
  }

}
