package com.calverex.smart.ipc.panel.api.cloud.bean;

/**
 * Deleting cloud recordings: the page is asked to confirm a range first, then told how it ended.
 */
public class CloudDeleteStatus {
    public enum DeleteStatus {
        DELETE_TIME_RANGE_ERROR, DELETE_TIME_RECHECK, DELETE_TIME_SUCCESS, DELETE_TIME_ERROR
    }

    /** The page's answer to a delete it was asked to confirm. */
    public interface ICheckInterceptListener {
        void checkIntercept(boolean confirm);
    }

    /** Hears a delete's check: a bad range, or a range to confirm (whether it touches the shown day). */
    public interface IDeleteStatusListener {
        void onDeleteStatusCheck(DeleteStatus status, long startTime, long endTime, boolean allDay, boolean isCurrentDay,
                                 ICheckInterceptListener interceptListener);
    }
}
