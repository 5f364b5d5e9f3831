package com.bririrex.game.interf;

import android.app.Activity;

public interface SGExiterInf {
	void exit(Activity activity, SGExitCallbackInf callBack);

	/**
	 * True when the channel shows its own exit page instead of the game's.
	 */
	boolean has3rdExitView(Activity activity);
}
