/*
 * Carries one order to a charger: the order id, the amount, the item name and the callback that
 * gets the result. All fields are final and set once.
 */
package com.bririrex.game.model;

import com.bririrex.game.interf.SGPayCallbackInf;

public class SGPayParam {
	private final String orderId;
	private final SGMoney money;
	private final String itemName;
	/**
	 * Gets this order's SGResult from the charger.
	 */
	private final SGPayCallbackInf payCallback;

	public SGPayParam(String orderId, SGMoney money, String itemName,
			SGPayCallbackInf payCallback) {
		this.orderId = orderId;
		this.money = money;
		this.itemName = itemName;
		this.payCallback = payCallback;
	}

	public String getOrderId() {
		return orderId;
	}

	public SGMoney getMoney() {
		return money;
	}

	public String getItemName() {
		return itemName;
	}

	public SGPayCallbackInf getPayCallback() {
		return payCallback;
	}
}
