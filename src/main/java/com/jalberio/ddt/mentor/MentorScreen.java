/*
 * Mentor screen built as a full-screen fading overlay. It holds a MentorScreenBackground panel at
 * the given bounds and a close button at the panel's top-right corner. The panel's constructor
 * fills the static studentWindow, which onDetach later clears and releases. The screen leaves the
 * activity through the close button's ScreenCloseListener or through a press outside the panel.
 */
package com.jalberio.ddt.mentor;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;

public final class MentorScreen extends FadeOverlay {

    /**
     * Shared by all instances and set by MentorScreenBackground's constructor, so building a new
     * screen replaces it.
     */
    public static StudentWindow studentWindow = null;
    Paint paint;
    private ImageLabel closeButton;
    private MentorScreenBackground background;

    public MentorScreen(int x, int y, int viewportWidth,
                        int viewportHeight) {
        // The overlay always spans 800 x 480; the x, y and size arguments go only to the
        // background and the close button.
        super(0, 0, 800, 480);
        closeButton = null;
        background = null;
        paint = new Paint();
        background = new MentorScreenBackground(this, x, y, viewportWidth,
                viewportHeight);

        // Offsets are taken from the panel's right edge and top: x is x + viewportWidth -
        // closeButtonBounds[0], and y is y - closeButtonBounds[1].
        closeButton = new ImageLabel(x + viewportWidth - ScreenLayout.closeButtonBounds[0], y
                - ScreenLayout.closeButtonBounds[1], ScreenLayout.closeButtonBounds[2],
                ScreenLayout.closeButtonBounds[3]);

        closeButton.hasText = true;
        closeButton.setNormalBitmap(UiBitmaps.closeBitmap);

        addChild(background, 1);

        addChild(closeButton, 1);

        closeButton.clickListener = new ScreenCloseListener(this);
    }

    @Override
    public final boolean onTouch(Touch touch) {
        super.onTouch(touch);
        // a press outside the panel closes the screen
        if ((touch.action == 0) && (!background.bounds.contains((int) touch.x, (int) touch.y))) {
            GameActivity.getInstance().removeChild(this);
        }
        return true;
    }

    @Override
    public final void onDetach() {
        // Requires studentWindow to be set; it is emptied and released before the base detach
        // runs.
        studentWindow.clearItems();
        studentWindow = null;
        background = null;
        super.onDetach();
    }

}
