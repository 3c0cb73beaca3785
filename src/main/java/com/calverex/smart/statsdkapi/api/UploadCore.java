/*
 * Lifecycle contract for an upload component: init, flush with a force flag, release.
 */
package com.calverex.smart.statsdkapi.api;

public interface UploadCore {

    void init();

    void flush(boolean force);

    void release();
}
