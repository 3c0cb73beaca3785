package com.calverex.smart.plugin.tunibluetoothmanager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Reads a file the page names for the Bluetooth plugin. */
public class UniFileHelper {
    public static byte[] getFileData(String path) throws IOException {
        if (path == null) {
            throw new IOException("no file");
        }
        return Files.readAllBytes(new File(path).toPath());
    }
}
