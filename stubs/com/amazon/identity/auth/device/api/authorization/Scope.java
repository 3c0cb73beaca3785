// Stand-in for Login with Amazon (a sign-in service not served by Maven Central).
package com.amazon.identity.auth.device.api.authorization;

import org.json.JSONObject;

public class Scope {
    private final String name;
    private final JSONObject data;

    Scope(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public JSONObject getScopeData() {
        return data;
    }
}
