/*
 * Account, menu and role operations that a channel carries out for the game. Login and logout
 * results do not come back from these calls, which all return void except the two boolean queries;
 * they reach the listener passed to setUserListener.
 */
package com.bririrex.game.interf;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.game.model.SGRoleParam;

public interface SGUserManagerInf {
	void setUserListener(Activity activity, SGUserListenerInf userListener);

	void login(Activity activity, Bundle params);

	void changeAccount(Activity activity, Bundle params);

	void logout(Activity activity, Bundle params);

	void hideFloatMenu(Activity activity);

	void showFloatMenu(Activity activity);

	void reportOptData(Activity activity, SGRoleParam param);

	void roleCreate(Activity activity, SGRoleParam param);

	void roleUpgrade(Activity activity, SGRoleParam param);

	void submitExtendData(Activity activity, Bundle params);

	void userCenter(Activity activity);

	boolean isHasUserCenter();

	boolean isSupportChangeAccount();
}
