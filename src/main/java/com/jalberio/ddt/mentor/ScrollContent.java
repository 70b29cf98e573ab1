package com.jalberio.ddt.mentor;

import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.widget.Container;

final class ScrollContent
extends Container {
    {
        borderPaint = new Paint();
        textPaint = new Paint();
    }

    public ScrollContent(ScrollPanel panel, int mode, int x, int y, int width, int height) {
        super(x, y, width, height);
        owner = panel;
        // This configures the owner's borderPaint, which draw uses. It already exists because
        // ScrollPanel's field initializer runs before its constructor calls this.
        panel.borderPaint.setColor(ScreenLayout.borderColor);
        panel.borderPaint.setStyle(Paint.Style.STROKE);
        panel.borderPaint.setStrokeWidth(3F);
        // This sets the owner's public list field, which ScrollPanel.onDetach later closes. The
        // list is inset by scrollInset on every side.
        panel.list = new DiscipleWindow(
                mode,
                ScreenLayout.scrollInset[0],
                ScreenLayout.scrollInset[1],
                bounds.width() - ScreenLayout.scrollInset[2],
                bounds.height() - ScreenLayout.scrollInset[3]
        );
        debugPaint.setColor(ScreenLayout.fillColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenLayout.fontSize);
        textPaint.setColor(ScreenLayout.textColor);
        addChild(panel.list, 1);
    }

    @Override
    public final void drawContent() {
        super.drawContent();
        // The fill and the 3-pixel border are drawn before the children.
        fillRect(4, 4, bounds.width() - 9, bounds.height() - 9, debugPaint);
        fillRect(3, 3, bounds.width() - 7, bounds.height() - 7, owner.borderPaint);
    }

    private ScrollPanel owner;

    private Paint borderPaint;

    private Paint textPaint;
}
