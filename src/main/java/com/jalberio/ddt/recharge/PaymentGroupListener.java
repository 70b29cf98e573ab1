/*
 * Mirrors the amount listener for the other group: a new check clears radioGroupOne and stores the
 * checked button's tag, parsed as an integer, as the amount.
 */
package com.jalberio.ddt.recharge;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class PaymentGroupListener implements RadioGroup.OnCheckedChangeListener {

	private AlixPayActivity activity = null;
	PaymentGroupListener(AlixPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (this.activity.ignoreChecks)
		{
		} else {
			// Change events fired by clearCheck while ignoreChecks is true are skipped by the test
			// above.
			if (this.activity.radioGroupOne.getCheckedRadioButtonId() != -1) {
				this.activity.ignoreChecks = true;
				this.activity.radioGroupOne.clearCheck();
				this.activity.ignoreChecks = false;
			}
			RadioButton rb = (RadioButton) this.activity.findViewById(
					checkedId);
			this.activity.amount = Integer.valueOf(rb.getTag().toString());
		}
	
	}

}
