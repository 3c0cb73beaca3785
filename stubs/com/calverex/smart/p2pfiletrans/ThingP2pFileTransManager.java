// Stand-in for the P2P file transfer SDK (albums on a device reached over a P2P session; native
// library served by no registry). Each device's albums are folders in the app's files dir
// (p2p-album/<devId>/<album>): a query lists them, downloads copy out of them, uploads copy in,
// deletes remove; events reach the listener from a worker thread. File lists are JSON
// {"files": [file names]}.
package com.calverex.smart.p2pfiletrans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.p2p.ThingP2PSdk;
import com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface;
import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThingP2pFileTransManager {
    public static final int EVENT_DOWNLOAD = 0;
    public static final int EVENT_UPLOAD = 2;
    public static final int CMD_ALBUM_QUERY = 12;
    public static final int ERROR_NO_SESSION = -1;
    public static final int ERROR_NO_FILE = -2;
    public static final int ERROR_IO = -5;
    public static final int ERROR_CANCELLED = -7;
    private static final int PACKAGE_SIZE = 64 * 1024;

    public static ThingP2pFileTransInterface getP2pFileTransfer() {
        return new Transfer();
    }

    /** The folder that holds a device's album. */
    public static File albumDir(String devId, String albumName) {
        return new File(new File(new File(ThingHomeSdk.getApplication().getFilesDir(), "p2p-album"), devId), albumName);
    }

    static final class Transfer implements ThingP2pFileTransInterface {
        private final ExecutorService worker = Executors.newSingleThreadExecutor();
        private volatile String devId;
        private volatile ThingP2pFileTransListener listener;
        private volatile int sessionId = -1;
        private volatile boolean cancelled;

        @Override
        public int createP2pFileTransfer(String devId, ThingP2pFileTransListener listener) {
            if (TextUtils.isEmpty(devId)) {
                return -1;
            }
            this.devId = devId;
            this.listener = listener;
            return 0;
        }

        @Override
        public int setSessionId(int sessionId) {
            this.sessionId = sessionId;
            return 0;
        }

        @Override
        public int connect(String username, String password, String token, String skills, boolean forceLanMode, String traceId) {
            int handle = ThingP2PSdk.open(devId);
            if (handle >= 0) {
                sessionId = handle;
            }
            return handle;
        }

        @Override
        public int disconnect() {
            return ThingP2PSdk.getP2P().disConnect(sessionId);
        }

        private boolean inSession() {
            return devId != null && devId.equals(ThingP2PSdk.deviceOf(sessionId))
                    && ThingP2PSdk.getP2P().activeCheck(sessionId) >= 0;
        }

        private ThingP2pFileTransListener out() {
            ThingP2pFileTransListener l = listener;
            return l != null ? l : new ThingP2pFileTransListener() {
            };
        }

        private static List<String> files(String fileJson) {
            List<String> names = new ArrayList<>();
            try {
                JSONObject o = JSON.parseObject(fileJson);
                JSONArray array = o == null ? null : o.getJSONArray("files");
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        names.add(array.getString(i));
                    }
                }
            } catch (RuntimeException e) {
                names.clear();
            }
            return names;
        }

        @Override
        public int queryAlbumFile(String albumName) {
            if (!inSession() || TextUtils.isEmpty(albumName)) {
                return ERROR_NO_SESSION;
            }
            File dir = albumDir(devId, albumName);
            worker.execute(() -> {
                File[] list = dir.listFiles(File::isFile);
                if (list == null) {
                    list = new File[0];
                }
                Arrays.sort(list, (a, b) -> a.getName().compareTo(b.getName()));
                JSONArray items = new JSONArray();
                for (int i = 0; i < list.length; i++) {
                    JSONObject item = new JSONObject();
                    item.put("idx", i);
                    item.put("type", list[i].getName().endsWith(".mp4") ? 1 : 0);
                    item.put("dir", 0);
                    item.put("channel", 0);
                    item.put("filename", list[i].getName());
                    item.put("createTime", (int) (list[i].lastModified() / 1000));
                    items.add(item);
                }
                JSONObject answer = new JSONObject();
                answer.put("count", list.length);
                answer.put("items", items);
                out().onP2pResponse(CMD_ALBUM_QUERY, 0, answer.toJSONString());
            });
            return 0;
        }

        @Override
        public int startDownloadFiles(String albumName, String folder, String fileJson) {
            List<String> names = files(fileJson);
            if (!inSession() || TextUtils.isEmpty(albumName) || TextUtils.isEmpty(folder) || names.isEmpty()) {
                return ERROR_NO_SESSION;
            }
            cancelled = false;
            File dir = albumDir(devId, albumName);
            worker.execute(() -> {
                for (int i = 0; i < names.size(); i++) {
                    String name = names.get(i);
                    int code = cancelled ? ERROR_CANCELLED : copy(new File(dir, name), new File(folder, name), EVENT_DOWNLOAD);
                    out().onFileFinished(EVENT_DOWNLOAD, name, i, code);
                    out().onProgress(EVENT_DOWNLOAD, (i + 1) * 100 / names.size());
                }
                out().onFileFinished(EVENT_DOWNLOAD, "", -1, cancelled ? ERROR_CANCELLED : 0);
            });
            return 0;
        }

        private int copy(File from, File to, int event) {
            if (!from.isFile()) {
                return ERROR_NO_FILE;
            }
            long length = Math.max(1, from.length());
            long done = 0;
            int reported = -1;
            to.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(from); OutputStream os = new FileOutputStream(to)) {
                byte[] buffer = new byte[PACKAGE_SIZE];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (cancelled) {
                        return ERROR_CANCELLED;
                    }
                    os.write(buffer, 0, n);
                    done += n;
                    int progress = (int) (done * 100 / length);
                    if (progress != reported) {
                        reported = progress;
                        out().onFileProgress(event, progress, to.getName());
                    }
                }
                if (reported != 100) {
                    out().onFileProgress(event, 100, to.getName());
                }
                return 0;
            } catch (IOException e) {
                return ERROR_IO;
            }
        }

        @Override
        public int appendDownloadFile(String albumName, String fileJson) {
            return stream(albumName, fileJson);
        }

        @Override
        public int startGetFileStream(String albumName, String fileJson) {
            cancelled = false;
            return stream(albumName, fileJson);
        }

        private int stream(String albumName, String fileJson) {
            List<String> names = files(fileJson);
            if (!inSession() || TextUtils.isEmpty(albumName) || names.isEmpty()) {
                return ERROR_NO_SESSION;
            }
            File dir = albumDir(devId, albumName);
            int session = sessionId;
            worker.execute(() -> {
                for (int i = 0; i < names.size() && !cancelled; i++) {
                    File file = new File(dir, names.get(i));
                    if (!file.isFile()) {
                        out().onFileFinished(EVENT_DOWNLOAD, names.get(i), i, ERROR_NO_FILE);
                        continue;
                    }
                    try (InputStream in = new FileInputStream(file)) {
                        byte[] buffer = new byte[PACKAGE_SIZE];
                        int n;
                        while ((n = in.read(buffer)) > 0 && !cancelled) {
                            ByteBuffer pack = ByteBuffer.allocate(n);
                            pack.put(buffer, 0, n).flip();
                            out().onStreamRecved(EVENT_DOWNLOAD, session, names.size(), file.getName(), i,
                                    (int) file.length(), pack, n, 0);
                        }
                        out().onFileFinished(EVENT_DOWNLOAD, file.getName(), i, 0);
                    } catch (IOException e) {
                        out().onFileFinished(EVENT_DOWNLOAD, file.getName(), i, ERROR_IO);
                    }
                }
            });
            return 0;
        }

        @Override
        public int cancelUpDownloadFile() {
            cancelled = true;
            return 0;
        }

        @Override
        public int startUploadFiles(String albumName, String folder, String filename, String extraData) {
            File from = new File(folder == null ? "" : folder, filename == null ? "" : filename);
            if (!inSession() || TextUtils.isEmpty(albumName) || !from.isFile()) {
                return ERROR_NO_SESSION;
            }
            cancelled = false;
            String target = TextUtils.isEmpty(extraData) ? from.getName() : extraData;
            File to = new File(albumDir(devId, albumName), target);
            worker.execute(() -> out().onFileFinished(EVENT_UPLOAD, target, -1, copy(from, to, EVENT_UPLOAD)));
            return 0;
        }

        @Override
        public int deleteAlbumFile(String albumName, String fileJson) {
            if (!inSession() || TextUtils.isEmpty(albumName)) {
                return ERROR_NO_SESSION;
            }
            int deleted = 0;
            for (String name : files(fileJson)) {
                if (new File(albumDir(devId, albumName), name).delete()) {
                    deleted++;
                }
            }
            return deleted > 0 ? 0 : ERROR_NO_FILE;
        }

        @Override
        public int destroyP2pFileTransfer() {
            cancelled = true;
            listener = null;
            return 0;
        }
    }
}
