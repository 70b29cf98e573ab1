package com.jalberio.ddtgame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The first start on a small screen (width + height below 1000) unpacks the compact pack (data01320 + data02320). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ResourceFilesTest.OggSoundPool.class)
public class CompactPackTest {
    @Test
    public void freshStartUnpacksTheCompactPack() throws Exception {
        GameHarness.startServer();
        ResourceFilesTest.checkUnpack(GameHarness.launch(FXDDTActivity.class, 480, 320), ResourceIndex.resourceNamesCompact);
    }
}
