/*
 * Runs one prepared HTTP request on an AsyncTask worker thread and reports the outcome on the main
 * thread. doInBackground connects, reads the whole body as text and optionally passes it through a
 * Decorator. It stores body, final URL and status in a LoadedInfo field. onPostExecute hands that
 * field to the Handler once and then drops all references; as with any AsyncTask, an instance can
 * execute only once.
 */
package jp.syvoto.legion.util;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class BackgroundLoader extends AsyncTask<HttpURLConnection, Void, Void> {
    private LoadedInfo _info = null;
    private Decorator decorator;
    private Handler handler;

    public static interface Decorator {
        String decorate(String param);
    }

    public static interface Handler {
        void handle(LoadedInfo param);
    }

    /**
     * Immutable result; data is null after a timeout, and the Handler receives no LoadedInfo at
     * all for any other failure.
     */
    public static class LoadedInfo {
        public final String data;
        public final URL url;
        public final int statusCode;
        public LoadedInfo(String preLoadedHtml, URL preLoadedUrl, int statusCode) {
            this.data = preLoadedHtml;
            this.url = preLoadedUrl;
            this.statusCode = statusCode;
        }

        @Override
        public String toString() {
            return "{ statusCode: "+ Integer.toString(statusCode) +", "+
                   "data: \""+ data +"\", "+
                   "url: \""+ url  +"\" }";
        }
    }

    public BackgroundLoader(Handler handler) {
        this(handler, null);
    }

    public BackgroundLoader(Handler handler, Decorator decorator) {
        this.handler = handler;
        this.decorator = decorator;
    }

    @Override
    protected Void doInBackground(HttpURLConnection... connections) {
        HttpURLConnection cn = null;
        BufferedReader br = null;
        try {
            cn = connections[0];
            cn.setConnectTimeout(30000);
            cn.setReadTimeout(30000);
            cn.connect();
            br = new BufferedReader(new InputStreamReader(cn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;

            // readLine strips line terminators, so each line gets "\n" back; a body without a
            // trailing newline therefore gains one.
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
            String output = sb.toString();
            if (decorator != null) {
                output = decorator.decorate(output);
            }

            // getURL reports the URL after any redirects the connection followed; a status of 400
            // or more never reaches here because getInputStream throws and the generic catch
            // yields null.
            _info = new LoadedInfo(output, cn.getURL(), cn.getResponseCode());
        } catch (SocketTimeoutException e) {
            /* タイムアウトは408として扱う */
            _info = new LoadedInfo(null, cn.getURL(), HttpURLConnection.HTTP_CLIENT_TIMEOUT);
        } catch (Exception e) {
            _info = null;
        } finally {
            if (br != null) try { br.close(); } catch (IOException e) { }
            if (cn != null) cn.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        // Runs on the main thread, so handler must be non-null; clearing the fields afterwards
        // releases the caller's objects.
        handler.handle(_info);
        handler = null;
        decorator = null;
        _info = null;
    }
}
