/*
 * Adapts the game's user-manager interface to the Sjyx SDK. Login and the user listener are passed
 * on to the DORDAVEXWrapper singleton. Role creation, level-up and server entry are reported to
 * the SDK with values read from SGGameProxy's role map. Account switching, logout, float menu,
 * user center and data reporting do nothing here.
 */
package com.bririrex.game;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.interf.SGUserManagerInf;
import com.bririrex.game.model.SGRoleParam;
import com.dordavex7.common.Sjyx;

import java.util.HashMap;

public class DORDAVEXUserManagerImpl implements SGUserManagerInf {

	private static DORDAVEXUserManagerImpl uniqueInstance = null;

	public SGUserListenerInf userListener;

	@Override
	public void setUserListener(Activity activity, SGUserListenerInf userListener) {
		this.userListener = userListener;
		// The wrapper keeps its own reference because its login and logout handlers call onLogin
		// and onLogout on it, so this must be set before login.
		DORDAVEXWrapper.instance().setUserListener(userListener);
	}

	@Override
	public void login(Activity activity, Bundle params) {
		DORDAVEXWrapper.instance().login(activity,params);
	}

	@Override
	public void changeAccount(Activity activity, Bundle params) {
		// do nothing

	}

	@Override
	public void logout(Activity activity, Bundle params) {
		// do nothing

	}

	@Override
	public void hideFloatMenu(Activity activity) {
		// do nothing

	}

	@Override
	public void showFloatMenu(Activity activity) {
		// do nothing

	}

	@Override
	public void reportOptData(Activity activity, SGRoleParam param) {
		// do nothing
	}

	/**
	 * 创建角色
	 */
	@Override
	public void roleCreate(Activity activity, SGRoleParam param) {
		// The SGRoleParam is unused; every value comes from the role map, and a null map skips the
		// report.
		final HashMap<String, String> role_map = SGGameProxy.instance().getRoleMap();
		if(role_map!=null){
			// Event type createRole; the remaining arguments are sent as empty strings.
			Sjyx.setExtData(activity,"","createRole",role_map.get("roleId"),role_map.get("roleName"),role_map.get("roleLevel"),role_map.get("zoneId"),role_map.get("zoneName"),"","","");
		}else {
			return;
		}
	}

	/**
	 * 提升/升级
	 */
	@Override
	public void roleUpgrade(Activity activity, SGRoleParam param) {
		final HashMap<String, String> role_map = SGGameProxy.instance().getRoleMap();
		if(role_map!=null){
			// Same report as roleCreate with event type levelUp, so the level sent is whatever the
			// role map holds at call time.
			Sjyx.setExtData(activity,"","levelUp",role_map.get("roleId"),role_map.get("roleName"),role_map.get("roleLevel"),role_map.get("zoneId"),role_map.get("zoneName"),"","","");
		}else {
			return;
		}
	}
	

	/**
	 * 进入服务器时调用此接口
	 */
	@Override
	public void submitExtendData(Activity activity, Bundle params) {
		final HashMap<String, String> role_map = SGGameProxy.instance().getRoleMap();
		if(role_map!=null){
			// Event type enterServer; the Bundle params are ignored.
			Sjyx.setExtData(activity,"","enterServer",role_map.get("roleId"),role_map.get("roleName"),role_map.get("roleLevel"),role_map.get("zoneId"),role_map.get("zoneName"),"","","");
		}else {
			return;
		}
	}

	@Override
	public void userCenter(Activity activity) {
		// 如果 渠道有个人中心功能，应该在此处实现
	}

	@Override
	public boolean isHasUserCenter() {
		// 如果渠道没有个人中心，应该返回false,开发者可以重写此方法返回false，由基础sdk统一实现
		return false;
	}

	@Override
	public boolean isSupportChangeAccount() {
		// 是否支持渠道切换账号,不支持的直接返回false,开发者可以重写此方法返回false，由基础sdk统一实现
		return false;
	}

	/**
	 * Created on first call and then reused.
	 */
	public static DORDAVEXUserManagerImpl instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new DORDAVEXUserManagerImpl();
		}
		return uniqueInstance;
	}
}
