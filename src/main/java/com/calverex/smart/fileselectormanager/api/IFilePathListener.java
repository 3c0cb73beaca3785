package com.calverex.smart.fileselectormanager.api;

/**
 * Receives the local path of the file the user picked (null or empty when it cannot be resolved).
 */
public interface IFilePathListener {
    void getFilePath(String path);
}
