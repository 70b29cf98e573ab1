/*
 * Runs one payment at a time through the IAlixPay service. pay marks the payer busy, binds the
 * service if none is held yet, and starts a PayTask thread, which waits on lock until
 * PayServiceConnection stores the service.
 */
package com.jalberio.ddt.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

public final class MobileSecurePayer {

	private static String tag = "MobileSecurePayer";
    /**
     * Monitor shared with PayServiceConnection and PayTask; the connection calls notify on it once
     * service is set.
     */
    Integer lock = 0;
    IAlixPay service = null;

    boolean busy = false;

    Activity activity = null;
    public boolean pay(final String strOrderInfo,final Handler callback,Activity activity)
    {
        if( busy )
        {
            return false;
        }
        busy = true;
        
        this.activity = activity;
        
        if( service == null )
        {
            activity.getApplicationContext().bindService(new Intent(IAlixPay.class.getName()),connection,Context.BIND_AUTO_CREATE);
        }

        new Thread(new PayTask(this,strOrderInfo,callback)).start();

        return true;
    }

    ServiceConnection connection = new PayServiceConnection(this);

    IRemoteServiceCallback callback = new PayServiceCallback(this);
}
