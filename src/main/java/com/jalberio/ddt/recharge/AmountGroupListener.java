/*
 * Reacts to a radio check by clearing any check in radioGroupTwo, then storing the checked
 * button's tag, parsed as an integer, in the activity's amount.
 */
package com.jalberio.ddt.recharge;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class AmountGroupListener implements RadioGroup.OnCheckedChangeListener {

	private AlixPayActivity activity = null;
	
	AmountGroupListener(AlixPayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (this.activity.ignoreChecks) {
		} else {
			if (this.activity.radioGroupTwo.getCheckedRadioButtonId() != -1) {
				// Raising the flag around clearCheck stops any listener that tests ignoreChecks
				// from reacting to the events the clear fires.
				this.activity.ignoreChecks = true;
				this.activity.radioGroupTwo.clearCheck();
				this.activity.ignoreChecks = false;
			}
			RadioButton rb = (RadioButton) this.activity.findViewById(checkedId);
			this.activity.amount = Integer.valueOf(rb.getTag().toString());
		}

	}

}
