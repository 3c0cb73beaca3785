// Stand-in for Login with Amazon (a sign-in service not served by Maven Central): no Amazon sign-in in this build.
// authorize answers every request with an AuthError, delivered when the request context resumes.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;

public final class AuthorizationManager {
    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        request.context.fail(new AuthError("Login with Amazon is not available in this build"));
    }
}
