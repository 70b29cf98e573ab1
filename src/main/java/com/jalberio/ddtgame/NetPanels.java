/*
 * Static holders for two shared club dialogs and one reused ClubInfo. sendMessage fills panelA and
 * shows it at layer 50; sendRequest fills the shared ClubInfo and shows panelB at layer 3. Because
 * the same objects are reused, each call overwrites what the previous call set. hidePanel only
 * changes the ClubActionDialog default mode, and showPanel only sets the action on panelA without
 * adding it.
 */
package com.jalberio.ddtgame;

import com.jalberio.ddt.club.ActionDialog;
import com.jalberio.ddt.club.ClubActionDialog;
import com.jalberio.ddt.club.ClubInfo;
import com.jalberio.ddt.club.Dimens;
import com.privirex.engine.GameActivity;

public final class NetPanels
{ 
  private static ActionDialog panelA = new ActionDialog(Dimens.dimH200, Dimens.dimI140, Dimens.dimH400, Dimens.dimI200);
  public static ClubActionDialog panelB = new ClubActionDialog(Dimens.dimH200Third, Dimens.dimI140Third, Dimens.dimH400Third, Dimens.dimI200Second);
  private static ClubInfo sharedRequest = new ClubInfo();

  public static void sendMessage(String content, String title)
  { 
      panelA.setText(content);
      panelA.setTitle(title);      
      GameActivity.getInstance().addChild(panelA, 50);
  }

  public static void sendRequest(String grade, String amount, String chairman, String name, int mode)
  {
    sharedRequest.grade = grade;
    sharedRequest.amount = amount;
    sharedRequest.chairman = chairman;
    sharedRequest.name = name;
    panelB.setMode(mode);
    panelB.showInfo(sharedRequest);
    GameActivity.getInstance().addChild(panelB, 3);
  }
  public static void hidePanel(int reason)
  {
	  ClubActionDialog.setDefaultMode(reason);
  }


  public static void showPanel(int action) {
	 
	  panelA.setAction(action);
	  
  }

}
