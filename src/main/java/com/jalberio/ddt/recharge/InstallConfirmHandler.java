/*
 * Handles messages on its looper's thread. A message whose what is 2 dismisses the checker's
 * dialog, then shows a confirm dialog for the file path carried in obj. The positive button gets
 * an InstallClickListener holding that path, and the negative button gets a NoOpClickListener. Any
 * exception thrown while handling is printed and swallowed.
 */
package com.jalberio.ddt.recharge;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.jalberio.ddtgame.R;

final class InstallConfirmHandler extends Handler {
	private NetworkChecker owner = null;

	InstallConfirmHandler(NetworkChecker checker) {
		this.owner = checker;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 2:
				owner.dismissDialog();
				// obj must be a String; any other type throws ClassCastException, which the outer
				// catch prints.
				String filePath = (String) (msg.obj);
				installWARN(filePath);
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void installWARN(final String filePath) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.context);
		builder.setIcon(R.drawable.info);
		builder.setTitle(this.owner.context.getResources().getString(
				R.string.confirm_install_hint));
		builder.setMessage(this.owner.context.getResources().getString(
				R.string.confirm_install));
		builder.setPositiveButton(R.string.Ensure, new InstallClickListener(
				owner, filePath, this.owner.context));
		builder.setNegativeButton(this.owner.context.getResources().getString(
				R.string.Cancel), new NoOpClickListener(owner));
		builder.show();

	}
}
