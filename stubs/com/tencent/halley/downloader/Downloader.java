// Stand-in for the voice vendor's download library (not served by Maven Central): the list of download tasks.
package com.tencent.halley.downloader;

import com.tencent.halley.downloader.exceptions.DownloaderAddTaskException;

import java.util.ArrayList;
import java.util.List;

public class Downloader {
    private final List<DownloaderTask> tasks = new ArrayList<>();

    public DownloaderTask createNewTaskForOuterResource(int category, String id, String url, String savePath,
                                                        String saveName, DownloaderTaskListener listener,
                                                        boolean unused, long knownSize) throws DownloaderAddTaskException {
        if (url == null || url.isEmpty() || listener == null) {
            throw new DownloaderAddTaskException("url and listener are required");
        }
        return new DownloaderTask(id, url, savePath, saveName, listener, knownSize);
    }

    public synchronized void addNewTask(DownloaderTask task) throws DownloaderAddTaskException {
        if (tasks.contains(task)) {
            throw new DownloaderAddTaskException("task already added");
        }
        tasks.add(task);
        task.start();
    }

    public synchronized List<DownloaderTask> getAllTasks() {
        return new ArrayList<>(tasks);
    }

    public synchronized List<DownloaderTask> getCompletedTasks() {
        List<DownloaderTask> done = new ArrayList<>();
        for (DownloaderTask t : tasks) {
            if (t.isCompleted()) {
                done.add(t);
            }
        }
        return done;
    }

    public synchronized void deleteTask(DownloaderTask task, boolean deleteFile) {
        task.pause();
        tasks.remove(task);
        if (deleteFile) {
            new java.io.File(task.getSavePath()).delete();
        }
    }
}
