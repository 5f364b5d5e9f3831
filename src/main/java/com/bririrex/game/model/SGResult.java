/*
 * A channel result made of a code, a message and data. succ and unknown are shared instances,
 * which the tests compare by identity.
 */
package com.bririrex.game.model;

public class SGResult {
	public static final SGResult succ = new SGResult(0, "succ", "");
	public static final SGResult unknown = new SGResult(-1, "unknown", "");

	public final int code;
	public final String msg;
	public final String data;

	public SGResult(int code, String msg, String data) {
		this.code = code;
		this.msg = msg;
		this.data = data;
	}
}
