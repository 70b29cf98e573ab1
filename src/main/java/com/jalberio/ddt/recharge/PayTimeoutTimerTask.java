/*
 * When the timer fires, hands the activity's postToUi a PayCleanupTask built on this task.
 */
package com.jalberio.ddt.recharge;

import java.util.TimerTask;

final class PayTimeoutTimerTask extends TimerTask {
	PayTimeoutTimerTask(AlixPayActivity alixPayActivity) {
		this.activity = alixPayActivity;
	}

	final AlixPayActivity activity;

	@Override
	public void run() {
		PayCleanupTask runnable = new PayCleanupTask(this);
		this.activity.postToUi(runnable);
	}
}
