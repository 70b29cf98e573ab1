package com.jalberio.ddt.recharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.widget.Toast;

import com.alipay.android.app.IAlixPay;
import com.jalberio.ddtgame.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks that a secure-pay service answers on this device. When none does, the service's installer
 * kept in the assets is copied to the app's files, its version is read on a thread
 * (ArchiveCheckTask) and the user is asked to install it (InstallConfirmHandler).
 */
public final class NetworkChecker {
	private static final String PLUGIN_APK = "alipay_plugin.apk";
	Context context = null;
	Handler handler = null;
	private ProgressDialog progressDialog = null;

	public NetworkChecker(Activity activity) {
		this.context = activity;
		this.handler = new InstallConfirmHandler(this);
	}

	public final boolean isAvailable() {
		if (!context.getPackageManager().queryIntentServices(new Intent(IAlixPay.class.getName()), 0).isEmpty()) {
			return true;
		}
		String apkPath = context.getFilesDir() + "/" + PLUGIN_APK;
		try {
			InputStream in = context.getAssets().open(PLUGIN_APK);
			FileOutputStream out = new FileOutputStream(apkPath);
			byte[] buffer = new byte[1024];
			for (int count; (count = in.read(buffer)) > 0;) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			Toast.makeText(context, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
			return false;
		}
		progressDialog = PayUtils.createProgressDialog(context, "正在检测安全支付服务版本");
		new Thread(new ArchiveCheckTask(this, apkPath)).start();
		return false;
	}

	final void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	final String readVersion(PackageInfo info) {
		return info != null ? info.versionName : null;
	}

	/**
	 * Keeps the installer's version under its path, in the "alipay" preferences.
	 */
	final void saveVersion(String version, String apkPath) {
		context.getSharedPreferences("alipay", Context.MODE_PRIVATE).edit().putString(apkPath, version).commit();
	}
}
