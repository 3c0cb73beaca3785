package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * What a day's playback query gave: whether it went well, whether the day has no recordings,
 * whether any day's pieces are cached, whether a piece was already current, and the piece to play.
 */
public class PlayBackDataQueryResult<T> {
    private final boolean success;
    private final boolean empty;
    private final boolean hasCache;
    private final boolean fromCurrentData;
    private final T data;

    public PlayBackDataQueryResult(boolean success, boolean empty, boolean hasCache, boolean fromCurrentData, T data) {
        this.success = success;
        this.empty = empty;
        this.hasCache = hasCache;
        this.fromCurrentData = fromCurrentData;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isHasCache() {
        return hasCache;
    }

    public boolean isFromCurrentData() {
        return fromCurrentData;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PlayBackDataQueryResult{success=" + success + ", empty=" + empty + ", hasCache=" + hasCache
                + ", fromCurrentData=" + fromCurrentData + ", data=" + data + "}";
    }
}
