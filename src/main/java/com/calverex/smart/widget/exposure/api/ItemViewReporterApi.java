package com.calverex.smart.widget.exposure.api;

/**
 * Watches one RecyclerView and reports the items shown to the user (see {@link OnExposeCallback}).
 */
public interface ItemViewReporterApi {

    void onResume();

    void reset();

    void release();

    /** How long (ms) after the page resumes the visible items are counted. */
    void setResumeInterval(long interval);

    /** How long (ms) after a touch the visible items are counted. */
    void setTouchInterval(long interval);

    void setOnExposeCallback(OnExposeCallback callback);

    /** How many times the item at this position has been reported. */
    int getViewPositionExposeCount(int position);

    /** How many times the item with this data key (e.g. a recommendation's id) has been reported. */
    int getDataExposedCount(String key);

    /** Counts one more report of the item with this data key. */
    void exposedKeyData(String key);
}
