/*
 * Base for game screens: an 800x480 container holding a root overlay container and a node stack,
 * entered through onEnter and updated each frame by GameView.
 */
package com.privirex.engine;

import com.privirex.engine.widget.Container;

import java.util.Stack;

public abstract class Scene extends Container {
	
	public Stack nodeStack = new Stack(); //界面节点
	public Container root = new Container(0, 0, 800, 480);

	public Scene() {
		super(0, 0, 800, 480);
	}

	protected abstract void onEnter();

	protected abstract void update();
	
	public boolean dispatchTouch2(Touch touch) {
		if (GameView.instance != null) {
			GameView.instance.dispatchTouch(touch);
		}
		return true;
	}
}
