package com.calverex.smart.plugin.tuniiapmanager.bean;

/**
 * The result of iapPay: paymentType 0 a purchase with its order id, 1 another billing system
 * chosen by the user, with its token and products.
 */
public class PaymentResponse {
    public Integer paymentType;
    public String orderID;
    public String token;
    public String products;
}
