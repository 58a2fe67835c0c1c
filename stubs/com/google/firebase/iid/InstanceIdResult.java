// Stand-in for a Firebase instance id result (Google's services are not available here): holds a token made on this device.
package com.google.firebase.iid;

public final class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
