/*
 * Shows club item sources in a scrolling ClubListView and pages in more of them from the server.
 * setMembers fills the list from the shared SociatyLayer search state and skips entries that
 * belong to earlier pages. refresh runs as the list's scroll listener and asks for the next page.
 * drawContent paints a filled, bordered box with a title. hits ignores touches and always returns
 * false.
 */
package com.jalberio.ddt.club;

import android.graphics.Paint;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.UiNode;

import java.util.List;

public final class AddMemberDialog extends Container implements HitTester, Refreshable
{
    public List members;
    public ClubListView memberList;
    private Paint paint;
    
    public AddMemberDialog(final int n, final int n2, final int width, final int height) {
        super(n, n2, width, height);
        this.paint = new Paint();
        this.members = null;
        this.memberList = null;
        (this.memberList = new ClubListView(Dimens.dimH0, Dimens.dimI55, Dimens.dimAliasH469, Dimens.dimI295, 0)).setScrollListener(this);
        this.addChild(this.memberList, 2);
    }
    
    /**
     * A null list is ignored and keeps the previous one. The loop starts at (pageIndex - 1) * 30,
     * floored at 0: pageIndex 2 starts at entry 30, and pageIndex 0 or 1 both start at 0. The list
     * view is not cleared here.
     */
    public final void setMembers(final List members) {
        ClubItemSource clubItemSource = null;
        if (members == null) {
            return;
        }
        this.members = members;
        for (int i = Math.max(0, (SociatyLayer.instance.searchInfo.pageIndex - 1) * 30); i < this.members.size(); ++i) {
            clubItemSource = (ClubItemSource)this.members.get(i);
            this.memberList.addSource(clubItemSource);
        }
    }
    
    @Override
    public final boolean hits(final UiNode uiNode, final Touch touch) {
        return false;
    }
    
    @Override
    public final void drawContent() {
        // The same rectangle is filled and then stroked, which gives a solid box with a border
        // line.
        this.paint.setColor(-12896172);
        this.paint.setStyle(Paint.Style.FILL);
        this.fillRect(0, 0, Dimens.addMemberWidth, Dimens.addMemberHeight, this.paint);
        this.paint.setColor(-9867636);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(Dimens.borderWidth);
        this.fillRect(0, 0, Dimens.addMemberWidth, Dimens.addMemberHeight, this.paint);
        this.paint.setColor(ScreenLayout.titleColor);
        this.paint.setTextSize(ScreenLayout.titleTextSize);
        this.paint.setStyle(Paint.Style.FILL);
        this.drawText(ResourceLoader.getStringResource(R.string.addMemDialog_title), Dimens.addMemberTitleX, Dimens.addMemberTitleY, this.paint);
    }
    
    @Override
    public final void refresh() {
        // Request the next page while not all entries are loaded
        if (SociatyLayer.instance.applyEntries.size() < SociatyLayer.instance.searchInfo.totalCount) {
            // The pre-increment stores the new page in the shared search state before sending it,
            // so page 1 becomes 2 both there and in the request.
            PacketProtocol.sendTowerChallenge(++SociatyLayer.instance.searchInfo.pageIndex);
        }
    }
}
