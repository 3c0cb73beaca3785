// Stand-in for the home SDK's parameters of a group create of any kind.
package com.calverex.smart.home.sdk.builder;

import java.util.List;

public class GroupCreateBuilder {
    private String productId;
    private String name;
    private List<String> devIds;
    private String parentId;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<String> getDevIds() { return devIds; }
    public void setDevIds(List<String> devIds) { this.devIds = devIds; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
}
