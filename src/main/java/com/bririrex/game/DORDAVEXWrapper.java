/*
 * Holds the Sjyx SDK credentials and runs SDK init and login for the channel, turning SDK results
 * into SGResult callbacks. init must run first: it reads appId, appKey and goodsName from
 * SGGameProxy's properties, registers an init listener that reports to SGGameProxy.initCallBack,
 * and installs a logout handler that reopens login. Both login paths pack uid, sign, token and
 * time into a Bundle, encode it with getLoginSuccString and pass it to the stored user listener
 * with code 1000.
 */
package com.bririrex.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;
import com.dordavex7.common.ApiListenerInfo;
import com.dordavex7.common.InitListener;
import com.dordavex7.common.LoginMessageInfo;
import com.dordavex7.common.Sjyx;
import com.dordavex7.common.UserApiListenerInfo;
import com.dordavex7.user.LoginInfo;

import java.io.UnsupportedEncodingException;

public class DORDAVEXWrapper {
	private static DORDAVEXWrapper uniqueInstance = null;
	/**
	 * appId is the text from properties; appid below is its parsed int, which is what the SDK
	 * calls receive.
	 */
	String appId = null;
	String appKey = null;
	String agent = "";
	int appid = 0;
	/**
	 * Read by the charger as the game currency name.
	 */
	public String goodName=null;
	private SGUserListenerInf userListener = null;


	public void setUserListener(SGUserListenerInf userListener) {
		this.userListener = userListener;
	}

	public static DORDAVEXWrapper instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new DORDAVEXWrapper();
		}
		return uniqueInstance;
	}

	void init( final Activity act) {
		Sjyx.startWelcomanie(act);
		Sjyx.applicationInit(act); 
		appKey = SGGameProxy.instance().mProperties.getProperty("appKey");
		appId = SGGameProxy.instance().mProperties.getProperty("appId");
		// A missing or non-numeric appId throws NumberFormatException here, before the SDK is
		// initialised.
		appid = Integer.parseInt(appId);
		try {
			// The property text is turned back into ISO-8859-1 bytes and decoded as UTF-8,
			// recovering non-ASCII names that were read one byte per char; a missing goodsName
			// throws NullPointerException, which is not caught.
			goodName = new String(SGGameProxy.instance().mProperties.getProperty("goodsName").getBytes("ISO8859-1"),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Sjyx.initInterface(act,appid, appKey, agent,true,  new InitListener() {

			@Override
			public void fail(String msg) {
				SGGameProxy.instance().initCallBack(SGResult.unknown);
			}

			@Override
			public void Success(String msg) {
				SGGameProxy.instance().initCallBack(SGResult.succ);
			}


		});
		Sjyx.setUserListener(new UserApiListenerInfo() {
			@Override
			public void onLogout(Object data) {
				super.onLogout(data);
				// userListener must already be set through setUserListener, or this throws
				// NullPointerException.
				userListener.onLogout(SGResult.succ);
				// 注销后重新拉起登录
				LoginInfo loginInfo = new LoginInfo();
				// After an SDK logout the game hears it at once, then a landscape login with an
				// empty agent opens; when it succeeds with data the game gets the new login values.
				loginInfo.setAppid(appid);
				loginInfo.setAppkey(appKey);
				loginInfo.setAgent("");
				loginInfo.setServer_id("");
				loginInfo.setOritation("landscape");
				Sjyx.login(act, loginInfo, new ApiListenerInfo() {

					@Override
					public void onSuccess(Object data) {
						if (data != null) {
							LoginMessageInfo login = (LoginMessageInfo) data;
							Bundle bd = new Bundle();
							bd.putString("uid", login.getUid());
							bd.putString("sign", login.getSign());
							bd.putString("token", login.getToken());
							bd.putString("time", login.getTimestamp());
							String encodeString = SGGameProxy.instance().getLoginSuccString(bd);
							userListener.onLogin(new SGResult(1000, encodeString, encodeString));
						}

					}


				});
			}
		});


	}

	public void login( Activity activity, Bundle params) {

		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setAppid(appid);
		loginInfo.setAppkey(appKey);
		loginInfo.setAgent(agent);
		loginInfo.setServer_id("");
		// SGVar.orientation 2 picks portrait; any other value picks landscape.
		loginInfo.setOritation(SGVar.orientation == 2 ? "portrait":"landscape");
		Sjyx.login(activity, loginInfo, new ApiListenerInfo() {

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// Null data sends no result to the listener.
				if (data != null) {
					LoginMessageInfo login= (LoginMessageInfo)data;
					String uid=login.getUid();
					String sign=login.getSign();
					String token=login.getToken();
					Bundle bd=new Bundle();
					bd.putString("uid", uid);
					bd.putString("sign", sign);
					bd.putString("token", token);
					bd.putString("time", login.getTimestamp());
					String encodeString=SGGameProxy.instance().getLoginSuccString(bd);
					// usermanage要使用的数据
					SGResult result = new SGResult(1000, encodeString, encodeString);
					Log.e("LOGIN SUCC", "code: login succeeded");
					userListener.onLogin(result);
				}

			}

		});
	}
}
