package com.bririrex.sdk.net;

/**
 * A server's reply; a failed request has a null body.
 */
public class SGResponseJson {
    private final String body;

    public SGResponseJson(String body) {
        this.body = body;
    }

    public String bodyString() {
        return body;
    }
}
