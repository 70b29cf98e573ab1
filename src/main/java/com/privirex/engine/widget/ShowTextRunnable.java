/*
 * Runnable that creates the TextInput's RuledEditText if none exists, then copies owner fields
 * onto it (textColor as background, lines as text colour, text5 and fontSize) and adds it to the
 * game layout.
 */
package com.privirex.engine.widget;

import com.privirex.engine.GameActivity;

final class ShowTextRunnable implements Runnable
{
  private TextInput owner;

  ShowTextRunnable(TextInput paramTextInput)
  {
    this.owner = paramTextInput;
  }

  @Override
  public final void run() {
    if (this.owner.editor == null) {
        this.owner.editor = new RuledEditText(this.owner, GameActivity.getInstance());
    }
    if (this.owner.active)
        this.owner.editor.setVisibility(8);
    this.owner.editor.setBackgroundColor(this.owner.textColor);
    this.owner.editor.setTextColor(this.owner.lines);
    this.owner.editor.setText(this.owner.text5);
    this.owner.editor.setTextSize(this.owner.fontSize);
    // The native view gets the size the editor reports after setTextSize, truncated to int.
    this.owner.nativeView.setTextSize((int)this.owner.editor.getTextSize());
    GameActivity.getInstance().getGameLayout().addView(this.owner.editor);
  }
}
