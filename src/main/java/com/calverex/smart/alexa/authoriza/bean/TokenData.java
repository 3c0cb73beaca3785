package com.calverex.smart.alexa.authoriza.bean;

/**
 * Tokens of one device's Amazon authorization as the token endpoint returns them; create_time
 * (ms) is when they were stored, so expiry is create_time + expires_in seconds.
 */
public class TokenData {
    public String access_token;
    public long expires_in;
    public String refresh_token;
    public String token_type;
    public long create_time;
}
