/*
 * One row of a ClubList, built from a MemberInfo. Its widgets are created only when the list calls
 * addChild, which stores the list as parent and builds a Container with four text cells.
 * setPosition needs addChild to have run first, because it uses rowLayout and parent. It moves
 * that container and paints the row background, with a different fill when this row is the
 * parent's selected item.
 */
package com.jalberio.ddt.club;

import android.graphics.Paint;

import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.TextLabel;

final class ClubRow implements Layoutable
{
    private int padding;
    private ClubList list;
    private TextBlock nameText;
    private TextBlock chairmanText;
    private Container rowLayout;
    private TextLabel gradeText;
    private MemberInfo entry;
    private TextLabel amountText;
    private int rowHeight;
    private ClubList parent;
    
    public ClubRow(final ClubList list, final MemberInfo entry) {
        this.padding = 16;
        this.nameText = null;
        this.chairmanText = null;
        this.gradeText = null;
        this.amountText = null;
        this.list = list;
        // getScale reports this height, but the background is only rowHeight - padding tall, which
        // leaves a 16-pixel gap. For example, a cellHeight of 40 gives rowHeight 56 and a 40-pixel
        // box.
        this.rowHeight = Dimens.cellHeight + this.padding;
        this.entry = entry;
    }
    
    @Override
    public final float getScale() {
        return this.rowHeight;
    }
    
    @Override
    public final void setPosition(final float n, final float n2) {
        this.rowLayout.bounds.offsetTo((int)n, (int)n2);
        // Selection is checked by identity against the parent's selected item.
        if (this.parent.getSelectedItem() == this) {
            this.list.paint.setColor(-3355938);
        }
        else {
            this.list.paint.setColor(-6645588);
        }
        this.list.paint.setStyle(Paint.Style.FILL);
        // The box is the list width minus Dimens.rowWidthInset. It is filled and then stroked at
        // width 2 to draw its border.
        this.list.fillRect((int)n, (int)n2, this.list.bounds.width() - Dimens.rowWidthInset, this.rowHeight - this.padding, this.list.paint);
        this.list.paint.setStyle(Paint.Style.STROKE);
        this.list.paint.setStrokeWidth(2.0f);
        this.list.paint.setColor(-9476983);
        this.list.fillRect((int)n, (int)n2, this.list.bounds.width() - Dimens.rowWidthInset, this.rowHeight - this.padding, this.list.paint);
    }
    
    @Override
    public final void addChild(final ScrollList list) {
        this.parent = (ClubList)list;
        this.rowLayout = new Container(0, 0, list.bounds.width(), this.rowHeight);
        (this.nameText = new TextBlock(Dimens.nameColumnX, Dimens.cellTextY, Dimens.cellWidth, Dimens.cellHeight, true)).setText(this.entry.name);
        this.nameText.setTextColor(-15661007);
        (this.chairmanText = new TextBlock(Dimens.chairmanX, Dimens.cellTextY, Dimens.cellWidth, Dimens.cellHeight, true)).setText(this.entry.avatarUrl);
        this.chairmanText.setTextSize(14.0f);
        this.chairmanText.setTextColor(-15661007);
        (this.gradeText = new TextLabel(Dimens.gradeColumnX, 0, Dimens.cellWidth, Dimens.cellHeight)).setText(new StringBuilder(String.valueOf(this.entry.score)).toString());
        this.gradeText.setTextColor(-15661007);
        this.gradeText.setTextSize(14);
        this.gradeText.setAlign(1);
        (this.amountText = new TextLabel(Dimens.amountColumnX, 0, Dimens.cellWidth, Dimens.cellHeight)).setText(new StringBuilder(String.valueOf(this.entry.id)).toString());
        this.amountText.setTextColor(-15661007);
        this.amountText.setTextSize(14);
        this.amountText.setAlign(1);
        this.rowLayout.addChild(this.nameText, 2);
        this.rowLayout.addChild(this.chairmanText, 2);
        this.rowLayout.addChild(this.gradeText, 2);
        this.rowLayout.addChild(this.amountText, 2);
        // The finished row container is added to the list on layer 1.
        this.parent.addChild(this.rowLayout, 1);
    }
    
    @Override
    public final Container getParent() {
        return this.rowLayout;
    }
}
