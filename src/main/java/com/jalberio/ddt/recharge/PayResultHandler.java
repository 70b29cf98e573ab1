/*
 * Handles the payment-result message (what 1): it dismisses the activity's dialog, cuts the status
 * number out of the result text and checks its signature. A checkSign result of 1 shows the
 * sign-failed alert; otherwise showPayResult gets the status.
 */
package com.jalberio.ddt.recharge;

import android.os.Handler;
import android.os.Message;

import com.jalberio.ddtgame.R;

final class PayResultHandler extends Handler {
	private AlixPayActivity activity = null;

	PayResultHandler(AlixPayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		try {

			String ret = (String) msg.obj;
			switch (msg.what) {
			case 1:
				this.activity.dismissDialog();
				int status = -1;
				try
				{
					// status is the index just past "resultStatus={", so for
					// "resultStatus={123};memo=" the substring up to "};memo=" is "123".
					int status_idx = ret.indexOf("resultStatus=");
					status = status_idx
							+ "resultStatus={".length();

					int status_idx_end = ret.indexOf("};memo=");
					String statusStr = ret.substring(status, status_idx_end);
					
					PayResultVerifier verifier = new PayResultVerifier(ret);
					if(verifier.checkSign() == 1){
						PayUtils.showAlert(this.activity,"提示",this.activity.getResources().getString(R.string.check_sign_failed),android.R.drawable.ic_dialog_alert);
					}else{
						status = Integer.valueOf(statusStr);
						this.activity.showPayResult(status);
					}
				} catch (Exception e) {
					e.printStackTrace();
					PayUtils.showAlert(this.activity, "提示", ret, R.drawable.infoicon);
				}
				break;
			}
			super.handleMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
