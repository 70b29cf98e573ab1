package com.jalberio.ddt.mentor;

import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalberio.ddt.model.PlayerEntry;
import com.privirex.engine.widget.ScrollList;

/**
 * Scrolling list of DiscipleMenu rows; the mode decides the row buttons: 1 gives kick and chat, 2
 * gives accept and refuse.
 */
public final class DiscipleWindow extends ScrollList {

    private Paint paint;
    int mode;
    Matrix matrix;

    public DiscipleWindow(int mode, int x, int y, int viewportWidth,
                          int viewportHeight) {
        super(x, y, viewportWidth, viewportHeight);
        paint = new Paint();
        matrix = new Matrix();
        this.mode = mode;
        // identity with a homogeneous scale of 1.5, shrinking what is drawn through it
        float values[] = new float[9];
        values[0] = 1.0f;
        values[4] = 1.0f;
        values[8] = 1.5f;
        matrix.setValues(values);
    }

    public final void openDiscipleMenu(PlayerEntry disciple) {
        addItem(new DiscipleMenu(this, disciple));
    }

    @Override
    public final void drawContent() {
        // debugPaint is shared, so colour and style are set again before each of the two rounded
        // rects.
        debugPaint.setColor(-15000276);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setStrokeWidth(1.0f);
        com.privirex.engine.log.DrawHelper.drawRoundRect(0, 0, bounds.width(), bounds.height(), 10.0f, 10.0f,
                debugPaint);
        debugPaint.setColor(-14343371);
        debugPaint.setStyle(Paint.Style.FILL);
        com.privirex.engine.log.DrawHelper.drawRoundRect(0, 0, bounds.width(), bounds.height(), 10.0f, 10.0f,
                debugPaint);
    }

}
