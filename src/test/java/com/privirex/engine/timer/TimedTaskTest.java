package com.privirex.engine.timer;

import static org.junit.Assert.assertEquals;

import com.privirex.engine.GameView;
import com.privirex.engine.RenderTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Timers tick once a frame with the frame's game time. */
@RunWith(RobolectricTestRunner.class)
public class TimedTaskTest {
    static final class Counter extends TimedTask {
        int runs;

        @Override
        public void execute() {
            runs++;
        }
    }

    @Test
    public void runsItsCountAtItsIntervalThenStops() {
        RenderTask.frameDuration = 55;
        Counter three = new Counter();
        Counter forever = new Counter();
        forever.start(0, 0);
        three.start(3, 100);
        for (int frame = 0; frame < 5; frame++) {
            GameView.updater.updateAll();
        }
        // 100 ms takes two frames of 55: after five frames, two runs.
        assertEquals(2, three.runs);
        for (int frame = 0; frame < 10; frame++) {
            GameView.updater.updateAll();
        }
        assertEquals(3, three.runs);
        // 0 repeats means until stopped.
        assertEquals(15, forever.runs);
        forever.stop();
        GameView.updater.updateAll();
        assertEquals(15, forever.runs);
    }
}
