/*
 * Finishes the activity it was built with each time the view it listens to is clicked.
 */
package com.jalberio.ddt.recharge;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {

	private AlixPayActivity activity = null;
	CancelClickListener(AlixPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
