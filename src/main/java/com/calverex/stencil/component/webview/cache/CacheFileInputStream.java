package com.calverex.stencil.component.webview.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * A cached file handed to the web view.
 */
public class CacheFileInputStream extends FileInputStream {
    public CacheFileInputStream(File file) throws FileNotFoundException {
        super(file);
    }
}
