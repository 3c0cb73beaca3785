/*
 * Holds a room cleaning order as plain data: a state type and a list of rooms, each with a pixel
 * string, an order number and an extras string. Every accessor stores or returns its value as
 * given, with no checks or copies.
 */
package com.calverex.reactnativesweeper.bean;

import java.util.List;

/** The rooms' cleaning order (state 6) as JS reads it: each room's pixel, order and extras. */
public class MapRoomOrderBean {
    private int type;
    /**
     * Null until set; the list is kept by reference.
     */
    private List<DataBean> data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String pixel;
        /**
         * Zero when it was never set.
         */
        private int order;
        private String extend;

        public String getPixel() {
            return pixel;
        }

        public void setPixel(String pixel) {
            this.pixel = pixel;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getExtend() {
            return extend;
        }

        public void setExtend(String extend) {
            this.extend = extend;
        }
    }
}
