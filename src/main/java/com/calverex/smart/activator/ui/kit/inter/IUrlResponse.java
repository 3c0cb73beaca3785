package com.calverex.smart.activator.ui.kit.inter;

/**
 * The answer of a help address lookup: code "0" with the address, else the error's code and message
 * with a null address.
 */
public interface IUrlResponse {
    void onResponse(String code, String msg, String url);
}
