/*
 * A timeout that removes an OpenTipPopup from the activity unless it was already dismissed, then
 * marks it dismissed so later runs do nothing.
 */
package com.jalberio.ddt.mainmenu;

import com.privirex.engine.GameActivity;
import com.privirex.engine.timer.TimedTask;

/**
 * 窗口超时任务
 */
final class PopupTimeoutTask extends TimedTask
{
	private OpenTipPopup popup;

	PopupTimeoutTask(OpenTipPopup popup)
	{
		super();
		this.popup = popup;
	}

	@Override
	public final void execute()
	{
		if (!popup.dismissed)
		{
			if (popup.isActive())
			{
				GameActivity.getInstance().removeChild(popup);
			}
		}
		popup.dismissed = true;
	}
}
