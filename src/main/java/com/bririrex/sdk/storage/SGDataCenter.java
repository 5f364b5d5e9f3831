/*
 * Records SDK events as URL-encoded query strings in a local database and uploads them on a timer.
 * Each event method builds an insertion-ordered map with a func name and its own keys, appends the
 * common device, user and game fields, turns it into a query with buildQuery and stores it with a
 * timestamp through SGDBDataCenter. init must be called before any event method, since each opens
 * SGDBHelper with the stored context. The three-argument init also starts the timer that runs
 * PostTask, which reads recordLimit, uploading and pendingBeans directly.
 */
package com.bririrex.sdk.storage;

import android.content.Context;

import com.bririrex.game.model.SGUser;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.model.DCBean;
import com.bririrex.sdk.utils.SGDeviceUtils;
import com.bririrex.sdk.utils.SGUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Timer;

/**
 * Record Logs
 * 该类用于内部数据收集，<br>
 * 业主无需使用该类
 *
 */
public class SGDataCenter {

    private static SGDataCenter uniqueInstance;

    /**
     * Most records sent per upload; default 10.
     */
    int recordLimit = 10;
    
    /**
     * Milliseconds between upload attempts; default 30 seconds.
     */
    private int postInterval = 30000;
    
    /**
     * 是否正在上传数据.
     */
    boolean uploading = false;
    
    /**
     * Records of the upload in flight; UploadCallback deletes them on success.
     */
    DCBean[] pendingBeans;
    
    
    Context mContext;
    
    private Timer postTimer;

    /**
     * Builds "key=value&..." with func first and the other keys in insertion order, then drops the
     * trailing '&'; it also removes func from the caller's map. Example: func=errLog, exception="a
     * b" gives "func=errLog&exception=a+b".
     */
    private static String buildQuery(LinkedHashMap map) {

        if (map == null || map.isEmpty()) {
            return "";
        }

        StringBuffer queryBuffer = new StringBuffer();
        try {
            // A map without func still yields "func=null", since String.valueOf turns the missing
            // value into that text.
            String func = String.valueOf(map.get("func"));
            queryBuffer.append("func=").append(URLEncoder.encode(func, "UTF-8")).append("&");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.remove("func");

        for (Object o : map.keySet()) {
            String key = (String) o;

            try {
                // A null value is sent as empty text, not as "null".
                String value = map.get(key) == null ? null : String.valueOf(map.get(key));
                if (value == null) {
                    value = "";
                }

                queryBuffer.append(key).append("=")
                        .append(URLEncoder.encode(value, "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // The func pair is always appended, so the buffer is never empty when its last char is
        // cut.
        final String query = queryBuffer.substring(0, queryBuffer.length() - 1);
        
        SGLog.i("database", "getBundleString:"+query);
        return query;
    }
    
    /**
     * Keys already in the map are overwritten but keep their first position. SGVar.meUser must be
     * set, as its uid and name are read.
     */
    private static void addCommonParams(Context context,LinkedHashMap map) {
        if (map == null) {
            return;
        }
        
        SGUser meUser = SGVar.meUser;
        String timeStamp = SGUtils.timestamp();
        
        map.put("adChannelChildId", SGVar.adChannelChildId);
        map.put("adChannelId", SGVar.advertiseId);
        map.put("game", SGVar.productId);
        map.put("serverId", SGVar.serverId);
        map.put("timestamp", timeStamp);
        map.put("uid", meUser.getUid());
        map.put("uname", meUser.getThirdPartyUserName());
        map.put("sdk_platform", "Android");
        // The "mengbao" channel reports its partner as platform; any other channel is sent
        // lower-cased, e.g. "ABC" becomes "abc".
        String platform = "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH);
        map.put("platform", platform);
        map.put("ip",SGDeviceUtils.getIPAddress(true));
        
        map.put("deviceId", SGDeviceUtils.getOpenUDID(context));
        map.put("deviceType", "1");
        map.put("deviceModel", SGDeviceUtils.getDeviceModel());
        map.put("macAddress", SGDeviceUtils.getMACAddress(context));
        map.put("osVersion", SGDeviceUtils.getDeviceVersion());
        map.put("sdkVersion", "1.5.2");
        map.put("gameVersion", SGUtils.getGameVersion(context));
        map.put("wifiSsid", SGDeviceUtils.getWifiSSID(context));

        map.put("bundleId", SGUtils.getGamePkgName());
        map.put("wifiBssid", SGDeviceUtils.getWifiBSSID(context));
        map.put("imei", SGDeviceUtils.getLocalDeviceId(context));

        map.put("pay_tencent",
                SGDeviceUtils.isAppInstall(context,"com.tencent.unipay"));
    }

    /**
     * Created on first call and then reused.
     */
    public static SGDataCenter getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new SGDataCenter();
        }

        return uniqueInstance;
    }

    private SGDataCenter() {

    }
    
    public void errLog(String err) {
        LinkedHashMap map = new LinkedHashMap();
        map.put("func", "errLog");
        map.put("exception", err);
        addCommonParams(mContext,map);
        String timeStamp = SGUtils.timestamp();
        String query = buildQuery(map);
        DCBean bean = new DCBean(timeStamp, query);
        SGDBDataCenter.add(new SGDBHelper(mContext), bean);
    }

    public void init(Context context) {
        // The context is stored before the check, so a null call still replaces the old context
        // and then throws.
        this.mContext = context;
        if(this.mContext == null) {
            throw new NullPointerException("Context can not be null");
        }
        
    }
    
    public void init(Context context, int recordLimit ,int postInterval) {
        // Out-of-range values keep the defaults: init(ctx, 0, 500) leaves 10 records and 30000 ms.
        this.recordLimit = (recordLimit <= 0) ? this.recordLimit :recordLimit;
        this.postInterval = (postInterval < 1000) ? this.postInterval : postInterval;
        init(context);
        // Only this overload starts uploads; init(context) alone just lets records be stored.
        startPost();
    }
    
    public void initServer() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("func", "initServer");
        addCommonParams(mContext,map);
        String timeStamp = SGUtils.timestamp();
        DCBean bean = new DCBean(timeStamp, buildQuery(map));
        SGDBDataCenter.add(new SGDBHelper(mContext), bean);
    }

    public void log(String text) {
        
        // Stores the raw text, not a query string, through DCBean's context constructor.
        SGDBDataCenter.add(new SGDBHelper(mContext),new DCBean(mContext, text));
    }
    
    public void logActive() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("func", "logActive");
        addCommonParams(mContext,map);
        String timeStamp = SGUtils.timestamp();
        DCBean bean = new DCBean(timeStamp, buildQuery(map));
        SGDBDataCenter.add(new SGDBHelper(mContext), bean);
    }

    public void logRoleCreate() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("func", "logRoleCreate");
        
        addCommonParams(mContext,map);
        String timeStamp = SGUtils.timestamp();
        DCBean bean = new DCBean(timeStamp, buildQuery(map));
        SGDBDataCenter.add(new SGDBHelper(mContext), bean);
    }

    public void logRoleUpgrade(String roleName, String currentLevel) {
        LinkedHashMap map = new LinkedHashMap();
        map.put("func", "logRoleUpgrade");
        // roleName and level come before the common fields in the query.
        map.put("roleName", roleName);
        map.put("level", currentLevel);
        addCommonParams(mContext,map);
        String timeStamp = SGUtils.timestamp();
        DCBean bean = new DCBean(timeStamp, buildQuery(map));
        SGDBDataCenter.add(new SGDBHelper(mContext), bean);
    }

    public void onDestroy() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("func", "onDestroy");
        addCommonParams(mContext,map);
        String timeStamp = SGUtils.timestamp();
        DCBean bean = new DCBean(timeStamp, buildQuery(map));
        SGDBDataCenter.add(new SGDBHelper(mContext), bean);
    }

    public void onPause() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("func", "onPause");
        addCommonParams(mContext,map);
        String timeStamp = SGUtils.timestamp();
        DCBean bean = new DCBean(timeStamp, buildQuery(map));
        SGDBDataCenter.add(new SGDBHelper(mContext), bean);
    }

    public void onResume() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("func", "onResume");
        addCommonParams(mContext,map);
        String timeStamp = SGUtils.timestamp();
        DCBean bean = new DCBean(timeStamp, buildQuery(map));
        SGDBDataCenter.add(new SGDBHelper(mContext), bean);
    }

    /**
     * 开启上传Log线程.
     */
    public void startPost() {
        // Cancelling first keeps at most one timer running.
        stopPost();
        postTimer = new Timer();
        // Delay 0 runs the first attempt at once, then one every postInterval ms.
        postTimer.schedule(new PostTask(this),0,this.postInterval);
    }

    /**
     * 停止上传Log线程.
     */
    public void stopPost() {
        if(postTimer!=null) {
            // A cancelled Timer cannot be reused, so startPost always makes a new one.
            postTimer.cancel();
        }
    }

}
