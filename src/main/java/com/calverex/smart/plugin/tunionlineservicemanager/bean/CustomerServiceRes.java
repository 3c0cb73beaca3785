package com.calverex.smart.plugin.tunionlineservicemanager.bean;

/**
 * The online customer service page; empty when the service is off.
 */
public class CustomerServiceRes {
    public String url;
}
