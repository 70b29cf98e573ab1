package com.jalberio.ddt.mentor;

import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalberio.ddt.model.TextEntry;
import com.privirex.engine.widget.ScrollList;

/**
 * Scrolling list of PlayerActionMenu rows, one per TextEntry passed to openStudentDetail.
 */
public final class StudentWindow extends ScrollList {

    private Paint paint;

    int mode;

    Matrix matrix = new Matrix();

    public StudentWindow(int mode, int x, int y, int viewportWidth, int viewportHeight) {
        super(x, y, viewportWidth, viewportHeight);

        paint = new Paint();
        this.mode = mode;
        // identity with a homogeneous scale of 1.5, shrinking what is drawn through it
        float values[] = new float[9];
        values[0] = 1.0f;
        values[4] = 1.0f;
        values[8] = 1.5f;
        matrix.setValues(values);
    }

    public final void openStudentDetail(TextEntry textEntry) {
        addItem(new PlayerActionMenu(this, textEntry));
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
