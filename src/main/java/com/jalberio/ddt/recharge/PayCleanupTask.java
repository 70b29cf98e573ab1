/*
 * Cancels and clears the activity's timer task and timer, then finishes the activity;
 * PayTimeoutTimerTask hands it to postToUi.
 */
package com.jalberio.ddt.recharge;

final class PayCleanupTask implements Runnable {
	PayCleanupTask(PayTimeoutTimerTask paramRunnable) {
		this.task = paramRunnable;
	}

	private PayTimeoutTimerTask task;

	@Override
	public void run() {
		this.task.activity.timerTask.cancel();
		this.task.activity.timerTask = null;
		this.task.activity.timer.cancel();
		this.task.activity.timer = null;
		this.task.activity.finish();
	}
}
