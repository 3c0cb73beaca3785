// Stand-in for Login with Amazon (a sign-in service not served by Maven Central).
package com.amazon.identity.auth.device.api.authorization;

/**
 * Carries no access token or user, unlike Login with Amazon's result.
 */
public class AuthorizeResult {
    private final String authorizationCode;
    private final String redirectUri;
    private final String clientId;

    public AuthorizeResult(String authorizationCode, String redirectUri, String clientId) {
        this.authorizationCode = authorizationCode;
        this.redirectUri = redirectUri;
        this.clientId = clientId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getRedirectURI() {
        return redirectUri;
    }

    public String getClientId() {
        return clientId;
    }
}
