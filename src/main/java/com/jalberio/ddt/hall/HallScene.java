/*
 * Runs the hall screen. On entry it loads the hall images and stacks a HallScreen, a SkillScreen
 * wired back to this scene, and the shared chat overlay. On detach it records the current scene id
 * as the previous one, recycles the images and drops its panels. Both touch entry points go
 * through onTouch, which closes the topmost focusable popup when a tap lands outside it.
 */
package com.jalberio.ddt.hall;

import com.jalberio.ddtgame.HallImages;
import com.jalberio.ddt.chat.ChatCommon;
import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;
import com.privirex.engine.Scene;
import com.privirex.engine.Touch;
import com.privirex.engine.widget.Container;

public final class HallScene extends Scene {
    public static int previousScene = 0;
    public static int currentScene = 0;
    public HallScreen hallPanel = null;
    private SkillScreen roomView = null;

    @Override
    public final boolean dispatchTouch2(Touch touch) {
        return onTouch(touch);
    }

    @Override
    public final boolean onTouch(Touch event) {
        boolean consumed = false;
        // Only the last child of root is checked, taken as the topmost layer. A tap outside a
        // focusable one only removes it and is consumed, so a tap beside a popup closes it without
        // reaching the hall buttons underneath.
        int lastIndex = this.root.children.size();
        if (lastIndex > 0) {
            Container child = (Container) this.root.children.get(lastIndex - 1);
            // 点击最上层弹窗之外时关闭它
            if (child.focusable && !child.contains((int) event.x, (int) event.y)) {
                GameActivity.getInstance().removeChild(child);
                consumed = true;
            } else {
                consumed = this.root.onTouch(event);
            }
        } else {
            // With no children in root, the touch goes to the base Scene handling.
            consumed = super.onTouch(event);
        }
        return consumed;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        previousScene = currentScene;
        HallImages.recycleHallImages();
        this.roomView = null;
        this.hallPanel = null;
        System.gc();
    }

    @Override
    protected final void update() {
    }

    @Override
    protected final void onEnter() {
        // Cleared before the panels are built, so a request left pending from an earlier visit
        // does not carry over.
        HallMenu.pendingRequest = false;
        HallImages.loadHallImages();
        this.hallPanel = new HallScreen();
        addChild(this.hallPanel, 1);
        this.roomView = new SkillScreen();
        this.roomView.resultListener = this;
        this.roomView.controller.setCloseHandler(this);
        addChild(this.roomView, 2);
        addChild(ChatCommon.getInstance(), 2);
    }

    @Override
    public final void drawContent() {
        drawBackground(GameView.canvas);
    }
}
