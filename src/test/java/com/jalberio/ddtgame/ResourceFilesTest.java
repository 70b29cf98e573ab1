package com.jalberio.ddtgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;

import com.jalberio.ddt.login.SplashScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The first start at 800x480 unpacks the full pack (data01 + data02). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ResourceFilesTest.OggSoundPool.class)
public class ResourceFilesTest {
    /** The host's sound pool: a sound loaded from an unpacked file gets an id when it is an Ogg stream. */
    @Implements(SoundPool.class)
    public static class OggSoundPool extends ShadowSoundPool {
        private int loaded;

        @Implementation
        protected int load(FileDescriptor fd, long offset, long length, int priority) throws IOException {
            byte[] head = new byte[4];
            return length > 4 && new FileInputStream(fd).read(head) == 4 && new String(head, "US-ASCII").equals("OggS")
                    ? ++loaded : 0;
        }
    }

    @Test
    public void freshStartUnpacksTheFullPack() throws Exception {
        GameHarness.startServer();
        checkUnpack(GameHarness.launch(FXDDTActivity.class), ResourceIndex.resourceNamesFull);
    }

    /** The unpack job at any screen size: the marker, the pictures, the click sound and the logo. */
    static void checkUnpack(GameHarness game, String[] names) throws Exception {
        game.frame();
        assertTrue(game.scene() instanceof SplashScene);
        // The splash draws gamelogo (the placeholder's colour) in the middle of the screen.
        game.frame();
        int pixel = game.screen.getPixel(400, 175);
        assertEquals(0xe0, Color.red(pixel), 8);
        assertEquals(0xa0, Color.green(pixel), 8);
        // The first start reads the pictures straight from the pack while the worker unpacks it.
        assertAllLoaded();
        // The worker loads click.ogg once it has written the marker.
        assertTrue("unpacked", game.until(() -> FXDDTActivity.resourcesExtracted && UiBitmaps.clickSoundId > 0, 30000));
        assertTrue("check marker", ResourceFiles.checkExistsFlag(false, false));
        for (String name : names) {
            assertNotNull(name, ResourceFiles.openInternalFile(name));
        }
        // Later starts read them from the unpacked files.
        UiBitmaps.loadImages();
        assertAllLoaded();
    }

    private static void assertAllLoaded() throws IllegalAccessException {
        for (Field field : UiBitmaps.class.getDeclaredFields()) {
            // buttonBackground is not one of the pictures that loadImages loads
            if (!Modifier.isStatic(field.getModifiers()) || field.getName().equals("buttonBackground")) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(null);
            if (field.getType() == Bitmap.class) {
                assertNotNull(field.getName(), value);
            } else if (field.getType() == Bitmap[].class) {
                for (Bitmap frame : (Bitmap[]) value) {
                    assertNotNull(field.getName(), frame);
                }
            }
        }
    }
}
