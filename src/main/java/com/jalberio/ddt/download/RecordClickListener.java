/*
 * On a touch with action 1, tells the manager's listener no if one is set. It then opens a
 * single-record DownloadScene as SceneManager's options scene, adds SceneManager to the activity
 * and attaches the download scene to it. It never consumes the touch.
 */
package com.jalberio.ddt.download;

import com.jalberio.ddt.model.Record;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.widget.UiNode;

final class RecordClickListener implements HitTester {
	private final Record record;
	private ResourceManager manager;

	RecordClickListener(ResourceManager resourcemanager, Record record1) {
		manager = resourcemanager;
		record = record1;
	}

	@Override
	public final boolean hits(UiNode view, Touch touch) {
		if (touch.action == 1) {
			if (manager.listener != null)
				manager.listener.onFlag(false);
			SceneManager.getInstance().optionsScene = new DownloadScene(
					record);
			GameActivity.getInstance().addScene(SceneManager.getInstance());
			SceneManager.getInstance().addChild(
					SceneManager.getInstance().optionsScene, 1);
		}
		return false;
	}
}
