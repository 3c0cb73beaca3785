// Stand-in for Login with Amazon (a sign-in service not served by Maven Central): an authorize request, as
// AuthorizationManager reads it.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthorizeRequest {
    public enum GrantType {
        ACCESS_TOKEN,
        AUTHORIZATION_CODE
    }

    final RequestContext context;
    final List<Scope> scopes;
    final GrantType grantType;
    final String codeChallenge;

    private AuthorizeRequest(Builder b) {
        context = b.context;
        scopes = b.scopes;
        grantType = b.grantType;
        codeChallenge = b.codeChallenge;
    }

    public static class Builder {
        private final RequestContext context;
        private final List<Scope> scopes = new ArrayList<>();
        private GrantType grantType = GrantType.ACCESS_TOKEN;
        private String codeChallenge;

        public Builder(RequestContext context) {
            this.context = context;
        }

        public Builder addScopes(Scope... scopes) {
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder forGrantType(GrantType grantType) {
            this.grantType = grantType;
            return this;
        }

        /**
         * The method is dropped and only the challenge is kept; Login with Amazon sends both.
         */
        public Builder withProofKeyParameters(String codeChallenge, String method) {
            this.codeChallenge = codeChallenge;
            return this;
        }

        /**
         * Ignored here; in Login with Amazon it decides whether user data is returned.
         */
        public Builder shouldReturnUserData(boolean returnUserData) {
            return this;
        }

        public AuthorizeRequest build() {
            return new AuthorizeRequest(this);
        }
    }
}
