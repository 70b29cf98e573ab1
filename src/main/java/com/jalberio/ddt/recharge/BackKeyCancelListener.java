/*
 * Turns a dialog cancel into a back-key press by calling the activity's onKeyDown with
 * KEYCODE_BACK and a null event.
 */
package com.jalberio.ddt.recharge;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyCancelListener implements android.content.DialogInterface.OnCancelListener {

	private Activity activity = null;
	BackKeyCancelListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
