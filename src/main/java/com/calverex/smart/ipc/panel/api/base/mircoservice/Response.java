package com.calverex.smart.ipc.panel.api.base.mircoservice;

/**
 * What a proxied service method answers. A response with a result consumed the call; NULL (no
 * result) lets the next implementation answer.
 */
public class Response<T> {
    public static final Response NULL = new Response<>(null);

    private final T result;

    public Response(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }

    public boolean isConsume() {
        return result != null;
    }

    @Override
    public String toString() {
        return "Response{result=" + result + "}";
    }
}
