package com.bririrex.game.model;

/**
 * Values that the game sets for the SDK; SGDataCenter reports them with every event.
 */
public class SGVar {
	/**
	 * 2 is portrait; any other value is landscape.
	 */
	public static int orientation;
	/**
	 * The logged-in user; it must be set before any analytics event.
	 */
	public static SGUser meUser;
	public static String adChannelChildId;
	public static String advertiseId;
	public static String productId;
	public static String serverId;
	public static String channel;
	public static String partner;
}
