package com.jalberio.ddtgame;

import android.content.DialogInterface;

/**
 * Button of the alert shown when the resources cannot be unpacked: closes the game.
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		FXDDTActivity.instance2.finish();
	}
}
