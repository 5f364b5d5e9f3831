/*
 * Stand-in for the DORDAVEX channel SDK, a sign-in and billing service that no registry serves.
 * Only the members that the adapter calls; no UI. See README.md.
 */
package com.dordavex7.user;

public class LoginInfo {
    private int appid;
    private String appkey;
    private String agent;
    private String server_id;
    private String oritation;

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setOritation(String oritation) {
        this.oritation = oritation;
    }

    @Override
    public String toString() {
        return "{appid=" + appid + ", agent=" + agent + ", server_id=" + server_id + ", oritation=" + oritation + "}";
    }
}
