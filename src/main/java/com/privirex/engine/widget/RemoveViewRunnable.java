/*
 * Runnable that removes the TextInput's editor view from the game activity's layout, and does
 * nothing when no editor exists.
 */
package com.privirex.engine.widget;

import com.privirex.engine.GameActivity;

final class RemoveViewRunnable implements Runnable
{
  private TextInput owner;

  RemoveViewRunnable(TextInput paramTextInput)
  {
    this.owner = paramTextInput;
  }

  @Override
  public final void run() {
    if (this.owner.editor != null)
      GameActivity.getInstance().getGameLayout().removeView(this.owner.editor);
  }
}
