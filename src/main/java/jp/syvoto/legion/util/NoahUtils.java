/*
 * Holds app-wide state in one eagerly created instance reached through get(): a context, a parent
 * view and a SettingUtils built in initialize, plus a retry counter. getSettings returns null, and
 * getGameUserId throws NullPointerException, until initialize has been called; this is why callers
 * check getSettings first. The static MAC helpers don't touch that state. getMacAddress maps each
 * network interface name to its hardware address in lowercase hex, and getMacAddressString reduces
 * that map to one address.
 */
package jp.syvoto.legion.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoahUtils {
    private ViewGroup parentView;
    private SettingUtils settings;
    private static NoahUtils instance = new NoahUtils();
    private int retry_remain;
    private Context context = null;
    private boolean showOfferOnConnect = false;
    
    private boolean isShowBanner = false;
    private boolean isShowBannerOk = false;
    private ViewGroup mBannerLayout = null;
    private ViewGroup mRewardLayout = null;

    private NoahUtils() {
    }

    /**
     * Only a resume resets the counter; connect(false) changes nothing.
     */
    private void connect(boolean isResume) {
        if (isResume) {
            resetRetry();
        }
    }

    /**
     * The retry budget restarts at three each time the public connect() runs.
     */
    private void resetRetry() {
        this.retry_remain = 3;
    }

    public static NoahUtils get() {
        return instance;
    }

    /**
     * @return SettingUtils settings
     */
    public SettingUtils getSettings() {
        return settings;
    }

    public void connect() {
        connect(true);
    }

    public void onPause() {
    }

    /**
     * An overload taking a context, called explicitly rather than by the garbage collector; it
     * clears both layout references and keeps the given context.
     */
    public void finalize(Context context) {
        mBannerLayout = null;
        mRewardLayout = null;
        this.context = context;
    }
    
    /**
     * Each call replaces the settings with a new SettingUtils, discarding any previous one.
     */
    public void initialize(Context context, ViewGroup parentView) {
        this.context = context;
        this.parentView = parentView;
        this.settings = new SettingUtils(context);
    }

    /**
     * ゲーム内ユーザーID取得
     */
    public String getGameUserId() {
        return settings.getGameUserId();
    }
    
    /**
     * デバイスID取得
     */
    public String getDeviceId(TelephonyManager tm) {
        return tm.getDeviceId();
    }
    
    /* インターフェース名ごとにMACアドレスを取得する */
    public static Map<String, String> getMacAddress() {
        Map<String, String> macAddressMap = new HashMap<String, String>();
        try {
            // Any failure while listing, including getNetworkInterfaces returning null, makes the
            // whole result null rather than a partial map.
            final List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                final String interfaceName = ni.getName();
                if (interfaceName != null) {
                    final byte[] macByte = ni.getHardwareAddress();
                    if (macByte != null) {
                        // Interfaces without a hardware address still get a key, with a null
                        // value.
                        macAddressMap.put(interfaceName, getMacString(macByte));
                    } else {
                        /* ハードウェアアドレスが無い場合はnull */
                        macAddressMap.put(interfaceName, null);
                    }
                }
            }
        } catch (Exception e) {
            macAddressMap = null;
        }
        
        return macAddressMap;
    }
    
    /**
     * Returns the first non-null address in HashMap iteration order, which is not fixed. Returns
     * "" when no interface has one or the interfaces can't be listed.
     */
    public static String getMacAddressString() {
        StringBuilder macAddressBuilder = new StringBuilder();
        Map<String, String> macAddressMap = getMacAddress();
        if (macAddressMap == null) {
            return "";
        }
        macAddressBuilder.setLength(0);
        for (Map.Entry<String, String> macAddressEntity : macAddressMap.entrySet()) {
            if (macAddressEntity.getValue() != null) {
                macAddressBuilder.append(macAddressEntity.getValue());
                break;
            }
        }
        return macAddressBuilder.toString();
    }
    
    private static String getMacString(byte[] macByte) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.setLength(0);
        for (int i = 0 ; i < macByte.length ; i++) {
            // %02x applied to a byte prints its unsigned value as two lowercase digits with no
            // separators: bytes {0x00, 0x1a, -1} become "001aff".
            strBuilder.append(String.format("%02x", macByte[i]));
        }
        return strBuilder.toString();
    }
}
