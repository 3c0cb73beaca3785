/*
 * Provides the file selector service: each create call returns a new FileSelectorManager for the
 * given context.
 */
package com.calverex.smart.fileselectormanager;

import android.content.Context;

import com.calverex.smart.fileselectormanager.api.AbsFilePathService;
import com.calverex.smart.fileselectormanager.api.IFileSelectorListenerManager;

public class FilePathServiceImpl extends AbsFilePathService {
    @Override
    public IFileSelectorListenerManager create(Context context) {
        return new FileSelectorManager(context);
    }
}
