/*
 * Stand-in for the DORDAVEX channel SDK, a sign-in and billing service that no registry serves.
 * Only the members that the adapter calls; no UI. See README.md.
 */
package com.dordavex7.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dordavex7.pay.SjyxPaymentInfo;
import com.dordavex7.user.LoginInfo;

import java.util.Arrays;

/**
 * Logs each call under the tag "Sjyx" and answers at once.
 */
public class Sjyx {
    private static final String TAG = "Sjyx";
    private static UserApiListenerInfo userListener = null;
    private static boolean paid = false;

    public static void startWelcomanie(Activity activity) {
        Log.i(TAG, "startWelcomanie");
    }

    public static void applicationInit(Activity activity) {
        Log.i(TAG, "applicationInit");
    }

    /**
     * Succeeds for a positive appid and a non-empty appKey, and fails otherwise.
     */
    public static void initInterface(Activity activity, int appid, String appKey, String agent,
            boolean debug, InitListener listener) {
        Log.i(TAG, "initInterface appid=" + appid + " agent=" + agent);
        if (appid > 0 && appKey != null && !appKey.isEmpty()) {
            listener.Success("init " + appid);
        } else {
            listener.fail("bad appid or appKey");
        }
    }

    public static void setUserListener(UserApiListenerInfo listener) {
        userListener = listener;
    }

    /**
     * Plays the user who logs out in the channel's own UI: the kept user listener hears it.
     */
    public static void logoutInChannel() {
        Log.i(TAG, "logout");
        userListener.onLogout(null);
    }

    /**
     * Logs the user in at once; uid, token and sign are worked out from the LoginInfo and the time.
     */
    public static void login(Activity activity, LoginInfo info, ApiListenerInfo listener) {
        Log.i(TAG, "login " + info);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String uid = info.getAppid() + "_" + Integer.toHexString(info.getAppkey().hashCode());
        String token = Integer.toHexString((uid + time).hashCode());
        String sign = Integer.toHexString((uid + token + info.getAppkey()).hashCode());
        listener.onSuccess(new LoginMessageInfo(uid, sign, token, time));
    }

    /**
     * Answers unpaid (no data) unless a test has called setPaid(true).
     */
    public static void payment(Activity activity, SjyxPaymentInfo info, ApiListenerInfo listener) {
        Log.i(TAG, "payment " + info);
        listener.onSuccess(paid ? info : null);
    }

    /**
     * For tests only.
     */
    public static void setPaid(boolean paid) {
        Sjyx.paid = paid;
    }

    /**
     * Confirms the exit page at once.
     */
    public static void exit(Activity activity, ExitListener listener) {
        Log.i(TAG, "exit page");
        listener.ExitSuccess("exit");
    }

    public static void setExtData(Context context, String uid, String event, String roleId, String roleName,
            String roleLevel, String zoneId, String zoneName, String balance, String vip, String partyName) {
        Log.i(TAG, "setExtData " + event + " " + Arrays.asList(roleId, roleName, roleLevel, zoneId, zoneName));
    }
}
