/*
 * Reads device identifiers and network details through the platform's services and returns them as
 * text. getIPAddress, getLocalDeviceId and isAppInstall turn their failures into "" or false.
 */
package com.bririrex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device's own values, for the analytics records.
 */
public class SGDeviceUtils {

    /**
     * The first address that is not a loopback one, IPv4 or IPv6 as asked; "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        // Walks every interface and address in the enumeration's order and returns the first
        // match, so link-local addresses count too. An IPv6 result may end in a "%" scope suffix.
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // The instanceof test picks the address family: when useIPv4 is false, only
                    // addresses that are not Inet4 match.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getOpenUDID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMACAddress(Context context) {
        return getWifiInfo(context).getMacAddress();
    }

    public static String getWifiSSID(Context context) {
        return getWifiInfo(context).getSSID();
    }

    public static String getWifiBSSID(Context context) {
        return getWifiInfo(context).getBSSID();
    }

    private static WifiInfo getWifiInfo(Context context) {
        // The Wi-Fi manager is looked up through the application context so that it keeps no
        // reference to an activity. The three Wi-Fi getters all share this lookup.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo();
    }

    /**
     * The IMEI; "" where the app may not read it.
     */
    public static String getLocalDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the needed permission the platform throws SecurityException, which is turned
        // into "".
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean isAppInstall(Context context, String packageName) {
        try {
            // Flags 0 asks only whether the package exists; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
