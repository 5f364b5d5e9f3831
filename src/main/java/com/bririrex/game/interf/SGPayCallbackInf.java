/*
 * Receives one payment's result from the charger that SGPayParam's callback reaches.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGPayCallbackInf {
	void onPay(SGResult result);
}
