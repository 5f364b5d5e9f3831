/*
 * Hands game exit to the Sjyx SDK's own exit page and, once the SDK confirms, tells the game and
 * ends the process; a failed exit is ignored.
 */
package com.bririrex.game;

import android.app.Activity;

import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGExiterInf;
import com.dordavex7.common.ExitListener;
import com.dordavex7.common.Sjyx;

public class DORDAVEXExiter implements SGExiterInf {

	@Override
	public void exit(Activity activity, final SGExitCallbackInf callBack) {
		// With a null callback the SDK exit is never started.
		if(callBack!=null){
			Sjyx.exit(activity, new ExitListener() {			
			@Override
			public void fail(String msg) {
			
			}
			
			@Override
			public void ExitSuccess(String msg) {
				 callBack.onExit();
				 System.exit(0);
			}
		});
		}
	}
  
  /**
   * 重写此方法，如果渠道存在基于sdk的退出页面，需返回true，否则默认返回false 即表示走游戏退出页面
   */
  @Override
  public boolean has3rdExitView(Activity activity) {
    return true;
  }
}
