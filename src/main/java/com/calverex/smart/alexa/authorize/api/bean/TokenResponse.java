package com.calverex.smart.alexa.authorize.api.bean;

/**
 * A device's Amazon tokens as the token service hands them to its callers.
 */
public class TokenResponse {
    public String access_token;
    public long expires_in;
    public String refresh_token;
    public String token_type;
}
