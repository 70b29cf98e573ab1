/*
 * Full-screen 800x480 overlay that hosts a PlayerSearchPanel at the given rectangle, with a close
 * button beside the panel's top-right corner. It requests the first page of players with no name
 * as soon as it is built. It owns the paging state that the panel reads and updates. A touch
 * pressed outside the panel, or a click on the close button, removes the window, and onDetach then
 * empties and nulls the static result list.
 */
package com.jalberio.ddt.mentor;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.ImageLabel;

public final class PlayerSearchWindow extends FadeOverlay {
  {
    panel = null;
    borderPaint = new Paint();
    playerName = "";
    pageIndex = 1;
    pageState = 1;
  }

  private ImageLabel closeButton = null;

  private PlayerSearchPanel panel;

  public static StudentWindow searchPanel = null;

  Paint borderPaint;

  String playerName;

  int pageIndex;

  int pageState;


  public PlayerSearchWindow(int x, int y, int width, int height) {
    super(0, 0, 800, 480);
    // The panel's constructor assigns the static searchPanel, which onDetach later dereferences.
    panel = new PlayerSearchPanel(this, x, y, width, height);
    closeButton = new ImageLabel(
            (x + width) - ScreenLayout.closeRect[0],
            y - ScreenLayout.closeRect[1],
            ScreenLayout.closeRect[2],
            ScreenLayout.closeRect[3]
    );
    closeButton.hasText = true;
    closeButton.setNormalBitmap(UiBitmaps.closeBitmap);
    addChild(panel, 1);
    addChild(closeButton, 1);
    closeButton.clickListener = new SearchWindowCloseListener(this);
    PacketProtocol.sendMailSend(pageIndex, 48, null, (byte) 1);
  }

  @Override
  public final boolean onTouch(Touch touch) {
    super.onTouch(touch);
    // 按下位置在面板之外时关闭窗口
    if (touch.action == 0) {
      // touch.x and touch.y are truncated to int for the bounds test.
      if (!panel.bounds.contains((int) touch.x, (int) touch.y)) {
        GameActivity.getInstance().removeChild(this);
      }
    }
    // The method returns false whether or not the window closed.
    return false;
  }

  @Override
  public final void onDetach() {
    searchPanel.clearItems();
    searchPanel = null;
    panel = null;
    super.onDetach();
  }

}
