package com.jalberio.ddt.battle;

import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.UiNode;

final class RetryListener implements HitTester {
    private BattleScene owner;

    RetryListener(BattleScene scene) {
        this.owner = scene;
    }

    /**
     * Reacts only to the popup button with action 0. Round state is cleared before retry() runs,
     * then a new result scene is built from resultCode. Always returns true.
     */
    @Override
    public final boolean hits(UiNode control, Touch evt) {
        if (control == ResourceLoader.popup.okButton && evt.action == 0) {
            this.owner.roundEnded = false;
            this.owner.frameCounter = 0;

            if (ResourceLoader.popup.isActive()) {
                GameActivity.getInstance().removeChild(ResourceLoader.popup);
            }
            SceneNavigator.battleScene.retry();
            this.owner.round = new com.jalberio.ddt.hall.BattleScene(this.owner.resultCode);
            SceneNavigator.battleScene.addChild(SceneNavigator.battleScene.round, 1);
        }

        return true;
    }
}
