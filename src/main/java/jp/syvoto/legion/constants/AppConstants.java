package jp.syvoto.legion.constants;

import android.content.Context;

import jp.syvoto.legion.R;

/**
 * Values loaded from the app's resources; Misc.url reads SERVER_URL, so initialize must run first.
 */
public class AppConstants {
    /** The game server's address, ending in "/". */
    public static String SERVER_URL;

    public static void initialize(Context context) {
        SERVER_URL = context.getString(R.string.server_url);
    }
}
