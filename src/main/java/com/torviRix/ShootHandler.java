/*
 * Fires BulletLayer's shot on any hit: it sets flying, turns launchAngle and power into the two
 * scaled velocities through angleTable, then returns true.
 */
package com.torviRix;

import com.privirex.engine.Touch;
import com.privirex.engine.widget.UiNode;
import com.privirex.engine.callback.HitTester;

final class ShootHandler implements HitTester {
	ShootHandler(BulletLayer layer) {
		this.layer = layer; 
	}

	@Override
	public final boolean hits(UiNode view, Touch msg) {
 
		this.layer.flying = true;
		 
		BulletLayer plane =this. layer ;  
		int angle=plane.launchAngle;
		// The sine of |90 - angle| is the cosine of the launch angle. For example, 66 gives key
		// 24, value 40674 and velocityX 406740 at power 10; angles over 90 negate it, so the shot
		// goes left.
		int angle1=angle>90?angle-90:90-angle; 
		plane.angle=angle1;
		
		plane.tableValue = ((Integer) plane.angleTable.get(String.valueOf(plane.angle))).intValue();
		
		plane.velocityX = (angle<=90?plane.tableValue:-plane.tableValue) * this.layer.power;
		
		// Angles over 90 fold back, for example 120 to 60, so velocityY is 86603 times power.
		// launchAngle must be a multiple of 3 from 0 to 180 for both keys to exist.
		angle1=angle > 90 ?180-angle:angle ;
		plane.angle=angle1;
		plane.tableValue = ((Integer) plane.angleTable.get(String.valueOf(plane.angle))).intValue();
		plane.velocityY = plane.tableValue * this.layer.power;

		return true;
	}

	private BulletLayer layer;
}
