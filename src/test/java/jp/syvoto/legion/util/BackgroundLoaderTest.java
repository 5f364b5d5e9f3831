/*
 * Drives BackgroundLoader on a paused executor and captures what it hands to its handler. load
 * runs the task's background work, then idles the main looper so the handler runs, then returns
 * the captured LoadedInfo. One test reads a real page from StandInServer; the other uses
 * connections whose connect throws, so the failure paths can be seen without a network.
 */
package jp.syvoto.legion.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import jp.syvoto.legion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundLoaderTest {
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * A one-slot array lets the handler lambda store its result, because a lambda cannot assign a
     * local variable.
     */
    private final BackgroundLoader.LoadedInfo[] handled = new BackgroundLoader.LoadedInfo[1];

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // A marker value, so a handler that is called with null can be told apart from a handler
        // that is never called.
        handled[0] = new BackgroundLoader.LoadedInfo("not handled", null, 0);
    }

    private BackgroundLoader.LoadedInfo load(HttpURLConnection connection) {
        new BackgroundLoader(info -> handled[0] = info).execute(connection);
        background.runAll();
        ShadowLooper.idleMainLooper();
        return handled[0];
    }

    /** A connection whose connect fails with the given exception. */
    private static HttpURLConnection failing(IOException failure) throws IOException {
        // Anonymous subclass supplying the abstract disconnect and usingProxy. connect throws the
        // given exception, so no socket is opened.
        return new HttpURLConnection(new URL("http://localhost/page")) {
            @Override
            public void connect() throws IOException {
                throw failure;
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }
        };
    }

    @Test
    public void loadedPageReachesTheHandler() throws Exception {
        String page = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "clan_conflict/check";
        StandInServer server = new StandInServer(Uri.parse(page).getPort());
        try {
            URL url = new URL(page);
            BackgroundLoader.LoadedInfo info = load((HttpURLConnection) url.openConnection());
            // The connection sends no USER_ID_FBA9X88MAE header, so the check page answers
            // "0,NG\n" with status 200.
            assertEquals("0,NG\n", info.data);
            assertEquals(url, info.url);
            assertEquals(200, info.statusCode);
        } finally {
            server.stop();
        }
    }

    @Test
    public void timeoutGives408AndOtherFailuresNull() throws Exception {
        BackgroundLoader.LoadedInfo info = load(failing(new SocketTimeoutException()));
        // A SocketTimeoutException comes back as a LoadedInfo with status 408 and no data.
        assertEquals(408, info.statusCode);
        assertNull(info.data);
        // Any other IOException replaces the marker with null, so the handler did run and was
        // given null.
        assertNull(load(failing(new IOException("refused"))));
    }
}
