package com.bririrex.game;

import android.content.Context;

import com.bririrex.game.model.SGPayParam;

/**
 * A channel's payment; the result reaches the pay param's callback.
 */
public abstract class SGChargerCommon {

	/**
	 * Pays the fixed amount that the param names.
	 */
	public abstract void payFixed(Context context, SGPayParam param);

	/**
	 * Pays an amount that the player chooses.
	 */
	public abstract void payUnFixed(Context context, SGPayParam param);
}
