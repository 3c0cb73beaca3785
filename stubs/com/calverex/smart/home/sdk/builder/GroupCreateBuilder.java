// Stand-in for the home SDK's parameters of a group create of any kind.
package com.calverex.smart.home.sdk.builder;

import java.util.List;

public class GroupCreateBuilder {
    private long homeId;
    private String productId;
    private String productVer;
    private String name;
    private List<String> devIds;
    private int groupType;
    private String category;

    public long getHomeId() { return homeId; }
    public GroupCreateBuilder setHomeId(long homeId) { this.homeId = homeId; return this; }
    public String getProductId() { return productId; }
    public GroupCreateBuilder setProductId(String productId) { this.productId = productId; return this; }
    public String getProductVer() { return productVer; }
    public GroupCreateBuilder setProductVer(String productVer) { this.productVer = productVer; return this; }
    public String getName() { return name; }
    public GroupCreateBuilder setName(String name) { this.name = name; return this; }
    public List<String> getDevIds() { return devIds; }
    public GroupCreateBuilder setDevIds(List<String> devIds) { this.devIds = devIds; return this; }
    public int getGroupType() { return groupType; }
    public GroupCreateBuilder setGroupType(int groupType) { this.groupType = groupType; return this; }
    public String getCategory() { return category; }
    public GroupCreateBuilder setCategory(String category) { this.category = category; return this; }
}
