/*
 * Copies one file into an open zip stream as a single entry named only by the file name, in 4 KB
 * chunks. The input is closed and the entry ended even after a failure. A copy error takes
 * precedence over a cleanup error, and whichever is kept is thrown only after cleanup.
 */
package com.tencent.ai.tvs.base.log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class LogZipper {

    static void addFileToZip(ZipOutputStream zipOutputStream, File file) throws IOException {
        ZipEntry zipEntry = new ZipEntry(file.getName());

        IOException exception = null;

        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file), 1024);
            zipOutputStream.putNextEntry(zipEntry);
            byte[] buf = new byte[1024 * 4];
            int len;
            // read returns -1 only at end of file. Each pass writes exactly the len bytes read,
            // which may be fewer than 4096.
            while ((len = in.read(buf)) != -1) {
                zipOutputStream.write(buf, 0, len);
            }
            zipOutputStream.flush();

        } catch (IOException e) {
            exception = e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                // Errors while ending the entry are kept only when no copy error was kept above,
                // so they cannot hide it.
                zipOutputStream.flush();
                zipOutputStream.closeEntry();
            } catch (IOException e) {
                if (exception == null) {
                    exception = e;
                }
            }
        }

        if (exception != null) {
            throw exception;
        }
    }
}
