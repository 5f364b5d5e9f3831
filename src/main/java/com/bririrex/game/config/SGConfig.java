package com.bririrex.game.config;

import com.bririrex.game.SGGameProxy;

public class SGConfig {
	private static SGConfig uniqueInstance = null;

	public static SGConfig instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new SGConfig();
		}
		return uniqueInstance;
	}

	/**
	 * The log server's address, the uploadLogURL property that SGGameProxy.start loads.
	 */
	public String getUploadLogURL() {
		return SGGameProxy.instance().mProperties.getProperty("uploadLogURL");
	}
}
