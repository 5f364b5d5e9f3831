/*
 * Drives the DORDAVEX channel under Robolectric through the SDK's entry points. It checks what
 * reaches the game's callbacks and what the channel's Sjyx class writes to the log. Each test
 * first runs SGGameProxy.start, so the properties are loaded and the channel is initialized.
 * result holds the latest SGResult that any callback delivered, and heard records listener and
 * exit events in the order they happen.
 */
package com.bririrex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.model.SGMoney;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.model.SGVar;
import com.dordavex7.common.Sjyx;

import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DORDAVEXChannelTest {
    /**
     * setup drives the activity through create, start and resume, so it can host the channel's
     * calls.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<String>();
    /**
     * A one-slot array lets the lambdas store a result, since a lambda may not assign a local
     * variable.
     */
    private final SGResult[] result = new SGResult[1];

    @Before
    public void setUp() {
        // start's callback fills result, so after setUp it holds the init result that the first
        // test checks.
        SGGameProxy.instance().start(activity, r -> result[0] = r);
        // SGGameProxy is a shared singleton, so each test is reset to no role map and unpaid
        // orders.
        SGGameProxy.instance().setRoleMap(null);
        Sjyx.setPaid(false);
    }

    /** What the stand-in channel logged, in order. */
    private static List<String> channelLog() {
        List<String> messages = new ArrayList<String>();
        // Entries come in the order they were logged, so tests read the channel's latest call as
        // the last element.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Sjyx")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static HashMap<String, String> roleMap() {
        // These are the five keys the channel reads; the role reports list the values in this
        // order.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("roleId", "r9");
        map.put("roleName", "Aria");
        map.put("roleLevel", "12");
        map.put("zoneId", "z3");
        map.put("zoneName", "East");
        return map;
    }

    private void listen() {
        DORDAVEXUserManagerImpl.instance().setUserListener(activity, new SGUserListenerInf() {
            @Override
            public void onLogin(SGResult r) {
                result[0] = r;
                heard.add("login " + r.code);
            }

            @Override
            public void onLogout(SGResult r) {
                // The result is compared by identity, so only the shared SGResult.succ counts as a
                // successful logout.
                heard.add(r == SGResult.succ ? "logout succ" : "logout other");
            }
        });
    }

    @Test
    public void startLoadsThePropertiesAndReportsTheChannelsInit() {
        assertSame(SGResult.succ, result[0]);
        // 10086 and the goods name come from the properties that start loaded.
        assertEquals(10086, DORDAVEXWrapper.instance().appid);
        assertEquals("钻石", DORDAVEXWrapper.instance().goodName);
    }

    @Test
    public void failedChannelInitReportsUnknown() {
        // An empty appKey makes the channel's init fail. init is rerun directly, without reloading
        // the properties.
        SGGameProxy.instance().mProperties.setProperty("appKey", "");
        DORDAVEXWrapper.instance().init(activity);
        assertSame(SGResult.unknown, result[0]);
    }

    @Test
    public void loginHandsTheListenerTheEncodedLoginValues() throws Exception {
        listen();
        // Orientation 2 is portrait, which the final check finds in the channel's last log entry.
        SGVar.orientation = 2;
        DORDAVEXUserManagerImpl.instance().login(activity, null);
        // Login reports code 1000 with the same JSON text as both msg and data, and its uid starts
        // with the appid and an underscore.
        assertEquals(1000, result[0].code);
        assertEquals(result[0].msg, result[0].data);
        JSONObject values = new JSONObject(result[0].data);
        assertTrue(values.getString("uid").startsWith("10086_"));
        for (String key : new String[] {"sign", "token", "time"}) {
            assertFalse(values.getString(key).isEmpty());
        }
        assertTrue(channelLog().get(channelLog().size() - 1).contains("oritation=portrait"));
    }

    @Test
    public void logoutInTheChannelReportsLogoutThenTheNewLogin() {
        listen();
        // The channel's own logout yields a succ logout and then a fresh login with code 1000, in
        // that order.
        Sjyx.logoutInChannel();
        assertEquals(List.of("logout succ", "login 1000"), heard);
        assertTrue(channelLog().get(channelLog().size() - 1).contains("oritation=landscape"));
    }

    @Test
    public void paidOrderReportsSuccInWholeYuanWithTheOrderIdAsBillNumber() {
        SGGameProxy.instance().setRoleMap(roleMap());
        Sjyx.setPaid(true);
        // 650 fen is 6.5 yuan, and the channel is sent amount=6, so the fraction is dropped.
        // zoneId is sent as serverId and the order id as billNo.
        DORDAVEXCharger.instance().payFixed(activity,
                new SGPayParam("order-5", new SGMoney(650), "Gems", r -> result[0] = r));
        assertSame(SGResult.succ, result[0]);
        String order = channelLog().get(channelLog().size() - 1);
        assertTrue(order, order.contains("serverId=z3, rolename=Aria, level=12, roleid=r9"));
        assertTrue(order, order.contains("amount=6, billNo=order-5"));
    }

    @Test
    public void unpaidOrNoRoleMapOrUnFixedGivesUnknown() {
        SGPayParam param = new SGPayParam("order-6", new SGMoney(600), "Gems", r -> result[0] = r);
        // With no role map, the charger does not call the channel's payment.
        DORDAVEXCharger.instance().payFixed(activity, param);
        assertFalse(channelLog().stream().anyMatch(m -> m.startsWith("payment")));
        SGGameProxy.instance().setRoleMap(roleMap());
        result[0] = null;
        // With a role map but no paid flag, the payment call happens yet reports unknown;
        // payUnFixed reports unknown too.
        DORDAVEXCharger.instance().payFixed(activity, param);
        assertTrue(channelLog().get(channelLog().size() - 1).startsWith("payment"));
        assertSame(SGResult.unknown, result[0]);
        result[0] = null;
        DORDAVEXCharger.instance().payUnFixed(activity, param);
        assertSame(SGResult.unknown, result[0]);
    }

    @Test
    public void exitRunsOnExitThenEndsTheProcess() {
        DORDAVEXExiter exiter = new DORDAVEXExiter();
        // has3rdExitView is true, yet exit with a null callback returns without showing the exit
        // page or ending the process.
        assertTrue(exiter.has3rdExitView(activity));
        exiter.exit(activity, null);
        assertFalse(channelLog().contains("exit page"));

        SecurityManager previous = System.getSecurityManager();
        // This security manager turns System.exit into a recorded status and a SecurityException,
        // so the test survives the exit. checkPermission allows everything else, including
        // restoring the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                heard.add("exit " + status);
                throw new SecurityException("exit trapped");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            exiter.exit(activity, () -> heard.add("onExit"));
            fail("the process did not exit");
        } catch (SecurityException e) {
            // onExit must run before the exit with status 0.
            assertEquals(List.of("onExit", "exit 0"), heard);
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void roleReportsSendTheRoleMapUnderTheirEventNames() {
        DORDAVEXUserManagerImpl users = DORDAVEXUserManagerImpl.instance();
        users.roleCreate(activity, new SGRoleParam());
        // Without a role map, roleCreate sends nothing.
        assertFalse(channelLog().stream().anyMatch(m -> m.startsWith("setExtData")));
        SGGameProxy.instance().setRoleMap(roleMap());
        users.roleCreate(activity, new SGRoleParam());
        users.roleUpgrade(activity, new SGRoleParam());
        // A null bundle still reports enterServer, and the three events keep their call order.
        users.submitExtendData(activity, null);
        List<String> log = channelLog();
        assertEquals(List.of("setExtData createRole [r9, Aria, 12, z3, East]",
                "setExtData levelUp [r9, Aria, 12, z3, East]", "setExtData enterServer [r9, Aria, 12, z3, East]"),
                log.subList(log.size() - 3, log.size()));
    }
}
