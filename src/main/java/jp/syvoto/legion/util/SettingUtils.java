package jp.syvoto.legion.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in SharedPreferences. The game stores its user id there under
 * KEY_GAME_USER_ID.
 */
public class SettingUtils {
    public static final String PREFERENCES_NAME = "settings";
    public static final String KEY_GAME_USER_ID = "game_user_id";
    private final SharedPreferences preferences;

    public SettingUtils(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * ゲーム内ユーザーID取得. "" until the game has stored one.
     */
    public String getGameUserId() {
        return preferences.getString(KEY_GAME_USER_ID, "");
    }
}
