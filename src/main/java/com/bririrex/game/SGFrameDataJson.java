package com.bririrex.game;

import com.bririrex.game.utils.SGLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply such as {"code":0,"msg":"ok"}; code 0 is OK.
 */
public class SGFrameDataJson {
	private JSONObject json = null;

	/**
	 * A null or non-JSON body is read as not OK; showLog logs the body.
	 */
	public SGFrameDataJson init(String body, boolean showLog) {
		if (showLog) {
			SGLog.i("SGFrameDataJson", String.valueOf(body));
		}
		json = null;
		if (body != null) {
			try {
				json = new JSONObject(body);
			} catch (JSONException e) {
				SGLog.i("SGFrameDataJson", "not JSON: " + body);
			}
		}
		return this;
	}

	public boolean isOK() {
		return json != null && json.optInt("code", -1) == 0;
	}
}
