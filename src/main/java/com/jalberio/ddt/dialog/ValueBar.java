/*
 * Draws a rounded bar: a background fill, a highlight from the left edge to an x position set
 * through setValue, an outline on top, and optional centred outlined text that setText2 measures
 * once.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.widget.Container;

public final class ValueBar extends Container {
    private Bitmap bitmap = null;
    private Paint fillPaint = new Paint();
    private Paint highlightPaint = new Paint();
    private int highlightColor = -420530;
    private int fillColor = -15395802;
    private Paint strokePaint4 = new Paint();
    private int strokeColor = -11576981;
    /**
     * The highlight's right edge in pixels inside the bar, not a fraction: with value 50 the
     * highlight spans x 2 to 50, whatever the bar's width.
     */
    private float value = -1.0f;
    private String text4 = null;
    private int textWidth;
    private int textHeight;
    private int textColor = -1;
    private int textSize = 12;
    private int strokeWidth = 2;
    private Rect textBounds = new Rect();

    public ValueBar(int x, int y, int width, int height) {
        super(x, y, width, height);
        this.fillPaint.setColor(this.fillColor);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.strokePaint4.setColor(this.strokeColor);
        this.strokePaint4.setStyle(Paint.Style.STROKE);
        this.strokePaint4.setStrokeWidth((float) this.strokeWidth);
        this.highlightPaint.setColor(this.highlightColor);
    }

    @Override
    public final void draw() {
        DrawHelper.drawRoundRect(2, 2, this.bounds.width() - 2, this.bounds.height() - 2, 3.0f, 3.0f, this.fillPaint);
        // -1 means no value has been set yet
        if (this.value != -1.0f) {
            DrawHelper.drawRoundRect(2, 2, (int) this.value, this.bounds.height() - 2, 3.0f, 3.0f, this.highlightPaint);
        }
        // The outline is drawn last so it sits over the edges of the fill and the highlight.
        DrawHelper.drawRoundRect(2, 2, this.bounds.width() - 2, this.bounds.height() - 2, 3.0f, 3.0f, this.strokePaint4);
        if (this.text4 != null) {
            // The text baseline is the vertical middle plus half the glyph height, minus 1: a
            // height of 20 and a textHeight of 10 give 14.
            DrawHelper.drawOutlinedText(this.debugPaint, this.text4, this.textSize, 1, (this.bounds.width() - this.textWidth) / 2, ((this.bounds.height() / 2) + (this.textHeight / 2)) - 1, -8383744, -1);
        }
    }

    public final void setValue(float value) {
        this.value = value;
    }

    public final void setText2(String text) {
        this.text4 = text;
        // The height is taken from the first character only, so the text needs at least one
        // character; the width is measured at textSize.
        this.debugPaint.getTextBounds(text, 0, 1, this.textBounds);
        this.textHeight = this.textBounds.height();
        this.textWidth = DrawHelper.measureText(this.textSize, text);
        this.debugPaint.setColor(this.textColor);
    }

    /**
     * Switches the highlight to another colour for later draws and keeps highlightColor in step
     * with it.
     */
    public final void highlight() {
        this.highlightPaint.setColor(-10758912);
        this.highlightColor = -10758912;
    }
}
