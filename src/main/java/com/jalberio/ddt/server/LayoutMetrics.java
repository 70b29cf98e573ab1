/*
 * Holds layout sizes in pixels, each a design value scaled by GameView.scaleX or scaleY and
 * truncated to int. They are computed once when the class is first used, so the scale factors must
 * already be set by then; at scale 1.0, smallGap is 27 and labelWidth is 80 - 27 = 53.
 */
package com.jalberio.ddt.server;

import com.privirex.engine.GameView;

public final class LayoutMetrics {
    public static final int smallGap = (int) (GameView.scaleX * 27.0f);
    public static final int headerHeight = (int) (GameView.scaleY * 81.0f);
    public static final int listWidth = (int) (GameView.scaleX * 746.0f);
    public static final int listHeight = (int) (GameView.scaleY * 368.0f);
    public static final int labelWidth = ((int) (GameView.scaleX * 80.0f)) - smallGap;
    public static final int buttonY = (int) (GameView.scaleY * 124.0f);
    public static final int buttonX = (int) (GameView.scaleX * 682.0f);
    public static final int buttonWidth = (int) (GameView.scaleY * 290.0f);
    public static final int rowWidth = (int) (GameView.scaleX * 185.0f);
    public static final int rowItemHeight = (int) (GameView.scaleY * 54.0f);
    public static final int rowGap = (int) (GameView.scaleX * 62.0f);
    public static final int textOffset = (int) (GameView.scaleY * 35.0f);
}
