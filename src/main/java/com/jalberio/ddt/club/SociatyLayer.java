/*
 * Runs a guild management screen and turns server replies into on-screen state. The constructor
 * builds the widgets and sends the first two requests. The public receive and on...Result methods
 * parse replies from the shared ByteStream, and most end by passing a numeric code to
 * showResultDialog. That method shows a message, fills labels or enables buttons, and in several
 * cases clears a list and asks again for page 1. Button taps arrive in hits, which opens child
 * layers or sends requests. Member pages pile up in memberEntries, and refresh asks for the next
 * page while fewer entries are loaded than the reported total.
 */
package com.jalberio.ddt.club;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextPaint;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.NetPanels;
import com.jalberio.ddtgame.R;
import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.SceneNavigator;
import com.jalberio.ddtgame.UiBitmaps;
import com.jalberio.ddt.auction.Layout;
import com.jalberio.ddt.chat.ChatCommon;
import com.jalberio.ddt.dialog.InfoDialog;
import com.jalberio.ddt.equipment.EquipmentManager;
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
import com.privirex.engine.widget.TextInput;
import com.privirex.engine.widget.TextLabel;
import com.privirex.engine.widget.UiNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A full 800 by 480 container that registers itself as click listener on its buttons and headers
 * and as scroll listener on the member list, so those events come back into hits and this object.
 */
public final class SociatyLayer extends Container implements HitTester,
	Refreshable {
    private String classTag = "class SociatyLayer";
    /**
     * Assigned in the constructor and set back to null in onDetach.
     */
    public static SociatyLayer instance = null;
    private Bitmap titleBitmap = null;
    /**
     * The text input whose contents button 0 sends as the search term.
     */
    private TextInput tabBar = null;
    /**
     * Indexes follow buttonLabels; 0 and 1 are enabled from the start, while 2 to 5 stay disabled
     * until showResultDialog case 26 enables them by position.
     */
    private ImageLabel[] actionButtons = new ImageLabel[6];
    private ImageLabel rankButton = null;
    public static List sharedEntries = new ArrayList();
    public static List sharedRecords = new ArrayList();
    public static GuildLayer rankLayer = null;
    private ImageLabel[] columnHeaders = new ImageLabel[6];
    private String[] buttonLabels = new String[6];
    private String[] columnTitles = new String[6];
    private String[] attributeLabels = new String[4];
    private TextLabel[] valueLabels = new TextLabel[4];
    private TextLabel[] numberLabels = new TextLabel[4];
    private TextPaint textPaint = new TextPaint();
    public MemberListPanel memberList = null;
    private ClubInfoDialog addMemberLayer = null;
    public AlertLayer upgradeLayer = null;
    public ConfirmLayer contributionLayer = null;
    /**
     * Paging state for the member list: totalCount and pageIndex from the last search reply, and
     * count of entries on that page.
     */
    private EntryPage pageInfo = new EntryPage();
    /**
     * The same paging state for the applicant list filled by receiveApplyList.
     */
    public EntryPage searchInfo = new EntryPage();
    private SociatyInfo guildInfo = null;
    /**
     * Copy of guildInfo.position from the last receiveGuildInfo with non-zero status; -1 until
     * then.
     */
    public int myPosition = -1;
    private List infoList = null;
    /**
     * Collects members across every received page; receiveSearchResults only appends, so callers
     * clear it before asking again for page 1.
     */
    private List memberEntries = null;
    /**
     * Collects applicants; receiveApplyList appends to it and showResultDialog case 28 hands it to
     * the add-member panel.
     */
    public List applyEntries = null;
    /**
     * At construction this holds the same object as FXDDTActivity.gameManager, which
     * receiveSearchResults also writes through directly.
     */
    private EquipmentManager searchState = FXDDTActivity.gameManager;
    /**
     * Scratch array rebuilt for each received page; each of its items is also appended to
     * memberEntries or applyEntries.
     */
    private ClubItemSource[] entries;
    /**
     * Ten pieces cut from numberBitmap, indexed by digit value 0 to 9 when drawing the guild
     * level.
     */
    private Bitmap[] digitBitmaps = null;
    private Bitmap numberBitmap = null;
    private ImageLabel backButton = null;

    public SociatyLayer() {
	super(0, 0, 800, 480);
	instance = this;
	initViews();
	backButton = new ImageLabel(ScreenLayout.backButtonX, ScreenLayout.backButtonY,
		ScreenLayout.backButtonWidth, ScreenLayout.backButtonHeight);
	backButton.hasText = true;
	backButton.setNormalBitmap(UiBitmaps.backBitmap);
	backButton.clickListener = this;
	// Added at level 5, above the level 2 used for the action buttons.
	addChild(backButton, 5);
    }

    /**
     * Builds each child widget in a fixed order, then ends by sending the two requests whose
     * replies fill the screen; the member request asks for page 1 with null as its second
     * argument.
     */
    private void initViews() {
	this.tabBar = new TextInput(Dimens.searchInputX, Dimens.searchInputY, Dimens.searchInputWidth,
		Dimens.searchInputHeight, '\000');
	this.tabBar.dismiss();
	this.tabBar.setLines(ScreenLayout.textColor);
	this.tabBar.setFontSize((float) ScreenLayout.inputFontSize);
	this.tabBar.setTextSize(ScreenLayout.inputTextSize);
	this.tabBar.setBorder(true, ScreenLayout.inputBorderColor,
		4);
	this.tabBar.setFontColor(0);
	this.tabBar.clear();
	this.tabBar.setWidth(1);

	// The six labels line up by index with actionButtons, so label i is the text of button i.
	this.buttonLabels = new String[] {
		ResourceLoader
			.getStringResource(R.string.auction_searchBT),
		ResourceLoader
			.getStringResource(R.string.sociatyGrade_contributionBT),
		ResourceLoader
			.getStringResource(R.string.sociatyGrade_addMemberBT),
		ResourceLoader
			.getStringResource(R.string.sociatyGrade_upgradeBT),
		ResourceLoader
			.getStringResource(R.string.sociatyGrade_dissolveBT),
		ResourceLoader
			.getStringResource(R.string.sociatyGrade_exitBT) };
	this.columnTitles = new String[] {
		ResourceLoader
			.getStringResource(R.string.sociatyGrade_titleName),
		ResourceLoader
			.getStringResource(R.string.sociatyGrade_titlePosition),
		ResourceLoader
			.getStringResource(R.string.sociatyGrade_titleGrade),
		ResourceLoader
			.getStringResource(R.string.sociatyGrade_titleContribution),
		ResourceLoader
			.getStringResource(R.string.sociatyGrade_titleFighting),
		ResourceLoader
			.getStringResource(R.string.sociatyGrade_titleOffTime) };
	this.attributeLabels = new String[] {
		ResourceLoader
			.getStringResource(R.string.sociatyGrade_attributeContribute),
		ResourceLoader
			.getStringResource(R.string.sociatyGrade_attributeNeed),
		ResourceLoader
			.getStringResource(R.string.sociatyGrade_attributeAdd),
		ResourceLoader
			.getStringResource(R.string.sociatyGrade_attributeCombine) };
	this.actionButtons[0] = new ImageLabel(this.buttonLabels[0],
		Dimens.searchButtonX, Dimens.searchButtonY, ScreenLayout.buttonWidth,
		ScreenLayout.buttonHeight, (byte) 0);

	this.actionButtons[1] = new ImageLabel(this.buttonLabels[1],
		Dimens.contributionButtonX, Dimens.contributionButtonY, ScreenLayout.buttonWidth,
		ScreenLayout.buttonHeight, (byte) 0);

	// Buttons 2 to 5 form one row, each buttonWidth + 10 to the right of the previous; with a
	// width of 90 they sit 0, 100, 200 and 300 from actionButtonX.
	for (int i = 2; i < this.actionButtons.length; i++) {
	    this.actionButtons[i] = new ImageLabel(
		    this.buttonLabels[i], Dimens.actionButtonX
			    + (i - 2)
			    * (ScreenLayout.buttonWidth + 10),
		    Dimens.actionButtonY, ScreenLayout.buttonWidth,
		    ScreenLayout.buttonHeight, (byte) 0);
	}

	// buttons 2..5 stay disabled until the player's position is known
	for (int i = 0; i < this.actionButtons.length; i++) {
	    if ((i == 2) || (i == 3) || (i == 4) || (i == 5)) {
		this.actionButtons[i].setTouchable(false);
		this.actionButtons[i]
			.setTintColor(ScreenLayout.disabledTint);
	    } else {
		this.actionButtons[i]
			.setTintColor(ScreenLayout.enabledTint);
	    }
	    this.actionButtons[i]
		    .setNormalBitmap(UiBitmaps.purpleButtonBitmap);
	    this.actionButtons[i].pressedBitmap = UiBitmaps.yellowButtonBitmap;
	    this.actionButtons[i].applyDefaultStyle();
	    this.actionButtons[i].hasText = true;
	    this.actionButtons[i].clickListener = this;
	    addChild(this.actionButtons[i], 2);
	}

	// Unlike the other buttons, this label is a string literal, not a string resource.
	this.rankButton = new ImageLabel("公会排行", Dimens.rankButtonX, Dimens.rankButtonY,
		ScreenLayout.buttonWidth, ScreenLayout.buttonHeight,
		(byte) 0);

	this.rankButton.setTintColor(ScreenLayout.enabledTint);
	this.rankButton.setNormalBitmap(UiBitmaps.purpleButtonBitmap);
	this.rankButton.pressedBitmap = UiBitmaps.yellowButtonBitmap;
	this.rankButton.applyDefaultStyle();
	this.rankButton.hasText = true;
	this.rankButton.clickListener = this;
	addChild(this.rankButton, 2);

	// Labels 0 and 1 use the wide width; for i = 1 the x works out to chairmanValueX exactly.
	// Labels 2 and 3 do the same between amountValueX and wealthValueX with the narrow width.
	for (int i = 0; i < this.valueLabels.length; i++) {
	    int posX;
	    if ((i == 0) || (i == 1)) {
		posX = Dimens.nameValueX + (Dimens.chairmanValueX - Dimens.nameValueX)
			* i;
		this.valueLabels[i] = new TextLabel(posX, Dimens.infoValueY,
			Dimens.wideValueWidth, Dimens.infoValueHeight);
	    } else {
		posX = Dimens.amountValueX + (i - 2)
			* (Dimens.wealthValueX - Dimens.amountValueX);
		this.valueLabels[i] = new TextLabel(posX, Dimens.infoValueY,
			Dimens.narrowValueWidth, Dimens.infoValueHeight);
	    }
	    this.valueLabels[i].setTextColor(ScreenLayout.textColor);
	    this.valueLabels[i].setAlign(1);
	    this.valueLabels[i].setColor(-15131865);
	    addChild(this.valueLabels[i], 2);
	}
	for (int i = 0; i < this.numberLabels.length; i++) {
	    // Each attribute value label sits attrValueHeight + 13 below the previous one.
	    int posY = Dimens.attrValueY
		    + (Dimens.attrValueHeight + 13) * i;

	    this.numberLabels[i] = new TextLabel(Dimens.attrValueX, posY,
		    Dimens.attrValueWidth, Dimens.attrValueHeight);
	    this.numberLabels[i].setTextColor(ScreenLayout.textColor);
	    this.numberLabels[i].setAlign(1);
	    addChild(this.numberLabels[i], 2);
	}
	for (int i = 0; i < this.columnHeaders.length; i++) {
	    // Headers are 97 apart; they get this layer as click listener, but hits has no branch for
	    // them, so a header tap reaches its final return false.
	    this.columnHeaders[i] = new ImageLabel(
		    this.columnTitles[i], Dimens.headerX + i
			    * 97, Dimens.headerY,
		    Dimens.headerWidth, Dimens.headerHeight,
		    (byte) 0);
	    this.columnHeaders[i].setTextSize(16);
	    this.columnHeaders[i].setColor(-14343371);
	    this.columnHeaders[i].setTextColor(ScreenLayout.textColor);
	    this.columnHeaders[i].clickListener = this;
	    addChild(this.columnHeaders[i], 1);
	}
	this.memberList = new MemberListPanel(Dimens.memberListX,
		Dimens.memberListY, Dimens.memberListWidth, Dimens.memberListHeight);

	this.memberList.setScrollListener(this);

	this.guildInfo = new SociatyInfo();
	this.infoList = new ArrayList();
	this.memberEntries = new ArrayList();
	this.applyEntries = new ArrayList();
	this.titleBitmap = ResourceLoader
		.loadBitmap("sociaty/sociaty_grade_title.png");
	this.numberBitmap = ResourceLoader.loadBitmap("hall/hall_number.png");
	// The strip is cut into 10 pieces so that index n is the picture of digit n.
	this.digitBitmaps = DrawHelper.splitBitmap(this.numberBitmap, 10);
	addChild(this.tabBar, 2);
	addChild(this.memberList, 2);
	addChild(ChatCommon.getInstance(), 2);
	// These replies come back through receiveGuildInfo and receiveSearchResults, which fill the
	// labels and the member list.
	PacketProtocol.sendMapRefresh();
	PacketProtocol.sendGuildNotice(1, null);
    }

    /**
     * Sorts the whole member list with memberComparator, then adds one row for each entry from
     * index (pageIndex - 1) * 30 to the end. For pageIndex 1 it starts at 0; for pageIndex 2 it
     * starts at 30, so the first 30 entries get no new row. The full list is handed to the panel
     * at the end.
     */
    private void refreshMembers() {
	if (this.memberEntries != null) {
	    Collections.sort(
		    this.memberEntries, memberComparator);

	    for (int i = (this.pageInfo.pageIndex - 1)
			* 30; i < this.memberEntries.size(); i++) {
		ClubItemSource entry = (ClubItemSource) this.memberEntries
			.get(i);
		MemberListPanel listPanel = this.memberList;
		listPanel.addItem(new MemberItem(listPanel, entry));
	    }

	    this.memberList.setMembers(this.memberEntries);
	}
    }

    /**
     * Turns a result code set by the handlers below into UI changes. Codes with no case, such as
     * 7, 16 and the 21 to 25 written by onPositionChanged, do nothing here.
     */
    private void showResultDialog(int code) {
	switch (code) {
	case 1:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.contributionDialog_failedTips));
	    break;
	case 2:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.contributionDialog_successTips));
	    // A successful contribution sends the map refresh request again.
	    PacketProtocol.sendMapRefresh();
	    break;
	case 3:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.shengJiDialog_failedTips));
	    break;
	case 4:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.shengJiDialog_successTips));
	    break;
	case 5:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.addMember_failedTips));
	    break;
	case 6:
	    // The dialog is centred on the 800 by 480 screen; a 400-wide dialog gets x = (800 - 400) /
	    // 2 = 200.
	    InfoDialog dialog = new InfoDialog(
		    (800 - ScreenLayout.dialogWidth) / 2,
		    (480 - ScreenLayout.dialogHeight) / 2,
		    ScreenLayout.dialogWidth, ScreenLayout.dialogHeight);

	    dialog.setMessage(ResourceLoader
		    .getStringResource(R.string.addMember_successTips));
	    GameActivity.getInstance().addChild(dialog, 2);
	    // After adding a member, the applicant panel and applyEntries are emptied before the
	    // applicant request is sent again, and the member list is emptied and page 1 requested, so
	    // both lists rebuild from fresh replies instead of appending to old ones.
	    if (this.addMemberLayer.infoPanel.members != null) {
		this.addMemberLayer.infoPanel.members.clear();
	    }
	    this.applyEntries.clear();
	    this.addMemberLayer.infoPanel.memberList.clearItems();
	    PacketProtocol.sendTowerChallenge(1);
	    if (this.memberEntries != null) {
		this.memberEntries.clear();
	    }
	    this.memberList.clearItems();
	    PacketProtocol.sendGuildNotice(1, null);
	    break;
	case 8:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.deleteApplyMemberNO));
	    break;
	case 9:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.deleteApplyMemberOK));
	    break;
	case 10:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.deleteMem_successTips));
	    // Emptying infoList means receiveGuildInfo adds guildInfo again on the next successful
	    // read.
	    if (this.infoList != null) {
		this.infoList.clear();
	    }
	    PacketProtocol.sendMapRefresh();
	    if (this.memberEntries != null) {
		this.memberEntries.clear();
	    }
	    this.memberList.clearItems();
	    PacketProtocol.sendGuildNotice(1, null);
	    break;
	case 11:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.deleteMem_failedTips));
	    break;
	case 12:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.addFriend_successTips));
	    break;
	case 13:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.addFriend_failedTips));
	    break;
	case 14:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.setLimited_successTips));
	    if (this.memberEntries != null) {
		this.memberEntries.clear();
	    }
	    this.memberList.clearItems();
	    PacketProtocol.sendGuildNotice(1, null);
	    break;
	case 15:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.setLimited_failedTips));
	    break;
	case 17:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.exit_successTips));
	    // Exit success and dissolve success (case 19) both switch to panel 2.
	    NetPanels.showPanel(2);
	    break;
	case 18:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.exit_failedTips));
	    break;
	case 19:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.dissolve_successTips));
	    NetPanels.showPanel(2);
	    break;
	case 20:
	    NetPanels.sendMessage(null, ResourceLoader
		    .getStringResource(R.string.dissolve_failedTips));
	    break;
	// Fills the info labels from entry 0 of infoList, which is the guildInfo object added by
	// receiveGuildInfo. numberLabels[0] and valueLabels[3] both show fighting. When the last read
	// had status 0, no labels change, but the buttons below are still set from guildInfo.position.
	case 26:
	    if (!this.infoList.isEmpty()) {
		SociatyInfo info = (SociatyInfo) this.infoList
			.get(0);
		this.valueLabels[0].setText(info.name);
		this.numberLabels[0].setText(new StringBuilder().append(
			info.fighting).toString());
		this.numberLabels[1].setText(new StringBuilder().append(
			info.grade).toString());
		this.numberLabels[2].setText(new StringBuilder().append(
			info.amount).toString());
		this.numberLabels[3].setText(new StringBuilder().append(
			info.rate).append("%").toString());

		this.valueLabels[1].setText(info.chairman);
		this.valueLabels[2].setText(new StringBuilder().append(
			info.online).toString());
		this.valueLabels[3].setText(new StringBuilder().append(
			info.fighting).toString());
	    }
	    // enable the buttons the player's position allows
	    switch (this.guildInfo.position) {
	    case 3:
		// The loop stops one before the last index, so position 3 enables buttons 2, 3 and 4 and
		// leaves button 5 as it was. Position 2 enables 2 and 5, and any other value enables only
		// 5.
		for (int i = 2; i < this.actionButtons.length - 1; i++) {
		    this.actionButtons[i].setTouchable(true);
		    this.actionButtons[i]
			    .setTintColor(ScreenLayout.enabledTint);
		}
		break;
	    case 2:
		this.actionButtons[2].setTouchable(true);
		this.actionButtons[2]
			.setTintColor(ScreenLayout.enabledTint);
		this.actionButtons[5].setTouchable(true);
		this.actionButtons[5]
			.setTintColor(ScreenLayout.enabledTint);
		break;
	    default:
		this.actionButtons[5].setTouchable(true);
		this.actionButtons[5]
			.setTintColor(ScreenLayout.enabledTint);
	    }
	    break;
	case 27:
	    refreshMembers();
	    break;
	case 28:
	    // Hands the collected applicants to the add-member panel opened by button 2.
	    this.addMemberLayer.infoPanel
		    .setMembers(this.applyEntries);
	}
    }

    @Override
    public final boolean hits(UiNode node, Touch touch) {
	// Only touches with action value 1 trigger button handling.
	if (touch.action == 1) {
	    if (this.actionButtons[0] == node) {
		String input = this.tabBar.getText().toString();
		// An empty search box shows a message and sends nothing.
		if (("".equals(input)) || (input == null)) {
		    NetPanels
			    .sendMessage(
				    ResourceLoader
					    .getStringResource(R.string.button_OK),
				    ResourceLoader
					    .getStringResource(R.string.sociatyGradeNoInput));
		    return true;
		}
		// The old list is cleared first because receiveSearchResults appends the new page.
		if (this.memberEntries != null) {
		    this.memberEntries.clear();
		}
		this.memberList.clearItems();
		PacketProtocol.sendGuildNotice(1, input);

		// The box is emptied right after sending, so the same text is not sent twice.
		this.tabBar.setText("");
	    } else if (this.actionButtons[1] == node) {
		this.contributionLayer = new ConfirmLayer();
		GameActivity.getInstance().addChild(
			this.contributionLayer, 1);
	    } else if (this.actionButtons[2] == node) {
		// A new dialog is created on each tap. Its lists and applyEntries are emptied before the
		// request so that entries appended by receiveApplyList start from zero.
		this.addMemberLayer = new ClubInfoDialog();
		GameActivity.getInstance().addChild(this.addMemberLayer,
			1);
		if (this.addMemberLayer.infoPanel.members != null) {
		    this.addMemberLayer.infoPanel.members.clear();
		}
		this.applyEntries.clear();
		this.addMemberLayer.infoPanel.memberList.clearItems();

		PacketProtocol.sendTowerChallenge(1);
	    } else if (this.actionButtons[3] == node) {
		this.upgradeLayer = new AlertLayer();
		// The message shows guildInfo.grade and guildInfo.cost between four string resources, so
		// it reflects the last receiveGuildInfo.
		this.upgradeLayer.rankList
			.setText(new StringBuilder()
				.append(ResourceLoader
					.getStringResource(R.string.shengJiDialog_tips1))
				.append(this.guildInfo.grade)
				.append(ResourceLoader
					.getStringResource(R.string.shengJiDialog_tips2))
				.append(ResourceLoader
					.getStringResource(R.string.shengJiDialog_tips3))
				.append(this.guildInfo.cost)
				.append(ResourceLoader
					.getStringResource(R.string.shengJiDialog_tips4))
				.toString());
		GameActivity.getInstance().addChild(this.upgradeLayer,
			1);
	    } else if (this.actionButtons[4] == node) {
		// Dissolve and exit open the same confirm request with different text; the last argument
		// is 0 for dissolve and 1 for exit.
		NetPanels
			.sendRequest(
				ResourceLoader
					.getStringResource(R.string.button_OK),
				ResourceLoader
					.getStringResource(R.string.button_cancel),
				null,
				ResourceLoader
					.getStringResource(R.string.dissolveTip),
				0);
	    } else if (this.actionButtons[5] == node) {
		NetPanels
			.sendRequest(
				ResourceLoader
					.getStringResource(R.string.button_OK),
				ResourceLoader
					.getStringResource(R.string.button_cancel),
				null,
				ResourceLoader
					.getStringResource(R.string.exitTip),
				1);
	    } else if (this.backButton == node) {
		FXDDTActivity.requestBack();
	    } else if (this.rankButton == node) {
		// rankLayer is a static field, so the new GuildLayer replaces any earlier one for every
		// SociatyLayer.
		this.rankLayer = new GuildLayer();
		GameActivity.getInstance().addChild(this.rankLayer, 1);
	    }
	}
	return false;
    }

    @Override
    public final void onHide() {
	super.onHide();
	this.tabBar.onHide();
    }

    @Override
    public final boolean onTouch(Touch touch) {
	super.onTouch(touch);
	if ((touch.action == 1)
		&& (!this.memberList.bounds.contains((int) touch.x,
			(int) touch.y))
		&& (!this.actionButtons[0].bounds.contains(
			(int) touch.x, (int) touch.y))) {
	    this.memberList.selectedIndex = -1;
	    this.memberList.listPaint.setColor(-6645588);
	    this.memberList.setSelectedIndex(-1);
	}
	return false;
    }

    @Override
    public final void onDetach() {
	super.onDetach();
	ByteUtils
		.recycleBitmap(this.titleBitmap);
	ByteUtils.recycleBitmap(this.numberBitmap);
	this.memberList.clearItems();
	this.memberList = null;
	for (int i = 0; i < this.columnHeaders.length; i++) {
	    this.columnHeaders[i] = null;
	}
	for (int i = 0; i < this.actionButtons.length; i++) {
	    this.actionButtons[i] = null;
	}
	for (int i = 0; i < this.valueLabels.length; i++) {
	    this.valueLabels[i] = null;
	}
	for (int i = 0; i < this.numberLabels.length; i++) {
	    this.numberLabels[i] = null;
	}
	this.guildInfo = null;
	this.addMemberLayer = null;
	this.upgradeLayer = null;
	this.contributionLayer = null;
	this.pageInfo = null;
	this.searchInfo = null;
	instance = null;
	removeAllChildren();
    }

    @Override
    public final void drawContent() {
	DrawHelper.drawBitmapAt(UiBitmaps.flowerBitmap,
		Layout.flowerX, Layout.flowerY,
		null);
	DrawHelper.drawBitmapAt(UiBitmaps.flowerMirrored,
		Layout.mirroredFlowerX, Layout.mirroredFlowerY,
		null);
	if (this.titleBitmap != null) {
	    drawBitmapAt(this.titleBitmap, Dimens.titleX,
		    Dimens.titleY, null);
	}
	if (this.guildInfo != null) {
	    // Levels 0 to 9 draw one digit at titleX + 172. Levels 10 and up draw the tens digit there
	    // and the ones digit 30 further right; level 23 draws piece 2, then piece 3.
	    if (this.guildInfo.level / 10 == 0) {
		DrawHelper.drawBitmapAt(
			this.digitBitmaps[(this.guildInfo.level % 10)],
			Dimens.titleX
				+ 172,
			Dimens.titleY + 12,
			this.debugPaint);
	    } else {
		DrawHelper.drawBitmapAt(
			this.digitBitmaps[(this.guildInfo.level / 10)],
			Dimens.titleX
				+ 172,
			Dimens.titleY + 12,
			this.debugPaint);

		DrawHelper.drawBitmapAt(
			this.digitBitmaps[(this.guildInfo.level % 10)],
			Dimens.titleX
				+ 172 + 30,
			Dimens.titleY + 12,
			this.debugPaint);
	    }
	}
	drawOutlinedText(this.textPaint, ResourceLoader
		.getStringResource(R.string.sociatyGrade_name),
		ScreenLayout.titleTextSize, 1, Dimens.nameLabelX,
		Dimens.infoLabelY, ScreenLayout.titleStrokeColor,
		ScreenLayout.titleFillColor);

	drawOutlinedText(this.textPaint, ResourceLoader
		.getStringResource(R.string.sociatyGrade_chairman),
		ScreenLayout.titleTextSize, 1, Dimens.chairmanLabelX,
		Dimens.infoLabelY, ScreenLayout.titleStrokeColor,
		ScreenLayout.titleFillColor);

	drawOutlinedText(this.textPaint, ResourceLoader
		.getStringResource(R.string.sociatyGrade_amount),
		ScreenLayout.titleTextSize, 1, Dimens.amountLabelX,
		Dimens.infoLabelY, ScreenLayout.titleStrokeColor,
		ScreenLayout.titleFillColor);

	drawOutlinedText(this.textPaint, ResourceLoader
		.getStringResource(R.string.sociatyGrade_wealth),
		ScreenLayout.titleTextSize, 1, Dimens.wealthLabelX,
		Dimens.infoLabelY, ScreenLayout.titleStrokeColor,
		ScreenLayout.titleFillColor);

	// The same paint does two passes: a fill of the list box (rounded) and the attribute box
	// (square corners), then a 2-pixel stroke of both with rounded corners. The stroke runs second
	// so it lands on top of the fill.
	this.debugPaint.setColor(-14343371);
	this.debugPaint.setStyle(Paint.Style.FILL);
	fillRoundRect(Dimens.listBoxX, Dimens.listBoxY,
		Dimens.listBoxWidth, Dimens.listBoxHeight, 5.0F, 5.0F,
		this.debugPaint);

	fillRect(Dimens.attrBoxX, Dimens.attrBoxY,
		Dimens.attrBoxWidth, Dimens.attrBoxHeight,
		this.debugPaint);

	this.debugPaint.setColor(-14934740);
	this.debugPaint.setStyle(Paint.Style.STROKE);
	this.debugPaint.setStrokeWidth(2.0F);
	fillRoundRect(Dimens.listBoxX, Dimens.listBoxY,
		Dimens.listBoxWidth, Dimens.listBoxHeight, 5.0F, 5.0F,
		this.debugPaint);

	fillRoundRect(Dimens.attrBoxX, Dimens.attrBoxY,
		Dimens.attrBoxWidth, Dimens.attrBoxHeight, 5.0F, 5.0F,
		this.debugPaint);

	this.textPaint.setColor(ScreenLayout.textColor);
	this.textPaint
		.setTextSize(ScreenLayout.labelTextSize);
	this.textPaint.setAntiAlias(false);
	// Attribute captions are 35 pixels apart, starting at attrLabelY.
	for (int i = 0; i < this.attributeLabels.length; i++) {
	    drawText(this.attributeLabels[i], Dimens.attrLabelX,
		    Dimens.attrLabelY + i * 35,
		    this.textPaint);
	}
    }

    /**
     * Reads the guild info reply in a fixed field order that must match the packet. A status of 0
     * stops the read after that first int, leaving the other fields unchanged. In both cases
     * showResultDialog(26) runs and sets the buttons from guildInfo.position.
     */
    public final void receiveGuildInfo() {
	if (this.guildInfo != null) {
	    this.guildInfo.status = ByteStream.readInt();
	    if (this.guildInfo.status != 0) {
		this.guildInfo.position = ByteStream.readByte();
		this.myPosition = this.guildInfo.position;

		// Each string comes as an int byte length followed by that many bytes, decoded with flag
		// 1.
		this.guildInfo.nameLength = ByteStream.readInt();

		byte[] temp = ByteStream
			.readBytes(this.guildInfo.nameLength);

		this.guildInfo.name = ByteUtils.decodeUnicodeBytes(
			temp, 1);

		this.guildInfo.level = ByteStream.readInt();
		this.guildInfo.fighting = ByteStream.readInt();
		this.guildInfo.amount = ByteStream.readInt();
		this.guildInfo.rate = ByteStream.readInt();
		this.guildInfo.grade = ByteStream.readInt();
		this.guildInfo.cost = ByteStream.readInt();
		this.guildInfo.chairmanLength = ByteStream.readInt();
		byte[] temp1 = ByteStream
			.readBytes(this.guildInfo.chairmanLength);

		this.guildInfo.chairman = ByteUtils
			.decodeUnicodeBytes(temp1, 1);

		this.guildInfo.online = ByteStream.readInt();
		// The shared guildInfo object itself is added, not a copy, so entry 0 of infoList always
		// reflects its latest fields.
		this.infoList.add(this.guildInfo);
	    }
	    showResultDialog(26);
	}
    }

    /**
     * Shared by every instance; used by refreshMembers to order memberEntries before rows are
     * built.
     */
    private static Comparator memberComparator = new EntryComparator();

    @Override
    public final void refresh() {
	if (this.memberEntries.size() < this.pageInfo.totalCount) {
	    PacketProtocol.sendGuildNotice(++this.pageInfo.pageIndex,
		    null);
	}
    }

    /**
     * Parses a member page only when BackNavigator.state is 83 and GuildScene.pageLimit is 5; in
     * any other state it reads nothing from the stream. A total of 0 shows a message and switches
     * to panel 3 instead of reading a page.
     */
    public final void receiveSearchResults() {
	if ((BackNavigator.state == 83)
		&& (GuildScene.pageLimit == 5)) {
	    this.pageInfo.totalCount = ByteStream.readInt();
	    FXDDTActivity.gameManager.quality = this.pageInfo.totalCount;
	    if (this.pageInfo.totalCount == 0) {
		NetPanels
			.sendMessage(
				null,
				ResourceLoader
					.getStringResource(R.string.NoSearchResult));
		NetPanels.showPanel(3);
	    } else {
		this.pageInfo.pageIndex = ByteStream.readInt();

		// The page index is also stored in the level field of the shared game manager, and the
		// total in its quality field.
		this.searchState.level = this.pageInfo.pageIndex;

		this.pageInfo.count = ByteStream.readInt();
		// Each entry reads, in order: id, position byte, name, grade, contribution, status byte,
		// fighting, then an 8-byte offline time.
		if (this.pageInfo.count > 0) {
		    this.entries = null;
		    this.entries = new ClubItemSource[this.pageInfo.count];
		    for (int i = 0; i < this.pageInfo.count; i++) {
			this.entries[i] = new ClubItemSource();
			this.entries[i].id = ByteStream.readInt();

			this.entries[i].position = ByteStream.readByte();
			this.entries[i].nameLength = ByteStream.readInt();

			byte[] temp1 = ByteStream
				.readBytes(this.entries[i].nameLength);

			this.entries[i].name = ByteUtils
				.decodeUnicodeBytes(temp1, 1);

			this.entries[i].grade = ByteStream.readInt();
			this.entries[i].contribution = ByteStream.readInt();
			this.entries[i].status = ByteStream.readByte();
			this.entries[i].fighting = ByteStream.readInt();

			// reads the 8-byte offline time straight from the stream buffer
			ClubItemSource entry = this.entries[i];
			// The offline time is read by hand as a little-endian long: the byte at readPos is the
			// lowest and readPos + 7 the highest. Bytes 01 00 00 00 00 00 00 00 give 1. If readPos
			// is negative or fewer than 8 bytes remain, the value becomes -1, yet readPos still
			// moves on by 8.
			byte[] buffer = ByteStream.buffer;
			int offset = ByteStream.readPos;
			long value;
			if (offset < 0 || buffer.length - offset < 8) {
			    value = -1;
			} else {
			    long high = (buffer[offset + 7] & 0xffL) << 56 | (buffer[offset + 6] & 0xffL) << 48
				    | (buffer[offset + 5] & 0xffL) << 40 | (buffer[offset + 4] & 0xffL) << 32
				    | (buffer[offset + 3] & 0xffL) << 24 | (buffer[offset + 2] & 0xffL) << 16
				    | (buffer[offset + 1] & 0xffL) << 8;
			    value = buffer[offset] & 0xffL | high;
			}
			long offTime = value;
			ByteStream.readPos += 8;
			entry.offTime = offTime;

			this.memberEntries.add(this.entries[i]);
		    }
		}
		// Code 27 sorts memberEntries and adds rows for the current page.
		showResultDialog(27);
	    }
	}
    }

    /**
     * A reply byte of 1 selects code 20 and sceneMode 0. Any other value clears the player's guild
     * id, sets sceneMode 2 and selects code 19, which switches to panel 2.
     */
    public final void onDissolveResult() {
	if (this.guildInfo != null) {
	    if (ByteStream.readByte() == 1) {
		this.guildInfo.resultCode = 20;
		SceneNavigator.sceneMode = 0;

		showResultDialog(20);
	    } else {
		this.guildInfo.resultCode = 19;
		FXDDTActivity.gameManager.attrTableA.guildId = 0;

		SceneNavigator.sceneMode = 2;
		showResultDialog(19);
	    }
	}
    }

    /**
     * A reply byte of 1 selects code 18. Any other value clears the player's guild id and selects
     * code 17, which switches to panel 2.
     */
    public final void onExitResult() {
	if (this.guildInfo != null) {
	    if (ByteStream.readByte() == 1) {
		this.guildInfo.resultCode = 18;
		showResultDialog(18);
	    } else {
		this.guildInfo.resultCode = 17;
		FXDDTActivity.gameManager.attrTableA.guildId = 0;

		showResultDialog(17);
	    }
	}
    }

    public final void onUpgradeResult() {
	// A reply byte of 1 selects code 3 and any other value code 4.
	if (ByteStream.readByte() == 1) {
	    this.guildInfo.resultCode = 3;
	    showResultDialog(3);
	} else {
	    this.guildInfo.resultCode = 4;
	    showResultDialog(4);
	}
    }

    public final void onAddMemberResult() {
	// A reply byte of 0 selects code 6, which resets both lists and requests them again; any other
	// value selects code 5.
	if (ByteStream.readByte() == 0) {
	    this.guildInfo.resultCode = 6;
	    showResultDialog(6);
	} else {
	    this.guildInfo.resultCode = 5;
	    showResultDialog(5);
	}
    }

    /**
     * Reads the applicant reply header, then, when count is positive, the entries: id, name, level
     * and status byte each. A count of 0 or below reads no entries and shows nothing.
     */
    public final void receiveApplyList() {
	this.searchInfo.totalCount = ByteStream.readInt();
	this.searchInfo.pageIndex = ByteStream.readInt();
	this.searchInfo.count = ByteStream.readInt();
	if ((this.searchInfo.count != 0)
		&& (this.searchInfo.count > 0)) {
	    // The add-member dialog from button 2 is added to the activity again before its panel gets
	    // the list in case 28.
	    GameActivity.getInstance().addChild(this.addMemberLayer,
		    1);
	    this.entries = null;
	    this.entries = new ClubItemSource[this.searchInfo.count];
	    for (int i = 0; i < this.searchInfo.count; i++) {
		this.entries[i] = new ClubItemSource();
		this.entries[i].id = ByteStream.readInt();

		this.entries[i].nameLength = ByteStream.readInt();

		byte[] temp1 = ByteStream.readBytes(this.entries[i].nameLength);

		this.entries[i].name = ByteUtils.decodeUnicodeBytes(temp1, 1);

		this.entries[i].level = ByteStream.readInt();
		this.entries[i].status = ByteStream.readByte();
		this.applyEntries.add(this.entries[i]);
	    }
	    showResultDialog(28);
	}
    }

    public final void onDeleteApplyResult() {
	// A reply byte of 0 selects code 9, then empties the applicant panel and applyEntries and
	// requests the applicant list again; any other value selects code 8.
	if (ByteStream.readByte() == 0) {
	    this.guildInfo.resultCode = 9;
	    showResultDialog(9);

	    this.addMemberLayer.infoPanel.memberList.clearItems();
	    this.applyEntries.clear();
	    PacketProtocol.sendTowerChallenge(1);
	} else {
	    this.guildInfo.resultCode = 8;
	    showResultDialog(8);
	}
    }

    public final void onContributionResult() {
	// A reply byte of 1 selects code 1; any other value selects code 2, which also sends the map
	// refresh request.
	if (ByteStream.readByte() == 1) {
	    this.guildInfo.resultCode = 1;
	    showResultDialog(1);
	} else {
	    this.guildInfo.resultCode = 2;
	    showResultDialog(2);
	}
    }

    public final void onSetLimitedResult() {
	// A reply byte of 0 selects code 14, which reloads the member list from page 1; any other
	// value selects code 15.
	if (ByteStream.readByte() == 0) {
	    this.guildInfo.resultCode = 14;
	    showResultDialog(14);
	} else {
	    this.guildInfo.resultCode = 15;
	    showResultDialog(15);
	}
    }

    public final void onDeleteMemberResult() {
	// A reply byte of 0 selects code 10, which clears infoList and the member list and requests
	// both again; any other value selects code 11.
	if (ByteStream.readByte() == 0) {
	    this.guildInfo.resultCode = 10;
	    showResultDialog(10);
	} else {
	    this.guildInfo.resultCode = 11;
	    showResultDialog(11);
	}
    }

    /**
     * Maps reply bytes 3 to 7 to result codes 21 to 25 and leaves resultCode unchanged for any
     * other byte. It does not call showResultDialog, so nothing on screen changes here.
     */
    public final void onPositionChanged() {
	if (this.guildInfo != null) {
	    switch (ByteStream.readByte()) {
	    case 3:
		this.guildInfo.resultCode = 21;
		break;
	    case 4:
		this.guildInfo.resultCode = 22;
		break;
	    case 5:
		this.guildInfo.resultCode = 23;
		break;
	    case 6:
		this.guildInfo.resultCode = 24;
		break;
	    case 7:
		this.guildInfo.resultCode = 25;
	    }
	}
    }
}
