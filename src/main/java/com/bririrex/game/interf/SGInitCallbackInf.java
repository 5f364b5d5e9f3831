package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGInitCallbackInf {
	/**
	 * Gets the channel's init result: SGResult.succ, or SGResult.unknown on failure.
	 */
	void onInit(SGResult result);
}
