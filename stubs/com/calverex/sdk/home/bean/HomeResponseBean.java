// Stand-in for the home SDK's home record as the cloud returns it (the cloud SDK layer is not part of this app).
package com.calverex.sdk.home.bean;

public class HomeResponseBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
