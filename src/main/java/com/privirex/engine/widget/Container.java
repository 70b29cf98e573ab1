package com.privirex.engine.widget;

import android.graphics.Rect;

import com.privirex.engine.Touch;

import java.util.Iterator;

public class Container extends UiNode {

	private Rect clipRect = new Rect();
	private boolean needsSort = true;

	public Container(int screenX, int screenY, int width, int height) {
		super(screenX, screenY, width, height);
	}

	/**
	 * zIndex is stored in child.zIndex. Higher values draw later and get touches first. A duplicate
	 * add is logged and ignored.
	 */
	public final void addChild(UiNode child, int zIndex) {
		if (children.contains(child)) {
			try {
				throw new Exception("已经包含次控件了,不能再添加了...." + child);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			children.add(child);
			// attachState 1 marks onAttach as pending; updateChildren runs it on the first render.
			child.attachState = 1;
			child.state = 1;
			child.zIndex = zIndex;
			needsSort = true;
			child.parent = this;
			needsSort = true;
		}
	}

	public final void removeChild(UiNode target) {
		// Inactive targets are ignored silently. Active targets that are not children are logged
		// and skipped.
		if (target.isActive()) {
			if (children.contains(target)) {
				children.remove(target);
			} else {
				try {
					throw new Exception("没有此控件了，不需要删除了...." + target);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			target.attachState = 3;
			target.state = 3;
			target.hide();
			target.detach();
			target.parent = null;
			if (target instanceof FadeOverlay) {
			}
		}
	}

	public final void removeAllChildren() {
		int number = children.size();
		for (int i = 0; i < number; i++) {
			UiNode child = (UiNode) children.get(i);
			child.detach();
			child.hide();
			child.parent = null;
		}
		children.clear();
	}

	@Override
	public void onDetach() {
	}

	@Override
	public boolean onTouch(Touch touch) {
		// Walks from the topmost child down and stops at the first child that handles the touch.
		int index = children.size();
		index--;
		do {
			if (index < 0) break;
			if (((UiNode) children.get(index)).dispatchTouch(touch)) {
				return true;
			}
			index--;
		} while (true);
		return false;
	}

	public void drawContent() {
	}

	@Override
	public void draw() {
		drawContent();
		updateChildren();
	}

	public final void updateChildren() {
		// Order children by z-index before rendering.
		if (needsSort) {
			int n = sortedCount = children.size();
			// Sorts ascending by zIndex. It runs only after an add.
			for (int i = n - 1; i > 0; i--) {
				for (int j = 0; j < i; j++) {
					if (((UiNode) children.get(i)).zIndex < ((UiNode) children.get(j)).zIndex) {
						UiNode c1 = (UiNode) children.get(i);
						UiNode c2 = (UiNode) children.get(j);
						children.set(i, c2);
						children.set(j, c1);
					}
				}
			}
			needsSort = false;
		}

		childCount = children.size();
		for (int i = 0; i < childCount; i++) {
			try {
				UiNode child = (UiNode) children.get(i);
				// Children flagged removePending are removed during the pass. i and the count step back
				// so the next child is not skipped.
				if (child.removePending) {
					removeChild(child);
					--i;
					childCount--;
				} else {
					if (child.enabled) {
						if (child.attachState == 1) {
							child.onAttach();
							child.attachState = 0;
						}
						child.render();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private int childCount;

	@Override
	public final void hide() {
		Iterator iterator = children.iterator();
		// Hides every child before hiding itself.
		for (; iterator.hasNext(); ((UiNode) iterator.next()).hide())
			;
		super.hide();
	}
	
    @Override
    protected final void detach() {
        UiNode children1;
        for(Iterator iterator = children.iterator(); iterator.hasNext(); children1.detach())
            children1 = (UiNode)iterator.next();

        super.detach();
    }
	
}
