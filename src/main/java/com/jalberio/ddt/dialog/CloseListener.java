/*
 * Click listener for a DialogPanel's close button: a touch with action code 1 removes the whole
 * dialog from the GameActivity instance, and every touch is reported as handled.
 */
package com.jalberio.ddt.dialog;

import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class CloseListener implements HitTester {
    private DialogPanel panel;

    CloseListener(DialogPanel owner) {
        this.panel = owner;
    }

    @Override
    public final boolean hits(UiNode t, Touch event) {
        if (event.action == 1) {
            GameActivity.getInstance().removeChild(this.panel);
        }
        return true;
    }
}
