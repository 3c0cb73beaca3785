// Stand-in for Login with Amazon (a sign-in service not served by Maven Central).
// authorize grants what the real service needs to grant: a request for an authorization code with a
// code challenge (proof key), and each alexa:all scope naming its product and the device's serial
// number. It answers with a new authorization code issued to the requesting app (its package as the
// client id, and its redirect URI); a request lacking any of these is refused with an AuthError.
// Either answer is delivered when the request context resumes, as after a login page.
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;

import org.json.JSONObject;

import java.util.UUID;

public final class AuthorizationManager {
    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        String refused = refusal(request);
        if (refused != null) {
            request.context.fail(new AuthError(refused));
            return;
        }
        Context app = request.context.getContext();
        request.context.grant(new AuthorizeResult(UUID.randomUUID().toString().replace("-", ""),
                "amzn://" + app.getPackageName(), app.getPackageName()));
    }

    /** Why the service would refuse the request, or null. */
    private static String refusal(AuthorizeRequest request) {
        if (request.scopes.isEmpty()) {
            return "no scope requested";
        }
        if (request.grantType == AuthorizeRequest.GrantType.AUTHORIZATION_CODE
                && (request.codeChallenge == null || request.codeChallenge.isEmpty())) {
            return "an authorization code needs a code challenge";
        }
        for (Scope scope : request.scopes) {
            if ("alexa:all".equals(scope.getName())) {
                JSONObject data = scope.getScopeData();
                JSONObject attributes = data == null ? null : data.optJSONObject("productInstanceAttributes");
                if (data == null || data.optString("productID").isEmpty()) {
                    return "alexa:all needs the product id";
                }
                if (attributes == null || attributes.optString("deviceSerialNumber").isEmpty()) {
                    return "alexa:all needs the device serial number";
                }
            }
        }
        return null;
    }
}
