/*
 * Starts the payment through startPay only once an amount is chosen; while amount is still 0 it
 * shows an alert asking the user to choose one.
 */
package com.jalberio.ddt.recharge;

import android.view.View;

import com.jalberio.ddtgame.R;

final class SubmitClickListener implements android.view.View.OnClickListener {

	private AlixPayActivity activity = null;
	
	SubmitClickListener(AlixPayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.amount == 0) {
			PayUtils.showAlert(this.activity, "提示", "请选择充值额度。",
					R.drawable.infoicon);
		}
		else
		{
			this.activity.startPay();
		}
	}

}
