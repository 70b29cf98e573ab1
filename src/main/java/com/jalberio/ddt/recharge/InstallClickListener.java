/*
 * Dialog button handler that sets the local APK's mode to 644 with a shell chmod, then opens the
 * file with an ACTION_VIEW intent of the APK MIME type to start installation.
 */
package com.jalberio.ddt.recharge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;

//安装新程序
final class InstallClickListener implements DialogInterface.OnClickListener {
 
    private final String apkPath;   // 本地APK路径
    private NetworkChecker owner;
    private final Context context;
 
    // 构造方法
    InstallClickListener(NetworkChecker owner, String apkPath, Context context){
        this.owner = owner;
        this.apkPath = apkPath;
        this.context = context;
    }
 
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        String path = apkPath;
        try {
            // 权限 
            String command = "chmod 644 " + path;
            Runtime runtime = Runtime.getRuntime(); 
            runtime.exec(command); 
        }catch(IOException iOException){ 
            iOException.printStackTrace();
        }
         
        // 启动安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK：在新任务中启动
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        intent.setDataAndType(
                Uri.parse("file://" + apkPath),
                "application/vnd.android.package-archive");
        context.startActivity(intent);         
    }
 
}
