package com.jalberio.ddt.dialog;

import com.privirex.engine.Scene;
import com.privirex.engine.Touch;

public final class PanelManager extends Scene {
    private static PanelManager instance = null;
    public EquipPanel scene = null;

    /**
     * Created on the first call and reused afterwards.
     */
    public static PanelManager getInstance() {
        if (instance == null) {
            instance = new PanelManager();
        }
        return instance;
    }

    @Override
    protected final void onEnter() {
        // A fresh EquipPanel on every enter; onDetach drops the previous one.
        this.scene = new EquipPanel();
        addChild(this.scene, 1);
    }

    // A touch outside the open action dialog is handed to the scene with that dialog
    @Override
    public final boolean onTouch(Touch event) {
        // Children get the touch first, before the outside-dialog check runs.
        super.onTouch(event);
        // scene must be set, which onEnter does; the null check on actionDialog must stay ahead of
        // isActive.
        if (event.action == 0 && this.scene.actionDialog != null && this.scene.actionDialog.isActive() && !this.scene.actionDialog.bounds.contains((int) event.x, (int) event.y)) {
            removeChild(this.scene.actionDialog);
        }
        return false;
    }

    @Override
    protected final void update() {
    }

    @Override
    public final void onDetach() {
        this.scene = null;
        System.gc();
        super.onDetach();
    }
}
