/*
 * Singleton scene for the mission screen. onEnter builds a MissionScreen and adds it. onTouch
 * closes the reward detail popup on a press outside it. getInstance creates the scene on first
 * use, so the reward panel can attach its popup to it.
 */
package com.jalberio.ddt.mission;

import com.privirex.engine.Scene;
import com.privirex.engine.Touch;

public final class MissionScene extends Scene {

    private static MissionScene instance = null;
    public MissionScreen missionPanel = null;

    public static MissionScene getInstance() {
        if (instance == null) {
            instance = new MissionScene();
        }
        return instance;
    }


    @Override
    public boolean onTouch(Touch touch) {
        // Children handle the touch first, so a press inside the popup reaches it before the
        // outside check.
        super.onTouch(touch);
        // Action 0 is a press; the popup is removed only when it exists, is active and the point
        // lies outside its bounds. Returning false leaves the touch unconsumed.
        if (touch.action == 0) {
            if (missionPanel.rewardPanel.rewardList != null && 
            		missionPanel.rewardPanel.rewardList.isActive() && 
            		!missionPanel.rewardPanel.rewardList.bounds.contains((int)touch.x, (int)touch.y)) {
            	removeChild(missionPanel.rewardPanel.rewardList);
            }
        }
        return false;
    }

    @Override
    public void onDetach() {
        // The static instance is kept, so getInstance returns this same scene after detach.
        missionPanel = null;
        System.gc();
        super.onDetach();
    }

    @Override
    protected void update() {
    }

    @Override
    protected void onEnter() {
        missionPanel = new MissionScreen();
        addChild(missionPanel, 1);
    }
}
