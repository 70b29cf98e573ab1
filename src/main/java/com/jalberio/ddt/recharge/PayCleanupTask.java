package com.jalberio.ddt.recharge;

final class PayCleanupTask implements Runnable {
	PayCleanupTask(PayTimeoutTimerTask paramRunnable) {
		this.task = paramRunnable;
	}

	private PayTimeoutTimerTask task;

	@Override
	public void run() {
		this.task.activity.timerTask.cancel();
		AlixPayActivity.releaseTimers(this.task.activity);
		this.task.activity.timer.cancel();
		AlixPayActivity.releasePayment(this.task.activity);
		this.task.activity.finish();
	}
}
