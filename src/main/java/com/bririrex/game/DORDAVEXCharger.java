/*
 * Sends a fixed-amount payment order to the Sjyx SDK for the game's current role and passes the
 * SDK's answer to the payment's callback. Order fields come from three places: the app credentials
 * and goods name held by the DORDAVEXWrapper singleton (filled by its init), role data from
 * SGGameProxy's role map, and item, price and order id from the SGPayParam. Unfixed-amount
 * payments are not placed and report unknown.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.dordavex7.common.ApiListenerInfo;
import com.dordavex7.common.Sjyx;
import com.dordavex7.pay.SjyxPaymentInfo;

import java.util.HashMap;

public class DORDAVEXCharger extends SGChargerCommon {

	private static DORDAVEXCharger uniqueInstance = null;

	@Override
	public void payFixed(Context context, final SGPayParam param) {
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		Activity activity = (Activity) context;
		
		final HashMap<String, String> role_map = SGGameProxy.instance().getRoleMap();
		
		// With no role map no order is sent and the pay callback gets unknown.
		if(role_map==null){
			param.getPayCallback().onPay(SGResult.unknown);
			return;
		}
        SjyxPaymentInfo orderInfo = new SjyxPaymentInfo();
        // appid is the int parsed in DORDAVEXWrapper.init; before init runs it is still 0 and
        // appKey is null.
        orderInfo.setAppId(DORDAVEXWrapper.instance().appid);
        orderInfo.setAppKey(DORDAVEXWrapper.instance().appKey);
        orderInfo.setAgent(DORDAVEXWrapper.instance().agent);
        
        
		orderInfo.setServerId(role_map.get("zoneId"));
		orderInfo.setRolename(role_map.get("roleName"));
		orderInfo.setLevel(role_map.get("roleLevel"));
		orderInfo.setRoleid(role_map.get("roleId"));
		// The role id is sent as both role id and game user id, while uid below is sent empty.
		orderInfo.setGameuid(role_map.get("roleId"));
		Log.e("id",role_map.get("roleId"));
        orderInfo.setProductname(param.getItemName());
        // The amount is sent as text in whole yuan; intValue drops any fraction.
        orderInfo.setAmount(param.getMoney().valueOfRMBYuan().intValue() + "");
        // The order id goes out as both bill number and extra info.
        orderInfo.setBillNo(param.getOrderId());
        orderInfo.setExtraInfo(param.getOrderId());
        orderInfo.setUid("");
       
        orderInfo.setMultiple(100);
        orderInfo.setGameMoney(DORDAVEXWrapper.instance().goodName);
      
		Sjyx.payment(activity, orderInfo,
				new ApiListenerInfo() {

					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						// A success with non-null data reports succ; any other outcome reports
						// unknown.
						if (data != null) {
							param.getPayCallback().onPay(SGResult.succ);
						} else {
							param.getPayCallback().onPay(SGResult.unknown);
						}

					}

				});
	}

	@Override
	public void payUnFixed(Context context, SGPayParam param) {
		// Unfixed amounts are never charged; a present callback simply hears unknown.
		if (param.getPayCallback() != null) {
			param.getPayCallback().onPay(SGResult.unknown);
		}
	}
	
	public static DORDAVEXCharger instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new DORDAVEXCharger();
		}
		return uniqueInstance;
	}

}
