package jp.syvoto.legion.util;

import jp.syvoto.legion.constants.AppConstants;

public class Misc {
    /**
     * ページの完全なURLを返す. AppConstants.initialize must have run.
     */
    public static String url(String page) {
        return AppConstants.SERVER_URL + page;
    }
}
