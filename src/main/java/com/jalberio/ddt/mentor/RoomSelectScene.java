/*
 * Runs a scene that sends PacketProtocol.sendExchangeOpen on entry, draws a header bitmap over the
 * background, and turns each response read by readServerInfo into record objects and display
 * strings. A type-1 response fills roomInfo and can add a WelfarePanel, and a type-2 response
 * fills roomDetail and can add a MentorMenuPanel. The firstLoad flag, reset by onEnter, lets only
 * the first response after entry add a panel. A touch with action code 1 on DrawHelper.sprite
 * sends the activity back, and onDetach frees the header bitmap and both panels.
 */
package com.jalberio.ddt.mentor;

import android.graphics.Bitmap;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.FlipRenderer;
import com.jalberio.ddt.chat.ChatCommon;
import com.jalberio.ddt.model.CountRecord;
import com.jalberio.ddt.model.Fragment;
import com.jalberio.ddt.model.LabelRecord;
import com.privirex.engine.GameView;
import com.privirex.engine.Scene;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.UiNode;

public final class RoomSelectScene extends Scene implements HitTester {

    public WelfarePanel infoPanel = null;
    private MentorMenuPanel serverPanel = null;
    public LabelRecord roomInfo = null;
    public CountRecord roomDetail = null;
    /**
     * Replaced by every readServerInfo call: five strings after a type-1 response, four after a
     * type-2 response, each number joined to a unit suffix.
     */
    public String[] labels = null;
    private Bitmap topBitmap = null;
    /**
     * Shared by both response types, so whichever type arrives first after onEnter adds its panel
     * and the other type then adds none.
     */
    private boolean firstLoad = true;

    @Override
    public final boolean hits(UiNode sprite, Touch touch) {
        // Only action code 1 on DrawHelper.sprite triggers the back request; every touch returns
        // false.
        if (touch.action == 1 && sprite == DrawHelper.sprite) {
            FXDDTActivity.requestBack();
        }
        return false;
    }

    @Override
    public final void onDetach() {
        // Frees the header bitmap loaded in onEnter and drops both panel references before the
        // base detach runs.
        ByteUtils.recycleBitmap(topBitmap);
        infoPanel = null;
        serverPanel = null;
        ResourceLoader.hideCurrentWindow();
        super.onDetach();
    }

    @Override
    public final void drawContent() {
        DrawHelper.drawBackground(GameView.canvas);
        if (topBitmap != null) {
            FlipRenderer.getInstance().drawHeader(topBitmap);
        }
        super.drawContent();
    }

    @Override
    protected final void onEnter() {
        // Reset before the request goes out so that each new visit can create a panel again.
        firstLoad = true;
        PacketProtocol.sendExchangeOpen();
        topBitmap = ResourceLoader.loadBitmap("master/master_top.png");
        addChild(ChatCommon.getInstance(), 2);
        DrawHelper.addSprite(this, this);
    }

    @Override
    protected final void update() {
    }

    public final void readServerInfo() {
        // The leading byte selects the layout of the rest; the reads below must follow the stream
        // order, and types other than 1 and 2 read nothing more.
        byte type = ByteStream.readByte();
        if (type == 1) {
            roomInfo = new LabelRecord(new Fragment());
            roomInfo.left = ByteStream.readInt();
            roomInfo.top = ByteStream.readInt();
            // The caption is length-prefixed: an int byte count, then that many bytes, decoded by
            // ByteUtils.decodeUnicodeBytes.
            int size = ByteStream.readInt();
            roomInfo.caption = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(size), 1);
            roomInfo.width = ByteStream.readInt();
            roomInfo.height = ByteStream.readInt();
            labels = new String[]{String.valueOf(roomInfo.left) + "个", String.valueOf(roomInfo.top) + "个", roomInfo.caption, String.valueOf(roomInfo.width) + "张", String.valueOf(roomInfo.height) + "个"};
            // The panel is only created on the first response
            if (firstLoad) {
                infoPanel = new WelfarePanel();
                addChild(infoPanel, 1);
                firstLoad = false;
            }
        } else if (type == 2) {
            roomDetail = new CountRecord(new Fragment());
            roomDetail.timesFirst = ByteStream.readInt();
            roomDetail.timesSecond = ByteStream.readInt();
            roomDetail.itemCount = ByteStream.readInt();
            roomDetail.cardCount = ByteStream.readInt();
            roomDetail.extraValue = ByteStream.readInt();
            // extraValue is still consumed from the stream but gets no label, which is why this
            // array has four entries.
            labels = new String[]{String.valueOf(roomDetail.timesFirst) + "次", String.valueOf(roomDetail.timesSecond) + "次", String.valueOf(roomDetail.itemCount) + "个", String.valueOf(roomDetail.cardCount) + "张"};
            if (firstLoad) {
                serverPanel = new MentorMenuPanel();
                addChild(serverPanel, 1);
                firstLoad = false;
            }
        }
    }
}
