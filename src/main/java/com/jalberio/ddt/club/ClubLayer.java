package com.jalberio.ddt.club;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.auction.Layout;
import com.jalberio.ddt.chat.ChatCommon;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.DrawHelper;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;
import com.privirex.engine.net.PacketProtocol;
import com.privirex.engine.widget.Container;
import com.privirex.engine.widget.ImageLabel;
import com.privirex.engine.widget.TextBlock;
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.List;

public final class ClubLayer extends Container implements HitTester, Refreshable
{
    private final String	tag	   = "class SociatyClubLayer";

    public static ClubLayer	current	= null;
    private Bitmap		titleBitmap	    = null;

    private TextBlock					titleLabel		= null;
    private TextInput					inputBox			= null;
    private ImageLabel[]				menuButtons		= new ImageLabel[3];
    private ImageLabel[]				tabButtons		= new ImageLabel[2];
    private ClubList	               clubList	   	= null;
    public ClubInfoLayer					createDialog	= null;

    private List<MemberInfo>			clubs				= null;
    private List<MemberInfo>			pendingClubs		= null;
    private ClubState                    pageState         = null;

    private ImageLabel 					closeButton 		= null;

    private int						   selectedRow			= -1;
    private int							applyClubId			= -1;
    private String						searchText			= "";
    private int							sortType			= 0;
    private boolean						searchPending		= false;

    private String						noticeText;	
    private int							noticeLength;		
    private MemberInfo[]     		members;

    public ClubLayer()
    {
	super(0, 0, 800, 480);

	current = this;

	titleLabel = new TextBlock(Dimens.dimH455, Dimens.dimI146, Dimens.dimI304, Dimens.dimI135, true);

	titleLabel.showDividers();
	titleLabel.setTextColor(ScreenLayout.h);
	titleLabel.setTextSize(ScreenLayout.c);

	inputBox = new TextInput(Dimens.dimH462, Dimens.dimI413, Dimens.dimH162, Dimens.dimI35, '\u0000');
	inputBox.dismiss();
	inputBox.setTextSize(ScreenLayout.j);
	inputBox.setBorder(true, ScreenLayout.w, 4);
	inputBox.setLines(ScreenLayout.h);
	inputBox.setFontSize(ScreenLayout.b);
	inputBox.setFontColor(0);
	inputBox.clear();
	inputBox.setWidth(1);

	menuButtons[0] = new ImageLabel(ResourceLoader.getStringResource(R.string.sociaty_applyBT), Dimens.dimH475, Dimens.dimI327, ScreenLayout.gs, ScreenLayout.gt,
		(byte) 0);
	menuButtons[1] = new ImageLabel(ResourceLoader.getStringResource(R.string.sociaty_createBT), Dimens.dimH653, Dimens.dimI327Second, ScreenLayout.gs,
		ScreenLayout.gt, (byte) 0);
	menuButtons[2] = new ImageLabel(ResourceLoader.getStringResource(R.string.sociaty_findBT), Dimens.dimH653Second, Dimens.dimI413Second, ScreenLayout.gs,
		ScreenLayout.gt, (byte) 0);

	for (int i = 0; i < menuButtons.length; i++)
	{
	    if (i == 0)
	    {
		menuButtons[i].setTintColor(ScreenLayout.u);
		menuButtons[i].setTouchable(false);
	    }
	    else
	    {
		menuButtons[i].setTintColor(ScreenLayout.t);
	    }

	    menuButtons[i].setNormalBitmap(UiBitmaps.purpleButtonBitmap);
	    menuButtons[i].pressedBitmap = UiBitmaps.yellowButtonBitmap;
	    menuButtons[i].hasText = true;
	    menuButtons[i].applyDefaultStyle();
	    menuButtons[i].clickListener = this;
	    addChild(menuButtons[i], 1);
	}

	tabButtons[0] = new ImageLabel(ResourceLoader.getStringResource(R.string.sociaty_SociatyClubListTitle_amount), Dimens.dimH251, Dimens.dimH91, Dimens.dimH50, Dimens.dimI27,
		(byte) 0);
	tabButtons[1] = new ImageLabel(ResourceLoader.getStringResource(R.string.sociaty_SociatyClubListTitle_grade), Dimens.dimH355, Dimens.dimH91, Dimens.dimH50, Dimens.dimI27,
		(byte) 0);

	for (int i = 0; i < tabButtons.length; i++)
	{
	    tabButtons[i].setTextSize(ScreenLayout.c);
	    tabButtons[i].hasText = true;
	    tabButtons[i].setTextColor(ScreenLayout.h);
	    tabButtons[i].clickListener = this;

	    addChild(tabButtons[i], 2);
	}

	clubList = new ClubList(Dimens.dimH19, Dimens.dimI125, Dimens.dimH399, Dimens.dimI246);
	clubList.setScrollListener(this);

	clubs = new ArrayList<MemberInfo>();
	pendingClubs = new ArrayList<MemberInfo>();

	pageState = new ClubState(this);

        titleBitmap = ResourceLoader.loadBitmap("sociaty/sociaty_club_title.png");

	addChild(titleLabel, 1);
	addChild(inputBox, 1);
	addChild(clubList, 1);
	addChild(ChatCommon.getInstance(), 2);
	PacketProtocol.sendChatMessage(1, 0, null);

	closeButton = new ImageLabel(ScreenLayout.gw, ScreenLayout.gx, ScreenLayout.gy, ScreenLayout.gz);
        closeButton.hasText = true;
        closeButton.setNormalBitmap(UiBitmaps.backBitmap);
        closeButton.clickListener = this;
        addChild(closeButton, 5);

    }


    private void handleEvent(int type)
    {
	switch (type)
	{
	case 0:
	    NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.sociatyApplyJoinTip));

	    break;
	case 1:
	    NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.sociatyFullTip));

	    break;
	case 2:
	    NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.sociatyApplyFailedTip));

	    break;
	case 7:
	    titleLabel.setText(noticeText);
	    if (clubs != null && clubs.size() > 0)
	    {
		MemberInfo t;
		// each page holds 30 clubs; only the newly received page is added
		for (int i = (pageState.page - 1) * 30; i < clubs.size(); i++)
		{
		    t = clubs.get(i);
		    clubList.addRow(t);
		}
	    }
	    else
	    {
		if (searchPending)
		{
		    NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.NoSearchResult));
		    NetPanels.showPanel(4);
		    searchPending = false;
		}
	    }

	    break;

	case 9:
	    createDialog.clubPanel.showResult(pageState.isChairman);
	    break;
	case 10:
	    if(pageState.resultCode == 0)
	    {
		NetPanels.sendMessage(ResourceLoader.getStringResource(R.string.button_OK), ResourceLoader.getStringResource(R.string.sociatyClubDialog_tipSuccess));
		NetPanels.showPanel(1);
	    }else
	    {
		if (pageState.resultCode == -1)
		{
		    NetPanels.sendMessage(null, ResourceLoader.getStringResource(R.string.sociatyClubDialog_tipFailed));
		}
	    }
	    break;
	}
    }

    @Override
    public final boolean hits(UiNode node, Touch event)
    {
	if (event.action == 1)
	{

	    if (node == menuButtons[0])
	    {
		// apply join
		if (clubList.selectedIndex != -1)
		{
		    if(FXDDTActivity.gameManager.attrTableA.guildId > 0)
		    {
			NetPanels.sendMessage(null,ResourceLoader.getStringResource(R.string.sociatyApplyHasJoinedTip));
			NetPanels.showPanel(-1);
			return true;
		    }else
		    {
			applyClubId = clubs.get(clubList.selectedIndex).level;
			PacketProtocol.sendQuestCommit(applyClubId);
		    }
		}
	    }
	    else
	    {

		if (node == menuButtons[1])
		{
		    // create club dialog
		    createDialog = new ClubInfoLayer();
		    GameActivity.getInstance().addChild(createDialog, 1);
		}
		else
		{
		    if (node == menuButtons[2])
		    {
			searchPending = true;

			// search founded club
			String keyword = inputBox.getText().trim();
			if (keyword == null || keyword.length() <= 0)
			{
			    NetPanels.sendMessage(ResourceLoader.getStringResource(R.string.button_OK), ResourceLoader.getStringResource(R.string.sociatyClubNoInput));
			    NetPanels.showPanel(-1);
			    return true;
			}
			else
			{
			    if (clubs != null)
			    {
				clubs.clear();
			    }

			    clubList.clearItems();

			    sortType = 0;
			    searchText = keyword;
			    PacketProtocol.sendChatMessage(1, 0, keyword);
			    inputBox.setText("");
			}
		    }
		    else
		    {
			if (node == tabButtons[0])
			{
			    if (clubs != null)
			    {
				clubs.clear();
			    }

			    clubList.clearItems();
			    sortType = 1;
			    searchText = "";
			    PacketProtocol.sendChatMessage(1, 1, null);
			}
			else
			{

			    if (node == tabButtons[1])
			    {
				if (clubs != null)
				{
				    clubs.clear();
				}

				clubList.clearItems();
				sortType = 0;
				searchText = "";
				PacketProtocol.sendChatMessage(1, 0, null);
			    }
			    else

		                if (closeButton == node)
		            	{
				    FXDDTActivity.requestBack();
		            	}
			}
		    }
		}
	    }
	}

	return false;
    }

    @Override
    public final boolean onTouch(Touch event)
    {
	super.onTouch(event);

	if (event.action == 1)
	{
	    if (!clubList.bounds.contains((int) event.x, (int) event.y) && !menuButtons[0].bounds.contains((int) event.x, (int) event.y))
	    {
		clubList.selectedIndex = -1;
		clubList.paint.setColor(-6645588);
		clubList.setSelectedIndex(-1);
	    }

	    if (clubList.selectedIndex != -1)
	    {
		menuButtons[0].setTouchable(true);
		menuButtons[0].setTintColor(ScreenLayout.t);
	    }
	    else
	    {
		menuButtons[0].setTouchable(false);
		menuButtons[0].setTintColor(ScreenLayout.u);
	    }
	}

	return false;
    }

    @Override
    public final void onDetach()
    {
	super.onDetach();
        ByteUtils.recycleBitmap(titleBitmap);
	inputBox = null;
	current = null;
	removeAllChildren();
    }

    @Override
    public final void drawContent()
    {
	DrawHelper.drawBitmapAt(UiBitmaps.flowerBitmap, Layout.dimC, Layout.dimD, null);
	DrawHelper.drawBitmapAt(UiBitmaps.flowerMirrored, Layout.dimE, Layout.dimF, null);
        if (titleBitmap != null)
            drawBitmapAt(titleBitmap, Dimens.dimH330, Dimens.dimI9, null);

	debugPaint.setColor(-14343371);
	debugPaint.setStyle(Paint.Style.FILL);

	fillRect(Dimens.dimH435, Dimens.dimI81, Dimens.dimH347, Dimens.dimI196, debugPaint);
	fillRect(Dimens.dimH14, Dimens.dimI82, Dimens.dimH411, Dimens.dimI291, debugPaint);
	debugPaint.setColor(-14934740);
	debugPaint.setStyle(Paint.Style.STROKE);
	debugPaint.setStrokeWidth(2);

	fillRoundRect(Dimens.dimH435, Dimens.dimI81, Dimens.dimH347, Dimens.dimI196, 5, 5, debugPaint);
	fillRoundRect(Dimens.dimH14, Dimens.dimI82, Dimens.dimH411, Dimens.dimI291, 5, 5, debugPaint);

	debugPaint.setColor(ScreenLayout.h);
	debugPaint.setStyle(Paint.Style.FILL);
	debugPaint.setTextSize(ScreenLayout.c);

	drawText(ResourceLoader.getStringResource(R.string.sociaty_SociatyClubListTitle_name), Dimens.dimH37, Dimens.dimI108, debugPaint);

	drawText(ResourceLoader.getStringResource(R.string.sociaty_SociatyClubListTitle_chairman), Dimens.dimH161, Dimens.dimI108, debugPaint);

	debugPaint.setColor(ScreenLayout.l);
	debugPaint.setStyle(Paint.Style.FILL);
	debugPaint.setTextSize(ScreenLayout.d);

	drawOutlinedText(debugPaint, ResourceLoader.getStringResource(R.string.sociaty_SociatyClubFuctionText), ScreenLayout.d, 1, Dimens.dimH559, Dimens.dimI113, ScreenLayout.E,
		ScreenLayout.D);
	drawOutlinedText(debugPaint, ResourceLoader.getStringResource(R.string.sociaty_SociatyClubGuildList), ScreenLayout.d, 1, Dimens.dimH17, Dimens.dimI73,
		ScreenLayout.E, ScreenLayout.D);
    }

    @Override
    public final void refresh()
    {
	if (clubs.size() < pageState.totalClubs)
	{
	    ++pageState.page;
	    PacketProtocol.sendChatMessage(pageState.page, sortType, searchText);
	}
    }

    public final void readClubList()
    {
	pageState.totalClubs = ByteStream.readInt();

	if (pageState.totalClubs != 0)
	{
	    pageState.page = ByteStream.readInt();

	    noticeLength = ByteStream.readInt();

	    byte[] bytes = ByteStream.readBytes(noticeLength);

	    noticeText = ByteUtils.decodeUnicodeBytes(bytes, 1);

	    pageState.clubCount = ByteStream.readInt();

	    members =null;
	    members = new MemberInfo[pageState.clubCount];

	    for (int i = 0; i < pageState.clubCount; i++)
	    {
		members[i] = new MemberInfo();
		members[i].level = ByteStream.readInt();
		members[i].id = ByteStream.readInt();

		members[i].rank = ByteStream.readInt();

		bytes = ByteStream.readBytes(members[i].rank);

		members[i].name = ByteUtils.decodeUnicodeBytes(bytes, 1);

		members[i].count = ByteStream.readInt();

		bytes = ByteStream.readBytes(members[i].count);

		members[i].avatarUrl = ByteUtils.decodeUnicodeBytes(bytes, 1);

		members[i].score = ByteStream.readInt();
		clubs.add(members[i]);
	    }
	}
	else
	{
	    pageState.page = ByteStream.readInt();

	    noticeLength = ByteStream.readInt();

	    byte[] bytes = ByteStream.readBytes(noticeLength);

	    noticeText = ByteUtils.decodeUnicodeBytes(bytes, 1);
	}

	handleEvent(7);
    }

    public final void onJoinResponse()
    {
	if (pageState != null)
	{
	    int accept = (int)ByteStream.readByte();
	    switch (accept)
	    {
	    case 0:
		handleEvent(0);
		break;
	    case 1:
		handleEvent(1);
		break;
	    case 2:
		handleEvent(2);
	    }
	}
    }

    public final void onStatusResponse()
    {
	if (pageState != null)
	{
	    if (ByteStream.readByte() == 1)
	    {
		pageState.isChairman = true;
	    }
	    else
	    {
		pageState.isChairman = false;
	    }

	    handleEvent(9);
	}
    }

    public final void onCreateResponse()
    {
	if (pageState != null)
	{
	    final int result = (int)ByteStream.readByte();
	    final int data = ByteStream.readInt();
	    if (result == 1)
	    {
	        pageState.resultCode = -1;
		SceneNavigator.sceneMode = 0;
	    }else 
        	if (result == 0)
        	{
    	            pageState.resultCode = 0;
		    FXDDTActivity.gameManager.attrTableA.guildId = data;
    		    SceneNavigator.sceneMode = 1;
    		}
	
	    handleEvent(10);
	}
    }

}
