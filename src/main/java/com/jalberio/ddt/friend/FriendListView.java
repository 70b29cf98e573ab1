/*
 * A scroll list of friend rows that keeps each row's TextEntry in friends at the same index. This
 * lets a selected row index map back to its entry and player id.
 */
package com.jalberio.ddt.friend;

import android.graphics.Paint;

import com.jalberio.ddt.model.TextEntry;
import com.privirex.engine.widget.ScrollList;

import java.util.ArrayList;

public final class FriendListView extends ScrollList {
    Paint paint = new Paint();
    public ArrayList friends = new ArrayList();
    public int selectedIndex3 = -1;
    public int selectedUserId;

    public FriendListView(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    @Override
    public final void onItemSelected(int index) {
        // Padding rows hold null, so tapping one keeps the previous selection and user id.
        if (this.friends.get(index) != null) {
            this.selectedIndex3 = index;
            this.selectedUserId = ((TextEntry)this.friends.get(this.selectedIndex3)).x;
        }
    }

    public final void addFriend(TextEntry entry) {
        this.friends.add(entry);
        this.addItem(new FriendRow(this, entry));
    }
}
