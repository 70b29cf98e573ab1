package com.privirex.engine.timer;

import com.privirex.engine.GameView;
import com.privirex.engine.RenderTask;

/** 定时器任务*/
public abstract class TimedTask {

	private boolean cancelled = false;

	private int interval = 0;
	private int elapsed = 0;
	private int repeatCount = 0;

	/** repeatCount 0表示无限次 */
	public final void start(int repeatCount, int interval) {
		// reset states
		this.repeatCount = repeatCount;
		this.interval = interval;
		this.cancelled = false;
		this.elapsed = 0;

		// start updating
		GameView.updater.register(this);
	}

	public final void tick() {
		// update elapsed time
		elapsed += RenderTask.frameDuration;

		// if timer task stopped
		if (cancelled)
			return;

		if (repeatCount == 0) // if repeat forever
		{
			if (elapsed >= interval) {
				// execute timed task
				elapsed = 0;
				execute();
			}
		} else {
			if (elapsed >= interval) {
				elapsed = 0;

				// if finished
				if (--repeatCount == 0)
					stop();

				// execute timed task
				execute();
			}
		}
	}

	// stop the timer
	public final void stop() {
		cancelled = true;
		// stop updating
		GameView.updater.unregister(this);
	}

	public abstract void execute();

}
