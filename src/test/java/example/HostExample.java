/*
 * Runs the app and its channel SDK end to end on Robolectric and prints each outcome without
 * asserting anything. The steps share one StandInServer, started at the port of the server_url
 * resource, and one paused executor that holds AsyncTask work until runTasks drains it. The
 * sequence is: a stored game user id and a broadcast, the clan conflict helpers and a direct page
 * load; then SDK start, login, role reports and two payments; and last the analytics records and
 * their timed upload. Later steps reuse static state set by earlier ones, such as the user
 * listener that Sjyx.logoutInChannel needs.
 */
package example;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bririrex.game.DORDAVEXCharger;
import com.bririrex.game.DORDAVEXUserManagerImpl;
import com.bririrex.game.SGGameProxy;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.model.SGMoney;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.model.SGUser;
import com.bririrex.game.model.SGVar;
import com.bririrex.sdk.storage.SGDBDataCenter;
import com.bririrex.sdk.storage.SGDBHelper;
import com.bririrex.sdk.storage.SGDataCenter;
import com.dordavex7.common.Sjyx;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import jp.syvoto.legion.R;
import jp.syvoto.legion.receiver.ClaconBroadcastReceiver;
import jp.syvoto.legion.receiver.ClaconUtl;
import jp.syvoto.legion.util.BackgroundLoader;
import jp.syvoto.legion.util.GenClassReference;
import jp.syvoto.legion.util.Logger;
import jp.syvoto.legion.util.NoahUtils;
import jp.syvoto.legion.util.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/**
 * The README's example: plays Android and the game around the app and its SDK, and prints what
 * comes back. It asserts nothing; run it with mvn -B test -Dtest=HostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Every line carries the "[example]" prefix, which sets it apart from the "log server got:"
     * lines that StandInServer prints.
     */
    private static void print(String label, Object what) {
        System.out.println("[example] " + label + ": " + what);
    }

    /** Runs the app's background tasks and the main looper, as Android would. */
    private static void runTasks(PausedExecutorService background) {
        // The main looper is idled first so that queued work such as a broadcast is delivered. The
        // background tasks that work queues then run, and a second idle runs whatever they posted
        // back to the main thread, such as onPostExecute.
        ShadowLooper.idleMainLooper();
        background.runAll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PausedExecutorService background = new PausedExecutorService();
        // Queues AsyncTask work on this executor rather than running it, so background work starts
        // only at runTasks and its order is fixed.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Uri.getPort gives -1 when server_url names no port, and the server could not bind.
        StandInServer server = new StandInServer(Uri.parse(app.getString(R.string.server_url)).getPort());
        try {
            // The game stores its user id; Android delivers the broadcast.
            app.getSharedPreferences(SettingUtils.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                    .putString(SettingUtils.KEY_GAME_USER_ID, "4321").commit();
            // commit writes synchronously, so the id "4321" is already stored when the broadcast
            // is delivered.
            app.sendBroadcast(new Intent(app, ClaconBroadcastReceiver.class));
            runTasks(background);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger.TAG)) {
                print("clan conflict check logged", item.msg);
            }
            // The answer depends on the clock at run time, because nothing here pins it as
            // ClaconUtlTest does with setTestCurrentDate.
            print("next clan conflict for 1:4", ClaconUtl.getNextClaconTime("1:4").getTime());
            print("message", ClaconUtl.getNotificationMessage());
            URL page = new URL(app.getString(R.string.server_url) + "clan_conflict/check");
            // This raw connection sends no USER_ID_FBA9X88MAE header, so StandInServer's check
            // page answers "0,NG\n".
            new BackgroundLoader(info -> print("background load", info)).execute((HttpURLConnection) page.openConnection());
            runTasks(background);
            // Must run before the static fields below are read, because it is what fills them from
            // the app's resources.
            GenClassReference.initialize(app);
            print("resource ids", GenClassReference.app_name_string + " " + GenClassReference.app_id_string
                    + " icon=" + GenClassReference.ic_launcher + " ic_stat_notify=" + GenClassReference.ic_stat_notify);
            print("game user id", NoahUtils.get().getGameUserId());
            print("MAC addresses", NoahUtils.getMacAddress());

            // The game starts the SDK, logs in, reports its role and pays.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            SGGameProxy.instance().start(activity, result -> print("init", result.msg));
            DORDAVEXUserManagerImpl users = DORDAVEXUserManagerImpl.instance();
            users.setUserListener(activity, new SGUserListenerInf() {
                @Override
                public void onLogin(SGResult result) {
                    print("login", result.code + " " + result.data);
                }

                @Override
                public void onLogout(SGResult result) {
                    print("logout", result.msg);
                }
            });
            users.login(activity, new Bundle());
            // Sjyx.logoutInChannel dereferences the listener kept by Sjyx.setUserListener, so a
            // listener must already be set.
            Sjyx.logoutInChannel();
            HashMap<String, String> role = new HashMap<String, String>();
            role.put("roleId", "r9");
            role.put("roleName", "Aria");
            role.put("roleLevel", "12");
            role.put("zoneId", "z3");
            role.put("zoneName", "East");
            // The SGRoleParam objects passed below are empty. The Sjyx log printed afterwards
            // shows which role values reached setExtData.
            SGGameProxy.instance().setRoleMap(role);
            users.roleCreate(activity, new SGRoleParam());
            users.roleUpgrade(activity, new SGRoleParam());
            users.submitExtendData(activity, new Bundle());
            // The Sjyx class shown answers payment with null data unless setPaid(true) was called,
            // which this run never does, so both orders come back unpaid.
            DORDAVEXCharger.instance().payFixed(activity,
                    new SGPayParam("order-1", new SGMoney(600), "Gems", result -> print("pay", result.msg)));
            DORDAVEXCharger.instance().payUnFixed(activity,
                    new SGPayParam("order-2", new SGMoney(100), "Gems", result -> print("pay unfixed", result.msg)));
            // Every Sjyx call logs under the "Sjyx" tag, so this lists the channel calls that the
            // steps above made, in order.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Sjyx")) {
                print("channel got", item.msg);
            }

            // The SDK's analytics: record events, then let the timer upload them.
            SGVar.meUser = new SGUser("u42", "Mika");
            SGVar.channel = "DORDAVEX";
            SGDataCenter center = SGDataCenter.getInstance();
            center.init(app);
            center.logActive();
            center.logRoleCreate();
            center.logRoleUpgrade("Aria", "12");
            print("rows stored", SGDBDataCenter.queryRecent(new SGDBHelper(app), 100).length);
            center.init(app, 10, 1000);
            // The sleep is real wall-clock time, neither looper nor paused executor time. stopPost
            // comes before the recount so that the count reflects what the upload left.
            Thread.sleep(1500);
            center.stopPost();
            print("rows left after the upload", SGDBDataCenter.queryRecent(new SGDBHelper(app), 100).length);
        } finally {
            // Frees the port even when a step throws; stop(0) does not wait for exchanges in
            // progress.
            server.stop();
        }
    }
}
