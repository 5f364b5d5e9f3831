package com.bririrex.game;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.game.interf.SGInitCallbackInf;
import com.bririrex.game.model.SGResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry for the game: start, the role map and the channel's results.
 */
public class SGGameProxy {
	/**
	 * The SDK's properties asset: appId, appKey, goodsName and uploadLogURL.
	 */
	public static final String PROPERTIES_ASSET = "sgsdk.properties";

	private static SGGameProxy uniqueInstance = null;

	/**
	 * Loaded by start with Properties.load, which reads the asset as ISO-8859-1.
	 */
	public Properties mProperties = new Properties();

	private HashMap<String, String> roleMap = null;

	private SGInitCallbackInf initCallback = null;

	public static SGGameProxy instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new SGGameProxy();
		}
		return uniqueInstance;
	}

	/**
	 * The SDK's start: loads mProperties, then starts the channel, whose result reaches callback.
	 */
	public void start(Activity activity, SGInitCallbackInf callback) {
		this.initCallback = callback;
		try (InputStream in = activity.getAssets().open(PROPERTIES_ASSET)) {
			mProperties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
			initCallBack(SGResult.unknown);
			return;
		}
		DORDAVEXWrapper.instance().init(activity);
	}

	public void initCallBack(SGResult result) {
		if (initCallback != null) {
			initCallback.onInit(result);
		}
	}

	/**
	 * null until the game sets it.
	 */
	public HashMap<String, String> getRoleMap() {
		return roleMap;
	}

	/**
	 * The channel reads the keys roleId, roleName, roleLevel, zoneId and zoneName.
	 */
	public void setRoleMap(HashMap<String, String> roleMap) {
		this.roleMap = roleMap;
	}

	/**
	 * The login values (uid, sign, token, time) as one JSON object text.
	 */
	public String getLoginSuccString(Bundle bundle) {
		JSONObject json = new JSONObject();
		try {
			for (String key : bundle.keySet()) {
				json.put(key, bundle.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
