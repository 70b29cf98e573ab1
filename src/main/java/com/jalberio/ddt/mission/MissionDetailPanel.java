/*
 * Container for the mission detail area: a title image label, a left and a right bitmap widget,
 * and a disabled mission list below the title. The right widget's image is set from outside
 * through setImage. The enabled flag is separate from the container's own state and is only stored
 * and read back by setEnabled2 and getEnabled.
 */
package com.jalberio.ddt.mission;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.widget.BitmapWidget;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;

public final class MissionDetailPanel extends Container {

    public ImageLabel iconButton;
    public MissionList listPanel;
    public BitmapWidget leftButton;
    private boolean enabled = false;
    private BitmapWidget rightButton = null;

    public MissionDetailPanel(int x, int y, int w, int h) {
        super(x, y, w, h);
        iconButton = new ImageLabel(0, 0, ScreenLayout.detailTitleWidth, ScreenLayout.detailTitleHeight);
        iconButton.setImages(UiBitmaps.purpleLongButtonBitmap, UiBitmaps.yellowLongBitmap);
        iconButton.hasText = true;
        leftButton = new BitmapWidget(ScreenLayout.detailLeftIconBox[0], ScreenLayout.detailLeftIconBox[1], ScreenLayout.detailLeftIconBox[2], ScreenLayout.detailTitleHeight);
        rightButton = new BitmapWidget(ScreenLayout.detailRightIconBox[0], ScreenLayout.detailRightIconBox[1], ScreenLayout.detailRightIconBox[2], ScreenLayout.detailTitleHeight);
        // The list starts detailTitleHeight plus detailListBox[1] down and matches the title's
        // width, so it sits directly under the title; e.g. a 40 px title and an offset of 5 put it
        // at y 45.
        listPanel = new MissionList(ScreenLayout.detailListBox[0], 
        		ScreenLayout.detailTitleHeight + ScreenLayout.detailListBox[1], ScreenLayout.detailTitleWidth, ScreenLayout.detailListBox[2]);
        listPanel.setEnabled(false);
        // The left and right widgets are added with 2 and the title and list with 1.
        addChild(leftButton, 2);
        addChild(iconButton, 1);
        addChild(listPanel, 1);
        addChild(rightButton, 2);
    }

    public void setImage(Bitmap img) {
        rightButton.setImage(img);
    }

    @Override
    public void onDetach() {
        // The list's items are cleared before the reference is dropped and the base teardown runs.
        listPanel.clearItems();
        listPanel = null;
        super.onDetach();
    }

    public void setEnabled2(boolean flag) {
        enabled = flag;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
