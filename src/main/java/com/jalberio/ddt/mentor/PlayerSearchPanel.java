/*
 * Content of the player search window: a name input, a search button and a mode-1 StudentWindow
 * result list. The constructor publishes that list through the static
 * PlayerSearchWindow.searchPanel instead of keeping its own field. A search clears the list,
 * resets the owner's paging state and requests page 1 with the typed name. As the list's listener,
 * refresh asks for the next page while the list holds fewer items than FriendPanel.totalCount.
 * pageIndex, pageState, playerName and borderPaint live on the owning PlayerSearchWindow and are
 * read and written from here.
 */
package com.jalberio.ddt.mentor;

import android.graphics.Paint;

import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.friend.FriendPanel;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.UiNode;

final class PlayerSearchPanel
extends Container
implements HitTester, Refreshable {
    {
        // The initializer runs before the constructor body, so searchButton already exists when
        // the constructor sets its listener and style.
        borderPaint = new Paint();
        textPaint = new Paint();
        searchButton = new ImageLabel(
                ResourceLoader.getStringResource(R.string.search),
                ScreenLayout.searchButtonPos[0],
                ScreenLayout.searchButtonPos[1],
                ScreenLayout.buttonWidth,
                ScreenLayout.buttonHeight,
                (byte)0
        );
    }

    public PlayerSearchPanel(PlayerSearchWindow panel, int x, int y, int width, int height) {
        super(x, y, width, height);
        owner = panel;
        searchButton.clickListener = this;
        FlipRenderer.setupButton(searchButton);
        // This field is static, so a later PlayerSearchPanel replaces it.
        // PlayerSearchWindow.onDetach clears it and sets it to null.
        PlayerSearchWindow.searchPanel = new StudentWindow(
                1,
                ScreenLayout.searchPanelRect[0],
                ScreenLayout.searchPanelRect[1],
                bounds.width() - ScreenLayout.searchPanelRect[2],
                bounds.height() - ScreenLayout.searchPanelRect[3]
        );
        // The list gets this panel as its listener; refresh below is the method that requests
        // further pages.
        PlayerSearchWindow.searchPanel.setScrollListener(this);
        nameInput = new TextInput(
                ScreenLayout.inputRect[0],
                ScreenLayout.inputRect[1],
                ScreenLayout.inputWidth,
                ScreenLayout.inputHeight,
                '\0'
        );
        nameInput.setTextSize(ScreenLayout.inputTextSize);
        nameInput.setLines(ScreenLayout.textColor);
        nameInput.setBorder(true, ScreenLayout.borderColor, 4);
        nameInput.setFontColor(0);
        nameInput.clear();
        nameInput.setWidth(3);
        addChild(nameInput, 1);
        addChild(PlayerSearchWindow.searchPanel, 1);
        addChild(searchButton, 1);
        // debugPaint is inherited from Container and is used by drawContent as the inner fill
        // colour.
        debugPaint.setColor(ScreenLayout.fillColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenLayout.fontSize);
        textPaint.setColor(ScreenLayout.textColor);
        // The border style goes onto the owner's borderPaint, which drawContent uses; the owner's
        // initializer has already created that Paint before its constructor builds this panel.
        panel.borderPaint.setColor(ScreenLayout.borderColor);
        panel.borderPaint.setStyle(Paint.Style.STROKE);
        panel.borderPaint.setStrokeWidth(3F);
    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
        // Only a released touch on searchButton does anything; an input with no text shows a
        // prompt and sends no request, and every touch returns true.
        if(touch.action == 1 && node == searchButton)
            if(nameInput.getText().toString().equals(""))
                ResourceLoader.showDialog("请输入玩家昵称。");
            else {
                // pageState -1 marks a name search, so refresh keeps sending playerName; the
                // window starts at 1, which is the listing with no name.
                owner.pageState = -1;
                // The list is emptied before the request, so page 1 of the new search does not
                // append to the old results.
                PlayerSearchWindow.searchPanel.clearItems();
                owner.pageIndex = 1;
                owner.playerName = nameInput.getText().toString();
                PacketProtocol.sendMailSend(owner.pageIndex, 48, owner.playerName, (byte)1);
                // The input is cleared only after the name has been copied into owner.playerName,
                // which later page requests still use.
                nameInput.setText("");
            }
        return true;
    }

    @Override
    public final void drawContent() {
        super.drawContent();
        fillRect(4, 4, bounds.width() - 9, bounds.height() - 9, debugPaint);
        // The fill is inset by 4 pixels and the owner's 3-pixel stroke by 3 pixels, so the border
        // sits around the fill's edge.
        fillRect(3, 3, bounds.width() - 7, bounds.height() - 7, owner.borderPaint);
    }

    // 列表未加载完时请求下一页
    @Override
    public final void refresh() {
        // Example: with 48 items loaded and totalCount 100, pageIndex goes from 1 to 2 and page 2
        // is requested; once the list holds totalCount items, nothing is sent. totalCount is a
        // static field shared with FriendPanel.
        if(PlayerSearchWindow.searchPanel.getItemCount() < FriendPanel.totalCount) {
            owner.pageIndex++;
            // pageState 1 means the initial listing that was opened without a name, so its later
            // pages are also requested with a null name.
            if(owner.pageState == 1)
                PacketProtocol.sendMailSend(owner.pageIndex, 48, null, (byte)1);
            else
                PacketProtocol.sendMailSend(owner.pageIndex, 48, owner.playerName, (byte)1);
        }
    }

    private PlayerSearchWindow owner;

    private Paint borderPaint;

    private Paint textPaint;

    private TextInput nameInput;

    private ImageLabel searchButton;
}
