/*
 * Full-screen tutorial overlay that dims the screen and walks the player through hall buttons one
 * at a time. Each step moves a hall widget into this overlay with selectItem, shows it above the
 * tint with a tip label, and advances when the player releases a touch inside it. The enter-game
 * step registers this overlay as the HallMenu int callback, and onInt(0) then switches to the
 * room's start button, whose frames drawContent animates. Every touch is consumed; it is passed to
 * the base overlay handling only while the room page is active.
 */
package com.jalberio.ddt.login;

import android.graphics.Paint;
import android.graphics.Rect;

import com.jalberio.ddt.hall.HallEntryPanel;
import com.jalberio.ddt.hall.HallMenu;
import com.jalberio.ddt.hall.RoomHallPage;
import com.jalberio.ddt.hall.TabPanel;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.IntCallback;
import com.privirex.engine.widget.FadeOverlay;
import com.privirex.engine.widget.UiNode;

public final class GuideScene extends FadeOverlay implements IntCallback {

	 private Paint paint;
	 private Rect rect;
	 private DropdownMenu tipLabel;
	 private int counter;
	 /**
	  * Last value passed to onInt; -1 until the first call.
	  */
	 private int state4;
	 /**
	  * frame indexes the start-button animation; frameDelay counts draws until the next frame, 5
	  * before the first advance and 3 after each one.
	  */
	 private int frame;
	 private int frameDelay;
	 /**
	  * clicked blocks repeated step advances; drawContent clears it on the seventh draw after a
	  * click, when clickTimer reaches 6.
	  */
	 private boolean clicked;
	 private int clickTimer;
	 private UiNode selected;
	 private boolean hidden;

	 public GuideScene(){
		 super(0, 0, 800, 480);
		 counter = 0;
		 state4 = -1;
		 frameDelay = 5;
		 clicked = false;
		 clickTimer = 0;
		 hidden = false;
		 focusable = false;
		 paint = new Paint();
		 rect = new Rect();
		 tipLabel = new DropdownMenu(200, 100, 150);
		 tipLabel.setTextColor(-1);
		 tipLabel.setEnabled(false);
		 addChild(tipLabel, 10);
		 // The opening tip is built disabled; only the onInt step enables it, and the final touch
		 // step disables it again.
		 tipLabel.setText("\u60a8\u53ef\u4ee5\u5728\u8fd9\u91cc\u8fdb\u884c\u526f\u672c\u548c\u7ade\u6280\u7684\u5bf9\u6218\uff01 ");
		 tipLabel.selectedIndex = 2;
		 tipLabel.placeAt(400, 200);
	 }

	@Override
	public void onInt(int i) {
		state4=i;
		// Only 0 is acted on; the HallMenu callback is then set to null, so this step runs once
		// per registration.
		if(state4 == 0){
			tipLabel.autoPlace = true;
			tipLabel.setEnabled(tipLabel.autoPlace);
			selectItem(HallMenu.roomPage.m_buttons[0]);
			tipLabel.setText("\u70b9\u51fb\u8fd9\u91cc\u5f00\u59cb\u60a8\u7684\u6e38\u620f\uff01");
			tipLabel.selectedIndex = 1;
			tipLabel.placeAt(70, 300);
		    HallMenu.setCallback(null);
		}
	}
	
	/**
	 * Moves the highlight to another widget, detaching the previous one first, so only one
	 * selected widget is a child here at a time.
	 */
	public void selectItem(UiNode hallWidget)
	    {
	        if(selected != null && children.contains(selected)) {
	            removeChild(selected);
	            // A selection its own screen has already torn down is inactive, which removeChild skips.
	            children.remove(selected);
	        }
	        selected = hallWidget;
	        addChild(selected, 3);
	}


	 @Override
	 public final boolean onTouch(Touch touch){
		 // The selected widget sees every touch first, so it still reacts as on its own screen;
		 // the hit test below uses its bounds in this overlay's coordinates.
		 this.selected.dispatchTouch(touch);
		 boolean clickme = this.selected.bounds.contains((int)touch.x, (int)touch.y);
		 if(touch.action == 1){
			 // On the room's start button the guide ends here, after that button has already had
			 // the touch above.
			 if(this.selected == HallMenu.roomPage.m_buttons[0]){
				 return true;
			 }
			 if(clickme && !clicked){
				 clicked = true;clickTimer = 0;
				 // The battle setup scene is taken off its current parent while this overlay is
				 // active, then added to the game root at 100.
				 if(isActive()){
					 BattleSetupScene.gameScene.parent.removeChild(BattleSetupScene.gameScene);
				 }
				 GameActivity.getInstance().addChild(BattleSetupScene.gameScene, 100);
				 if(this.selected == SceneNavigator.mainSceneHost.mainScene.buttons[0]){
					 HallEntryPanel hallEntryPanel = SceneNavigator.hallScene.hallPanel.content.refreshArea;
					 selectItem(hallEntryPanel.enterGameButton);
					 // Adding the entry panel's left and top moves the button's panel-relative
					 // bounds into this overlay's space, which starts at (0, 0); e.g. a button at
					 // (20, 30) in a panel at (100, 50) moves to (120, 80). This changes the
					 // button's own bounds.
					 int offsetX = hallEntryPanel.bounds.left;
					 int offsetY = hallEntryPanel.bounds.top;
					 selected.bounds.offset(offsetX, offsetY);
					 tipLabel.setText("\u70b9\u51fb\u8fd9\u91cc\u521b\u5efa\u6e38\u620f\uff01");
					 tipLabel.selectedIndex = 3;
					 tipLabel.placeAt(420, 400);
				 }
				 else {
						 if(this.selected == SceneNavigator.hallScene.hallPanel.content.refreshArea.enterGameButton){
							 HallMenu hallMenu = SceneNavigator.hallScene.hallPanel.content.refreshArea.searchPanel;
							 TabPanel tabPanel = SceneNavigator.hallScene.hallPanel.content.refreshArea.searchPanel.roomPanel;
							 selectItem(hallMenu.modeButtons[1]);
							 int offsetX1 = hallMenu.bounds.left;
							 int offsetY1 = hallMenu.bounds.top;
							 int offsetX2 = tabPanel.bounds.left;
							 int offsetY2 = tabPanel.bounds.top;
							 // The origins of both the search panel and its room panel are added;
							 // e.g. origins (10, 20) and (100, 60) move a button at (5, 5) to
							 // (115, 85).
							 selected.bounds.offset(offsetX1 +offsetX2, offsetY1 +offsetY2);
							 tipLabel.setText("\u70b9\u51fb\u8fd9\u91cc\u521b\u5efa\u60a8\u7684\u6e38\u620f\u623f\u95f4\uff01");
							 tipLabel.selectedIndex = 3;
							 tipLabel.placeAt(570, 385);
							 // Registering this overlay as HallMenu's int callback lets onInt run
							 // the start-button step.
							 HallMenu.setCallback(this);
						 }
						 else {
							 // Any other selection ends the highlight: if the search panel has
							 // mode buttons, the widget is detached and the tip disabled.
							 if(SceneNavigator.hallScene.hallPanel.content.refreshArea.searchPanel.modeButtons != null){
								 if(this.children.contains(selected))removeChild(selected);
								 tipLabel.autoPlace = false;
								 tipLabel.setEnabled(tipLabel.autoPlace);
							 }
						 }
					 
				 }
			 }
		 }
		 // Returning true consumes every touch, whether or not the base handling ran.
		 if(HallMenu.roomPage.isActive())
			 super.onTouch(touch);
		 return true;
	 }


	 /**
	  * Empty, so detaching this overlay does not run the base onDetach.
	  */
	 @Override
	 public final void onDetach(){
	 }
	 
	 @Override
	 public final void drawContent(){
		 // An alpha of 0x88 (136 of 255) dims the whole overlay to about half opacity before the
		 // highlight draws.
		 paint.setColor(0x88000000);
		 this.drawRect(this.bounds, paint);
		 // The animation draws 10 px below the button's top-left and wraps to frame 0 after the
		 // last one; e.g. with 4 frames it shows 0, 1, 2, 3, then 0 again.
		 if(selected == HallMenu.roomPage.m_buttons[0] && HallMenu.roomPage.m_startGifFrames != null){
			 this.drawBitmapAt(HallMenu.roomPage.m_startGifFrames[frame], 
					 HallMenu.roomPage.m_buttons[0].bounds.left,  HallMenu.roomPage.m_buttons[0].bounds.top + 10, paint);
			 frameDelay--;
			 if(frameDelay == 0){
				 frameDelay = 3;
				 frame++;
			 }
			 if(frame == HallMenu.roomPage.m_startGifFrames.length)frame = 0;
		 }

		 if(clicked){
			 if(clickTimer++ > 5)clicked = false;
		 }
	 }

}
