/*
 * Wraps a platform EditText placed over a TextInput. The constructor copies the owner's settings
 * once and sizes and positions the editor in screen pixels. Each onDraw drives the soft keyboard
 * for an active owner and, in ruled mode, paints dashed writing lines. Edits flow back to the
 * owner because the owner is registered as the text watcher.
 */
package com.privirex.engine.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.privirex.engine.GameActivity;
import com.privirex.engine.GameView;

final class RuledEditText extends EditText {

    private RelativeLayout.LayoutParams layoutParams;
    private Rect lineBounds;
    private Paint linePaint;
    private Paint fillPaint;
    final TextInput owner;

    public RuledEditText(TextInput textinput, Context context) {
        super(context);
        owner = textinput;
        layoutParams = new RelativeLayout.LayoutParams(
                (int) (textinput.bounds.width() * GameView.scaleX),
                (int) (textinput.bounds.height() * GameView.scaleY));
        int i = 0;
        int j = 0;
        // Bounds are relative to the parent, so every ancestor's left and top are summed into an
        // absolute offset. E.g. a parent at (10, 20) inside one at (100, 50) gives (110, 70); the
        // input's own left and top are then added and the sum is multiplied by GameView.scaleX and
        // scaleY.
        for (Container container = textinput.parent; container != null; container = container.parent) {
            i += container.bounds.left;
            j += container.bounds.top;
        }

        layoutParams.setMargins(
                (int) ((i + textinput.bounds.left) * GameView.scaleX),
                (int) ((j + textinput.bounds.top) * GameView.scaleY), 0, 0);
        setLayoutParams(layoutParams);
        addTextChangedListener(textinput);
        setPadding(0, 0, 0, 0);
        // 0x2710 is TextInput's default inputType, so the platform input type is kept unless
        // setInputType changed it.
        if (textinput.inputType != 0x2710)
            setInputType(textinput.inputType);
        if (textinput.transformation != null)
            setTransformationMethod(textinput.transformation);
        if (textinput.restricted) {
            setKeyListener(new NumericKeyListener(this));
        }
        setHint(textinput.hint);
        if (textinput.gravity != -1)
            setGravity(textinput.gravity);
        if (textinput.typeface != null)
            setTypeface(textinput.typeface);
        setFocusable(textinput.focusable2);
        lineBounds = new Rect();
        linePaint = new Paint();
        fillPaint = new Paint();
        linePaint.setColor(Color.parseColor("#6E6D8D"));
        linePaint.setStrokeWidth(1);
        fillPaint.setColor(Color.parseColor("#161628"));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (owner.active) {
            // pendingFocus is static and is set by a press on any TextInput; the first active
            // editor to draw consumes it, takes focus and shows the keyboard.
            if (TextInput.pendingFocus) {
                requestFocus();
                owner.imm = (InputMethodManager) GameActivity.getInstance().getSystemService("input_method");
                owner.imm.showSoftInput(this, 3);
                TextInput.pendingFocus = false;
            }
            // While imm is held, every draw attempts a hide. When the platform reports that the
            // keyboard was hidden, the editor is set to visibility 8, imm is dropped and the drawn
            // TextBlock is re-enabled; otherwise the keyboard is shown again.
            if (owner.imm != null
                    && owner.imm.hideSoftInputFromWindow(getApplicationWindowToken(), 1)) {
                owner.imm = null;
                setVisibility(8);
                owner.nativeView.setEnabled(true);
            }
            if (owner.imm != null) {
                owner.imm.showSoftInput(this, 1);
            }
        }
        if (owner.ruled) {
            setGravity(48);
            int lineHeight = getLineHeight();
            // E.g. a height of 100 with a line height of 24 gives 4 lines at y 24, 48, 72 and 96.
            // Each line is a band from y+1 to y+4 in fillPaint, with a 3-on, 3-off dashed line at
            // y+2.
            int lineCount = getHeight() / getLineHeight();
            Rect rect = lineBounds;
            rect.left = getPaddingLeft();
            rect.right = getWidth() - getPaddingRight();
            Paint dashPaint = linePaint;
            Paint bandPaint = fillPaint;
            dashPaint.setPathEffect(new DashPathEffect(new float[]{3, 3, 3, 3}, 1.0F));
            int y = lineHeight;
            for (int line = 0; line < lineCount; line++) {
                rect.top = y + 1;
                rect.bottom = y + 4;
                canvas.drawRect(rect, bandPaint);
                canvas.drawLine(rect.left, y + 2, rect.right, y + 2, dashPaint);
                y += lineHeight;
            }

        }
    }
}
