/*
 * Runs the in-game top-up screen for the secure payer. readOrderData reads the merchant settings
 * from the game stream and starts this activity, onCreate copies them into PayConfig, and startPay
 * then builds an order string from those settings and the chosen amount, signs it and hands it to
 * MobileSecurePayer. The payer's reply comes back through handler2, and showPayResult turns a
 * status code into an alert. PayConfig is static, so onCreate must run before startPay. Closing
 * the screen posts a ResumeGameTask to the game and starts the PayTimeoutTimerTask.
 */
package com.jalberio.ddt.recharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.R;
import com.privirex.engine.GameActivity;
import com.privirex.engine.log.ByteUtils;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.ByteStream;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AlixPayActivity extends Activity {

	private static String TAG = "AlixPayActivity";
	private ProgressDialog progressDialog = null;
	TimerTask timerTask = null;
	Timer timer = new Timer();
	private Button payButton = null;
	private Button backButton = null;
	private Handler handler = new Handler();
	boolean paying = false;
	// set while one amount group clears the other, so that clearing is not taken as a choice
	boolean ignoreChecks = false;

	RadioGroup radioGroupOne;
	RadioGroup radioGroupTwo;

	private String subject = "充值钻石币";
	private String body = "我在给迷你弹弹充值";
	int amount = 0;

	/**
	 * Does nothing when NetworkChecker reports no network. The RSA signature is URL-encoded and
	 * then appended with sign_type to the unsigned order string, so the payer gets both the data
	 * and its signature. The progress dialog is only shown when pay() accepts the request, and any
	 * earlier dialog is closed first so that at most one is open.
	 */
	public final void startPay() {
		NetworkChecker checker = new NetworkChecker(AlixPayActivity.this);
		if (!checker.isAvailable()) {
			return;
		}
		try {
			String info = getNewOrderInfo();

			String signedStr = RsaUtil.sign(info, PayConfig.privateKey);
			signedStr = URLEncoder.encode(signedStr);

			info += "&sign=" + "\"" + signedStr + "\"" + "&" + "sign_type=\"RSA\"";
			// start the pay.
			MobileSecurePayer msp = new MobileSecurePayer();

			boolean bRet = msp.pay(info, handler2, this);

			if (bRet) {
				dismissDialog();
				progressDialog = PayUtils.createProgressDialog(AlixPayActivity.this, "正在支付");

			}
		} catch (Exception e) {
			// Any exception while signing or calling the payer ends here, and no dialog is opened.
			Toast.makeText(AlixPayActivity.this, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
	}

	public final void showPayResult(int resultStatus) {
		// shows the message that belongs to the returned pay status
		String resultInfo = "";
		// A status with no case below leaves resultInfo empty, but the alert is still shown.
		switch (resultStatus) {
		case 9000:
			resultInfo = ResourceLoader.getStringResource(R.string.pay_success);
			break;
		case 4000:
			resultInfo = ResourceLoader.getStringResource(R.string.pay_fail1);
			break;
		case 4001:
			resultInfo = ResourceLoader.getStringResource(R.string.pay_fail2);
			break;
		case 4003:
			resultInfo = ResourceLoader.getStringResource(R.string.pay_fail3);
			break;
		case 4004:
			resultInfo = ResourceLoader.getStringResource(R.string.pay_fail4);
			break;
		case 4005:
			resultInfo = ResourceLoader.getStringResource(R.string.pay_fail5);
			break;
		case 4006:
			resultInfo = ResourceLoader.getStringResource(R.string.pay_fail6);
			break;
		case 4010:
			resultInfo = ResourceLoader.getStringResource(R.string.pay_fail7);
			break;
		case 6000:
			resultInfo = ResourceLoader.getStringResource(R.string.pay_fail8);
			break;
		case 6001:
			resultInfo = ResourceLoader.getStringResource(R.string.pay_fail9);
			break;
		case 6002:
			resultInfo = ResourceLoader.getStringResource(R.string.pay_fail10);
			break;

		default:
			break;
		}

		PayUtils.showAlert(AlixPayActivity.this, "提示", resultInfo, R.drawable.infoicon);
	}

	// receives the result of the secure payer
	private Handler handler2 = new PayResultHandler(AlixPayActivity.this);

	/**
	 * Reply to the order-data request of PayOptionButton: the merchant id, the private key, the
	 * public key and the notify url, each an int length and its bytes. Starts the pay screen.
	 */
	public static void readOrderData() {
		// Each readText call reads the next string, so these four reads must follow the order in
		// which the sender wrote the fields.
		Intent intent = new Intent(FXDDTActivity.instance2, AlixPayActivity.class);
		intent.putExtra("id", readText());
		intent.putExtra("private_key", readText());
		intent.putExtra("public_key", readText());
		intent.putExtra("url_str", readText());
		ResourceLoader.hideCurrentWindow();
		FXDDTActivity.instance2.startActivity(intent);
	}

	private static String readText() {
		// Reads an int length, then that many bytes, and decodes them with decodeUnicodeBytes
		// using mode 2.
		return ByteUtils.decodeUnicodeBytes(ByteStream.readBytes(ByteStream.readInt()), 2);
	}

	public final void postToUi(Runnable r) {
		handler.post(r);
	}

	// builds the order info string that is signed and handed to the secure payer
	private String getNewOrderInfo() {
		// The result has the form
		// partner="…"&seller="…"&out_trade_no="…"&subject="…"&body="…"&total_fee="…"&notify_url="…",
		// with every value in double quotes.
		StringBuilder sb = new StringBuilder();

		sb.append("partner=\"");
		sb.append(PayConfig.partner);
		sb.append("\"&seller=\"");
		sb.append(PayConfig.seller);
		sb.append("\"&out_trade_no=\"");
		SimpleDateFormat date = new SimpleDateFormat("MMddHHmmss");
		String datestr = date.format(new Date());
		Random r = new Random();
		datestr += r.nextInt();
		// Keeps the ten MMddHHmmss digits and the first five characters of the random int. For
		// nextInt 1234567890 this gives the ten time digits followed by 12345, and the underscore
		// and attrTableA.id are added next.
		datestr = datestr.substring(0, 15);

		datestr = datestr + "_" + FXDDTActivity.gameManager.attrTableA.id;
		sb.append(datestr);
		sb.append("\"&subject=\"");
		sb.append(this.subject);
		sb.append("\"&body=\"");

		sb.append(this.body);
		sb.append("\"&total_fee=\"");
		sb.append(this.amount);
		// amount is a whole number, so an amount of 30 is sent as 30.00.
		sb.append(".00");
		sb.append("\"&notify_url=\"");

		sb.append(PayConfig.notifyUrl);

		sb.append("\"");

		return new String(sb);
	}

	/**
	 * 关闭对话框
	 * */
	final void dismissDialog() {
		try {
			// Setting the field to null makes a second call do nothing.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		Bundle extras = this.getIntent().getExtras();
		PayConfig.partner = extras.getString("id");
		// Partner and seller both take the same id extra.
		PayConfig.seller = extras.getString("id");
		PayConfig.privateKey = extras.getString("private_key");
		PayConfig.publicKey = extras.getString("public_key");
		PayConfig.notifyUrl = extras.getString("url_str");
		
		NetworkChecker checker = new NetworkChecker(this);
		// The result is not used here; startPay checks the network again before paying.
		checker.isAvailable();

		setContentView(R.layout.alipay_layer);
		payButton = (Button) findViewById(R.id.pay_bt);
		backButton = (Button) findViewById(R.id.back_game);
		payButton.setOnClickListener(new SubmitClickListener(AlixPayActivity.this));
		backButton.setOnClickListener(new CancelClickListener(AlixPayActivity.this));

		radioGroupOne = (RadioGroup) findViewById(R.id.radiogroup_one);
		radioGroupTwo = (RadioGroup) findViewById(R.id.radiogroup_two);
		radioGroupOne.setOnCheckedChangeListener(new AmountGroupListener(AlixPayActivity.this));
		radioGroupTwo.setOnCheckedChangeListener(new PaymentGroupListener(AlixPayActivity.this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer task is scheduled at once and then every 20000 ms after the activity is gone.
		GameActivity.getInstance().post(new ResumeGameTask(this));
		timerTask = new PayTimeoutTimerTask(AlixPayActivity.this);
		if (timer == null)
			timer = new Timer();
		timer.schedule(timerTask, 0, 20000);
		
		try {
			if(progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen. Other keys return false without reaching the superclass.
			finish();
			return true;
		}
		return false;
	}
}
