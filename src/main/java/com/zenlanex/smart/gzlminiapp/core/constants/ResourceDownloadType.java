package com.zenlanex.smart.gzlminiapp.core.constants;

/**
 * Kinds of package the container downloads; each keeps its packages in its own folder of the
 * sandbox.
 */
public enum ResourceDownloadType {
    MINIAPP("MiniApp"),
    FUNCTIONAL("Functional"),
    WIDGET("Widget");

    private final String dirName;

    ResourceDownloadType(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }

    /** The prefix of this kind's stored package info keys (the mini app id follows it). */
    public String getInfoPrefix() {
        return dirName.toLowerCase(java.util.Locale.ROOT) + "_info_";
    }
}
