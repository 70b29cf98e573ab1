package com.jalberio.ddt.recharge;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.IRemoteServiceCallback;

/**
 * Registered with the pay service while an order is paid: the service asks the game to show its
 * own screens through startActivity.
 */
final class PayServiceCallback extends IRemoteServiceCallback.Stub {
	private MobileSecurePayer payer = null;

	PayServiceCallback(MobileSecurePayer payer) {
		this.payer = payer;
	}

	@Override
	public final void startActivity(String packageName, String className, int callingPid, Bundle bundle) {
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putInt("CallingPid", callingPid);
		intent.putExtras(bundle);
		intent.setClassName(packageName, className);
		payer.activity.startActivity(intent);
	}

	@Override
	public final boolean isHideLoadingScreen() {
		return false;
	}

	@Override
	public final void payEnd(boolean isPaySuccess, String result) {
	}
}
