/*
 * A ScrollList of ClubRow items that remembers the last index passed to onItemSelected. That index
 * is -1 until a selection arrives.
 */
package com.jalberio.ddt.club;

import android.graphics.Paint;

import com.privirex.engine.widget.Layoutable;
import com.privirex.engine.widget.ScrollList;

public final class ClubList extends ScrollList
{
    /**
     * This paint is public because each ClubRow uses it to draw its row background onto this list.
     */
    public Paint paint;
    public int selectedIndex;
    
    public ClubList(final int n, final int n2, final int n3, final int n4) {
        super(n, n2, n3, n4);
        this.selectedIndex = -1;
        this.paint = new Paint();
    }
    
    @Override
    public final void onItemSelected(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
    
    public final void addRow(final MemberInfo memberInfo) {
        // Each MemberInfo is wrapped in a ClubRow tied to this list.
        this.addItem(new ClubRow(this, memberInfo));
    }
    
    @Override
    public final Layoutable getSelectedItem() {
        return super.getSelectedItem();
    }
}
