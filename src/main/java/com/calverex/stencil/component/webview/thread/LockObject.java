package com.calverex.stencil.component.webview.thread;

/**
 * A one-shot signal between a download thread and the reader waiting for it; result -1 marks a
 * failed download.
 */
public class LockObject {
    public int result = 0;
    private boolean notified;

    public synchronized void lwait(long timeout) {
        long end = System.currentTimeMillis() + timeout;
        while (!notified) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public synchronized void lnotify() {
        notified = true;
        notifyAll();
    }
}
