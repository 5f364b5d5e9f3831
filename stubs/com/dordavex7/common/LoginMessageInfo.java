/*
 * Stand-in for the DORDAVEX channel SDK, a sign-in and billing service that no registry serves.
 * Only the members that the adapter calls; no UI. See README.md.
 */
package com.dordavex7.common;

public class LoginMessageInfo {
    private final String uid;
    private final String sign;
    private final String token;
    private final String timestamp;

    LoginMessageInfo(String uid, String sign, String token, String timestamp) {
        this.uid = uid;
        this.sign = sign;
        this.token = token;
        this.timestamp = timestamp;
    }

    public String getUid() {
        return uid;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
