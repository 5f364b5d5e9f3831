/*
 * Stand-in for the DORDAVEX channel SDK, a sign-in and billing service that no registry serves.
 * Only the members that the adapter calls; no UI. See README.md.
 */
package com.dordavex7.pay;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An order; toString lists what was set, in the order it was set.
 */
public class SjyxPaymentInfo {
    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public void setAppId(int appId) {
        fields.put("appId", appId);
    }

    public void setAppKey(String appKey) {
        fields.put("appKey", appKey);
    }

    public void setAgent(String agent) {
        fields.put("agent", agent);
    }

    public void setServerId(String serverId) {
        fields.put("serverId", serverId);
    }

    public void setRolename(String rolename) {
        fields.put("rolename", rolename);
    }

    public void setLevel(String level) {
        fields.put("level", level);
    }

    public void setRoleid(String roleid) {
        fields.put("roleid", roleid);
    }

    public void setGameuid(String gameuid) {
        fields.put("gameuid", gameuid);
    }

    public void setProductname(String productname) {
        fields.put("productname", productname);
    }

    public void setAmount(String amount) {
        fields.put("amount", amount);
    }

    public void setBillNo(String billNo) {
        fields.put("billNo", billNo);
    }

    public void setExtraInfo(String extraInfo) {
        fields.put("extraInfo", extraInfo);
    }

    public void setUid(String uid) {
        fields.put("uid", uid);
    }

    public void setMultiple(int multiple) {
        fields.put("multiple", multiple);
    }

    public void setGameMoney(String gameMoney) {
        fields.put("gameMoney", gameMoney);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
