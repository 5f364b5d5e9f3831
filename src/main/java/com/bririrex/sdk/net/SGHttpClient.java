/*
 * Sends form POSTs off the calling thread. postAsync starts a thread that runs post and hands the
 * resulting SGResponseJson to the delegate, with a null body when post throws.
 */
package com.bririrex.sdk.net;

import android.os.Bundle;

import com.bririrex.game.interf.SGHttpRequestDelegate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SGHttpClient {

    /**
     * POSTs the bundle's values as a form on a new thread. The delegate hears the reply there, and a
     * failed request, an error status included, as a null body.
     */
    public void postAsync(final String url, final Bundle params, final SGHttpRequestDelegate delegate) {
        // Each call gets a new thread, so the caller does not wait on the network; the delegate
        // runs on this thread, not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SGResponseJson response;
                try {
                    response = post(url, params);
                } catch (IOException e) {
                    e.printStackTrace();
                    response = new SGResponseJson(null);
                }
                delegate.onComplete(response);
            }
        }).start();
    }

    private static SGResponseJson post(String url, Bundle params) throws IOException {
        // Each key and value is URL-encoded as UTF-8, and the pairs are joined with '&'. A null
        // value becomes the text "null", so {a:"x y", b:null} gives a=x+y&b=null, in the bundle's
        // key order.
        StringBuilder form = new StringBuilder();
        for (String key : params.keySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
        }
        HttpURLConnection cn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and each read have separate 30 s limits, so a slow reply can take longer
            // than 30 s in all.
            cn.setConnectTimeout(30000);
            cn.setReadTimeout(30000);
            cn.setRequestMethod("POST");
            cn.setDoOutput(true);
            cn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream os = cn.getOutputStream()) {
                os.write(form.toString().getBytes("UTF-8"));
            }
            // The reply is gathered as bytes and decoded once, so a UTF-8 character split across
            // two 1024-byte reads still decodes whole.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = cn.getInputStream()) {
                byte[] buf = new byte[1024];
                int length;
                while ((length = in.read(buf)) > 0) {
                    body.write(buf, 0, length);
                }
            }
            return new SGResponseJson(body.toString("UTF-8"));
        } finally {
            // This runs after a success or an exception, so the connection is released either way.
            cn.disconnect();
        }
    }
}
