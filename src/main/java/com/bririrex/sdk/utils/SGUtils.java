package com.bririrex.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public class SGUtils {

    /**
     * The current time in whole seconds since 1970, as text.
     */
    public static String timestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The game's versionName, or "" when the package is not found.
     */
    public static String getGameVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The game's package name: the name of the process that the app runs in.
     */
    public static String getGamePkgName() {
        return Application.getProcessName();
    }
}
