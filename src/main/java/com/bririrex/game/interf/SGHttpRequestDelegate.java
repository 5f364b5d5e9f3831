package com.bririrex.game.interf;

import com.bririrex.sdk.net.SGResponseJson;

/**
 * Hears the end of an SGHttpClient request, failed ones included.
 */
public abstract class SGHttpRequestDelegate {
	public abstract void onComplete(SGResponseJson responseJson);
}
