package com.calverex.smart.plugin.tunifilemanager.bean;

import java.util.List;

/**
 * The stats of the asked file, or of the folder and everything in it.
 */
public class FileStatsResponse {
    public List<FileStats> fileStatsList;
}
