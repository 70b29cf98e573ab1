/*
 * Runs once user info arrives. It takes the nickname from the result, shows the game window and
 * enters the game, then sends version info with the open ID and login type. Last, it schedules a
 * repeating refresh on the activity's timer.
 */
package com.jalberio.ddt.login;

import com.jalberio.ddt.server.ServerSelectScene;
import com.jalberio.ddtgame.FXDDTActivity;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;

import java.util.Timer;

final class AuthSuccessTask implements Runnable {
	final QQAuthListener listener;
	private final Object result;
	AuthSuccessTask(QQAuthListener mAuthListener, Object obj) {
			listener = mAuthListener;
			result = obj;
	}
	
	   @Override
	   public void run() {
	       String strResult = result.toString();
	        // The result is read as key:value lines; the substring after the first colon gives the
	        // value, e.g. "nickname:Bob" gives "Bob", while a line with no colon has indexOf -1
	        // and is kept whole.
	        String results[] = strResult.split("\n");
	        for(int i = 0;i<results.length;i++){
	        	if(i==0){	        		
	        		TAuthQQActivity.nickname = results[i].substring(results[i].indexOf(":")+1);
	        	}
	        	if(i==1){
	        		// the second line is parsed but its value is not used
	        		results[i].substring(results[i].indexOf(":")+1);
	        	}
	        }
	        ResourceLoader.showCurrentWindow();
	        ServerSelectScene.enterGame();
	        FXDDTActivity.paused = false;
			PacketProtocol.sendVersionInfo(TAuthQQActivity.openId,TAuthQQActivity.loginType);
			listener.owner.callback.receiver.activity.timerTask  = new RefreshTask(this);
			// A timer is created only when the activity has none; the refresh then runs at once
			// and every 20 seconds (20*1000 ms).
			if(listener.owner.callback.receiver.activity.timer==null){
				listener.owner.callback.receiver.activity.timer = new Timer();
			}
			listener.owner.callback.receiver.activity.timer.schedule(listener.owner.callback.receiver.activity.timerTask,0,20*1000);
	    }

}
