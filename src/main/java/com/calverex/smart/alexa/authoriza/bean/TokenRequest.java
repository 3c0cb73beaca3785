package com.calverex.smart.alexa.authoriza.bean;

/**
 * An authorization code to exchange for a device's tokens, with the client it was issued to.
 */
public class TokenRequest {
    public String authCode;
    public String clientId;
    public String clientSecret;
    public String redirectUri;
    public String devId;
}
