package com.jalberio.ddt.download;

import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

/**
 * On a touch with action 1, hides the manager's listener if one is set and opens the dialog as a
 * new scene. It never consumes the touch.
 */
final class DialogClickListener implements HitTester {
	private final MessageDialog dialog;
	private ResourceManager manager;

	DialogClickListener(ResourceManager resourcemanager,
			MessageDialog messagedialog) {
		manager = resourcemanager;
		dialog = messagedialog;
	}

	@Override
	public final boolean hits(UiNode view, Touch touch) {
		if (touch.action == 1) {
			if (manager.listener != null)
				manager.listener.setVisible(false);
			GameActivity.getInstance().addScene(dialog);
		}
		return false;
	}
}
