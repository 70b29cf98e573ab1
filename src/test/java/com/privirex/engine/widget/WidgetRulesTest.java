/*
 * Checks widget rules on a blank Board scene. Before each test, setUp launches the engine's test
 * activity, renders a frame, adds the board and renders again. Each test places widgets on the
 * board and drives them, with touches sent straight to the game view or with text appended to an
 * input's editor. It then checks the rendered screen bitmap or the widgets' own state. touch
 * renders one frame after each event, and drag builds a down, a series of moves and an up from it.
 */
package com.privirex.engine.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalberio.ddtgame.GameHarness;
import com.privirex.engine.Scene;
import com.privirex.engine.callback.Refreshable;
import com.torviRix.Engine2DActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Rules of the engine's widgets that every screen rests on, on a blank scene of the engine's test activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetRulesTest {
    private GameHarness game;
    private Scene board;

    /**
     * Has no setup or per-frame work of its own, so only the widgets a test adds are drawn and
     * touched.
     */
    static final class Board extends Scene {
        @Override
        protected void onEnter() {
        }

        @Override
        protected void update() {
        }
    }

    /** A list row of a fixed height, as the game's rows are. */
    static final class Row implements Layoutable {
        public void setPosition(float x, float y) {
        }

        public float getScale() {
            // The list takes this value as the row height: five rows make 300 and two make 120.
            return 60;
        }

        public Container getParent() {
            return null;
        }

        public void addChild(ScrollList list) {
        }
    }

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from a fresh launch and an empty board.
        game = GameHarness.launch(Engine2DActivity.class);
        game.frame();
        board = new Board();
        game.activity.addScene(board);
        game.frame();
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are given in screen pixels with meta state 0, and the event is recycled
        // after the view has handled it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        game.activity.gameView.onTouchEvent(event);
        event.recycle();
        game.frame();
    }

    private void drag(int x, int fromY, int toY, int step) {
        touch(MotionEvent.ACTION_DOWN, x, fromY);
        // The loop runs down or up according to the sign of step and includes toY. For 280 to 140
        // by -20, it sends seven moves: 260, 240 and so on down to 140.
        for (int y = fromY + step; step < 0 ? y >= toY : y <= toY; y += step) {
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        touch(MotionEvent.ACTION_UP, x, toY);
        // The three frames after the release give the list time to move on before the test reads
        // its offset.
        game.frames(3);
    }

    @Test
    public void higherZDrawsOnTopAndTakesTheTouch() {
        List<UiNode> touched = new ArrayList<>();
        ImageLabel high = new ImageLabel("high", 150, 150, 200, 200, (byte) 0);
        ImageLabel low = new ImageLabel("low", 100, 100, 200, 200, (byte) 0);
        high.setColor(Color.GREEN);
        low.setColor(Color.RED);
        // Both labels share one listener, so the list records which node got each event.
        high.clickListener = low.clickListener = (node, touch) -> touched.add(node);
        board.addChild(high, 5);
        board.addChild(low, 1);
        game.frame();
        // Both labels cover (200,200), and the pixel there is green, so the z 5 label is drawn
        // over the z 1 one.
        assertEquals(Color.GREEN, game.screen.getPixel(200, 200));
        assertEquals(Color.RED, game.screen.getPixel(120, 120));

        game.tap(200, 200);
        // Only the higher label gets the tap in the overlap, and one tap adds it to the list
        // twice.
        assertEquals(List.of(high, high), touched);
        touched.clear();
        game.tap(120, 120);
        assertEquals(List.of(low, low), touched);
    }

    @Test
    public void scrollListAsksForTheNextPageOnlyPastItsEnd() {
        // Counts calls of each list's scroll listener: index 0 for tall and 1 for shortList.
        int[] refreshes = {0, 0};
        ScrollList tall = new ScrollList(100, 100, 200, 200);
        ScrollList shortList = new ScrollList(400, 100, 200, 200);
        tall.setScrollListener(() -> refreshes[0]++);
        shortList.setScrollListener(() -> refreshes[1]++);
        for (int i = 0; i < 5; i++) {
            tall.addItem(new Row());
        }
        shortList.addItem(new Row());
        shortList.addItem(new Row());
        board.addChild(tall, 1);
        board.addChild(shortList, 1);
        game.frame();

        // 300 of rows in 200: a drag and fling past the end stops 10 inside it and asks once for more.
        drag(200, 280, 140, -20);
        assertEquals(1, refreshes[0]);
        // 300 of rows in a view of 200 gives a limit of -100, and the list stops 10 inside it, at
        // -90.
        assertEquals(-90, tall.getScrollOffset());
        // 120 of rows in 200: the same drag springs back to the top and asks for nothing.
        drag(500, 280, 140, -20);
        assertEquals(0, refreshes[1]);
        assertEquals(0, shortList.getScrollOffset());
    }

    @Test
    public void textInputCapsItsValueAndLength() {
        TextInput amount = new TextInput(100, 100, 200, 40, '\0');
        TextInput chat = new TextInput(100, 200, 200, 40, '\0');
        amount.setNumericInput();
        amount.setMaxValue(99);
        chat.enableTruncate();
        chat.setMaxLength(5);
        board.addChild(amount, 1);
        board.addChild(chat, 1);
        game.frames(2);

        // Appending to the editor stands in for typing. After one frame, 150 is capped to 99 and
        // abcdefg is cut to five characters.
        amount.editor.append("150");
        chat.editor.append("abcdefg");
        game.frame();
        assertEquals("99", amount.getText());
        assertEquals("abcde", chat.getText());
    }

    @Test
    public void aCappedNumberFieldTakesANumberPastAnInt() {
        TextInput amount = new TextInput(100, 100, 200, 40, '\0');
        amount.setNumericInput();
        amount.setMaxValue(99);
        board.addChild(amount, 1);
        game.frames(2);

        // 12345678901 is larger than the int maximum of 2147483647, and the test expects the field
        // to keep this text unchanged.
        amount.editor.append("12345678901");
        game.frame();
        assertEquals("12345678901", amount.getText());
    }

    @Test
    public void aTextBlockKeepsALastLineOfOneCharacter() {
        // The block splits at the newline, and the final line of one character becomes its own
        // line.
        TextBlock block = new TextBlock("ab\nc", 100, 100, 200, 100, true);
        assertEquals(List.of("ab", "c"), block.lines);
        assertEquals(2, block.lineCount);
    }

    @Test
    public void aLabelSizedAfterItsTextCentresItAsOneSizedFirst() {
        // early gets its text at construction and its size afterwards, while late gets its size
        // first and its text last.
        TextLabel early = new TextLabel("WWW", 100, 100, 300, 60);
        early.setTextSize(40);
        TextLabel late = new TextLabel(100, 200, 300, 60);
        late.setTextSize(40);
        late.setText("WWW");
        for (TextLabel label : List.of(early, late)) {
            label.setTextColor(Color.WHITE);
            label.setAlign(1);
            board.addChild(label, 1);
        }
        game.frame();
        // Equal leftmost white columns mean both labels place WWW at the same x, whichever order
        // text and size were set in.
        assertEquals(firstWhiteColumn(200), firstWhiteColumn(100));
    }

    /** The leftmost column from x 100 that has a white pixel in the 60 rows from top. */
    private int firstWhiteColumn(int top) {
        // Columns form the outer loop, so the first hit is the leftmost x that has white in any of
        // the 60 rows.
        for (int x = 100; x < 400; x++) {
            for (int y = top; y < top + 60; y++) {
                if (game.screen.getPixel(x, y) == Color.WHITE) {
                    return x;
                }
            }
        }
        return -1;
    }
}
