/*
 * buildViews creates a main label and a side label in a row of rowHeight plus a ListPanel under
 * them, attaches the labels, leaves the list detached and gives each label a click listener
 * holding this panel. setExpanded then switches bounds between the full constructor height with
 * the list attached and the row height with it removed. buildViews reads the multiline flag, icon,
 * colors, text size and row height, so those setters must run first; addItem and setTouchable need
 * buildViews to have run.
 */
package com.privirex.engine.widget;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.IntCallback;

import java.util.ArrayList;

/**
 * Expandable text panel with main text, side button, and optional list panel.
 */
public final class TextPanel extends Container {
    IntCallback inputListener;
    private ArrayList entries;
    ImageLabel mainText;
    private ImageLabel sideText;
    private Bitmap icon;
    Paint textPaint;
    private int textSize;
    private int textColor;
    int borderColor;
    int fillColor;
    private ListPanel panel;
    boolean expanded;
    Paint strokePaint6;
    private int accentColor;
    private boolean multiline;
    boolean drawing;
    Paint fillPaint;
    int alpha;

    private int rowHeight;


    /**
     * Constructor geometry kept apart from bounds, which setExpanded rewrites: with 10, 20, 200,
     * 300 and rowHeight 50, collapsed bounds span 10,20 to 210,70 and expanded 10,20 to 210,320.
     */
    private int left;
    private int top;
    private int width;
    private int height;

    public TextPanel(int left, int top, int width, int height) {
        this("", left, top, width, height);

    }

    public TextPanel(String text, int left, int top, int width, int height) {
        super(left, top, width, height);

        inputListener = null;

        entries = null;
        mainText = null;
        sideText = null;
        icon = null;
        textPaint = new Paint();
        textSize = 14;
        textColor = -1;
        borderColor = ScreenLayout.borderColor;
        fillColor = -12896172;
        panel = null;
        expanded = false;
        this.strokePaint6 = new Paint();
        accentColor = ScreenLayout.accentColor;
        multiline = false;
        drawing = true;
        fillPaint = new Paint();
        alpha = 60;
        rowHeight = 50;


        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;

        this.text = text;
        textPaint.setTextAlign(Paint.Align.CENTER);
        strokePaint6.setColor(ScreenLayout.strokeColor);
        strokePaint6.setStrokeWidth(2.0F);
    }

    void setExpanded(boolean flag) {
        if (flag) { // panel is shown
            bounds.set(left, top, width + left, top + height);
            expanded = true;
            addChild(panel, 1);
        } else {// panel is hidden
            bounds.set(left, top, width + left, top + rowHeight);
            expanded = false;
            // The first call, from buildViews, removes a list that was never added; any exception
            // from removal is ignored.
            try {
                removeChild(panel);
            } catch (Exception localException) {
            }
        }
    }

    /**
     * Also sets stroke width 4; the side label's border changes only in the single-row layout, the
     * one where buildViews gives it a border.
     */
    public final void setStrokeColor(int color) {
        strokePaint6.setColor(color);
        strokePaint6.setStrokeWidth(4.0F);
        if (mainText != null) {
            mainText.setBorder(true, color, 4);
        }
        if (sideText != null && !multiline) {
            sideText.setBorder(true, color, 4);
        }
    }

    public final void setIcon(Bitmap bmp) {
        icon = bmp;
    }

    public final void setListener(IntCallback listener) {
        inputListener = listener;
    }

    /**
     * Wraps the item in a Caption bound to the list; panel is null before buildViews.
     */
    public final void addItem(Object item) {
        ListPanel p = panel;
        p.addItem(new Caption(p, item));
    }

    /**
     * Applies the border to the list only, not to this container; before buildViews it does
     * nothing.
     */
    @Override
    public final void setBorder(boolean enabled, int color, int stroke) {
        if (panel != null) {
            panel.setBorder(enabled, color, stroke);
        }
    }

    /**
     * Affects only later buildViews and setExpanded calls.
     */
    public final void setRowHeight(int i) {
        rowHeight = i;
    }

    public final void setText5(String text) {
        if (mainText != null)
            mainText.setText(text);
    }

    /**
     * Always consumes the event after super handles it.
     */
    @Override
    public final boolean onTouch(Touch touch) {
        super.onTouch(touch);
        return true;
    }

    public final void setFillColor(int color) {
        this.fillColor = color;
        this.fillPaint.setColor(color);
    }

    /**
     * Applies to both labels only, not to this container or the list.
     */
    @Override
    public final void setTouchable(boolean flag) {
        this.mainText.setTouchable(flag);
        this.sideText.setTouchable(flag);
    }

    @Override
    public final void drawContent() {
        super.drawContent();

    }

    public final void setBorderColor(int color) {
        borderColor = color;
    }

    public final void buildViews() {// Build views
        if (multiline) {
            // Multiline: the main label spans the full width, the side label overlaps its last 50
            // px with no fill or border, and the list spans the full width.
            mainText = new ImageLabel(text, 0, 0, bounds.width(), rowHeight, (byte) 0);
            mainText.setTextSize(textSize);
            mainText.setTextColor(textColor);
            mainText.setColor(fillColor);
            mainText.setBorder(true, accentColor, 2);
            sideText = new ImageLabel("", mainText.bounds.width() - 50, 0, 50, rowHeight,
                    (byte) 0);
            sideText.hasText = true;
            sideText.hasImage = true;
            panel = new ListPanel(this, mainText.bounds.height(), bounds.width(),
                    bounds.height() - rowHeight - 5);
        } else {
            // Single row: the main label leaves 50 px for the side label; width 200, height 300
            // and row 50 give a 150 main label, a side label at 150 of width 50, and a list 150
            // wide and 245 high at y 50.
            mainText = new ImageLabel(text, 0, 0, bounds.width() - 50, rowHeight, (byte) 0);
            mainText.setTextSize(textSize);
            mainText.setTextColor(textColor);
            mainText.setColor(fillColor);
            mainText.setBorder(true, accentColor, 2);
            sideText = new ImageLabel("", mainText.bounds.width(), 0,
                    bounds.width() - mainText.bounds.width(), rowHeight, (byte) 0);
            sideText.setColor(fillColor);
            sideText.hasImage = true;
            sideText.setBorder(true, accentColor, 2);
            panel = new ListPanel(this, mainText.bounds.height(), bounds.width()
                    - sideText.bounds.width(), bounds.height() - rowHeight - 5);
        }

        if (icon != null) {
            sideText.setNormalBitmap(icon);
        }
        // Collapsing comes after the list is sized from the still full bounds and before the
        // labels are attached.
        setExpanded(false);
        addChild(mainText, 1);
        addChild(sideText, 1);

        mainText.clickListener = new ToggleClickListener(this);
        sideText.clickListener = new ToggleTouchListener(this);

    }

    /**
     * Only buildViews passes textColor to the labels, so later calls change the field and paint
     * but not built labels.
     */
    public final void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(color);
    }

    public final void setTextSize(int i) {
        textSize = i;
        textPaint.setTextSize(i);
    }

    /**
     * Forwards to the list's scrollBy; does nothing before buildViews.
     */
    public final void setScrollOffset(int i) {
        if (panel != null) {
            panel.scrollBy(i);
        }
    }

    public final void enableMultiline() {
        multiline = true;
    }

    public final void setAlphaFull() {
        alpha = 255;
    }

    public final void stopScroll() {
        if (panel != null)
            panel.disableTouch();
    }

    public final void hideBackground() {
        drawing = false;
    }
}
