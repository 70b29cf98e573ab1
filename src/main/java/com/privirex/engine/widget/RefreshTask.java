/*
 * Timed task that calls updateState() on its SelectableItem each time it executes.
 */
package com.privirex.engine.widget;

import com.privirex.engine.timer.TimedTask;

final class RefreshTask extends TimedTask {
  private SelectableItem owner;

  RefreshTask(SelectableItem paramSelectableItem) {
    this.owner = paramSelectableItem;
  }

  @Override
  public final void execute() {
    this.owner.updateState();
  }
}
