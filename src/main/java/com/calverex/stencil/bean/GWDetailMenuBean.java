package com.calverex.stencil.bean;

/**
 * One item of a device panel's right menu: its id, title, order and the url it opens.
 */
public class GWDetailMenuBean {
    private int id;
    private String name;
    private int order;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
