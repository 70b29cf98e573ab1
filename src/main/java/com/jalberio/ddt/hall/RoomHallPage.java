/*
 * Runs the room screen a player sees after entering a hall room: four seat cells, three action
 * buttons, a room number and an info panel with a map preview and three texts. Server replies come
 * in through the static handlers, which read ByteStream directly and update shared static state
 * (seatViews, currentRoom, gameState, the pending room request and the overlay dialogs).
 * refreshRoom rebuilds seats and buttons from GameData.rankList, whose entry 0 is the room and
 * entries 1 onward are seats, and from GameData.messageList, whose players carry their seat index
 * in extraFlag. onAttach must run before drawContent, because it splits the frame arrays that
 * drawing indexes, and refreshRoom must run before touches or seat drawing, because they read
 * currentRoom and the two lists it stores.
 */
package com.jalberio.ddt.hall;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.ConfirmDialog;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.HallImages;
import com.jalberio.ddtgame.LoadingSpinner;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddt.chat.ChatWindow;
import com.jalberio.ddt.model.BattleSprite;
import com.jalberio.ddt.model.UnitInfo;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.Objects;

public final class RoomHallPage extends Container implements HitTester
{
    private Paint        titlePaint = new Paint();
    private Paint        m_textPaint = new Paint();

    /**
     * Four seat cells built once in initLayout. They serve both for the touch hit-tests in onTouch
     * and for drawing, so seat index i always means the same cell.
     */
    private Rect[]       m_seatRects = new Rect[4];
    /**
     * Scratch coordinates used only while the seat rectangles are built.
     */
    private int          m_cellLeft, m_cellTop, m_cellRight, m_cellBottom;
    /**
     * Ten digit bitmaps split from HallImages.hallNumber, indexed by digit value to draw the room
     * number.
     */
    private Bitmap[]     m_startFrames = null;
    /**
     * Index 0 is the start or ready button, index 1 opens a ListDialog, and index 2 opens the map
     * popup. The array is public, so other code can reach these buttons.
     */
    public ImageLabel[]  m_buttons = new ImageLabel[3];
    private TextLabel[]  m_textLabels = new TextLabel[4];

    private ListDialog   m_listDialog = null;

    /**
     * Five frames drawn over button 0 while m_showStartGif is set. That is the case when
     * GameData.busy holds, meaning the local player is in seat 0.
     */
    public Bitmap[]      m_startGifFrames = null;
    private Bitmap[]     m_inviteFrames = null;
    private Bitmap[]     m_langeFrames = null;

    /**
     * Five frames drawn over button 0 when the start animation is off and m_showReady is still
     * set.
     */
    private Bitmap[]     m_readyFrames = null;

    /**
     * Set on action 0 for button 1 and cleared by drawContent after one pass through the invite
     * frames.
     */
    private boolean      m_inviteAnimating = false;

    private boolean      m_langeAnimating = false;
    /**
     * Cleared once a ready request is sent, so the ready animation stops. onAttach sets it again.
     */
    private boolean      m_showReady = true;

    private boolean      m_showStartGif = false;
    private RoomScreen m_seatMenu = null;
    private QuickChatPanel m_mapPopup = null;

    /**
     * Built from the current room's map id when a pending refresh is applied. The preview is
     * recycled in onDetach.
     */
    private String       m_mapImagePath = null;
    private Bitmap       m_mapPreview = null;

    /**
     * Filled in onAttach. initLayout runs from the constructor before that, while every entry is
     * still null.
     */
    private Bitmap[]     m_buttonIcons = new Bitmap[3];

    private Paint        m_borderPaint = new Paint();

    /**
     * A reference to GameData.rankList, not a copy, set by refreshRoom. Entry 0 is the room's
     * RoomEntry and entries 1 to 4 are the seats.
     */
    private ArrayList    m_roomList = null;
    /**
     * A reference to GameData.messageList, set by refreshRoom. Each BattleSprite's extraFlag is
     * its seat index.
     */
    private ArrayList    m_playerList = null;

    private String       m_roomIdText = null;

    private String       m_mapIdText = null;
    /**
     * Panel texts: index 0 is the room type name, 1 the mode label and 2 the level label. They are
     * drawn at panel x offsets 20, 110 and 180.
     */
    private String[]     m_seatLabelTexts = new String[3];

    /**
     * The number of seat entries with seatState 0. Button 1 becomes touchable only when this count
     * is greater than one.
     */
    private int          m_emptySeatCount = 0;

    private int          m_panelX = ScreenLayout.roomInfoPanelPos[0];

    private int          m_panelY = ScreenLayout.roomInfoPanelPos[1];

    /**
     * Only the width and height of this 238 by 187 rectangle are used. drawContent shifts the
     * panel 3 px left and 5 px down from the panel position.
     */
    private Rect         m_panelRect = new Rect(m_panelX, m_panelY, m_panelX+238, m_panelY+187);

    public static boolean gameStarted = false;
    /**
     * Set by requestRoom. refreshRoom overwrites it with currentRoom.type before matching it
     * against the quick and group room ids.
     */
    private static int   pendingRoomId;
    /**
     * Chooses the mode label in refreshRoom and the failure text in exitRoom. It is also passed to
     * the seat menu.
     */
    private static int   pendingMode;
    /**
     * Seconds left in the matchmaking countdown. startMatchCountdown sets it to 30.
     */
    static int           matchCountdown = 0;

    /**
     * The side of the player in seat 0, recorded by refreshRoom.
     */
    public static int    hostPlayerId;

    /**
     * Static so the static handlers can update seats. initLayout replaces every element on each
     * construction, so the handlers act on the views of the newest page.
     */
    private static PaperDoll[] seatViews = new PaperDoll[4];

    private static MatchCountdownTask countdownTimer = new MatchCountdownTask();

    public static boolean onScreen = false;

    /**
     * A full-screen 800 by 480 overlay added while a request is pending. Each reply handler
     * removes it.
     */
    public static LoadingSpinner hallBackground = new LoadingSpinner(0, 0, 800, 480);

    /**
     * The y offset of +50 is half of the -100 height cut, so the shorter dialog stays centred on y
     * 240. For example, with dialogHeight 300 it starts at 140 and is 200 tall, so its middle is
     * 240.
     */
    public static ConfirmDialog waitDialog = new ConfirmDialog(400 - ScreenLayout.dialogWidth/2, 240 - ScreenLayout.dialogHeight/2 + 50, ScreenLayout.dialogWidth, ScreenLayout.dialogHeight - 100);

    public static ConfirmDialog countdownDialog = new ConfirmDialog("", 400 - ScreenLayout.dialogWidth/2, 240 - ScreenLayout.dialogHeight/2 + 50, ScreenLayout.dialogWidth, ScreenLayout.dialogHeight - 100, true);

    /**
     * Gates seat drawing in drawContent. Both refreshRoom and a successful ready reply set it.
     */
    private static boolean seatsVisible = false;

    /**
     * Entry 0 of the room list, stored by refreshRoom. hits, drawContent and onEnterRoomResponse
     * read its mode and level.
     */
    private static RoomEntry currentRoom = null;

    public static int currentRoomId = -1;

    /**
     * When set, the next refreshRoom rebuilds the panel texts and the map preview, then clears it.
     */
    static boolean pendingRefresh = false;

    /**
     * Reused for every battle start. The players and objects arrays are reallocated each time
     * onEnterRoomResponse parses a start.
     */
    public static GameStatePacket gameState = new GameStatePacket();

    /**
     * Shared by the start and ready animations, so switching between them keeps the current
     * position.
     */
    private int m_startFrameIndex = 0;
    private int m_inviteFrameIndex = 0;
    private int m_langeFrameIndex = 0;
    /**
     * The start and ready animations advance one frame every 5 draws. With 5 frames, one full
     * cycle takes 25 draws.
     */
    private int m_frameDelay = 5;
    private int m_frameCounter = m_frameDelay;

    public RoomHallPage()
    {
        // The page occupies x 0 to 620 and starts 10 px down. Seat and button coordinates are
        // relative to this container.
        super(0, 10, 620, 480);

        debugPaint.setColor(ScreenLayout.primaryColor);
        titlePaint.setColor(ScreenLayout.titleColor);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(ScreenLayout.titleTextSize);
        m_textPaint.setTextSize(ScreenLayout.smallTextSize);
        m_textPaint.setColor(ScreenLayout.infoTextColor);
        m_textPaint.setAntiAlias(true);
        m_borderPaint.setColor(ScreenLayout.borderColor);
        m_borderPaint.setStrokeWidth(2F);
        m_borderPaint.setStyle(Paint.Style.STROKE);

        // Builds the seat views, buttons and labels once. The bitmaps they show are assigned
        // later, in onAttach and refreshRoom.
        initLayout();
    }

    /**
     * Refresh the seat view of the given player from the player list
     */
    public static void updateSeatsForPlayer(int side)
    {
        // Each player whose side matches is copied into the doll of its seat. setDoll is called
        // with the same doll object so the view applies the changed equipment, gender and unit id.
        for(int i = 0; i < GameData.messageList.size(); i++)
        {
            BattleSprite msg = (BattleSprite)GameData.messageList.get(i);
            // Skips players whose extraFlag is not a valid seat index, so a bad seat number from
            // the server cannot index past the four views.
            if(side == msg.side && msg.extraFlag >= 0 && msg.extraFlag < seatViews.length)
            {
                seatViews[msg.extraFlag].getDoll().equipment = msg.actionQueue;
                seatViews[msg.extraFlag].getDoll().gender = msg.gender;
                seatViews[msg.extraFlag].getDoll().unitId = msg.unitId;
                seatViews[msg.extraFlag].setDoll(seatViews[msg.extraFlag].getDoll());
            }
        }
    }

    /**
     * Store pending room selection and request refresh
     */
    public static boolean requestRoom(int i, int j)
    {
        // The values are applied only on the next refreshRoom. This method always returns true.
        pendingRoomId = i;
        pendingMode = j;
        pendingRefresh = true;
        return true;
    }

    /**
     * Find player in the playerList by seat number
     */
    private BattleSprite findPlayerBySeat(int i)
    {
        // Returns the first player whose extraFlag equals the seat, or null for an empty seat. It
        // reads m_playerList, which refreshRoom sets.
        for(int j = 0; j < m_playerList.size(); j++)
        {
            BattleSprite msg = (BattleSprite)m_playerList.get(j);
            if(msg.extraFlag == i)
                return msg;
        }
        return null;
    }

    /**
     * Request room list refresh
     */
    public static void requestRefresh()
    {
        // Setting previousScene to 1 makes refreshPlayers and onEnterRoomResponse accept their
        // replies.
        HallScene.previousScene = 1;
        pendingRefresh = true;
    }

    /**
     * Handle room exit response — navigate back or show failure dialog
     */
    public static void exitRoom()
    {
        // The overlay is removed before the status byte is read, so it is gone on both outcomes.
        GameActivity.getInstance().removeChild(hallBackground);
        // Status 0 means the exit succeeded: the room page becomes clickable again and the app
        // navigates back. Any other status shows a failure text chosen by pendingMode.
        if(ByteStream.readByte() == 0)
        {
            HallMenu.roomPage.clickable = true;
            FXDDTActivity.requestBack();
        } else
        {
            if(pendingMode == 1)
            {
                waitDialog.setText(ResourceLoader.getStringResource(R.string.HallexitRoomFail2Str));
            } else
            {
                waitDialog.setText(ResourceLoader.getStringResource(R.string.HallexitRoomFailStr));
            }
            GameActivity.getInstance().addChild(waitDialog, 1);
        }
    }

    /**
     * Handle a player's ready notification and mark the seat as ready
     */
    public static void refreshPlayers()
    {
        // The reply is handled only when BackNavigator is in state 2 or the room scene is marked
        // as previous.
        if(BackNavigator.getState() == 2 || HallScene.previousScene == 1)
        {
            try
            {
                // Any exception from removing the overlay is ignored, so handling continues either
                // way.
                GameActivity.getInstance().removeChild(hallBackground);
            }
            catch(Exception ignored) { }
            int count = GameData.messageList.size();
            // Status 0 is followed by an int player id. The loop does not break, so every entry
            // with that side is marked ready and gets the ready icon.
            if(ByteStream.readByte() == 0)
            {
                int playerId = ByteStream.readInt();
                for(int i = 0; i < count; i++)
                    if(((BattleSprite)GameData.messageList.get(i)).side == playerId)
                    {
                        BattleSprite msg = (BattleSprite)GameData.messageList.get(i);
                        msg.hitFlag = true;
                        if(msg.extraFlag >= 0 && msg.extraFlag < seatViews.length)
                            seatViews[msg.extraFlag].setExtraBitmap(HallImages.readyIcon);
                    }

                seatsVisible = true;
            }
        }
    }

    /**
     * Handle the start game response — show an error or parse the battle state and start the battle
     */
    public static void onEnterRoomResponse()
    {
        int i = 0;
        // Re-enables the dialog buttons and focus that startMatchCountdown disabled, whatever the
        // reply turns out to be.
        countdownDialog.setLeftEnabled(true);
        countdownDialog.setRightEnabled(true);
        countdownDialog.focusable = true;
        GameActivity.getInstance().removeChild(countdownDialog);
        // Without a pending request and outside states 2 and 100 and the room scene, the method
        // returns before reading any bytes.
        if((!HallMenu.pendingRequest) && BackNavigator.getState() != 2 && HallScene.previousScene != 1 && BackNavigator.getState() != 100)
            return;
        // Results 1, 2 and 3 each show a message in waitDialog and stop. Any other value is
        // followed by the battle start payload parsed below.
        byte result = ByteStream.readByte();
        if(result == 1)
        {
            GameActivity.getInstance().removeChild(hallBackground);
            String s = ResourceLoader.getStringResource(R.string.HallGameFailStr);
            waitDialog.setText(s);
            GameActivity.getInstance().addChild(waitDialog, 1);
            return;
        }
        if(result == 2)
        {
            String s = ResourceLoader.getStringResource(R.string.HallHavePersonNoReadyStr);
            waitDialog.setText(s);
            GameActivity.getInstance().removeChild(hallBackground);
            GameActivity.getInstance().addChild(waitDialog, 1);
            return;
        }
        if(result == 3)
        {
            String s = ResourceLoader.getStringResource(R.string.HallWaitOtherEnterStr);
            waitDialog.setText(s);
            GameActivity.getInstance().removeChild(hallBackground);
            GameActivity.getInstance().addChild(waitDialog, 1);
            return;
        }
        // Payload header: four bytes (game type, room type, difficulty, team mode), then int map
        // id, int seed, byte player count and int first player id.
        gameState.gameType = ByteStream.readByte();
        gameState.roomType = ByteStream.readByte();
        gameState.difficulty = ByteStream.readByte();
        gameState.teamMode = ByteStream.readByte();
        gameState.mapId = ByteStream.readInt();
        gameState.seed = ByteStream.readInt();
        gameState.playerCount = ByteStream.readByte();
        gameState.firstPlayerId = ByteStream.readInt();
        // A negative count stops the start with the failure dialog before any array is allocated.
        if(gameState.playerCount < 0)
        {
            showStartFailure();
            return;
        }
        gameState.players = new BattleSprite[gameState.playerCount];
        for(int j = 0; j < gameState.playerCount; j++)
        {
            // Each player record is an int id, a byte flip flag, an int packed position, an int
            // hp, a byte colour variant and an int level. The id must match an entry already in
            // messageList.
            int playerId = ByteStream.readInt();
            for(int k = 0; k < GameData.messageList.size(); k++)
                if(playerId == ((BattleSprite)GameData.messageList.get(k)).side)
                {
                    gameState.players[j] = (BattleSprite)GameData.messageList.get(k);
                    break;
                }

            // A battle player missing from messageList aborts the start, leaving the remaining
            // records unread.
            if(gameState.players[j] == null)
            {
                showStartFailure();
                return;
            }
            gameState.players[j].side = playerId;
            gameState.players[j].flipped = ByteStream.readByte();
            int packedPos = ByteStream.readInt();
            // The high 16 bits give x and the low 16 bits give y. For example, 0x012C00C8 gives x
            // 300 and y 200. The right shift is signed, so a set top bit yields a negative x.
            gameState.players[j].spawnX = packedPos >> 16;
            gameState.players[j].spawnY = packedPos & 0xffff;
            gameState.players[j].anchor.x = gameState.players[j].spawnX;
            gameState.players[j].anchor.y = gameState.players[j].spawnY;
            gameState.players[j].hp = ByteStream.readInt();
            gameState.players[j].colorVariant = ByteStream.readByte();
            gameState.players[j].level = ByteStream.readInt();
            // Starting hp also becomes maxHp, and level is copied into exp.
            gameState.players[j].maxHp = gameState.players[j].hp;
            gameState.players[j].exp = gameState.players[j].level;
        }

        // Drop players that are not part of the battle
        int count = GameData.messageList.size();
        for(int j = 0; j < count; j++)
        {
            boolean notInBattle = true;
            BattleSprite roominfo = (BattleSprite)GameData.messageList.get(j);
            for(int k = 0; k < gameState.players.length; k++)
                if(roominfo.side == gameState.players[k].side)
                {
                    notInBattle = false;
                    break;
                }

            if(!notInBattle || roominfo == null)
                continue;
            // The entry is released and removed. The list shifts left, so j is stepped back to
            // revisit the same index, and count is re-read. For example, in [A, B, C] with B
            // removed at j 1, the next pass looks at C at index 1.
            roominfo.release();
            GameData.messageList.remove(roominfo);
            j--;
            count = GameData.messageList.size();
        }

        // Object records follow: a byte count, then for each object an int slot and an int packed
        // position split the same way into column and row.
        gameState.objectCount = ByteStream.readByte();
        if(gameState.objectCount < 0)
        {
            showStartFailure();
            return;
        }
        gameState.objects = new ViewState[gameState.objectCount];
        for(; i < gameState.objectCount; i++)
        {
            gameState.objects[i] = new ViewState(Objects.requireNonNull(gameState));
            gameState.objects[i].slot = ByteStream.readInt();
            int packedPos = ByteStream.readInt();
            gameState.objects[i].column = packedPos >> 16;
            gameState.objects[i].row = packedPos & 0xffff;
        }

        // An int byte length is followed by that many bytes, decoded by
        // ByteUtils.decodeUnicodeBytes with argument 2. A negative length aborts.
        int titleLength = ByteStream.readInt();
        if(titleLength < 0)
        {
            showStartFailure();
            return;
        }
        gameState.title = ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(titleLength), 2);
        // In mode 1 the countdown was running, so it is stopped and its dialog removed if it is
        // still shown.
        if(currentRoom.mode == 1)
        {
            countdownTimer.stop();
            if(countdownDialog.isActive())
                GameActivity.getInstance().removeChild(countdownDialog);
        }
        try
        {
            GameActivity.getInstance().removeChild(hallBackground);
        }
        catch(Exception ignored) { }
        // gameStarted is set before the switch to battle, so onBack stops re-adding
        // hallBackground and re-sending its request.
        gameStarted = true;
        // Hands the shared gameState to the battle scene.
        SceneNavigator.startBattle(gameState);
    }

    /**
     * Show the start game failure dialog
     */
    private static void showStartFailure()
    {
        // Shows the same text as result 1. The parse failures above use it.
        GameActivity.getInstance().removeChild(hallBackground);
        waitDialog.setText(ResourceLoader.getStringResource(R.string.HallGameFailStr));
        GameActivity.getInstance().addChild(waitDialog, 1);
    }

    /**
     * Send command 80062 to the server
     */
    public static void sendHeartbeat()
    {
        // The message carries only the command id, and its length is whatever the stream has
        // written.
        ByteStream buff = new ByteStream();
        buff.writeInt(80062);
        GameActivity.engine.sendMsg(buff.getData(), buff.getLength(), false);
    }

    /**
     * Initialize layout positions for seats, buttons, and panels
     */
    private void initLayout()
    {
        // Both popups are centred on the 800 by 480 screen at x 400, y 240, using their configured
        // sizes.
        m_seatMenu = new RoomScreen(400 - ScreenLayout.seatMenuSize[0]/2, 240 - ScreenLayout.seatMenuSize[1]/2, ScreenLayout.seatMenuSize[0], ScreenLayout.seatMenuSize[1]);

        m_mapPopup = new QuickChatPanel(400 - ScreenLayout.mapPopupSize[0]/2, 240 - ScreenLayout.mapPopupSize[1]/2, ScreenLayout.mapPopupSize[0], ScreenLayout.mapPopupSize[1]);

        // Cell i starts at x i*154+3 and is 149 by 213 from y 55, leaving 5 px gaps. For example,
        // seat 2 spans x 311 to 460 and y 55 to 268.
        for(int i = 0; i < m_seatRects.length; i++)
        {
            m_cellLeft = i * 154 + 3;
            m_cellTop = 55;
            m_cellRight = m_cellLeft + 149;
            m_cellBottom = m_cellTop + 213;
            m_seatRects[i] = new Rect(m_cellLeft, m_cellTop, m_cellRight, m_cellBottom);
        }

        // Each seat view is sized to its cell, so seat index i maps to the same view, rectangle
        // and label.
        for(int i = 0; i < seatViews.length; i++)
        {
            seatViews[i] = new PaperDoll(new UnitInfo(), m_seatRects[i].left, m_seatRects[i].top, m_seatRects[i].width(), m_seatRects[i].height());
            addChild(seatViews[i], 2);
        }

        for(int i = 0; i < m_buttons.length; i++)
        {
            // Buttons sit 120 px apart horizontally, starting at hallButtonPos.
            m_buttons[i] = new ImageLabel("", ScreenLayout.hallButtonPos[0] + i * 120, ScreenLayout.hallButtonPos[1], ScreenLayout.buttonWidth, ScreenLayout.buttonHeight, (byte)0);
            m_buttons[i].hasText = true;
            m_buttons[i].setTextColor(ScreenLayout.primaryColor);
            m_buttons[i].setTextSize(ScreenLayout.titleTextSize);
            // Button 0 gets no icon here, because drawContent paints its animation over it.
            if(i > 0)
                m_buttons[i].setNormalBitmap(m_buttonIcons[i]);
            m_buttons[i].clickListener = this;
            addChild(m_buttons[i], 1);
        }

        for(int i = 0; i < m_textLabels.length; i++)
        {
            // Each label is placed 10 px right of and 3 px above its seat cell. refreshRoom sets
            // its text to the seated player's label.
            m_textLabels[i] = new TextLabel(m_seatRects[i].left + 10, m_seatRects[i].top - 3, m_seatRects[i].width(), 30);
            m_textLabels[i].setTextSize(ScreenLayout.smallTextSize);
            m_textLabels[i].setTextColor(ScreenLayout.titleColor);
            m_textLabels[i].setIconWidth(ScreenLayout.labelIconWidth);
        }

    }

    /**
     * Start the 30-second matchmaking countdown
     */
    static void startMatchCountdown()
    {
        // The dialog text is the prefix string, then the seconds left, then the suffix. With 30 it
        // shows the prefix, "30", then the suffix.
        matchCountdown = 30;
        countdownTimer.start(0, 1000);
        countdownDialog.setText((new StringBuilder(String.valueOf(ResourceLoader.getStringResource(R.string.HallPiPeiDuiShouStr)))).append(matchCountdown).append(ResourceLoader.getStringResource(R.string.HallMiaoStr)).toString());
        countdownDialog.setLeftText(ResourceLoader.getStringResource(R.string.HallRetryStr));
        // The dialog cannot be focused and both its buttons are off until onEnterRoomResponse
        // turns them back on.
        countdownDialog.focusable = false;
        countdownDialog.setLeftEnabled(false);
        countdownDialog.setRightEnabled(false);
        // Sends the same request that a mode 0 host start sends in hits.
        PacketProtocol.sendPetRest();
    }

    @Override
    public final boolean hits(UiNode ui, Touch motion)
    {
        // Stays 5 when level is 0 and HallMenu.selectedMode is 5.
        int listMode = 5;
        int action = motion.action;
        // Action 0 on button 1 or 2 clears its icon and starts its one-shot animation in
        // drawContent. The other handling runs on action 1.
        if(action == 0)
            if(ui == m_buttons[1])
            {
                m_buttons[1].setNormalBitmap(null);
                m_inviteAnimating = true;
            } else
            if(ui == m_buttons[2])
            {
                m_buttons[2].setNormalBitmap(null);
                m_langeAnimating = true;
            }
        if(action == 1)
            if(ui == m_buttons[0])
            {
                // GameData.busy is true when the local player sits in seat 0, so this branch
                // starts the game. The else branch marks the player ready.
                if(GameData.busy)
                {
                    int mode = currentRoom.mode;
                    SceneNavigator.resetBattle();
                    // Mode 0 sets the overlay text and falls through to show the overlay and send
                    // the request. Modes 1 and 3 instead open the countdown dialog with different
                    // exit listeners and return early. Any other mode shows the overlay with
                    // whatever text it already had.
                    if(mode == 0)
                        hallBackground.setText(ResourceLoader.getStringResource(R.string.HallReqStartGamingStr));
                    else
                    {
                        // Startar matchmaking
                        if(mode == 1)
                        {
                            startMatchCountdown();
                            GameActivity.getInstance().addChild(countdownDialog, 1);
                            countdownDialog.setCallback(new RoomExitListenerAlt());
                            return true;
                        }
                        // Startar matchmaking
                        if(mode == 3)
                        {
                            startMatchCountdown();
                            GameActivity.getInstance().addChild(countdownDialog, 1);
                            countdownDialog.setCallback(new RoomExitListener());
                            return true;
                        }
                    }
                    GameActivity.getInstance().addChild(hallBackground, 1);
                    PacketProtocol.sendPetRest();
                } else
                {
                    // The ready bitmap replaces the animation, and the button is made untouchable
                    // so only one ready request goes out until onAttach or refreshRoom re-enables
                    // it.
                    m_showReady = false;
                    m_buttons[0].setNormalBitmap(HallImages.readyButton);
                    m_buttons[0].setTouchable(false);
                    hallBackground.setText(ResourceLoader.getStringResource(R.string.HallReqReadyGamingStr));
                    GameActivity.getInstance().addChild(hallBackground, 1);
                    PacketProtocol.sendRankPrize();
                }
            } else
            if(ui == m_buttons[1])
            {
                m_listDialog = null;
                // Level 1 gives list mode 10, level 2 gives 20, and any other level gives 0,
                // except level 0 with selectedMode 5, which keeps 5.
                switch(currentRoom.level)
                {
                case 0:
                    if(HallMenu.selectedMode != 5)
                        listMode = 0;
                    break;

                case 1:
                    listMode = 10;
                    break;

                case 2:
                    listMode = 20;
                    break;

                default:
                    listMode = 0;
                    break;
                }
                m_listDialog = new ListDialog(listMode, m_playerList);
                GameActivity.getInstance().addChild(m_listDialog, 1);
            } else
            if(ui == m_buttons[2])
                GameActivity.getInstance().addChild(m_mapPopup, 1);
        // Every touch is reported as handled, including actions other than 0 and 1.
        return true;
    }

    @Override
    public final void onAttach()
    {
        super.onAttach();
        // Marks the room scene as previous so the static reply handlers accept replies while the
        // page is shown.
        HallScene.previousScene = 1;
        onScreen = true;
        m_showReady = true;
        m_frameCounter = m_frameDelay;
        // Button 0 starts without an icon and touchable, so an earlier ready press does not carry
        // over.
        m_buttons[0].setNormalBitmap(null);
        m_buttons[0].setTouchable(true);
        m_buttonIcons[0] = HallImages.startButton;
        m_buttonIcons[1] = HallImages.inviteButton;
        m_buttonIcons[2] = HallImages.langeButton;
        m_buttons[1].setNormalBitmap(m_buttonIcons[1]);
        m_buttons[2].setNormalBitmap(m_buttonIcons[2]);
        // The frame arrays are split again on each attach. The animated ones are recycled in
        // onDetach, which also clears onScreen.
        m_startFrames = DrawHelper.splitBitmap(HallImages.hallNumber, 10);
        // The frame counts passed must match the strips: 10 digits, 5 start frames, 3 invite, 3
        // other, and 5 ready.
        m_startGifFrames = DrawHelper.splitBitmap(ResourceLoader.loadBitmap("hall/startgif.png"), 5);
        m_inviteFrames = DrawHelper.splitBitmap(ResourceLoader.loadBitmap("hall/invitegif.png"), 3);
        m_langeFrames = DrawHelper.splitBitmap(ResourceLoader.loadBitmap("hall/langegif.png"), 3);
        m_readyFrames = DrawHelper.splitBitmap(ResourceLoader.loadBitmap("hall/readybntgig.png"), 5);
        // The container itself is not clickable. Its buttons receive touches through hits.
        clickable = false;
    }

    @Override
    public final boolean onTouch(Touch motion)
    {
        // Only action 1 inside a seat cell opens the seat menu. Touch coordinates are truncated to
        // ints before the cells are tested in order 0 to 3.
        super.onTouch(motion);
        int action = motion.action;
        int x = (int)motion.x;
        int y = (int)motion.y;
        if(action == 1)
        {
            if(m_seatRects[0].contains(x, y))
            {
                // An empty seat binds a null player.
                m_seatMenu.bindRoom(findPlayerBySeat(0), 0, m_roomList, pendingMode);
                GameActivity.getInstance().addChild(m_seatMenu, 1);
            } else
            if(m_seatRects[1].contains(x, y))
            {
                m_seatMenu.bindRoom(findPlayerBySeat(1), 1, m_roomList, pendingMode);
                GameActivity.getInstance().addChild(m_seatMenu, 1);
            } else
            if(m_seatRects[2].contains(x, y))
            {
                m_seatMenu.bindRoom(findPlayerBySeat(2), 2, m_roomList, pendingMode);
                GameActivity.getInstance().addChild(m_seatMenu, 1);
            } else
            if(m_seatRects[3].contains(x, y))
            {
                m_seatMenu.bindRoom(findPlayerBySeat(3), 3, m_roomList, pendingMode);
                GameActivity.getInstance().addChild(m_seatMenu, 1);
            }
        }
        return true;
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
        onScreen = false;
        // Records the scene being switched to as previous, so handlers gated on previousScene 1
        // stop acting after the page leaves.
        HallScene.previousScene = HallScene.currentScene;
        // Each frame array is recycled on every detach because onAttach splits new arrays on the
        // next attach.
        ResourceLoader.recycleBitmaps(m_startGifFrames);
        ResourceLoader.recycleBitmaps(m_inviteFrames);
        ResourceLoader.recycleBitmaps(m_langeFrames);
        ResourceLoader.recycleBitmaps(m_readyFrames);
        ResourceLoader.recycleBitmaps(new Bitmap[] {
            m_mapPreview
        });
    }

    @Override
    public final void drawContent()
    {
        super.drawContent();
        // The same rounded rectangle is drawn twice: filled with debugPaint, then outlined with
        // the 2 px stroke border paint.
        fillRoundRect(m_panelX - 3, m_panelY + 5, m_panelRect.width(), m_panelRect.height(), 10F, 10F, debugPaint);
        fillRoundRect(m_panelX - 3, m_panelY + 5, m_panelRect.width(), m_panelRect.height(), 10F, 10F, m_borderPaint);
        // The three panel texts are drawn only once a map preview has loaded.
        if(m_mapPreview != null)
        {
            drawBitmapAt(m_mapPreview, m_panelX + 25, m_panelY + 20, debugPaint);
            if(!"".equals(m_seatLabelTexts[0]) && m_seatLabelTexts[0] != null)
                drawText(m_seatLabelTexts[0], m_panelX + 20, m_panelY + 160, m_textPaint);
            if(!"".equals(m_seatLabelTexts[1]) && m_seatLabelTexts[1] != null)
                drawText(m_seatLabelTexts[1], m_panelX + 110, m_panelY + 160, m_textPaint);
            if(!"".equals(m_seatLabelTexts[2]) && m_seatLabelTexts[2] != null)
                drawText(m_seatLabelTexts[2], m_panelX + 180, m_panelY + 160, m_textPaint);
        }
        // Decremented on every draw but reset only inside the start or ready branch when it
        // reaches zero, so the frame index moves once every m_frameDelay draws.
        m_frameCounter--;
        if(m_showStartGif)
        {
            drawBitmapAt(m_startGifFrames[m_startFrameIndex], m_buttons[0].bounds.left, m_buttons[0].bounds.top, debugPaint);
            if(m_frameCounter == 0)
            {
                m_frameCounter = m_frameDelay;
                m_startFrameIndex++;
            }
            // Wraps the shared index back to the first frame after the last one.
            if(m_startFrameIndex == m_startGifFrames.length)
                m_startFrameIndex = 0;
        } else
        if(m_showReady)
        {
            drawBitmapAt(m_readyFrames[m_startFrameIndex], m_buttons[0].bounds.left, m_buttons[0].bounds.top, debugPaint);
            if(m_frameCounter == 0)
            {
                m_frameCounter = m_frameDelay;
                m_startFrameIndex++;
            }
            if(m_startFrameIndex == m_readyFrames.length)
                m_startFrameIndex = 0;
        }
        // Unlike the start and ready animations, the invite animation advances one frame per draw
        // and plays once. It then restores button 1's icon.
        if(m_inviteAnimating)
        {
            drawBitmapAt(m_inviteFrames[m_inviteFrameIndex], m_buttons[1].bounds.left, m_buttons[1].bounds.top, debugPaint);
            m_inviteFrameIndex++;
            if(m_inviteFrameIndex == m_inviteFrames.length)
            {
                m_inviteFrameIndex = 0;
                m_inviteAnimating = false;
                m_buttons[1].setNormalBitmap(m_buttonIcons[1]);
            }
        }
        if(m_langeAnimating)
        {
            drawBitmapAt(m_langeFrames[m_langeFrameIndex], m_buttons[2].bounds.left, m_buttons[2].bounds.top, debugPaint);
            m_langeFrameIndex++;
            if(m_langeFrameIndex == m_langeFrames.length)
            {
                m_langeFrameIndex = 0;
                m_langeAnimating = false;
                m_buttons[2].setNormalBitmap(m_buttonIcons[2]);
            }
        }
        // Each character of the room id selects a digit bitmap, drawn 30 px apart. For example,
        // room 205 draws digits 2, 0 and 5 at offsets 0, 30 and 60.
        if(m_roomIdText != null)
        {
            for(int i = 0; i < m_roomIdText.length(); i++)
            {
                char digitChar = m_roomIdText.charAt(i);
                int digit = digitChar != '0' ? Integer.parseInt(String.valueOf(digitChar)) : 0;
                drawBitmapAt(m_startFrames[digit], i * 30 + ScreenLayout.roomNumberPos[0], ScreenLayout.roomNumberPos[1], debugPaint);
            }

        }
        drawBitmapAt(HallImages.roomIcon, ScreenLayout.roomIconPos[0], ScreenLayout.roomIconPos[1], debugPaint);
        // Seat entries come from room list indexes 1 to 4. A nonzero seatState draws the close
        // icon, and in mode 2 seatType 0 draws one player icon while any other type draws the
        // other.
        if(seatsVisible)
        {
            for(int i = 0; i < m_seatRects.length; i++)
            {
                fillRoundRect(m_seatRects[i].left, m_seatRects[i].top, m_seatRects[i].width(), m_seatRects[i].height(), 10F, 10F, debugPaint);
                fillRoundRect(m_seatRects[i].left, m_seatRects[i].top, m_seatRects[i].width(), m_seatRects[i].height(), 10F, 10F, m_borderPaint);
                RoomEntry roominfo = (RoomEntry)m_roomList.get(i + 1);
                if(roominfo.seatState != 0)
                    drawBitmapAt(HallImages.closeIcon, m_seatRects[i].left + 20, m_seatRects[i].top + 30, debugPaint);
                if(roominfo.seatType == 0)
                {
                    if(currentRoom.mode == 2)
                        drawBitmapAt(HallImages.player1Icon, m_seatRects[i].left + 10, m_seatRects[i].top + 170, debugPaint);
                } else
                if(currentRoom.mode == 2)
                    drawBitmapAt(HallImages.player2Icon, m_seatRects[i].left + 10, m_seatRects[i].top + 170, debugPaint);
            }

        }
    }

    @Override
    public final void onBack()
    {
        super.onBack();
        // Until a battle has started, each back press shows hallBackground, sends sendRankWeekly and
        // resets the chat window.
        if(!gameStarted)
        {
            GameActivity.getInstance().addChild(hallBackground, 1);
            PacketProtocol.sendRankWeekly();
            ChatWindow.clearRoomMessages();
        }
    }

    /**
     * Refresh room data — rebuild seat information from the room and player lists
     */
    public final void refreshRoom()
    {
        // All four labels are cleared first, so seats whose players have left show no text.
        for(int i = 0; i < m_textLabels.length; i++)
            m_textLabels[i].setText("");
        if(GameData.busy)
            m_showStartGif = true;
        else
            m_showStartGif = false;
        // Stores references to the shared lists, not copies, so later changes to GameData lists
        // show up here.
        m_roomList = GameData.rankList;
        m_playerList = GameData.messageList;
        seatsVisible = true;
        currentRoom = (RoomEntry)m_roomList.get(0);
        currentRoomId = currentRoom.roomId;
        m_roomIdText = String.valueOf(currentRoom.roomId);
        // Overwrites any room id stored by requestRoom with the room's type, which the pending
        // refresh below uses for lookups.
        pendingRoomId = currentRoom.type;
        ChatWindow.updateRoom(currentRoom.roomId);
        m_mapPopup.setIndex(currentRoom.roomId);
        // Every seat is hidden and its ready icon cleared before the loop re-shows only the seats
        // that have players.
        for(int i = 0; i < seatViews.length; i++)
        {
            seatViews[i].visible2 = false;
            seatViews[i].setExtraBitmap(null);
            seatViews[i].showLevel = false;
        }

        for(int i = 0; i < m_playerList.size(); i++)
        {
            BattleSprite roominfo = (BattleSprite)m_playerList.get(i);
            int playerId = roominfo.side;
            int seat = roominfo.extraFlag;
            // Players with a seat index outside 0 to 3 are skipped.
            if(seat < 0 || seat >= seatViews.length || seat >= m_textLabels.length)
                continue;
            if(seat == 0)
                hostPlayerId = playerId;
            boolean ready = roominfo.hitFlag;
            m_textLabels[seat].setText(roominfo.label);
            seatViews[seat].visible2 = true;
            seatViews[seat].showLevel = true;
            // Compares the player's side with the local player's id to find the local seat.
            if(FXDDTActivity.gameManager.attrTableA.id == playerId)
            {
                seatViews[seat].getDoll().name = roominfo.label;
                seatViews[seat].getDoll().equipment = roominfo.actionQueue;
                seatViews[seat].getDoll().gender = roominfo.gender;
                seatViews[seat].getDoll().unitId = roominfo.unitId;
                seatViews[seat].setDoll(seatViews[seat].getDoll());
                // When the local player sits in seat 0, the page switches to host mode: busy is
                // set, the start animation restarts, and the start button is re-enabled. In another
                // seat (the host handed over) busy is cleared, so the button marks him ready.
                if(seat == 0)
                {
                    GameData.busy = true;
                    m_showStartGif = true;
                    m_frameCounter = m_frameDelay;
                    m_buttons[0].setNormalBitmap(null);
                    m_buttons[0].setTouchable(true);
                } else
                {
                    GameData.busy = false;
                    m_showStartGif = false;
                }
            } else
            {
                seatViews[seat].getDoll().name = roominfo.label;
                seatViews[seat].getDoll().equipment = roominfo.actionQueue;
                seatViews[seat].getDoll().gender = roominfo.gender;
                seatViews[seat].getDoll().unitId = roominfo.unitId;
                seatViews[seat].setDoll(seatViews[seat].getDoll());
            }
            // The ready icon is set after setDoll, so it is shown for every player whose hitFlag
            // is set.
            if(ready)
                seatViews[seat].setExtraBitmap(HallImages.readyIcon);
        }

        // Counts free seats from index 1, skipping the room entry. For example, two entries with
        // seatState 0 enable button 1, and one disables it.
        m_emptySeatCount = 0;
        for(int i = 1; i < m_roomList.size(); i++)
            if(((RoomEntry)m_roomList.get(i)).seatState == 0)
                m_emptySeatCount++;

        if(m_emptySeatCount > 1)
            m_buttons[1].setTouchable(true);
        else
            m_buttons[1].setTouchable(false);
        // Only a refresh requested through requestRoom or requestRefresh rebuilds the panel texts
        // and map preview.
        if(pendingRefresh)
        {
            int roomTypeId = pendingRoomId;
            switch(pendingMode)
            {
            case 0:
                m_seatLabelTexts[1] = ResourceLoader.getStringResource(R.string.gamehall_fast_0);
                // With no break, the last quick room whose id matches wins. If none matches, index
                // 0 keeps its old text.
                for(int i = 0; i < HallMenu.quickRooms.size(); i++)
                    if(((NamedItem)HallMenu.quickRooms.get(i)).id == roomTypeId)
                        m_seatLabelTexts[0] = ((NamedItem)HallMenu.quickRooms.get(i)).label;

                break;

            case 1:
                m_seatLabelTexts[1] = ResourceLoader.getStringResource(R.string.gamehall_fast_2);
                break;

            case 2:
                m_seatLabelTexts[1] = ResourceLoader.getStringResource(R.string.gamehall_fast_3);
                break;

            case 3:
                m_seatLabelTexts[1] = ResourceLoader.getStringResource(R.string.gamehall_fast_10);
                break;
            }
            // In modes 1 to 3, a matching group room name replaces any quick room name found
            // above.
            if(currentRoom.mode == 1 || currentRoom.mode == 2 || currentRoom.mode == 3)
            {
                for(int i = 0; i < HallMenu.groupRooms.size(); i++)
                    if(((NamedItem)HallMenu.groupRooms.get(i)).id == roomTypeId)
                        m_seatLabelTexts[0] = ((NamedItem)HallMenu.groupRooms.get(i)).label;

            }
            // Levels other than 0, 1 and 2 leave the previous level text in place.
            switch(currentRoom.level)
            {
            case 0:
                m_seatLabelTexts[2] = ResourceLoader.getStringResource(R.string.gamehall_jiandan);
                break;

            case 1:
                m_seatLabelTexts[2] = ResourceLoader.getStringResource(R.string.gamehall_pudong);
                break;

            case 2:
                m_seatLabelTexts[2] = ResourceLoader.getStringResource(R.string.gamehall_kunan);
                break;
            }
            m_mapIdText = String.valueOf(currentRoom.mapId);
            // For example, map id 12 gives map/new/12/littlea12.png.
            m_mapImagePath = (new StringBuilder("map/new/")).append(m_mapIdText).append("/littlea").append(m_mapIdText).append(".png").toString();
            m_mapPreview = ResourceLoader.loadBitmap(m_mapImagePath);
            // Cleared so plain refreshes keep the current texts and preview until another refresh
            // is requested.
            pendingRefresh = false;
        }
    }

}
