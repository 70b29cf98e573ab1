package com.jalberio.ddt.hall;

import com.privirex.engine.callback.SimpleCallback;

final class RefreshDoneListener implements SimpleCallback {
    private LevelSelectScreen logic;

    RefreshDoneListener(LevelSelectScreen levelSelectScreen) {
        logic = levelSelectScreen;
    }

    @Override
    public final void onEvent() {
        // Arrow 1 is always disabled. Arrow 0 is enabled only when the content is wider than the
        // panel; otherwise its state is left unchanged.
        logic.arrowButtons[1].setTouchable(false);
        // re-enable the other arrow only if the content is wider than the visible area
        if (logic.listPanel.getContentWidth() - logic.listPanel.bounds.width() > 0) {
            logic.arrowButtons[0].setTouchable(true);
        }
    }
}
