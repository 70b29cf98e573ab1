/*
 * Close-button handler for a MentorScreen: on touch action 1 it removes the screen from the
 * activity, and it returns true for every action.
 */
package com.jalberio.ddt.mentor;

import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class ScreenCloseListener implements HitTester {

    private MentorScreen screen;

    ScreenCloseListener(MentorScreen mentorScreen) {

        screen = mentorScreen;

    }

    @Override
    public final boolean hits(UiNode uiNode, Touch touch) {
        if (touch.action == 1) {

            GameActivity.getInstance().removeChild(screen);
        }
        return true;
    }

}
