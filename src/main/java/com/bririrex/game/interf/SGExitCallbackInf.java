package com.bririrex.game.interf;

public interface SGExitCallbackInf {
	/**
	 * Runs just before the process exits.
	 */
	void onExit();
}
