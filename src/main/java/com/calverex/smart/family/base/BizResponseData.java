package com.calverex.smart.family.base;

/**
 * What a family use case hands back on success: the reply's data.
 */
public class BizResponseData<T> {
    public T data;

    public BizResponseData(T data) {
        this.data = data;
    }

    public static <T> BizResponseData<T> success(T data) {
        return new BizResponseData<>(data);
    }
}
