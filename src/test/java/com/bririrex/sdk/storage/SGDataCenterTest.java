/*
 * Checks SGDataCenter's stored rows and uploads against the real SQLite table and a local test
 * server on the upload URL's port. setUp starts the proxy so the properties are loaded, sets the
 * SGVar values that every row carries, and initializes the center. tearDown stops posting and the
 * server so that no upload outlives its test.
 */
package com.bririrex.sdk.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.bririrex.game.SGGameProxy;
import com.bririrex.game.model.SGUser;
import com.bririrex.game.model.SGVar;
import com.bririrex.sdk.model.DCBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.syvoto.legion.R;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SGDataCenterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SGDataCenter center = SGDataCenter.getInstance();
    private Properties properties;
    private StandInServer server;

    @Before
    public void setUp() {
        SGGameProxy.instance().start(Robolectric.buildActivity(Activity.class).setup().get(), r -> { });
        properties = SGGameProxy.instance().mProperties;
        SGVar.meUser = new SGUser("u42", "Mika");
        SGVar.productId = "legion";
        SGVar.serverId = "s1";
        SGVar.channel = "DORDAVEX";
        center.init(app);
    }

    @After
    public void tearDown() {
        center.stopPost();
        if (server != null) {
            server.stop();
        }
    }

    private List<String> rows() {
        List<String> infos = new ArrayList<String>();
        // queryRecent gives the newest rows first; inserting each one at the front turns the list
        // oldest first.
        for (DCBean bean : SGDBDataCenter.queryRecent(new SGDBHelper(app), 100)) {
            infos.add(0, bean.getInfo());
        }
        return infos;
    }

    private void startServer() throws Exception {
        // The server listens on the port of uploadLogURL, so uploads reach it.
        server = new StandInServer(Uri.parse(properties.getProperty("uploadLogURL")).getPort());
    }

    private void waitFor(int rowCount) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s, until no upload runs and the row count
        // matches, then asserts both.
        for (int i = 0; i < 100 && (center.uploading || rows().size() != rowCount); i++) {
            Thread.sleep(50);
        }
        assertEquals(rowCount, rows().size());
        assertFalse(center.uploading);
    }

    @Test
    public void eachEventStoresOneRowWithTheCommonParameters() {
        center.errLog("boom");
        center.initServer();
        center.logActive();
        center.logRoleCreate();
        center.logRoleUpgrade("Aria", "12");
        center.onPause();
        center.onResume();
        center.onDestroy();
        center.log("plain text");
        List<String> rows = rows();
        String[] funcs = {"errLog", "initServer", "logActive", "logRoleCreate", "logRoleUpgrade", "onPause",
            "onResume", "onDestroy"};
        for (int i = 0; i < funcs.length; i++) {
            assertTrue(rows.get(i), rows.get(i).startsWith("func=" + funcs[i] + "&"));
            assertTrue(rows.get(i), rows.get(i).contains("&game=legion&serverId=s1&timestamp="));
            // The DORDAVEX channel is reported in lower case as the platform.
            assertTrue(rows.get(i), rows.get(i).contains("&uid=u42&uname=Mika&sdk_platform=Android&platform=dordavex&"));
            assertTrue(rows.get(i), rows.get(i).contains("&bundleId=jp.syvoto.legion&"));
        }
        assertTrue(rows.get(0).startsWith("func=errLog&exception=boom&"));
        assertTrue(rows.get(4).startsWith("func=logRoleUpgrade&roleName=Aria&level=12&"));
        // log stores its text as given, without the common parameters.
        assertEquals(List.of("plain text"), rows.subList(8, 9));
    }

    @Test
    public void mengbaoChannelReportsItsPartner() {
        SGVar.channel = "mengbao";
        // For the mengbao channel, the platform field carries the partner instead.
        SGVar.partner = "mb77";
        center.logActive();
        assertTrue(rows().get(0).contains("&platform=mb77&"));
    }

    @Test
    public void okUploadDeletesExactlyThePostedRowsAtMostRecordLimit() throws Exception {
        startServer();
        center.log("oldest");
        center.log("middle");
        center.log("newest");
        // A limit of 2 posts only the two newest rows, and an OK reply deletes just those, leaving
        // the oldest. The upload runs within the wait, well before the 60 s interval.
        center.init(app, 2, 60000);
        waitFor(1);
        assertEquals(List.of("oldest"), rows());
        assertEquals(2, center.pendingBeans.length);
    }

    @Test
    public void failedOrNonOkReplyKeepsTheRowsForTheNextTick() throws Exception {
        String logUrl = properties.getProperty("uploadLogURL");
        center.log("kept");
        // No server runs yet, so the post fails and the row stays; 1.5 s covers at least one 1 s
        // tick.
        center.init(app, 10, 1000);
        Thread.sleep(1500);
        waitFor(1);
        startServer();
        // Pointing uploads at the check page gives a reply that is not OK, so the row stays until
        // the log URL is restored.
        properties.setProperty("uploadLogURL", app.getString(R.string.server_url) + "clan_conflict/check");
        Thread.sleep(1500);
        waitFor(1);
        properties.setProperty("uploadLogURL", logUrl);
        waitFor(0);
    }

    @Test
    public void initKeepsTheCurrentLimitAndIntervalForOutOfRangeValues() throws Exception {
        center.init(app, 5, 2000);
        // A limit of 0 and a 999 ms interval are out of range, so both earlier values stay.
        // postInterval is private and is read by reflection.
        center.init(app, 0, 999);
        assertEquals(5, center.recordLimit);
        Field interval = SGDataCenter.class.getDeclaredField("postInterval");
        interval.setAccessible(true);
        assertEquals(2000, interval.getInt(center));
    }
}
