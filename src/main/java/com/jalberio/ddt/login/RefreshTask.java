/*
 * Timer task that, on each tick, posts a FinishTask to the activity's handler, so the work leaves
 * the timer thread.
 */
package com.jalberio.ddt.login;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	final AuthSuccessTask successTask;
	RefreshTask(AuthSuccessTask mAuthSuccessTask) {
		successTask = mAuthSuccessTask;
	}
	
	@Override
	public void run() {
		successTask.listener.owner.callback.receiver.activity.post(new FinishTask(this));
	}

}
