/*
 * Carries the areas of one map state as plain data: a type and a list of areas, each with an id, a
 * pixel string, its points, a text holder and an extras string. Every accessor stores or returns
 * its value as given, with no copies or checks, so lists and points are shared with whoever set
 * them.
 */
package com.calverex.reactnativesweeper.bean;

import android.graphics.PointF;

import java.util.List;

/** A map's areas of one state (type) as JS reads them: each area's id, points, text and extras. */
public class MapTypeAreaBean {
    private int type;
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

    /**
     * Prints the type and the data list, whose elements print through DataBean.toString.
     */
    @Override
    public String toString() {
        return "MapTypeAreaBean{type=" + type + ", data=" + data + "}";
    }

    public static class DataBean {
        private String id;
        private String pixel;
        /**
         * Kept by reference, so changing the list or its points after setting it also changes this
         * bean.
         */
        private List<PointF> points;
        private ContentBean content;
        private String extend;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPixel() {
            return pixel;
        }

        public void setPixel(String pixel) {
            this.pixel = pixel;
        }

        public List<PointF> getPoints() {
            return points;
        }

        public void setPoints(List<PointF> points) {
            this.points = points;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public String getExtend() {
            return extend;
        }

        public void setExtend(String extend) {
            this.extend = extend;
        }

        /**
         * Leaves out content and extend, so two areas that print alike may still differ in those
         * fields.
         */
        @Override
        public String toString() {
            return "DataBean{id=" + id + ", pixel=" + pixel + ", points=" + points + "}";
        }
    }

    public static class ContentBean {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
