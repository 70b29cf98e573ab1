/*
 * Bordered panel behind the mentor screen. It creates the screen's StudentWindow in mode 2 inside
 * its own insets and publishes it through MentorScreen's static field. It colours its own
 * debugPaint with the frame colour and turns the screen's debugPaint into the outline that
 * drawContent draws second.
 */
package com.jalberio.ddt.mentor;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.widget.Container;

final class MentorScreenBackground extends Container {

    private MentorScreen screen;
    private Paint shapePaint;
    private Paint textPaint;

    public MentorScreenBackground(MentorScreen mentorScreen, int x, int y, int width,
                                  int height) {
        super(x, y, width, height);

        shapePaint = new Paint();
        textPaint = new Paint();
        screen = mentorScreen;
        // x and y come from listInsets[0] and listInsets[1], and the width and height shrink by
        // listInsets[2] and listInsets[3]; a 600-wide panel with listInsets[2] of 40 gives a
        // 560-wide list.
        MentorScreen.studentWindow = new StudentWindow(2, ScreenLayout.listInsets[0],
                ScreenLayout.listInsets[1], bounds.width() - ScreenLayout.listInsets[2],
                bounds.height() - ScreenLayout.listInsets[3]);
        addChild(MentorScreen.studentWindow, 1);
        debugPaint.setColor(ScreenLayout.frameColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenLayout.textSize);
        textPaint.setColor(ScreenLayout.textColor);
        // Styles the owning screen's paint as a 3-pixel outline used in drawContent.
        mentorScreen.debugPaint.setColor(ScreenLayout.borderColor);
        mentorScreen.debugPaint.setStyle(Paint.Style.STROKE);
        mentorScreen.debugPaint.setStrokeWidth(3.0f);
    }

    @Override
    public final void drawContent() {
        super.drawContent();
        fillRect(4, 4, bounds.width() - 9, bounds.height() - 9, debugPaint);
        fillRect(3, 3, bounds.width() - 7, bounds.height() - 7, screen.debugPaint);

    }

}
