package com.calverex.smart.sweepe.p2p.manager;

import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The sweeper's P2P album and its files: the album's name, a file's type by its name, and a
 * downloaded file as the bean sent to the panel.
 */
public class SweeperP2pUtil {
    private static final String TAG = "SweeperP2pUtil";
    public static final String ALBUM_NAME = "ipc_sweeper_robot";

    private static final String MAP_TAG = "map";
    private static final String CLEANPATH_TAG = "cleanPath";
    private static final String NAVPATH_TAG = "navPath";

    /** "cleanPath…" 1, "map…" 0, "navPath…" 3, anything else -1. */
    public static int fileType(String fileName) {
        if (fileName.startsWith(CLEANPATH_TAG)) {
            return 1;
        } else if (fileName.startsWith(MAP_TAG)) {
            return 0;
        } else if (fileName.startsWith(NAVPATH_TAG)) {
            return 3;
        }
        return -1;
    }

    /** The file's bytes as hex text with its type; null when it can't be read. */
    public static SweeperP2PBean fileToByte(String devId, int type, File file) {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            return new SweeperP2PBean(type, HexUtil.bytesToHexString(bytes));
        } catch (IOException e) {
            L.e(TAG, "read " + file.getName() + " of " + devId + " failed: " + e.getMessage());
            return null;
        }
    }
}
