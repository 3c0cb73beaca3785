package com.calverex.smart.scene.model.rn;

/**
 * What the recommendation detail page hands back to a React Native caller (as JSON): whether it went
 * through, what happened (0 closed unchanged, 1 saved, 2 ignored) and the saved scene, if any.
 */
public class RecommendCallbackBean<T> {
    private boolean status;
    private int type;
    private T data;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
