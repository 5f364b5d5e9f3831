/*
 * Checks that GenClassReference takes its ids and strings from the app's R class. It also checks
 * that NoahUtils reports the stored game user id, the telephony device id and the device's MAC
 * addresses. Each value is set up through Robolectric shadows or SharedPreferences before it is
 * read.
 */
package jp.syvoto.legion.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Map;

import jp.syvoto.legion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppIdentityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void resourceIdsComeFromTheAppsR() {
        // Must come before the reads, since it fills the static fields.
        GenClassReference.initialize(app);
        assertEquals(R.string.app_name, GenClassReference.app_name);
        assertEquals("Legion", GenClassReference.app_name_string);
        assertEquals(app.getString(R.string.app_id), GenClassReference.app_id_string);
        assertEquals(R.drawable.icon, GenClassReference.ic_launcher);
        assertEquals(R.drawable.ic_stat_notify, GenClassReference.ic_stat_notify);
    }

    @Test
    public void noahUtilsGivesTheGameUserAndTheDevice() {
        // Committed before NoahUtils.initialize so the id "777" is there when initialize runs.
        app.getSharedPreferences(SettingUtils.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(SettingUtils.KEY_GAME_USER_ID, "777").commit();
        NoahUtils.get().initialize(app, null);
        assertEquals("777", NoahUtils.get().getGameUserId());

        // The telephony device id is read only with READ_PHONE_STATE granted, so the permission is
        // given first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        assertEquals("356938035643809", NoahUtils.get().getDeviceId(tm));

        Map<String, String> macs = NoahUtils.getMacAddress();
        String mac = NoahUtils.getMacAddressString();
        // Only lowercase hex pairs are accepted, and the empty string is allowed.
        assertTrue(mac.matches("([0-9a-f]{2})*"));
        // An empty string must mean that no interface reported a MAC. Otherwise the string must
        // equal one of the map's values.
        assertTrue(mac.isEmpty() ? !macs.values().stream().anyMatch(v -> v != null) : macs.containsValue(mac));
    }
}
