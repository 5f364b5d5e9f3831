/*
 * Tests ClaconBroadcastReceiver by delivering its broadcast the way Android would and reading what
 * it logged. setUp stores the game user id "4321", initializes NoahUtils and routes AsyncTask work
 * to a paused executor. One test starts a StandInServer so the check page answers; the other runs
 * with nothing listening.
 */
package jp.syvoto.legion.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import jp.syvoto.legion.R;
import jp.syvoto.legion.util.Logger;
import jp.syvoto.legion.util.NoahUtils;
import jp.syvoto.legion.util.SettingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ClaconBroadcastReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the receiver's background check until broadcast() drains it between two main-looper
     * idles.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * This stays null in tests that want the server unreachable, which is why tearDown checks it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        app.getSharedPreferences(SettingUtils.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(SettingUtils.KEY_GAME_USER_ID, "4321").commit();
        NoahUtils.get().initialize(app, null);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Delivers the broadcast as Android does and runs the background check. */
    private void broadcast() {
        app.sendBroadcast(new Intent(app, ClaconBroadcastReceiver.class));
        ShadowLooper.idleMainLooper();
        background.runAll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void broadcastLogsTheCheckPagesReplyForTheStoredUser() throws Exception {
        // Started per test at the port of server_url. Without this, the page cannot be reached and
        // only the error path runs.
        server = new StandInServer(Uri.parse(app.getString(R.string.server_url)).getPort());
        broadcast();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Logger.TAG);
        // Only the last message under Logger.TAG is checked, since earlier entries may log the
        // request itself.
        assertEquals("OK", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void unreachableServerLogsTheErrorOnly() {
        broadcast();
        // With no server, exactly one entry goes under "HTTP", and the single Logger.TAG entry is
        // the page URL ending in clan_conflict/check.
        assertEquals(1, ShadowLog.getLogsForTag("HTTP").size());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Logger.TAG);
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg.endsWith("clan_conflict/check"));
    }
}
