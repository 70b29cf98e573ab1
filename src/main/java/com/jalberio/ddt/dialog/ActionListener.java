/*
 * Hit tester for an ItemDetailPanel: a touch with action code 1 detaches that panel from its
 * parent2 container if it has one, and every touch is reported as handled.
 */
package com.jalberio.ddt.dialog;

import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class ActionListener implements HitTester {
    private ItemDetailPanel panel;

    ActionListener(ItemDetailPanel owner) {
        this.panel = owner;
    }

    @Override
    public final boolean hits(UiNode t, Touch event) {
        if (event.action == 1 && this.panel.parent2 != null) {
            this.panel.parent2.removeChild(this.panel);
        }
        return true;
    }
}
