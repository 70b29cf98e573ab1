package com.jalberio.ddt.download;

import com.jalberio.ddt.dialog.MessageDialog;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

/**
 * On a touch with action 1, tells the manager's listener no if one is set and closes the dialog.
 * It never consumes the touch.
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
				manager.listener.onFlag(false);
			GameActivity.getInstance().removeChild(dialog);
		}
		return false;
	}
}
