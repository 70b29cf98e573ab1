/*
 * Full-screen 800x480 overlay that wraps a ScrollContent at the given rectangle and adds a close
 * button at the content's top-right corner. The ScrollContent constructor creates the
 * DiscipleWindow for the given mode and stores it in the public list field. WelfarePanel opens
 * this overlay with mode 1 or 2 and fills list as server data arrives. A press outside the
 * content, or the close button, removes it from the activity, and onDetach empties list and drops
 * both references.
 */
package com.jalberio.ddt.mentor;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;

public final class ScrollPanel extends FadeOverlay {

    {
        closeButton = null;
        texScale = null;
        list = null;
        borderPaint = new Paint();
    }

    private ImageLabel closeButton;

    private ScrollContent texScale;

    public DiscipleWindow list;

    Paint borderPaint;

    public ScrollPanel(int mode, int x, int y, int width, int height) {
        super(0, 0, 800, 480);
        // The ScrollContent constructor also assigns the public list field. onDetach relies on
        // that field being set.
        texScale = new ScrollContent(this, mode, x, y, width, height);
        // The close button's left edge sits closeRect[0] pixels left of the content's right edge x
        // + width, and its top sits closeRect[1] pixels above y.
        closeButton = new ImageLabel(
                (x + width) - ScreenLayout.closeRect[0],
                y - ScreenLayout.closeRect[1],
                ScreenLayout.closeRect[2],
                ScreenLayout.closeRect[3]
        );
        closeButton.hasText = true;
        closeButton.setNormalBitmap(UiBitmaps.closeBitmap);
        addChild(texScale, 1);
        addChild(closeButton, 1);
        closeButton.clickListener = new ScrollPanelCloseListener(this);
    }

    @Override
    public final boolean onTouch(Touch touch) {
        super.onTouch(touch);
        // 按下位置在内容区之外时关闭面板
        if (touch.action == 0) {
            if (!texScale.bounds.contains((int) touch.x, (int) touch.y)) {
                GameActivity.getInstance().removeChild(this);
            }
        }
        // Returns true for every touch, unlike PlayerSearchWindow.onTouch, which returns false.
        return true;
    }

    @Override
    public final void onDetach() {
        // list is cleared before the references are dropped. A second onDetach would find list
        // already null.
        list.clearItems();
        list = null;
        texScale = null;
        super.onDetach();
    }

}
