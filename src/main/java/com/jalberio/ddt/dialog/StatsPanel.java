/*
 * Shows a unit's twelve stat values, fight power, level and a progress bar on a rounded panel. The
 * constructor loads four colored backgrounds, reads values from the given unit, builds a
 * three-column grid of value cells, and then adds the fight-power label and the bar. drawContent
 * draws the matching labels on a parallel grid, plus the level text. refresh rereads everything
 * from the game manager's table A and updates the doll panel's level icons. onDetach recycles the
 * bitmaps and drops the cells, after which refresh cannot run.
 */
package com.jalberio.ddt.dialog;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.model.UnitInfo;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.SelectableItem;

public final class StatsPanel extends Container {
    /**
     * Label i pairs with cell i and values[i]; the two labels at indexes 3 and 7 have no stat
     * behind them.
     */
    private String[] labels = new String[]{"攻击：", "专注：", "韧性：", "？？：", "敏捷：", "暴击：", "胜率：", "？？:", "力量：", "防御：", "生命：", "体力："};
    private SelectableItem[] cells = new SelectableItem[12];
    private ValueBar bar = null;
    private String levelText = "LV.";
    private Paint textPaint;
    private SelectableItem fightLabel;
    private int[] values;
    private UnitInfo unit;
    private int cellX;
    private int cellY;
    private String progressText;
    private float progress = 0.0f;
    private Bitmap blueBitmap = null;
    private Bitmap greenBitmap = null;
    private Bitmap redBitmap = null;
    private Bitmap yellowBitmap = null;

    public StatsPanel(UnitInfo data, int x, int y, int w, int h) {
        super(x, y, w, h);
        this.unit = data;
        this.blueBitmap = ResourceLoader.loadBitmap("paperDoll/ui/data_blue.png");
        this.greenBitmap = ResourceLoader.loadBitmap("paperDoll/ui/data_green.png");
        this.redBitmap = ResourceLoader.loadBitmap("paperDoll/ui/data_red.png");
        this.yellowBitmap = ResourceLoader.loadBitmap("paperDoll/ui/data_yellow.png");
        // Entries 3 and 7 are never assigned and keep the Java default of 0.
        int[] is = new int[12];
        is[0] = this.unit.attack;
        is[1] = this.unit.focus;
        is[2] = this.unit.toughness;
        is[4] = this.unit.agility;
        is[5] = this.unit.critical;
        is[6] = this.unit.winRate;
        is[8] = this.unit.strength;
        is[9] = this.unit.defense;
        is[10] = this.unit.life;
        is[11] = this.unit.stamina;
        this.values = is;
        String prefix = this.levelText;
        // levelText starts as the prefix, so this yields the prefix followed by the level; refresh
        // rebuilds it from the literal instead.
        this.levelText = new StringBuilder(String.valueOf(prefix)).append(String.valueOf(this.unit.level)).toString();
        for (int i5 = 0; i5 < this.cells.length; i5++) {
            // Column is i5 / 4 and row is i5 % 4, giving three columns of four; for i5 = 9 the
            // cell sits at statCellX + 2 * statColumnStep and statCellY + statRowStep.
            this.cellX = ScreenLayout.statCellX + ((i5 / 4) * ScreenLayout.statColumnStep);
            this.cellY = ScreenLayout.statCellY + ((i5 % 4) * ScreenLayout.statRowStep);
            // Cells 0 to 7 use the equipment size, left-aligned with a frame; cells 8 to 11 use
            // the attribute size, centered without a frame, and get the colored backgrounds below.
            if (i5 < 8) {
                this.cells[i5] = new SelectableItem(this.cellX, this.cellY, ScreenLayout.equipCellSize[0], ScreenLayout.equipCellSize[1]);
                this.cells[i5].alignLeft();
                this.cells[i5].setTextColor2(ScreenLayout.textColor);
                // This placeholder is overwritten by the value loop once the grid is built.
                this.cells[i5].setText4("装备");
                this.cells[i5].setInset(2);
            } else {
                this.cells[i5] = new SelectableItem(this.cellX, this.cellY, ScreenLayout.attributeCellSize[0], ScreenLayout.attributeCellSize[1]);
                this.cells[i5].centerText();
                this.cells[i5].setTextColor2(ScreenLayout.textColor);
                this.cells[i5].hideFrame();
                this.cells[i5].setInset(2);
            }
            addChild(this.cells[i5], 1);
        }
        this.cells[8].setNormalBitmap(this.yellowBitmap);
        this.cells[9].setNormalBitmap(this.blueBitmap);
        this.cells[10].setNormalBitmap(this.redBitmap);
        this.cells[11].setNormalBitmap(this.greenBitmap);
        for (int i5 = 0; i5 < 12; i5++) {
            this.cells[i5].setText4(String.valueOf(this.values[i5]));
        }
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(ScreenLayout.textColor);
        this.textPaint.setTextSize(ScreenLayout.textSize);
        this.fightLabel = new SelectableItem(ScreenLayout.fightPowerBounds[0], ScreenLayout.fightPowerBounds[1], ScreenLayout.fightPowerBounds[2], ScreenLayout.fightPowerBounds[3]);
        this.fightLabel.setText4(String.valueOf(this.unit.fightPower));
        this.fightLabel.setTextColor2(ScreenLayout.textColor);
        this.fightLabel.setInset(2);
        // The bar must exist before setProgress runs, because setProgress writes into it.
        this.bar = new ValueBar(ScreenLayout.progressBarBounds[0], ScreenLayout.progressBarBounds[1], ScreenLayout.progressBarBounds[2], ScreenLayout.progressBarBounds[3]);
        setProgress(this.unit.progress, this.unit.progressMax);
        addChild(this.fightLabel, 1);
        addChild(this.bar, 1);
    }

    public final void setProgress(int current, int max) {
        // Example: current 30 and max 120 on a 200-pixel bar give the text "30/120" and a value of
        // 30 / 120 * 200 = 50; with max 0, the float division yields Infinity or NaN rather than
        // throwing.
        this.progressText = new StringBuilder(String.valueOf(String.valueOf(current))).append("/").append(String.valueOf(max)).toString();
        this.bar.setText2(this.progressText);
        this.progress = ((((float) current) * 1.0f) / ((float) max)) * ((float) this.bar.bounds.width());
        this.bar.setValue(this.progress);
    }

    @Override
    public final void onDetach() {
        // Releases the four backgrounds; cells and values are nulled, so refresh after this would
        // fail.
        ByteUtils.recycleBitmap(this.blueBitmap);
        ByteUtils.recycleBitmap(this.greenBitmap);
        ByteUtils.recycleBitmap(this.redBitmap);
        ByteUtils.recycleBitmap(this.yellowBitmap);
        this.cells = null;
        this.fightLabel = null;
        this.values = null;
        super.onDetach();
    }

    @Override
    public final void drawContent() {
        this.debugPaint.setColor(-15000276);
        this.debugPaint.setStyle(Paint.Style.STROKE);
        this.debugPaint.setStrokeWidth(5.0f);
        // The 5-pixel outline is stroked first and the same rectangle is then filled, so the fill
        // covers the inner half of the stroke.
        DrawHelper.drawRoundRect(3, 3, this.bounds.width() - 3, this.bounds.height() - 3, 3.0f, 3.0f, this.debugPaint);
        this.debugPaint.setColor(-14343371);
        this.debugPaint.setStyle(Paint.Style.FILL);
        DrawHelper.drawRoundRect(3, 3, this.bounds.width() - 3, this.bounds.height() - 3, 3.0f, 3.0f, this.debugPaint);
        for (int i = 0; i < 12; i++) {
            // Labels use the same column i / 4 and row i % 4 as the cells, with their own origin
            // and steps, so each label lines up with its value.
            this.cellX = ScreenLayout.statLabelX + ((i / 4) * ScreenLayout.statLabelColumnStep);
            this.cellY = ScreenLayout.statLabelY + ((i % 4) * ScreenLayout.statLabelRowStep);
            drawText(this.labels[i], this.cellX, this.cellY, this.textPaint);
        }
        DrawHelper.drawOutlinedText(this.debugPaint, this.levelText, ScreenLayout.levelTextStyle[0], ScreenLayout.levelTextStyle[1], ScreenLayout.levelTextStyle[2], ScreenLayout.levelTextStyle[3], -4561663, -69888);
        DrawHelper.drawOutlinedText(this.debugPaint, "战斗力：", ScreenLayout.fightPowerLabelStyle[0], ScreenLayout.fightPowerLabelStyle[1], ScreenLayout.fightPowerLabelStyle[2], ScreenLayout.fightPowerLabelStyle[3], -4561663, -69888);
        super.drawContent();
    }

    public final void refresh() {
        int i = 0;
        this.unit = FXDDTActivity.gameManager.attrTableA;
        // Requires PanelManager's scene to be set, because its doll panel is used directly.
        PanelManager.getInstance().scene.dollPanel.setLevelIcons(this.unit.level);
        this.levelText = "LV." + String.valueOf(this.unit.level);
        this.values[0] = this.unit.attack;
        this.values[1] = this.unit.focus;
        this.values[2] = this.unit.toughness;
        // Keeps the two unlabeled stats at 0, as the constructor leaves them.
        this.values[3] = 0;
        this.values[4] = this.unit.agility;
        this.values[5] = this.unit.critical;
        this.values[6] = this.unit.winRate;
        this.values[7] = 0;
        this.values[8] = this.unit.strength;
        this.values[9] = this.unit.defense;
        this.values[10] = this.unit.life;
        this.values[11] = this.unit.stamina;
        while (i < 12) {
            this.cells[i].setText4(String.valueOf(this.values[i]));
            i++;
        }
        // Fight power and progress come from the same table A unit, so the whole panel reflects
        // one snapshot.
        this.fightLabel.setText4(String.valueOf(this.unit.fightPower));
        setProgress(this.unit.progress, this.unit.progressMax);
    }
}
