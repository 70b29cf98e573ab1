/*
 * A hit tester that flips the TextPanel's expanded state on each touch with action 1, and reports
 * every touch as a hit by returning true.
 */
package com.privirex.engine.widget;

import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;

final class ToggleClickListener implements HitTester {
  private TextPanel outer;

  ToggleClickListener(TextPanel paramTextPanel) {
    this.outer = paramTextPanel;
  }

  @Override
  public final boolean hits(UiNode paramUiNode, Touch paramTouch) {
    boolean ret = true;
    if (paramTouch.action == 1) {
      if (this.outer.expanded) {
        this.outer.setExpanded(false);
      } else {
        this.outer.setExpanded(true);
      }
    }
    return ret;
  }
}
