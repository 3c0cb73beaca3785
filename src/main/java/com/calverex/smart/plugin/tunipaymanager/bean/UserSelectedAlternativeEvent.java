package com.calverex.smart.plugin.tunipaymanager.bean;

/**
 * The user chose another billing: its token and the products.
 */
public class UserSelectedAlternativeEvent {
    public String externalTransactionToken;
    public String products;
}
