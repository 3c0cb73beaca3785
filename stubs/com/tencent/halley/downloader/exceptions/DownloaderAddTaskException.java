// Stand-in for the voice vendor's download library (not served by Maven Central): a task could not be added.
package com.tencent.halley.downloader.exceptions;

public class DownloaderAddTaskException extends Exception {
    public DownloaderAddTaskException(String msg) {
        super(msg);
    }
}
