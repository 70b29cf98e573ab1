/*
 * Draws the player's diamond, gold and medal balances, read from attrTableA on every frame. In
 * compact mode only the gold row is drawn. Otherwise three rows are stacked 32 px apart, and a
 * sound plays when any balance differs from the copy cached at the last check. The sound is loaded
 * in the constructor and released in onDetach, so each instance holds its own sound id.
 */
package com.jalberio.ddt.mail;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.equipment.EquipmentManager;
import com.privirex.engine.audio.SoundEffectPlayer;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;

public final class ResourceBar extends Container {
    /**
     * Taken once, at construction, from FXDDTActivity.gameManager.
     */
    private EquipmentManager playerData = FXDDTActivity.gameManager;
    /**
     * Index 0 is diamonds, 1 is gold and 2 is medals, the same order used by labels, values and
     * cachedValues.
     */
    private Bitmap[] icons = new Bitmap[3];
    private String[] labels;
    private String[] values;
    /**
     * The balances seen at the last check, compared on each non-compact draw to decide whether to
     * play the sound.
     */
    private int[] cachedValues;
    private Paint paint;
    private boolean compact = true;
    private int goldSoundId;

    public ResourceBar(int x, int y, int width, int height, boolean isvertical) {
        super(x, y, width, height);
        labels = new String[]{
        		ResourceLoader.getStringResource(R.string.zuanshi),
                ResourceLoader.getStringResource(R.string.jinbi),
                ResourceLoader.getStringResource(R.string.xunzhang)};
        values = new String[3];
        cachedValues = new int[3];
        paint = new Paint();
        icons[0] = UiBitmaps.diamondBitmap;
        icons[1] = UiBitmaps.coinBitmap;
        icons[2] = UiBitmaps.medalBitmap;
        cachedValues[0] = playerData.attrTableA.diamondCount;
        cachedValues[1] = playerData.attrTableA.goldCount;
        cachedValues[2] = playerData.attrTableA.medalCount;
        paint.setColor(ScreenLayout.textColor);
        paint.setTextSize(ScreenLayout.labelTextSize);
        paint.setAntiAlias(true);
        // Overwrites the true default; true selects the single gold row.
        compact = isvertical;
        SoundEffectPlayer soundPlayer = SoundEffectPlayer.getInstance();
        // The sound is loaded per instance and released in onDetach.
        goldSoundId = soundPlayer.load("gold_sound.ogg");
    }


	@Override
	public final void onDetach() {
        SoundEffectPlayer.getInstance();
        // The id from the constructor's load is passed to the static unload.
        SoundEffectPlayer.unload(goldSoundId);
        super.onDetach();
    }

    @Override
    public final void drawContent() {
        // Compact mode draws the frame, icon, label and value of the gold row only, with the value
        // at the fixed x of 65.
        if (compact) {
            drawBitmapAt(UiBitmaps.goldFrameBitmap, 0, 2,null);
            if (icons[1] != null) {
                drawBitmapAt(icons[1], 0, 1, null);
                DrawHelper.drawOutlinedText(paint, labels[1], ScreenLayout.labelTextSize, 1, icons[1].getWidth() + 2, 17,
                        ScreenLayout.textOutlineColor, ScreenLayout.textColor);
                // Read on every frame, so the text follows the balance without using the cache.
                values[1] = String.valueOf(playerData.attrTableA.goldCount);
                DrawHelper.drawOutlinedText(paint, values[1], ScreenLayout.labelTextSize, 1, 65, 17,
                        ScreenLayout.textOutlineColor, ScreenLayout.textColor);
            }
        } else {
            for(int i = 0; i < 3; ++i) {
                // Each row is 32 px below the previous one, so the medal row sits 64 px below the
                // diamond row.
                drawBitmapAt(UiBitmaps.goldFrameBitmap, ScreenLayout.resourceFramePos[0], ScreenLayout.resourceFramePos[1] + 32 * i,null);
                if (icons[i] != null) {
                    // play the coin sound whenever any balance has changed
                    if (cachedValues[0] != playerData.attrTableA.diamondCount || cachedValues[1] != playerData.attrTableA.goldCount || cachedValues[2] != playerData.attrTableA.medalCount) {
                        SoundEffectPlayer soundPlayer = SoundEffectPlayer.getInstance();
                        soundPlayer.play(goldSoundId);
                        cachedValues[0] = playerData.attrTableA.diamondCount;
                        cachedValues[1] = playerData.attrTableA.goldCount;
                        cachedValues[2] = playerData.attrTableA.medalCount;
                    }
                    drawBitmapAt(icons[i], ScreenLayout.resourceIconPos[0], ScreenLayout.resourceIconPos[1] + 32 * i,null);
                    // The label x is the icon width plus resourceLabelPos[0], so a wider icon
                    // moves the text right.
                    DrawHelper.drawOutlinedText(paint, labels[i], ScreenLayout.labelTextSize, 1, icons[i].getWidth() + ScreenLayout.resourceLabelPos[0], ScreenLayout.resourceLabelPos[1] + 32 * i,
                            ScreenLayout.textOutlineColor, ScreenLayout.textColor);
                    // All three strings are refreshed on each pass, but only the one for this row
                    // is drawn.
                    values[0] = String.valueOf(playerData.attrTableA.diamondCount);
                    values[1] = String.valueOf(playerData.attrTableA.goldCount);
                    values[2] = String.valueOf(playerData.attrTableA.medalCount);
                    DrawHelper.drawOutlinedText(paint, values[i], ScreenLayout.labelTextSize, 1, icons[i].getWidth() + ScreenLayout.resourceValuePos[0], ScreenLayout.resourceValuePos[1] + 32 * i,
                            ScreenLayout.textOutlineColor, ScreenLayout.textColor);
                }
            }
        }
        // The children are drawn after the bar, so they paint over it.
        super.drawContent();
    }

}
