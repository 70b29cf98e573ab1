package com.torviRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jalberio.ddtgame.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The engine's test activity: its list of ten rows, the password input and the button that zooms and appends rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Engine2DActivityTest {
    private GameHarness game;

    private void touch(int action, int x, int y) {
        game.touch(action, x, y);
        game.frame();
    }

    /** The keyboard's keys go to the native editor over the tapped input (its focus is taken in a view draw, which the host here never runs). */
    private void press(EditText editor, int... keyCodes) {
        for (int keyCode : keyCodes) {
            editor.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            editor.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
        game.frames(2);
    }

    @Test
    public void listPasswordInputAndZoomButton() throws Exception {
        game = GameHarness.launch(Engine2DActivity.class);
        game.frames(2);
        UiTestLayer layer = (UiTestLayer) game.scene();
        // Ten rows of 100 run along the red list; the first six show, cyan, from its left edge.
        assertEquals(1000, layer.list.getContentWidth());
        assertEquals(Color.CYAN, game.screen.getPixel(200, 100));
        assertEquals(Color.CYAN, game.screen.getPixel(690, 100));
        assertEquals(Color.RED, game.screen.getPixel(400, 300));

        // The password input: a tap shows its masked editor; letters and digits are taken, space and punctuation not.
        game.tap(60, 250);
        EditText editor = (EditText) game.activity.getGameLayout().getChildAt(0);
        assertEquals(0, editor.getVisibility());
        assertTrue(editor.getTransformationMethod() instanceof PasswordTransformationMethod);
        press(editor, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_COMMA, KeyEvent.KEYCODE_7);
        assertEquals("127", layer.editBox.getText());

        // The button doubles about its centre while pressed, and its release appends a row.
        touch(MotionEvent.ACTION_DOWN, 45, 425);
        game.frame();
        assertEquals(Color.BLUE, game.screen.getPixel(85, 465));
        touch(MotionEvent.ACTION_UP, 45, 425);
        game.frame();
        assertEquals(Color.BLACK, game.screen.getPixel(85, 465));
        assertEquals(1100, layer.list.getContentWidth());
    }
}
