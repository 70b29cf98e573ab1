/*
 * Activity that opens the authorization page and holds the login state the auth tasks share.
 * onCreate registers the auth receiver for the browser action and starts TAuthView with the app
 * ID, scope, target and callback URI as extras. The receiver and task classes in this package read
 * and write the static openId, nickname, accessToken and loginType, as well as the handler, timer
 * and timerTask fields. The active flag makes the activity finish when it resumes after a pause,
 * which is the case when the user comes back from the auth page.
 */
package com.jalberio.ddt.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.tauth.TAuthView;

import java.util.Timer;
import java.util.TimerTask;

public class TAuthQQActivity extends Activity {

    private TAuthQQActivity$AuthReceiver receiver;
    /**
     * post() queues work on this handler; RefreshTask uses it to hand FinishTask from the timer
     * thread to the thread that created the activity.
     */
    private Handler handler = new Handler();
    public static String loginType = "qq" ;
    public static String openId;
    public static String nickname ;
    public static String accessToken = null;
    TimerTask timerTask = null;
    /**
     * Created up front; AuthSuccessTask makes a new one only when this is null.
     */
    Timer timer = new Timer();
    public void post(Runnable run){
    	handler.post(run);
    }

    public String appId = "YOUR_QQ_APP_ID";//here input your appId
	private String scope = "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album";
    private boolean active = true;

    public TAuthQQActivity() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        receiver = new TAuthQQActivity$AuthReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.auth.BROWSER");
        // Context.RECEIVER_NOT_EXPORTED exists from API 33, so older versions use the two-argument
        // call; a receiver that is not exported gets no broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, filter);
        String ci = appId;
        String target = "_self";
        Intent intent = new Intent(this, TAuthView.class);//create authorization page intent
        intent.putExtra("client_id", ci);//置入的AppId
        intent.putExtra("scope", scope);//iscope参数
        intent.putExtra("target", target);//设置默认启动的activity为自带activity
        intent.putExtra("callback", "tencentauth://auth.qq.com");//回调的地址
        this.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only here, so it stays registered across pause and resume
        // until the activity is destroyed.
        if (receiver != null)
            unregisterReceiver(receiver);
        active = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Trace: onCreate starts the auth page, this activity pauses and active becomes false, and
        // on coming back onResume finishes it. The first onResume after onCreate sees true and
        // keeps the activity.
        active = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!active)
            finish();
    }

}
