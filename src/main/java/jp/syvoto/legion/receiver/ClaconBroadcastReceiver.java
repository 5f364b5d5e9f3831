/*
 * Asks a server page about the clan conflict state of the current game user when a broadcast
 * arrives. onReceive first makes sure the NoahUtils singleton has settings, because the background
 * step reads the user ID from them. An AsyncTask then performs a blocking GET off the main thread
 * and reduces the body to the text after its first comma. It hands that string to onPostExecute on
 * the main thread, where a null result means the request failed.
 */
package jp.syvoto.legion.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import jp.syvoto.legion.constants.AppConstants;
import jp.syvoto.legion.constants.AppUrl;
import jp.syvoto.legion.util.GenClassReference;
import jp.syvoto.legion.util.Logger;
import jp.syvoto.legion.util.Misc;
import jp.syvoto.legion.util.NoahUtils;

import org.apache.commons.lang3.StringUtils;

public class ClaconBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("ClaconBroadcastReceiver", "ClaconBroadcastReceiver#onReceive called");
        // Settings are null until initialize has run; without this step getGameUserId below would
        // have no settings to read from.
        if (NoahUtils.get().getSettings() == null) {
            NoahUtils.get().initialize(context, null);
        }
        
        /* HTTPで交戦チェック用ページを叩いて結果を取得する */
        new AsyncTask<Uri.Builder, Void, String>() {
            @Override
            protected String doInBackground(Uri.Builder... params) {
                // Both initializers run on the worker thread before the request; GenClassReference
                // throws a RuntimeException if the app's resource IDs can't be found, and nothing
                // below catches it.
                AppConstants.initialize(context);
                GenClassReference.initialize(context);
                URL url = null;
                HttpURLConnection cn = null;
                InputStream is = null;
                String result = null;

                try {
                    url = new URL(Misc.url(AppUrl.ClanConflictNotificationCheckPage));
                    Logger.i(Misc.url(AppUrl.ClanConflictNotificationCheckPage));
                    cn = (HttpURLConnection) url.openConnection();
                    cn.setRequestMethod("GET");
                    cn.setUseCaches(false);
                    cn.setDefaultUseCaches(false);
                    // The server receives the game user ID in this custom request header, taken
                    // from the settings ensured in onReceive.
                    cn.addRequestProperty("USER_ID_FBA9X88MAE", NoahUtils.get().getGameUserId());
                    cn.connect();

                    is = cn.getInputStream();
                    {
                        StringBuilder sb = new StringBuilder();
                        byte[] buf = new byte[1024];
                        int bytesLength = 0;
                        // Bytes are read in 1024-byte chunks and each chunk becomes a String in
                        // the platform default charset; the loop ends when read returns -1 at end
                        // of stream.
                        while ((bytesLength = is.read(buf)) > 0) {
                            sb.append(new String(buf, 0, bytesLength));
                        }
                        result = sb.toString();
                    }
                    /* 最初のカンマ以降を結果とする */
                    result = result.substring(result.indexOf(",") + 1);
                    // Trimming follows the cut at the first comma: a body "OK, 3" becomes "3", and
                    // a body with no comma is kept whole because indexOf returns -1 and the cut
                    // starts at index 0.
                    result = StringUtils.trim(result);
                } catch (MalformedURLException e) {
                    Logger.e("HTTP", "ClaconBroadcastReceiver MalformedURLException error occured", e);
                } catch (IOException e) {
                    Logger.e("HTTP", "ClaconBroadcastReceiver IOException error occured", e);
                } finally {
                    if (cn != null) {
                        cn.disconnect();
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                }
                // result stays null when any step above threw, so null reaches onPostExecute as
                // the failure signal.
                if (result != null) {
                    Logger.i(result);
                }
                return result;
            }
            
            @Override
            protected void onPostExecute(String result) {
                if (result != null && !"NG".equals(result)) {
                }
            }
        }.execute((Uri.Builder) null);
    }
}
