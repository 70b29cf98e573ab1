/*
 * Runnable that asks the TextInput's editor view for focus, and does nothing while no editor
 * exists.
 */
package com.privirex.engine.widget;

final class FocusRunnable implements Runnable
{
  private TextInput owner;

  FocusRunnable(TextInput paramTextInput)
  {
    this.owner = paramTextInput;
  }

  @Override
  public final void run() {
    if (this.owner.editor != null)
        this.owner.editor.requestFocus();
  }
}
