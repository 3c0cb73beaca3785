package com.calverex.smart.plugin.tunipaymanager.bean;

import java.util.List;

/**
 * The products a page asks the prices of.
 */
public class ProductQueryReq {
    public List<ProductSub> productList;
}
