/*
 * Panel that lists clubs in a ClubList, with two sort buttons and a back button. The constructor
 * and each sort button call sendChatMessage(page, sortType, null) with page 1. The sort buttons
 * first empty both the stored entries and the list. The reply is parsed by loadPage, which appends
 * MemberInfo entries and adds rows for the current page. refresh runs as the list's scroll
 * listener and requests the next page with the same sortType while fewer entries are held than the
 * reported total.
 */
package com.jalberio.ddt.club;

import android.graphics.Paint;

import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.List;

public final class GuildListPanel extends Container implements HitTester, Refreshable
{
    private ImageLabel backButton;
    /**
     * Page number from the latest reply; refresh increments it before each request.
     */
    private int currentPage;
    private GuildLayer layer;
    private List entries;
    private ClubList list;
    private ImageLabel[] sortButtons;
    /**
     * Total reported by the last reply. It is 0 until a reply arrives, so refresh sends nothing
     * before then.
     */
    private int totalCount;
    /**
     * 1 for the first sort button and 0 for the second. It starts at 1 to match the constructor's
     * first request.
     */
    private int sortType;
    
    public GuildListPanel(final GuildLayer layer, final int n, final int n2, final int width, final int height) {
        super(n, n2, width, height);
        this.backButton = null;
        this.sortButtons = new ImageLabel[2];
        this.list = null;
        this.entries = null;
        this.currentPage = 0;
        this.totalCount = 0;
        this.sortType = 1;
        this.layer = layer;
        this.backButton = new ImageLabel(ResourceLoader.getStringResource(R.string.back), Dimens.backButtonX, Dimens.dimI340, ScreenLayout.backButtonWidth, ScreenLayout.backButtonHeight, (byte)0);
        this.backButton.setTintColor(ScreenLayout.backButtonTint);
        this.backButton.applyDefaultStyle();
        this.backButton.hasText = true;
        this.backButton.setImages(UiBitmaps.purpleButtonBitmap, UiBitmaps.yellowButtonBitmap);
        this.backButton.clickListener = this;
        this.addChild(this.backButton, 1);
        this.sortButtons[0] = new ImageLabel(ResourceLoader.getStringResource(R.string.sociaty_SociatyClubListTitle_amount), Dimens.amountSortX, Dimens.sortButtonY, Dimens.sortButtonWidth, Dimens.sortButtonHeight, (byte)0);
        this.sortButtons[1] = new ImageLabel(ResourceLoader.getStringResource(R.string.sociaty_SociatyClubListTitle_grade), Dimens.gradeSortX, Dimens.sortButtonY, Dimens.sortButtonWidth, Dimens.sortButtonHeight, (byte)0);
        for (int i = 0; i < this.sortButtons.length; ++i) {
            this.sortButtons[i].setTextSize(ScreenLayout.textSize);
            this.sortButtons[i].hasText = true;
            this.sortButtons[i].setTextColor(ScreenLayout.textColor);
            this.sortButtons[i].clickListener = this;
            this.addChild(this.sortButtons[i], 2);
        }
        (this.list = new ClubList(Dimens.clubListX, Dimens.clubListY, Dimens.clubListWidth, Dimens.clubListHeight)).setScrollListener(this);
        this.addChild(this.list, 2);
        this.entries = new ArrayList();
        // The first request asks for page 1 with sort type 1.
        PacketProtocol.sendChatMessage(1, 1, null);
    }
    
    @Override
    public final boolean hits(final UiNode uiNode, final Touch touch) {
        if (touch.action == 1) {
            if (uiNode == this.sortButtons[0]) {
                if (this.entries != null) {
                    this.entries.clear();
                }
                // Emptying both the entries and the list before a new request keeps the (page - 1)
                // * 30 start index in loadPage lined up with a fresh list.
                this.list.clearItems();
                this.sortType = 1;
                PacketProtocol.sendChatMessage(1, 1, null);
            }
            else if (uiNode == this.sortButtons[1]) {
                if (this.entries != null) {
                    this.entries.clear();
                }
                this.list.clearItems();
                this.sortType = 0;
                PacketProtocol.sendChatMessage(1, 0, null);
            }
            else if (this.backButton == uiNode) {
                // The back button removes SociatyLayer.rankLayer, not this panel's own GuildLayer.
                GameActivity.getInstance().removeChild(SociatyLayer.rankLayer);
            }
        }
        return false;
    }
    
    @Override
    public final void drawContent() {
        // This paints with the debugPaint inherited from Container.
        this.debugPaint.setColor(-12896172);
        this.debugPaint.setStyle(Paint.Style.FILL);
        this.fillRect(0, 0, Dimens.guildPanelWidth, Dimens.guildPanelHeight, this.debugPaint);
        this.debugPaint.setColor(-9867636);
        this.debugPaint.setStyle(Paint.Style.STROKE);
        this.debugPaint.setStrokeWidth(Dimens.borderWidth);
        this.fillRect(0, 0, Dimens.guildPanelWidth, Dimens.guildPanelHeight, this.debugPaint);
        this.debugPaint.setColor(-14343371);
        this.debugPaint.setStyle(Paint.Style.FILL);
        this.fillRect(Dimens.listFrameX, Dimens.listFrameY, Dimens.listFrameWidth, Dimens.listFrameHeight, this.debugPaint);
        this.debugPaint.setColor(-14934740);
        this.debugPaint.setStyle(Paint.Style.STROKE);
        this.debugPaint.setStrokeWidth(2.0f);
        // The list frame is a filled rectangle with a rounded outline of radius 5 stroked over it.
        this.fillRoundRect(Dimens.listFrameX, Dimens.listFrameY, Dimens.listFrameWidth, Dimens.listFrameHeight, 5.0f, 5.0f, this.debugPaint);
        this.debugPaint.setColor(ScreenLayout.textColor);
        this.debugPaint.setStyle(Paint.Style.FILL);
        this.debugPaint.setTextSize(ScreenLayout.textSize);
        this.drawText(ResourceLoader.getStringResource(R.string.sociaty_SociatyClubListTitle_name), Dimens.nameHeaderX, Dimens.dimI67Second, this.debugPaint);
        this.drawText(ResourceLoader.getStringResource(R.string.sociaty_SociatyClubListTitle_chairman), Dimens.chairmanHeaderX, Dimens.dimI67Second, this.debugPaint);
        this.debugPaint.setColor(ScreenLayout.titleColor);
        this.debugPaint.setStyle(Paint.Style.FILL);
        this.debugPaint.setTextSize(ScreenLayout.titleTextSize);
        this.drawOutlinedText(this.debugPaint, ResourceLoader.getStringResource(R.string.sociaty_SociatyClubGuildList), ScreenLayout.titleTextSize, 1, Dimens.guildTitleX, Dimens.guildTitleY, ScreenLayout.titleOutlineColor, ScreenLayout.titleShadowColor);
    }
    
    /**
     * Parses one reply from ByteStream. The stream is sequential, so fields must be read in this
     * exact order: total count, page, then a length-prefixed message that is decoded and discarded.
     * A nonzero total is followed by a count and that many entries. Only rows from index (page - 1)
     * * 30 onward are added, so page 3 starts at entry 60, and pages 0 and 1 both start at 0.
     */
    public final void loadPage() {
        this.totalCount = ByteStream.readInt();
        if (this.totalCount != 0) {
            this.currentPage = ByteStream.readInt();
            final int messageLength = ByteStream.readInt();
            // A negative length stops parsing with nothing added, but currentPage has already been
            // updated.
            if (messageLength < 0) {
                return;
            }
            ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(messageLength), 1);
            final int count = ByteStream.readInt();
            // Each entry is read in this order: level, id, name byte length (stored in rank),
            // name, avatarUrl byte length (stored in count), avatarUrl, score. A negative length
            // ends the loop early. Entries already added from this reply are kept and still get
            // rows.
            for (int i = 0; i < count; ++i) {
                final MemberInfo entry = new MemberInfo();
                entry.level = ByteStream.readInt();
                entry.id = ByteStream.readInt();
                entry.rank = ByteStream.readInt();
                if (entry.rank < 0) {
                    break;
                }
                final byte[] bytes = ByteStream.readBytes(entry.rank);
                entry.name = ByteUtils.decodeUnicodeBytes(bytes, 1);
                entry.count = ByteStream.readInt();
                if (entry.count < 0) {
                    break;
                }
                final byte[] bytes2 = ByteStream.readBytes(entry.count);
                entry.avatarUrl = ByteUtils.decodeUnicodeBytes(bytes2, 1);
                entry.score = ByteStream.readInt();
                this.entries.add(entry);
            }
        }
        else {
            this.currentPage = ByteStream.readInt();
            final int messageLength = ByteStream.readInt();
            if (messageLength < 0) {
                return;
            }
            ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(messageLength), 1);
        }
        // With no stored entries, no rows are added.
        if (this.entries == null || this.entries.size() <= 0) {
            return;
        }
        // Only rows of the current page (30 per page) are added to the list
        for (int j = Math.max(0, (this.currentPage - 1) * 30); j < this.entries.size(); ++j) {
            final MemberInfo info = (MemberInfo)this.entries.get(j);
            this.list.addRow(info);
        }
    }
    
    @Override
    public final void refresh() {
        // For example, with 30 entries held, a total of 75 and page 1, this sends page 2 and
        // stores 2 as currentPage.
        if (this.entries.size() < this.totalCount) {
            PacketProtocol.sendChatMessage(++this.currentPage, this.sortType, null);
        }
    }
}
