/*
 * A touch handler that, for action 1 touches only, calls setExpanded with the opposite of the
 * panel's expanded flag, and returns true for every touch.
 */
package com.privirex.engine.widget;

import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;

final class ToggleTouchListener
  implements HitTester
{
  private TextPanel outer;

  ToggleTouchListener(TextPanel paramTextPanel)
  {
    this.outer = paramTextPanel;
  }

  @Override
  public final boolean hits(UiNode paramUiNode, Touch paramTouch)
  {
    boolean ret = true;
    if (paramTouch.action == 1) {
      if (this.outer.expanded)
        this.outer.setExpanded(false);
      else
        this.outer.setExpanded(true);
    }
    return ret;
  }
}
