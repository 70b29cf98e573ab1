/*
 * Completion callback that makes both of the level select screen's arrow buttons touchable again
 * when finish is called.
 */
package com.jalberio.ddt.hall;

import com.privirex.engine.callback.Finishable;

final class EnableTabsListener implements Finishable {
    private LevelSelectScreen logic;

    EnableTabsListener(LevelSelectScreen levelSelectScreen) {
        logic = levelSelectScreen;
    }

    @Override
    public final void finish() {
        logic.arrowButtons[0].setTouchable(true);
        logic.arrowButtons[1].setTouchable(true);
    }
}
