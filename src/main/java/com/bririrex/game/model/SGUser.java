/*
 * Holds the logged-in user's ids. SGVar.meUser keeps one, and analytics rows carry its values as
 * uid and uname.
 */
package com.bririrex.game.model;

public class SGUser {
	private final String uid;
	private final String thirdPartyUserName;

	public SGUser(String uid, String thirdPartyUserName) {
		this.uid = uid;
		this.thirdPartyUserName = thirdPartyUserName;
	}

	public String getUid() {
		return uid;
	}

	public String getThirdPartyUserName() {
		return thirdPartyUserName;
	}
}
