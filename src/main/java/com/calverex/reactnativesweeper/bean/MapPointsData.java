package com.calverex.reactnativesweeper.bean;

/** The main map's points of one state (type): one point, or a list of areas' point lists. */
public class MapPointsData<T> {
    private int type;
    private T data;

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
