/*
 * Pixel positions and sizes used by SocialPanel's dialog. Each is a design value scaled by
 * GameView.scaleXBase horizontally or scaleYBase vertically and truncated to int. They are
 * computed once, when the class is first used, so the scale factors must already be set by then,
 * and later changes are not picked up.
 */
package com.jalberio.ddt.hall;

import com.privirex.engine.GameView;

public final class LayoutConfig {
    public static final int dialogX = (int) (218.0f * GameView.scaleXBase);
    public static final int dialogTitleHeight = (int) (47.0f * GameView.scaleYBase);
    /**
     * With scaleXBase 1.5, 363 × 1.5 = 544.5, which truncates to 544.
     */
    public static final int dialogWidth = (int) (363.0f * GameView.scaleXBase);
    public static final int dialogHeight = (int) (395.0f * GameView.scaleYBase);
    public static final int panelX = (int) (10.0f * GameView.scaleXBase);
    public static final int panelY = (int) (65.0f * GameView.scaleYBase);
    public static final int panelWidth = (int) (348.0f * GameView.scaleXBase);
    public static final int panelHeight = (int) (252.0f * GameView.scaleYBase);
    public static final int tabX = (int) (245.0f * GameView.scaleXBase);
    public static final int tabY = (int) (15.0f * GameView.scaleYBase);
    /**
     * SocialPanel places tab i at tabStartX + (tabWidth + tabGap) × i.
     */
    public static final int tabStartX = (int) (23.0f * GameView.scaleXBase);
    public static final int tabStartY = (int) (32.0f * GameView.scaleYBase);
    public static final int tabWidth = (int) (99.0f * GameView.scaleXBase);
    public static final int tabHeight = (int) (34.0f * GameView.scaleYBase);
    public static final int tabGap = (int) (13.0f * GameView.scaleXBase);
    public static final int refreshX = (int) (131.0f * GameView.scaleXBase);
    public static final int refreshY = (int) (343.0f * GameView.scaleYBase);
    public static final int refreshWidth = (int) (556.0f * GameView.scaleXBase);
    public static final int refreshHeight = (int) (37.0f * GameView.scaleYBase);
}
